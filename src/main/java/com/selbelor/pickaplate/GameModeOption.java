/*
 * Shows the game-mode choice screen and keeps the chosen mode in static fields that other screens
 * read; Disk.draw rotates disks only when mGameMode is 3. The screen is built with the shared
 * pattern: a layout with a fixed id, a progress bar, then a worker thread that at once posts view
 * creation, progress-bar removal and a top banner to the UI thread, so they run after onCreate
 * returns. Each time this window gains focus, the shared score in GamePlayActivity is reset to 0.
 */
package com.selbelor.pickaplate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.views.GamePlayModeView;

public class GameModeOption extends Activity {

	private GamePlayModeView mView;
	/**
	 * Starts at 1 and, being static, keeps its value from one screen to the next.
	 */
	public static int mGameMode = 1;
	public static boolean isTimeAttack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MmitApp.Context().SetFullScreen(GameModeOption.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);
		
		StartProgressBar();

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {

				// The worker does no work of its own; the post only defers building until after
				// onCreate returns.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						mView = new GamePlayModeView(GameModeOption.this);
						 RelativeLayout relative = findViewById(R.id.relative_layout);
						MmitToolsProgressBar.StopProgressBar();
						layout.addView(mView);
						MmitBannerAds.MmitBannerApiInitialize(relative, GameModeOption.this, MmitBannerAds.EPosition.ETop);
					
					}
					
				});

			}
		});
		thread.start();
	}
	
	public void StartProgressBar() {

		RelativeLayout rlayout = findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, GameModeOption.this);

	}

	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// Runs on every focus gain, including a return from another screen or a dialog, so the
			// score starts from 0 whenever this screen is shown again.
			GamePlayActivity.mScore = 0;
		}
	}
	
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// mView is null if the screen closed before the posted task ran; the exception is
			// swallowed.
			mView.destroyDrawingCache();
			mView.destroy();
		} catch (Exception e) {
			
		}
		
	};

}
