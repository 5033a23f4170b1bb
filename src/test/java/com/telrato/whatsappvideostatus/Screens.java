package com.telrato.whatsappvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrato.whatsappvideostatus.SongsActivity.MainActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Reads the launcher's pages and grids, and waits for the app's background work. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is on the wall clock: ten seconds of real time, however far the looper's
        // clock has moved.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advances the paused main looper by 20 ms and runs what falls due. The short sleep
            // lets background threads, such as fetches and thumbnail loads, progress in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
    }

    /** The application's ConnectivityManager, whose shadow sets the network that the app sees. */
    public static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static ViewPager pager(MainActivity activity) {
        return (ViewPager) activity.findViewById(R.id.view_pager);
    }

    public static Fragment page(MainActivity activity, int position) {
        // This returns the very fragment the pager shows only because MainActivity's getItem hands
        // out its stored instances.
        return ((FragmentPagerAdapter) pager(activity).getAdapter()).getItem(position);
    }

    public static RecyclerView grid(Fragment page) {
        // getView is null until the page's view exists, and this then throws; callers wait for it
        // first.
        return (RecyclerView) page.getView().findViewById(R.id.recyer_view);
    }

    /** The titles that the grid's cells show, in order. */
    public static List<String> titles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        // Only the cells laid out now are read, not the whole list.
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.txt_video_title)).getText().toString());
        }
        return titles;
    }

    /** Whether each of the grid's cells shows a loaded thumbnail, not the placeholder. */
    public static boolean thumbnailsLoaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.img_thumbnail);
            // A cell counts as loaded only if its drawable is a BitmapDrawable. An empty grid
            // counts as loaded.
            if (!(thumbnail.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    /** Turns to the page and waits until its grid shows cells. */
    public static RecyclerView showPage(MainActivity activity, int position) throws InterruptedException {
        // Without smooth scrolling the page switches at once; the page's view and its fetch come
        // later, which the wait covers.
        pager(activity).setCurrentItem(position, false);
        final Fragment page = page(activity, position);
        waitFor("the videos of page " + position, () -> page.getView() != null && grid(page).getChildCount() > 0);
        return grid(page);
    }
}
