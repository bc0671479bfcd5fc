/*
 * Plays the video at the url extra with standard media controls, titled by the title extra in a
 * custom title bar; the Done image stops playback and closes the screen.
 */
package com.gardabex.GSH;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class VideoPlayer extends Activity {

	VideoView video;
	ImageView buttonDone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and its layout set
		// with setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.video_player);
		
		Intent newIntent = getIntent();
		String videoTitle = newIntent.getStringExtra("title");
		String url = newIntent.getStringExtra("url");
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.video_player_title);
		TextView titleView = (TextView) findViewById(R.id.videoTitle);
		titleView.setText(videoTitle);
		
		video = (VideoView) findViewById(R.id.videoPlayer);
		MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(video);
        Uri videoUrl = Uri.parse(url);
        video.setMediaController(mediaController);
        video.setVideoURI(videoUrl);
        video.requestFocus();
        video.start();
        
		buttonDone = (ImageView) findViewById(R.id.buttonVideoDone);
		
		buttonDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Stopping playback releases the player before the activity finishes.
				video.stopPlayback();
				finish();
			}
		});
		
	}
}
