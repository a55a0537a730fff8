/*
 * Shows the game-over screen, built with the shared pattern of a layout, a progress bar and a task
 * posted to the UI thread. That task also requests a full-screen ad before the view is added and
 * starts a top banner afterwards. Any key press returns to the mode screen, and background music
 * follows onPause and onResume.
 */
package com.selbelor.pickaplate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_ads.MmitWallAdsV2;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.views.GameOverView;

public class GameOverActivity extends Activity {

	GameOverView mOver;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MmitApp.Context().SetFullScreen(GameOverActivity.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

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

						mOver = new GameOverView(GameOverActivity.this);
						RelativeLayout relative = findViewById(R.id.relative_layout);
						
						// The full-screen ad is requested after the view is created but before the
						// progress bar is removed and the view is added.
						MmitWallAdsV2.ShowLargeScreeAds(GameOverActivity.this);
						
						MmitToolsProgressBar.StopProgressBar();
						layout.addView(mOver);
						
						MmitBannerAds.MmitBannerApiInitialize(relative, GameOverActivity.this,
								MmitBannerAds.EPosition.ETop);
					}
				});

			}
		});
		thread.start();

	}
	
	public void StartProgressBar() {

		RelativeLayout rlayout = findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, GameOverActivity.this);

	}

	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
	}

	/**
	 * Every key code lands here, volume keys included, and each one opens GameModeOption and
	 * finishes this screen; super is still called afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Intent intent = new Intent(this, GameModeOption.class);
		startActivity(intent);
		finish();

		return super.onKeyDown(keyCode, event);
	}
	
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			// mOver is null if the screen is destroyed before the posted task ran; the exception
			// is swallowed.
			mOver.destroyDrawingCache();
			mOver.destroy();
		} catch (Exception e) {
			
		}
	}

}
