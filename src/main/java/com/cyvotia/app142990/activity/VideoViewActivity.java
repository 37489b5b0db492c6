/*
 * Shows a full-screen video: it inflates the layout, points the VideoView at the Uri parsed from
 * the intent's "url" string extra, and starts playback at once.
 */
package com.cyvotia.app142990.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.cyvotia.app142990.R;

/**
 * Plays the video at the "url" extra.
 */
public class VideoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_video_view);
        VideoView videoView = (VideoView) findViewById(R.id.feed_video_view);
        videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("url")));
        videoView.start();
    }
}
