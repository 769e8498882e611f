/*
 * Checks NewsAppActivity's paged list against the postHistory endpoint: ten posts first, ten more
 * on scrolling to the end, a toast when a page comes back empty, a delayed retry after a failed
 * page, and no request while offline, then the detail page a tapped post opens. The expected ids
 * are fixed lists because they skip some numbers. The helpers share the news and list fields that
 * openNews sets, so every test that uses them calls openNews first.
 */
package com.branovia.dailyrasifala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.branovia.branovia.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: the news list, ten posts a page with more on scrolling, and a post's own page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTestSupport {
    /**
     * The endpoint whose requests are logged and counted.
     */
    private static final String HISTORY = "http://m.odishareporter.in:11002/postHistory";
    /**
     * First and second pages, newest first.
     */
    private static final List<String> FIRST = Arrays.asList("101", "102", "103", "104", "105", "106", "108", "109", "110", "111");
    private static final List<String> SECOND = Arrays.asList("112", "113", "114", "115", "117", "118", "119", "120", "121", "122");

    private NewsAppActivity news;
    private RecyclerView list;

    private void openNews() throws InterruptedException {
        // visible() attaches the window so rows are laid out; getChildAt in the tests needs that.
        news = Robolectric.buildActivity(NewsAppActivity.class).setup().visible().get();
        list = news.findViewById(R.id.recycle_view);
        waitFor("the first ten posts", () -> list.getAdapter().getItemCount() == 10);
    }

    private List<String> shownIds() {
        List<String> ids = new ArrayList<>();
        // posts holds one map per post, in list order, keyed by field name.
        news.posts.forEach(p -> ids.add(p.get("postId")));
        return ids;
    }

    /** Scrolls the list to its last row; the layout pass reports the scroll to the app's listener. */
    private void scrollToEnd() {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Idling runs the layout pass that moves the list and fires the scroll listener.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newsListShowsTenPostsNewestFirst() throws Exception {
        openNews();
        assertEquals(FIRST, shownIds());
        TextView firstRow = list.getChildAt(0).findViewById(R.id.news_title);
        assertEquals("Rath Yatra preparations begin in Puri", firstRow.getText().toString());
        settle();
        // Loading the first page must not also fetch the second.
        assertEquals("one page until scrolled", 1, requests(HISTORY));
    }

    @Test
    public void scrollingToTheEndAddsTheNextTenPosts() throws Exception {
        openNews();
        // A new Volley queue starts its own dispatcher threads, so an unchanged count shows the
        // second page went through the existing queue.
        long threads = volleyThreads();
        scrollToEnd();
        waitFor("the next ten posts", () -> list.getAdapter().getItemCount() == 20);
        assertEquals("the next page starts no threads", threads, volleyThreads());
        List<String> both = new ArrayList<>(FIRST);
        both.addAll(SECOND);
        assertEquals(both, shownIds());
    }

    @Test
    public void answerPastTheLastPostToastsTryAgain() throws Exception {
        openNews();
        // The third page brings only three posts (10 + 10 + 3 = 23), so the fourth scroll gets an
        // empty answer.
        for (int count : new int[] {20, 23}) {
            scrollToEnd();
            waitFor(count + " posts", () -> list.getAdapter().getItemCount() == count);
        }
        server.requests().clear();
        scrollToEnd();
        waitFor("Try Again!", () -> "Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        // An empty page adds no rows.
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void failedPageIsAskedAgainAfterAPauseUntilItArrives() throws Exception {
        // The posts file is read before it is made unavailable, so it can be served again later.
        String posts = Files.readString(Paths.get("stubs/data/m.odishareporter.in/posts.json"));
        serveWith("m.odishareporter.in/posts.json", null);
        news = Robolectric.buildActivity(NewsAppActivity.class).setup().get();
        waitFor("the first request", () -> requested(HISTORY));
        settle();
        // A failed page is not asked again at once.
        assertEquals("no request again at once", 1, requests(HISTORY));
        serveWith("m.odishareporter.in/posts.json", posts);
        // Moving the main looper's clock on by three seconds lets the delayed retry run, now
        // against the restored file.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        list = news.findViewById(R.id.recycle_view);
        waitFor("the first ten posts", () -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void scrollWhileOfflineRequestsNothing() throws Exception {
        openNews();
        server.requests().clear();
        goOffline();
        scrollToEnd();
        settle();
        // An offline scroll sends nothing and keeps the ten rows.
        assertFalse(requested(HISTORY));
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void tappedPostOpensDetailWithItsText() throws Exception {
        openNews();
        // The second row is post 102; its card view takes the tap.
        list.getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("102", open.getStringExtra("postId"));
        // The detail intent carries the post's id and its image URL.
        assertEquals("http://m.odishareporter.in:11002/uploads/102.jpg", open.getStringExtra("metaValue"));

        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, open).setup().get();
        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        // The title comes from the intent, so it is set at once.
        assertEquals("Cyclone alert issued for coastal Odisha", toolbar.getTitle().toString());
        TextView text = detail.findViewById(R.id.detail);
        // The body arrives only with the detail page's own request, since the list carries no post
        // text.
        waitFor("the post's text", () -> text.getText().length() > 0);
        assertEquals("Cyclone alert issued for coastal Odisha, officials said on the day. More details are awaited.",
                text.getText().toString().trim());
        // No toast means the detail request did not fail.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
