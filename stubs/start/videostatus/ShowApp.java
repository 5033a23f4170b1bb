/*
 * The start command's host part, not a test: Robolectric is the app's host on these machines.
 * It starts the video service stand-in, launches the app's launcher activity and prints what the
 * screen shows (the page titles and the titles in the grid of the page on screen), then taps the
 * first video and prints what the player shows. The README's start command runs it.
 */
package videostatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.Screens;
import com.telrato.whatsappvideostatus.SongsActivity.MainActivity;
import com.telrato.whatsappvideostatus.SongsActivity.SongsVideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowApp {
    @Test
    public void show() throws Exception {
        VideoStatusServer.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        PagerAdapter pages = Screens.pager(activity).getAdapter();
        int current = Screens.pager(activity).getCurrentItem();
        StringBuilder screen = new StringBuilder("\n=== " + activity.getTitle() + " ===\nPages:");
        for (int i = 0; i < pages.getCount(); i++) {
            screen.append(i == 0 ? " " : " | ").append(pages.getPageTitle(i));
        }
        final RecyclerView grid = Screens.showPage(activity, current);
        Screens.waitFor("the thumbnails", () -> Screens.thumbnailsLoaded(grid));
        screen.append("\nOn screen: ").append(pages.getPageTitle(current));
        for (String title : Screens.titles(grid)) {
            screen.append("\n  [thumbnail image] ").append(title);
        }
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SongsVideoPlayerActivity player = Robolectric.buildActivity(SongsVideoPlayerActivity.class, intent).setup().get();
        screen.append("\nTapped the first video; the player shows: ")
                .append(((TextView) player.findViewById(R.id.txt_video_title)).getText())
                .append(", playing ").append(shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        System.out.println(screen.append('\n'));
    }
}
