/*
 * Drives the launch path under Robolectric: the splash hands over to LiveActivity, whose live TV
 * button follows a status file and whose two buttons open their screens, while a version file may
 * raise an update prompt. Each test builds a fresh activity, waits for something it can observe (a
 * started intent, a visibility, a logged request, a dialog) and only then asserts, because server
 * answers arrive off the main thread. A test that changes an answer with serveWith or cuts the
 * network with goOffline does so before building the activity it checks.
 */
package com.branovia.dailyrasifala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovia.branovia.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2, 18 and 19: the splash, the start screen, the version check, the shared EventBus. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {
    private static final String STATUS = "dataserver.example/tvonline/odia_tv.json";

    @Test
    public void splashShowsItsLayoutThenOpensLiveActivity() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The content view's first child must be a TextView that holds the app's title.
        assertEquals("Daily Rasifala", ((TextView) content.getChildAt(0)).getText().toString());
        // The start time and the later check above 3000 ms show the hand-over is delayed; a splash
        // that started LiveActivity at once would fail even with the right intent.
        long started = System.currentTimeMillis();
        // A one-slot array lets the lambda keep the intent it finds, since a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor("LiveActivity", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertTrue("after about four seconds", System.currentTimeMillis() - started > 3000);
        assertEquals(LiveActivity.class.getName(), next[0].getComponent().getClassName());
        // The splash has also called finish, so back from LiveActivity does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void liveTvButtonFollowsStatusAndButtonsOpenTheirScreens() throws Exception {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        View liveTv = live.findViewById(R.id.livetv);
        // The button turns visible only once the status answer is handled, so clicking any earlier
        // would test a hidden view.
        waitFor("live TV button", () -> liveTv.getVisibility() == View.VISIBLE);

        liveTv.performClick();
        // getNextStartedActivity takes the oldest started intent off the queue, so each click's
        // intent is read right after that click.
        assertEquals(LoveActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        live.findViewById(R.id.horoscope).performClick();
        assertEquals(SelectLangActivity.class.getName(), shadowOf(live).getNextStartedActivity().getComponent().getClassName());
        assertTrue(requested("http://dataserver.example/tv_version/version_branovia.json"));
    }

    @Test
    public void liveTvButtonStaysHiddenUnlessStatusIsYesWithUserAgent() throws Exception {
        // Each of these must leave the button hidden: status "no", status "yes" without a
        // useragent, and a null answer.
        for (String answer : new String[] {"{\"status\":\"no\",\"useragent\":\"x\"}", "{\"status\":\"yes\"}", null}) {
            serveWith("dataserver.example/tvonline/odia_tv.json", answer);
            LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
            waitFor("the status request", () -> requested("http://" + STATUS));
            // Settling lets the answer be handled first; without it GONE could pass only because
            // nothing had arrived yet.
            settle();
            // The answer is the assertion message, so a failure names the case.
            assertEquals(answer, View.GONE, live.findViewById(R.id.livetv).getVisibility());
        }
    }

    @Test
    public void newerVersionOnTheServerPromptsForTheStorePage() throws Exception {
        // The version file asks for code 2 and name 1.1, which the test expects to be above the
        // installed version.
        serveWith("dataserver.example/tv_version/version_branovia.json",
                "{\"com.branovia.branovia\":{\"minVersionCode\":2,\"minVersionName\":\"1.1\"}}");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        waitFor("the update prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button runs its listener through a posted message, so the main looper is
        // idled before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent store = shadowOf(live).getNextStartedActivity();
        assertEquals("market://details?id=com.branovia.branovia", store.getDataString());
    }

    @Test
    public void sameOrOlderVersionAndOfflineAskNothing() throws Exception {
        // The default version file asks for nothing newer, so no AlertDialog may appear once the
        // answer is handled.
        Robolectric.buildActivity(LiveActivity.class).setup();
        waitFor("the version file", () -> requested("http://dataserver.example/tv_version/"));
        settle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Clearing the log means the last assertion sees only requests from the offline launch.
        server.requests().clear();
        goOffline();
        Robolectric.buildActivity(LiveActivity.class).setup();
        settle();
        assertFalse(requested("http://dataserver.example/tv_version/"));
    }

    @Test
    public void instanceHolderSharesOneEventBus() {
        assertNotNull(InstanceHolder.getInstance());
        assertSame(InstanceHolder.getInstance(), InstanceHolder.getInstance());
        // The holder hands out EventBus's default instance, so any code that uses either shares
        // one bus.
        assertSame(EventBus.getDefault(), InstanceHolder.getInstance());
    }
}
