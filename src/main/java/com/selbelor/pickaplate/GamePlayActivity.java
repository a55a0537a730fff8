/*
 * Hosts the GamePlayView for a round and keeps the screen on while it shows. mScore is a static
 * score shared across screens, and GameModeOption sets it to 0 when its window gains focus. The
 * back key works in two steps: the first press pauses the view and the music, and the second
 * press, while paused, returns to the mode screen.
 */
package com.selbelor.pickaplate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.views.GamePlayView;

public class GamePlayActivity extends Activity {

	private GamePlayView mView;
	/**
	 * Static, so the value survives leaving this screen.
	 */
	public static int mScore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MmitApp.Context().SetFullScreen(GamePlayActivity.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Stops the display from sleeping while this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);

		StartProgressBar();

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						mView = new GamePlayView(GamePlayActivity.this);

						MmitToolsProgressBar.StopProgressBar();

						layout.addView(mView);

					}
				});

			}
		});

		thread.start();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mView.isPaused) {
				// First back press only pauses the game
				mView.isPaused = true;
				AudioPlayer.stopBackground();
				// Returning before super keeps the default back handling from closing the screen.
				return false;
			} else {
				Intent intent = new Intent(GamePlayActivity.this,
						GameModeOption.class);
				startActivity(intent);
				finish();
				mView.isPlaying = false;
			}
		}

		// Other keys, and the back press that leaves the screen, fall through to the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}

	public void StartProgressBar() {

		RelativeLayout rlayout = findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, GamePlayActivity.this);

	}

	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();

	}

	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}

	protected void onDestroy() {
		super.onDestroy();

		try {
			// Only destroy is called here; an exception, such as one from a null mView when the
			// screen closes before the posted task ran, is swallowed.
			mView.destroy();
		} catch (Exception e) {

		}
	}

}
