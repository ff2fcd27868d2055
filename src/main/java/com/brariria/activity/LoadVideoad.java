/*
 * Plays a video ad full screen. onCreate hides the title bar, fills the content with one
 * VideoView, switches the window to full screen, points the view at a fixed remote URI and starts
 * playback with a media controller. The launching intent supplies no input.
 */
package com.brariria.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

public class LoadVideoad extends Activity {
	VideoView video;
	private String path = "http://www.adhost.example/ad/rabbits.3gp";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.i("DemoService", "inside my onCreate Video Ad");

		// This must come before setContentView below, because requesting a window feature after
		// content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		RelativeLayout popwindow = new RelativeLayout(this);
		FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		popwindow.setLayoutParams(rl);

		video = new VideoView(this);
		video.setId(256);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		video.setLayoutParams(params);
		popwindow.addView(video);
		setContentView(popwindow);
		Toast.makeText(this, "Video Ad", Toast.LENGTH_LONG).show();
		// FORCE_NOT_FULLSCREEN is cleared first so that it cannot keep the window out of the
		// full-screen mode set next.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		video.setVideoURI(Uri.parse(path));

		video.setMediaController(new MediaController(this));
		video.requestFocus();
		// start() does not block: playback begins once the stream is prepared, so the toast below
		// appears right away, not when the video ends.
		video.start();
		Toast.makeText(this, "After Video Ad", Toast.LENGTH_LONG).show();
	}
}
