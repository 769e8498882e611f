/*
 * Drives the horoscope screens under Robolectric against the local data server. Taps are followed
 * by reading the next started intent and opening the target screen with it. The tests cover each
 * language button up to today's text, the Odia home grid and its detail screen, the live TV tile,
 * offline behaviour, and the drawer's share and rate entries. They also cover the confirm dialog
 * on back and the home screen's paced retries. The helpers at the end lay a list out so its rows
 * can be tapped, and read dialogs and snackbars.
 */
package com.branovia.dailyrasifala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.branovia.branovia.R;
import com.branovia.dailyrasifala.activity.TVMainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 8: the language screen, the Odia home and grid, the sign lists and both detail screens. */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest extends AppTestSupport {
    /**
     * The seven buttons that lead to EnglishActivity. Odia is left out because it opens
     * MainActivity instead.
     */
    private static final int[] LANGUAGES = {R.id.english, R.id.hindi, R.id.bengali, R.id.tamil, R.id.telugu, R.id.kannada, R.id.gujarati};
    /**
     * Address prefix of the home grid's request, used to count its retries.
     */
    private static final String HOME = "http://sambad.in/wp-json/wp/v2/horoscope";
    /**
     * Prefix of every image address in the Odia grid. The sign's first four letters follow it.
     */
    private static final String UPLOADS = "http://sambad.in/wp-content/uploads/2017/09/";

    @Test
    public void eachLanguageButtonReachesTodaysTextFromItsOwnPath() throws Exception {
        SelectLangActivity select = open(SelectLangActivity.class, null);
        // Tamil stands for every language without a path of its own: it must reach the English
        // path and text, as English does.
        int[] buttons = {R.id.english, R.id.hindi, R.id.bengali, R.id.tamil};
        String[] paths = {"zodiac", "zodiac_hindi", "zodiac_bengali", "zodiac"};
        String[] todays = {"A good day to start new work.", "आज का दिन शुभ है।", "আজ দিনটি শুভ।", "A good day to start new work."};
        for (int i = 0; i < buttons.length; i++) {
            // The same language screen is reused for every button. getNextStartedActivity removes
            // the intent it returns, so next(select) gets only this click's intent.
            select.findViewById(buttons[i]).performClick();
            EnglishActivity list = open(EnglishActivity.class, next(select));
            row(list.findViewById(R.id.recyclerView), 0).performClick();
            Intent toText = next(list);
            assertEquals(HoroscopeEnglishDetailsActivity.class.getName(), toText.getComponent().getClassName());
            // The image address shows which server path the grid came from, such as zodiac_hindi/
            // for Hindi.
            assertTrue(toText.getStringExtra("cat_img").contains(paths[i] + "/"));
            HoroscopeEnglishDetailsActivity text = open(HoroscopeEnglishDetailsActivity.class, toText);
            TextView detail = text.findViewById(R.id.detail);
            // The text is fetched after the screen opens, so the check waits for it.
            waitFor(paths[i] + " text", () -> detail.getText().length() > 0);
            assertEquals(todays[i], detail.getText().toString());
            // The toolbar title must be the cat_title the grid passed on.
            assertEquals(toText.getStringExtra("cat_title"), ((Toolbar) text.findViewById(R.id.toolbar)).getTitle());
        }
    }

    @Test
    public void odiaGridOfTwelveOpensAHoroscopesDetail() throws Exception {
        SelectLangActivity select = open(SelectLangActivity.class, null);
        select.findViewById(R.id.odia).performClick();
        MainActivity main = open(MainActivity.class, next(select));
        // The home fragment sits in content_main when online; the offline test below checks that
        // it is absent.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HomeFragment);
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        Intent tapped = null;
        // Taps every cell in turn and keeps only the last intent for the detail check. For the
        // title "Mesha (Aries)", sign is "mesh", so the image address must start with UPLOADS
        // followed by "mesh".
        for (int i = 0; i < 12; i++) {
            row(grid, i).performClick();
            tapped = next(main);
            String sign = tapped.getStringExtra("title").substring(0, 4).toLowerCase();
            assertTrue(i + " " + sign, tapped.getStringExtra("images").startsWith(UPLOADS + sign));
        }
        assertEquals(12, grid.getAdapter().getItemCount());
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // Detaching and reattaching rebuilds the fragment's view. The grid must come back with
        // twelve cells, not twenty-four, so no sign is shown twice.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        RecyclerView again = main.findViewById(R.id.recyclerView);
        waitFor("the grid again", () -> again.getAdapter() != null);
        assertEquals("a new view shows the twelve once", 12, again.getAdapter().getItemCount());
        HoroscopeDetailsActivity detail = open(HoroscopeDetailsActivity.class, tapped);
        assertEquals("Mesha (Aries)", ((Toolbar) detail.findViewById(R.id.toolbar)).getTitle().toString());
        // trim drops whitespace that the HTML conversion leaves around the text.
        assertEquals("ମେଷ: A good day to start new work.", ((TextView) detail.findViewById(R.id.detail)).getText().toString().trim());
        // Opening MainActivity also asks for this version file.
        assertTrue(requested("http://apphost.example/version/branovia.json"));
    }

    @Test
    public void languagesAndTilesOpenTheirScreensAndVersionIsChecked() throws Exception {
        SelectLangActivity select = open(SelectLangActivity.class, null);
        for (int id : LANGUAGES) {
            Button button = select.findViewById(id);
            button.performClick();
            Intent list = next(select);
            assertEquals(EnglishActivity.class.getName(), list.getComponent().getClassName());
            // The lang extra is the button's label in lower case. "Tamil" gives "tamil", which
            // EnglishActivity maps to the English path.
            assertEquals(button.getText().toString().toLowerCase(), list.getStringExtra("lang"));
        }
        // The status is requested when the screen opens. settle lets its answer land before the
        // tiles are tapped.
        waitFor("the status", () -> requested("http://apphost.example/tv_version/alltv_status.json"));
        settle();
        select.findViewById(R.id.live_tv).performClick();
        assertEquals(TVMainActivity.class.getName(), next(select).getComponent().getClassName());
        select.findViewById(R.id.news).performClick();
        assertEquals(NewsAppActivity.class.getName(), next(select).getComponent().getClassName());
        // The language screen also asks for its own version file.
        assertTrue(requested("http://apphost.example/tv_version/version_branovia.json"));
    }

    @Test
    public void liveTvTileIsHiddenOnOtherStatusAndOffline() throws Exception {
        // Serving the status "yes" must hide the live TV tile.
        serveWith("apphost.example/tv_version/alltv_status.json", "{\"status\":\"yes\"}");
        View tile = open(SelectLangActivity.class, null).findViewById(R.id.live_tv);
        waitFor("the tile hidden", () -> tile.getVisibility() == View.GONE);
        // Offline, a new screen must hide the tile at once, with no waiting, since no answer can
        // come.
        goOffline();
        assertEquals(View.GONE, open(SelectLangActivity.class, null).findViewById(R.id.live_tv).getVisibility());
    }

    @Test
    public void offlineLanguagesStartNothingAndMainHasNoHome() throws Exception {
        goOffline();
        SelectLangActivity select = open(SelectLangActivity.class, null);
        // With no network, no button may start an activity, and the screen shows a snackbar
        // instead.
        for (int id : LANGUAGES) select.findViewById(id).performClick();
        select.findViewById(R.id.odia).performClick();
        // Every started intent would be queued, so null here proves that none of the eight clicks
        // started anything.
        assertNull(next(select));
        assertEquals("Check your internet connection", snackbar(select));
        MainActivity main = open(MainActivity.class, null);
        // Offline, MainActivity adds no fragment to content_main and shows the same snackbar.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.content_main));
        assertEquals("Check your internet connection", snackbar(main));
    }

    @Test
    public void statusOtherThanOneToastsNoDataFound() throws Exception {
        // The served data answers cat_id 99 with a status other than 1. The screen must toast and
        // leave the text empty.
        Intent intent = new Intent().putExtra("cat_id", "99").putExtra("language", "hindi");
        HoroscopeEnglishDetailsActivity text = open(HoroscopeEnglishDetailsActivity.class, intent);
        waitFor("the toast", () -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) text.findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void drawerSharesAndRatesWithWebLinkWhenNoStore() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Menu actions are called directly, without opening the drawer.
        main.onNavigationItemSelected(menu.findItem(R.id.nav_share));
        Intent share = next(main);
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        main.onNavigationItemSelected(menu.findItem(R.id.nav_send));
        // Robolectric accepts any intent by default, so with no store app the rate entry still
        // starts the market: address.
        assertEquals("market://details?id=com.branovia.branovia", next(main).getDataString());

        String web = "https://play.google.com/store/apps/details?id=com.branovia.branovia";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ShadowResolveInfo.newResolveInfo("Browser", "browser", "browser.Main"));
        // checkActivities(true) makes startActivity fail for intents nothing resolves. The market:
        // intent then fails, and the activity must fall back to the web address, which only the
        // added browser entry handles.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        main.onNavigationItemSelected(menu.findItem(R.id.nav_send));
        assertEquals(web, next(main).getDataString());
    }

    @Test
    public void backAndToolbarArrowAskFirstOkFinishesCancelStays() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        main.onBackPressed();
        // Back shows a confirm dialog instead of finishing, and cancel must keep the activity
        // open.
        tap(R.id.dialogButtoncancle);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        tap(R.id.dialogButtonOK);
        assertTrue(main.isFinishing());

        Intent intent = new Intent().putExtra("cat_id", "1").putExtra("language", "english");
        HoroscopeEnglishDetailsActivity text = open(HoroscopeEnglishDetailsActivity.class, intent);
        text.onBackPressed();
        tap(R.id.dialogButtoncancle);
        assertFalse(text.isFinishing());
        Toolbar bar = text.findViewById(R.id.toolbar);
        // The toolbar's up arrow is its ImageButton child. Clicking it must show the same confirm
        // dialog as back.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        tap(R.id.dialogButtonOK);
        assertTrue(text.isFinishing());
    }

    @Test
    public void homeRetriesAfterAPauseUntilTheGridFillsAndStopsOnceClosed() throws Exception {
        // The real list is saved, then its file is removed so the home request fails.
        String horoscopes = Files.readString(Paths.get("stubs/data/sambad.in/horoscope.json"));
        serveWith("sambad.in/horoscope.json", null);
        MainActivity main = open(MainActivity.class, null);
        waitFor("the first request", () -> requested(HOME));
        long threads = volleyThreads();
        settle();
        // A failure must not cause an instant retry: after 1.5 seconds the server has seen only
        // one request.
        assertEquals("no request again at once", 1, requests(HOME));
        // Moving the looper's clock three seconds ahead runs the delayed retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor("a retry", () -> requests(HOME) > 1);
        // The retry reuses the request queue, so the number of Volley threads does not change.
        assertEquals("the retry starts no threads", threads, volleyThreads());
        // Once the list is served again, the next paced retry must fill the grid.
        serveWith("sambad.in/horoscope.json", horoscopes);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        waitFor("the grid", () -> grid.getAdapter() != null);
        assertEquals(12, grid.getAdapter().getItemCount());

        serveWith("sambad.in/horoscope.json", null);
        // serveWith restarted the server, so its request log starts empty and the count below
        // belongs to this screen alone. The screen's request fails, the screen is closed, and no
        // delayed retry may follow.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the first request", () -> requested(HOME));
        settle();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals("no retry once closed", 1, requests(HOME));
    }

    /** Row i, once the list has its answer, laid out to be tapped. */
    private static View row(RecyclerView list, int i) throws InterruptedException {
        waitFor("the list", () -> list.getAdapter() != null);
        // Robolectric does not lay views out on its own. The list is measured and laid out at 3000
        // by 3000 pixels, large enough for all twelve grid cells to get view holders; without a
        // layout, findViewHolderForAdapterPosition returns null.
        int size = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 3000, 3000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns and removes the oldest intent the activity started, or null if there is none.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a button of the showing confirm dialog. */
    private static void tap(int button) {
        // Fails if no dialog is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idles so the click's effects, such as finishing, apply before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String snackbar(Activity activity) {
        // Idling first lets the snackbar's view be added. Its text view id comes from the design
        // library.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }
}
