/*
 * Covers LoveActivity's channel screen and every path out of it: a channel button opens VideoPlay
 * with the stream URL, VideoPlay's play button picks an outside player by the URL, the
 * more-live-TV button leads through TVMainActivity's groups and VideoListingActivity's channels to
 * OdiaLiveTvActivity's player, and an offline start sends the user to InternetActivity. Each step
 * builds the next activity from the intent the last one started, read with next(), so the chain
 * follows a user's taps. Player apps and browsers exist only once a test registers them with the
 * shadow package manager, before the tap that needs them.
 */
package com.branovia.dailyrasifala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.branovia.branovia.R;
import com.branovia.dailyrasifala.activity.InternetActivity;
import com.branovia.dailyrasifala.activity.TVMainActivity;
import com.branovia.dailyrasifala.activity.VideoListingActivity;
import com.branovia.dailyrasifala.activity.VideoPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-17: Odia channels, VideoPlay's players, TV groups and channel lists, the player, no connection. */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest extends AppTestSupport {
    /**
     * LoveActivity's status file; its status field governs the six channel rows and tv_status the
     * more-live-TV row.
     */
    private static final String STATUS = "dataserver.example/tvonline/halchalodisha_oriya_tv.json";
    /**
     * Web store link prefix, used when no app handles the market link.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    /**
     * The six channel rows, shown or hidden together by status.
     */
    private static final int[] SIX = {R.id.alankar, R.id.kalinga_tv, R.id.tarang, R.id.tarang_tv, R.id.zee_kalinga, R.id.zee_sarthak};

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void channelOpensVideoPlayWhosePlayHandsTheStreamToMxPlayer() throws Exception {
        LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
        love.findViewById(R.id.kalinga_tv).performClick();
        Intent next = next(love);
        assertEquals(VideoPlay.class.getName(), next.getComponent().getClassName());
        String url = "http://jiotv.live.cdn.jio.com/Kalinga_TV/Kalinga_TV.m3u8";
        assertEquals(url, next.getStringExtra("url"));

        // An http URL ending in .m3u8 goes to MX Player's ActivityScreen with the URL as data,
        // unlike a plain http page.
        Intent mx = next(play(next));
        assertEquals("com.mxtech.videoplayer.ad.ActivityScreen", mx.getComponent().getClassName());
        assertEquals(url, mx.getDataString());
    }

    @Test
    public void statusShowsOrHidesSixRowsAndTvStatusTheMoreLiveTvText() throws Exception {
        // Pairs of status and tv_status; "required" still hides the rows, since only "yes" shows
        // them.
        String[][] cases = {{"yes", "no"}, {"required", "yes"}, {"no", "no"}};
        for (String[] c : cases) {
            serveWith(STATUS, "{\"status\":\"" + c[0] + "\",\"tv_status\":\"" + c[1] + "\"}");
            LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
            waitFor("the status", () -> requested("http://" + STATUS));
            // Settling lets the status answer be handled before visibility is read.
            settle();
            int rows = c[0].equals("yes") ? View.VISIBLE : View.GONE;
            for (int id : SIX) assertEquals(c[0], rows, love.findViewById(id).getVisibility());
            assertEquals(c[1], c[1].equals("yes") ? View.VISIBLE : View.GONE, love.findViewById(R.id.livet).getVisibility());
        }
    }

    @Test
    public void menuSharesAndRatesWithTheWebLinkWhenNoStoreApp() {
        LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
        shadowOf(love).clickMenuItem(R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, next(love).getAction());
        shadowOf(love).clickMenuItem(R.id.nav_send);
        // Robolectric records any started intent until checkActivities(true), so the market link
        // is accepted here.
        assertEquals("market://details?id=com.branovia.branovia", next(love).getDataString());

        installBrowserFor(STORE + "com.branovia.branovia");
        // From now on an intent with no matching resolve info throws, so the market link fails and
        // the app falls back to the web link that has a browser.
        shadowOf(app()).checkActivities(true);
        shadowOf(love).clickMenuItem(R.id.nav_send);
        assertEquals(STORE + "com.branovia.branovia", next(love).getDataString());
    }

    @Test
    public void backAsksFirstCancelStaysOkFinishes() {
        LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
        // The first back press only shows a confirm dialog; its cancel button keeps the activity,
        // its OK button finishes it.
        love.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtoncancle).performClick();
        assertFalse(love.isFinishing());
        love.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertTrue(love.isFinishing());
    }

    @Test
    public void moreLiveTvGroupListsItsChannelsAndATappedOnePlays() throws Exception {
        LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
        love.findViewById(R.id.livet).performClick();
        Activity groups = Robolectric.buildActivity(TVMainActivity.class, next(love)).setup().get();
        ListView groupList = groups.findViewById(R.id.list_tracks);
        // populateItems lays out the rows so that performItemClick can reach position 2, the music
        // group.
        shadowOf(groupList).populateItems();
        shadowOf(groupList).performItemClick(2);
        Intent listing = next(groups);
        assertEquals("http://dataserver.example/tvonline/channels/music.json", listing.getStringExtra("live_url"));
        assertEquals("Music channels", listing.getStringExtra("key"));

        VideoListingActivity channels = Robolectric.buildActivity(VideoListingActivity.class, listing).setup().get();
        assertEquals("Live TV", ((Toolbar) channels.findViewById(R.id.toolbar)).getTitle().toString());
        ListView list = channels.findViewById(R.id.list_tracks);
        // The adapter is set only after the channel list arrives, so rows cannot be populated
        // earlier.
        waitFor("the channel list", () -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        View row = list.getChildAt(2);
        assertEquals("Alankar TV", ((TextView) row).getText().toString());
        // The row view's own click starts OdiaLiveTvActivity with the channel's stream.
        row.performClick();

        OdiaLiveTvActivity tv = Robolectric.buildActivity(OdiaLiveTvActivity.class, next(channels)).setup().get();
        // The player fragment is added after creation, and its view is the VideoView whose URI is
        // the stream.
        waitFor("the player", () -> tv.getSupportFragmentManager().findFragmentById(R.id.Container) != null);
        VideoView video = (VideoView) tv.getSupportFragmentManager().findFragmentById(R.id.Container).getView();
        assertEquals("http://dataserver.example/live/alankartv.m3u8", shadowOf(video).getVideoURIString());
    }

    @Test
    public void offlineChannelScreensOpenInternetActivityWhoseRetryReturnsOnceOnline() throws Exception {
        // Going offline before the build means LoveActivity's check on creation starts
        // InternetActivity.
        goOffline();
        LoveActivity love = Robolectric.buildActivity(LoveActivity.class).setup().get();
        Intent offline = next(love);
        assertEquals(InternetActivity.class.getName(), offline.getComponent().getClassName());
        InternetActivity notice = Robolectric.buildActivity(InternetActivity.class, offline).setup().get();
        // VideoListingActivity is built from a hand-made intent, since LoveActivity only
        // redirected.
        Intent listing = new Intent().putExtra("live_url", "http://dataserver.example/tvonline/channels/odia.json");
        Activity channels = Robolectric.buildActivity(VideoListingActivity.class, listing).setup().get();
        assertEquals("Connect your internet, Try again!", ShadowToast.getTextOfLatestToast());
        assertEquals(InternetActivity.class.getName(), next(channels).getComponent().getClassName());
        settle();
        // After settling, no request from either screen has reached the server.
        assertTrue(server.requests().isEmpty());

        notice.findViewById(R.id.retry).performClick();
        // Retry while still offline leaves the notice open.
        assertFalse(notice.isFinishing());
        // Reporting a connected Wi-Fi network through the shadow ConnectivityManager lets the next
        // retry finish the notice.
        shadowOf(notice.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        notice.findViewById(R.id.retry).performClick();
        assertTrue(notice.isFinishing());
        love.findViewById(R.id.kalinga_tv).performClick();
        // Back on LoveActivity, a channel still opens with its stream URL.
        assertEquals("http://jiotv.live.cdn.jio.com/Kalinga_TV/Kalinga_TV.m3u8", next(love).getStringExtra("url"));
    }

    @Test
    public void playChoosesWuffyMxOrViewByTheUrlsPattern() {
        PackageInfo wuffy = new PackageInfo();
        wuffy.packageName = "co.wuffy.player";
        // Only with this package installed does an xmtv URL go to WuffyPlayer, with the URL in the
        // "path" extra.
        shadowOf(app().getPackageManager()).installPackage(wuffy);
        Intent w = next(play("xmtv://channel"));
        assertEquals("org.wuffy.videoplayer.WuffyPlayer", w.getComponent().getClassName());
        assertEquals("xmtv://channel", w.getStringExtra("path"));
        // An rtmp URL goes to MX Player's package.
        assertEquals("com.mxtech.videoplayer.ad", next(play("rtmp://host/live")).getComponent().getPackageName());
        Intent view = next(play("http://www.example.com/live"));
        // A plain http page gets an implicit view intent with no component.
        assertNull(view.getComponent());
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/live", view.getDataString());
    }

    @Test
    public void missingPlayerAppGivesItsToastOrDialogAndTheStoreLink() {
        VideoPlay video = play("xmtv://channel");
        // Without the Wuffy package nothing starts; a dialog offers its store page instead.
        assertNull(next(video));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog button's posted click before the store intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STORE + "co.wuffy.player", next(video).getDataString());

        installBrowserFor(STORE + "com.mxtech.videoplayer.ad");
        shadowOf(app()).checkActivities(true);
        // With activity checks on and no MX Player, starting it fails, so the app opens MX's store
        // page, which resolves to the registered browser, and shows a toast.
        assertEquals(STORE + "com.mxtech.videoplayer.ad", next(play("http://host/live.m3u8")).getDataString());
        assertEquals("Can't find MX Video Player. Download MX Player", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlayActivityShowsItsLayoutAndBackFinishes() {
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        // VideoPlayActivity's content view is a single TextView.
        assertEquals("Live TV", ((TextView) shadowOf(player).getContentView()).getText().toString());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    private static VideoPlay play(String url) {
        return play(new Intent().putExtra("url", url));
    }

    /** Taps the play button of a VideoPlay started with intent, once it is seen inside the window. */
    private static VideoPlay play(Intent intent) {
        // Robolectric would click a view even below the screen, so the check of its place in the
        // window keeps the button where a user can reach it.
        VideoPlay video = Robolectric.buildActivity(VideoPlay.class, intent).setup().get();
        View play = video.findViewById(R.id.play);
        int[] at = new int[2];
        play.getLocationInWindow(at);
        assertTrue("Play lies inside the window",
                play.getHeight() > 0 && at[1] + play.getHeight() <= video.getWindow().getDecorView().getHeight());
        play.performClick();
        // Runs what the click posted, such as dialogs, toasts and started activities.
        shadowOf(Looper.getMainLooper()).idle();
        return video;
    }

    private static Intent next(Activity a) {
        // Gives null when nothing was started, which the missing-player test relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void installBrowserFor(String url) {
        // A bare ResolveInfo for ACTION_VIEW on exactly this URL, so with activity checks on only
        // this link resolves and a market link still fails.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }
}
