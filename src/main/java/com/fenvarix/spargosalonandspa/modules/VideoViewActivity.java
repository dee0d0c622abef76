/*
 * Fills the window with a VideoView that plays the "url" extra under a MediaController, titled by
 * the "title" extra. start is called at once, before the media is prepared, and playback begins
 * once it is ready.
 */
package com.fenvarix.spargosalonandspa.modules;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays one "HOW TO" video (extras "title", "url"). */
public class VideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        VideoView video = new VideoView(this);
        setContentView(video);
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video.start();
    }
}
