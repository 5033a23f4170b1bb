/*
 * Walks the launcher's category pages under Robolectric against the local service. Each page must
 * post its own category and list the returned videos in order, and show the spinner while its
 * fetch is pending. A pull must fetch the list again, and results must reach the page's list only
 * on the main thread. Offline and refused fetches are covered too. Two tests replace AsyncTask's
 * executor to hold fetches or run them by hand. VideoStatusServer.posted records each category
 * that reaches the service.
 */
package com.telrato.whatsappvideostatus.SongsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.Screens;
import com.telrato.whatsappvideostatus.SongsActivity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videostatus.VideoStatusServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest {
    /** The category that each page sends, in the launcher's order. */
    private static final String[] TITLE_TAGS = {"Latest Video", "Festival Video", "Gujarati Video",
            "Female Video", "Romantic Video", "Movie Video", "Miss Video", "Cute Video", "Emotional Video",
            "Propose Video", "Funny Video", "Heart Borkern Video", "Birthday Video", "BollyWood Video",
            "Punjabi Video", "Love Video", "Friendship Video", "Cool Video", "Story Video", "Ringtone Video",
            "Marathi Video"};

    @Before
    public void startService() throws IOException {
        VideoStatusServer.start();
        // posted is static and the server lives for the whole JVM, so it is emptied here; contains
        // and frequency then see only this test's requests.
        VideoStatusServer.posted.clear();
    }

    /**
     * Reads the expected names from the service's data file, so the tests follow whatever that
     * file lists.
     */
    private static List<String> names(String category) throws IOException {
        List<String> names = new ArrayList<>();
        for (String[] video : VideoStatusServer.videos(category)) {
            names.add(video[0]);
        }
        return names;
    }

    private static SwipeRefreshLayout spinner(Fragment page) {
        return (SwipeRefreshLayout) page.getView().findViewById(R.id.swipe_refresh_layout);
    }

    @Test
    public void everyPagePostsItsCategoryAndShowsItsVideosInOrder() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The pager must have exactly one page per entry of TITLE_TAGS.
        assertEquals(TITLE_TAGS.length, Screens.pager(activity).getAdapter().getCount());
        for (int i = 0; i < TITLE_TAGS.length; i++) {
            RecyclerView grid = Screens.showPage(activity, i);
            // A page title plus " Video" must equal the category the page posts; for example,
            // Latest gives Latest Video.
            assertEquals(TITLE_TAGS[i], Screens.pager(activity).getAdapter().getPageTitle(i) + " Video");
            assertTrue(TITLE_TAGS[i], VideoStatusServer.posted.contains(TITLE_TAGS[i]));
            assertEquals(TITLE_TAGS[i], names(TITLE_TAGS[i]), Screens.titles(grid));
            // Once the grid has cells, the spinner must be off.
            assertFalse(spinner(Screens.page(activity, i)).isRefreshing());
        }
    }

    @Test
    public void everyPageShowsTheSpinnerWhileItsFetchRuns() throws Exception {
        // This executor drops every task, so each fetch stays pending and the spinner must come on
        // and stay on.
        ShadowPausedAsyncTask.overrideExecutor(fetch -> { });
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        for (int i = 0; i < TITLE_TAGS.length; i++) {
            Screens.pager(activity).setCurrentItem(i, false);
            final Fragment page = Screens.page(activity, i);
            // Waits for the page's view as well as the spinner, since the view exists only after
            // the pager creates the page.
            Screens.waitFor("the spinner of page " + i, () -> page.getView() != null && spinner(page).isRefreshing());
        }
    }

    @Test
    public void pullToRefreshFetchesTheListAgain() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView grid = Screens.showPage(activity, 0);
        final RecyclerView.Adapter<?> shown = grid.getAdapter();
        // The refresh listener is private to SwipeRefreshLayout. It is read by reflection under
        // the field name mListener, so a pull can be simulated without touch events.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(spinner(Screens.page(activity, 0)), "mListener");

        pull.onRefresh();
        // A new adapter object shows that the refresh built the grid again instead of reusing the
        // old one.
        Screens.waitFor("the grid built again", () -> grid.getAdapter() != shown && grid.getChildCount() > 0);

        // Two posts: the first load and the refresh.
        assertEquals(2, Collections.frequency(VideoStatusServer.posted, "Latest Video"));
        assertEquals(names("Latest Video"), Screens.titles(grid));
    }

    @Test
    public void theFetchedVideosReachTheGridsListOnlyOnTheMainThread() throws Exception {
        final List<Runnable> fetches = new ArrayList<>();
        // Fetches are queued rather than run, so the test chooses the thread and the moment each
        // one runs.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits for at least one queued fetch; other pages the pager has created may queue theirs
        // as well.
        Screens.waitFor("the first fetch", () -> !fetches.isEmpty());

        // The queued fetches run on a thread of the test's own; the grid's list may change only
        // once the main looper hands their result over.
        for (Runnable fetch : new ArrayList<>(fetches)) {
            // Each fetch runs and ends on its own thread, and join makes sure its request has
            // reached the service before the checks.
            Thread background = new Thread(fetch);
            background.start();
            background.join();
        }
        assertTrue(VideoStatusServer.posted.contains("Latest Video"));
        // The fetch's background part must not touch arrVideoData, which stays empty until the
        // main looper delivers the result.
        assertTrue(LastestFragment.arrVideoData.isEmpty());

        // showPage runs the main looper, which delivers the held result and fills the grid.
        assertEquals(names("Latest Video"), Screens.titles(Screens.showPage(activity, 0)));
    }

    @Test
    public void pullToRefreshOfflineEmptiesTheGridAndStopsTheSpinner() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView grid = Screens.showPage(activity, 0);
        SwipeRefreshLayout spinner = spinner(Screens.page(activity, 0));
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(spinner, "mListener");
        // Null active network info makes the app see no connection.
        shadowOf(Screens.connectivity()).setActiveNetworkInfo(null);

        // Turns the spinner on by hand, so the test can see the offline branch turn it off.
        spinner.setRefreshing(true);
        pull.onRefresh();

        // The toast and the stopped spinner happen inside onRefresh itself, before any looper run.
        assertEquals("Required Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertFalse(spinner.isRefreshing());
        // The old cells go only later, so this is waited for.
        Screens.waitFor("the old cells gone", () -> grid.getChildCount() == 0);
    }

    @Test
    public void offlineShowsTheToastAndFetchesNothing() throws Exception {
        // Offline before the activity exists, so the first page's own load already takes the
        // offline path.
        shadowOf(Screens.connectivity()).setActiveNetworkInfo(null);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Screens.waitFor("the toast", () -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Required Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertFalse(VideoStatusServer.posted.contains("Latest Video"));
        // With no fetch, no adapter is ever set.
        assertNull(Screens.grid(Screens.page(activity, 0)).getAdapter());
        assertFalse(spinner(Screens.page(activity, 0)).isRefreshing());
    }

    @Test
    public void refusedCategoryLeavesTheGridEmptyAndStopsTheSpinner() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // title_tag is what the page posts; changing it before the page is shown makes the server
        // find no videos and answer with success 0.
        final MovieFragment page = (MovieFragment) Screens.page(activity, 5);
        page.title_tag = "Unknown Video";

        Screens.pager(activity).setCurrentItem(5, false);
        // Waits for both the post and the spinner stopping, since the spinner stops only once the
        // answer has been handled.
        Screens.waitFor("the refused fetch", () -> VideoStatusServer.posted.contains("Unknown Video")
                && !spinner(page).isRefreshing());

        // The refused answer sets no adapter, so the grid has no cells.
        assertNull(Screens.grid(page).getAdapter());
        assertEquals(0, Screens.grid(page).getChildCount());
    }
}
