/*
 * Streams a fixed remote audio file as soon as the activity is created: init prepares a
 * MediaPlayer asynchronously, onPrepared starts playback, and onDestroy releases the player.
 */
package com.brariria.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

public class LoadAudioad extends Activity implements View.OnTouchListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {

	private Button btn_play, btn_pause, btn_stop;
	private SeekBar seekBar;

	private final String URL = "http://media.example/media/audio.mp3";
	private final Handler handler = new Handler();
	private final Runnable r = new Runnable() {
		public void run() {
			updateSeekProgress();
		}
	};

	private MediaPlayer mediaPlayer;
	/**
	 * Duration in milliseconds, set in onPrepared; it stays 0 until the stream is ready.
	 */
	private int lengthOfAudio;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Log.i("DemoService", "inside my onCreate Audio Ad");

		init();
	}

	private void init() {

		// initialize the media player
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		try {

			Log.i("DemoService", "inside media try");
			mediaPlayer.setDataSource(URL);
			// the stream is prepared off the UI thread and started in onPrepared
			mediaPlayer.prepareAsync();

		} catch (Exception exception) {
			// If the data source cannot be set, the player stays unprepared and nothing plays;
			// onDestroy can still release it because it was created before the try.
			return;
		}

	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so a touch is never consumed here.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		lengthOfAudio = mediaPlayer.getDuration();
		mediaPlayer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mediaPlayer.release();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	private void updateSeekProgress() {
	}
}
