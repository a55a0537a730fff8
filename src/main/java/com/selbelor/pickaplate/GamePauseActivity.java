/*
 * Shows the pause screen. The posted UI task builds the GamePauseView, sets the full-screen ad
 * wait value and requests a full-screen ad, then removes the progress bar and adds the view. No
 * banner is started here, and with no onPause or onResume of its own this screen leaves the
 * background music as it was.
 */
package com.selbelor.pickaplate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.mmit_ads.MmitWallAdsV2;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.views.GamePauseView;

public class GamePauseActivity extends Activity {

	GamePauseView mPause;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MmitApp.Context().SetFullScreen(GamePauseActivity.this);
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
						mPause = new GamePauseView(GamePauseActivity.this);
						
						// Set in the same task, just before the ad request that follows.
						MmitAddAcitivity.SetTimeToWaitForFullScreenAds(8000);
						
						MmitWallAdsV2.ShowLargeScreeAds(GamePauseActivity.this);
						
						MmitToolsProgressBar.StopProgressBar();
						
						layout.addView(mPause);
						
					}
				});
			}
		});
		
		thread.start();

	}

	public void StartProgressBar() {

		RelativeLayout rlayout = findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, GamePauseActivity.this);

	}
	
	/**
	 * Any key, not only back, opens the mode screen and finishes this one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Intent intent = new Intent(this, GameModeOption.class);
		startActivity(intent);
		finish();

		return super.onKeyDown(keyCode, event);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		try {
			// mPause is null if the screen is destroyed before the posted task ran; the exception
			// is swallowed.
			mPause.destroyDrawingCache();
			mPause.destroy();
		} catch (Exception e) {
			
		}
	}

}
