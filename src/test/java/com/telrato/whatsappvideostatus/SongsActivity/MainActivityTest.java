/*
 * Launches MainActivity under Robolectric against the local video service. It checks the first
 * page's grid, the share chooser and the banner holder.
 */
package com.telrato.whatsappvideostatus.SongsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.Arrays;

import videostatus.VideoStatusServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void launch() throws IOException {
        // After its first call in the JVM, start returns at once, so every test can call it.
        VideoStatusServer.start();
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startsOnTheLatestPageShowingItsVideos() throws Exception {
        // The pager opens on position 0, whose title Latest comes from R.array.category_titles.
        assertEquals(0, Screens.pager(activity).getCurrentItem());
        assertEquals("Latest", Screens.pager(activity).getAdapter().getPageTitle(0));

        final RecyclerView grid = Screens.showPage(activity, 0);
        // showPage returns once cells exist, but thumbnails load separately through Picasso, so
        // the test waits a second time until every cell shows a loaded image.
        Screens.waitFor("the thumbnails", () -> Screens.thumbnailsLoaded(grid));

        // The expected names are the service data's Latest Video entries, in the order the data
        // lists them.
        assertEquals(Arrays.asList("Latest Status 1", "Latest Status 2"), Screens.titles(grid));
    }

    @Test
    public void shareAppStartsAChooserWithTheShareText() {
        // RoboMenu lets onCreateOptionsMenu inflate menu_main with no action bar present.
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem share = menu.findItem(R.id.action_share_app);
        assertEquals("Share App", share.getTitle().toString());

        activity.onOptionsItemSelected(share);

        // Sharing goes through startActivityForResult with a chooser that wraps the text intent;
        // the test pins the request code to 108.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(108, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent text = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // One adjective varies between runs, so the text is matched against a pattern. The actual
        // text is the failure message.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT), text.getStringExtra(Intent.EXTRA_TEXT).matches(
                "Download the (beautiful|cool|awesome|best) Video Status from the following link: \n"
                        + "https://play\\.google\\.com/store/apps/details\\?id=com\\.example\\.statusapp"));
    }

    @Test
    public void theBannerPlaceHoldsAnAdView() {
        RelativeLayout banner = (RelativeLayout) activity.findViewById(R.id.relative_banner_ad);
        // Exactly one child: bannerAd adds a single AdView to the holder.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }
}
