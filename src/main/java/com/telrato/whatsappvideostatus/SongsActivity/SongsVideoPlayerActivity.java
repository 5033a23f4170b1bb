/*
 * Reads two string extras from the launching intent, shows the title and starts playing the url at
 * once, with a MediaController attached for pause and seek.
 */
package com.telrato.whatsappvideostatus.SongsActivity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.telrato.whatsappvideostatus.R;

/**
 * Plays the tapped video: the extra video_url in a VideoView with media controls, under the
 * extra video_title.
 */
public class SongsVideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        String video_url = getIntent().getStringExtra("video_url");
        String video_title = getIntent().getStringExtra("video_title");

        TextView txt_video_title = (TextView) findViewById(R.id.txt_video_title);
        txt_video_title.setText(video_title);

        VideoView video_view = (VideoView) findViewById(R.id.video_view);
        video_view.setMediaController(new MediaController(this));
        video_view.setVideoURI(Uri.parse(video_url));
        // start follows setVideoURI directly, so playback begins as soon as the video is prepared;
        // VideoTapTest checks that the view reaches the START state.
        video_view.start();
    }
}
