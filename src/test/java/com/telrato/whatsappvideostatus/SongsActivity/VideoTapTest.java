/*
 * Checks what a tap on a grid cell does: the player intent and its extras, the tapped position and
 * list kept in static fields, and whether a full-screen ad is requested. It also checks that the
 * player activity plays its url and shows its title.
 */
package com.telrato.whatsappvideostatus.SongsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrato.whatsappvideostatus.R;
import com.telrato.whatsappvideostatus.Screens;
import com.telrato.whatsappvideostatus.SongsFragment.LastestFragment;
import com.telrato.whatsappvideostatus.SongsUtils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;

import videostatus.VideoStatusServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTapTest {

    @Before
    public void startService() throws IOException {
        VideoStatusServer.start();
        // mInterstitialAd is static and outlives a test, so it is cleared here; a null afterwards
        // then shows that this test requested no ad.
        Utility.mInterstitialAd = null;
    }

    @Test
    public void tappingTheSecondVideoOpensThePlayerWithIt() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = Screens.showPage(activity, 0);

        // Clicks the second cell, so the expected position is 1.
        grid.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        // videos gives {name, video_url, img_url}, so index 1 is the url and index 0 the title.
        String[] second = VideoStatusServer.videos("Latest Video").get(1);
        assertEquals(SongsVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(second[1], started.getStringExtra("video_url"));
        assertEquals(second[0], started.getStringExtra("video_title"));
        // After the tap, the fragment's static position holds the tapped index. Utility's list has
        // the fetched list's contents but is a different list object.
        assertEquals(1, LastestFragment.position_remove);
        assertEquals(LastestFragment.arrVideoData, Utility.arrayList_Tmp);
        assertNotSame(LastestFragment.arrVideoData, Utility.arrayList_Tmp);
        // The Latest category asks for no full-screen ad.
        assertNull(Utility.mInterstitialAd);
    }

    @Test
    public void anAdCategoryRequestsAFullScreenAdOnlyWhileOnline() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Page 1, Festival, is a category that requests an ad on tap, unlike Latest.
        RecyclerView grid = Screens.showPage(activity, 1);
        ConnectivityManager connectivity = Screens.connectivity();
        // Keeps the default online network info so it can be put back after the offline tap.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // With no active network no InterstitialAd is created, yet the player still starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        grid.getChildAt(0).performClick();
        assertNull(Utility.mInterstitialAd);
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        grid.getChildAt(0).performClick();
        // Online, the same tap creates an InterstitialAd, and the player is still started.
        assertNotNull(Utility.mInterstitialAd);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePlayerPlaysTheUrlAndShowsTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsVideoPlayerActivity.class)
                .putExtra("video_url", "http://videostatus.example/videos/love-2.mp4")
                .putExtra("video_title", "Love Status 2");

        // setup runs create, start and resume, so onCreate has already started playback when the
        // view is read.
        SongsVideoPlayerActivity player = Robolectric.buildActivity(SongsVideoPlayerActivity.class, intent).setup().get();

        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals("http://videostatus.example/videos/love-2.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("Love Status 2", ((TextView) player.findViewById(R.id.txt_video_title)).getText().toString());
    }
}
