/*
 * Shows a full-screen portrait RateUsView screen: a progress bar appears at once, and half a
 * second later a helper thread posts the build of the view and a top banner ad to the UI thread.
 * Background music stops on pause and restarts on resume.
 */
package com.selbelor.pickaplate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.views.RateUsView;

public class RateUsActivity extends Activity{
	RateUsView mRateUs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);
		StartProgressBar();
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Delays the build by 500 ms; if the sleep is interrupted, the trace is
					// printed and the build is posted at once.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Left within the half second: the screen is gone, so nothing is built.
						if (isFinishing()) {
							return;
						}
						mRateUs = new RateUsView(RateUsActivity.this);
						layout.addView(mRateUs);
						RelativeLayout relative= findViewById(R.id.relative_layout);
						MmitToolsProgressBar.StopProgressBar();
						MmitBannerAds.MmitBannerApiInitialize(relative, RateUsActivity.this, MmitBannerAds.EPosition.ETop);
					}
				});
			}
		});
		t.start();
	}
	/**
	 * Must run after setContentView, since it finds the layout by its id.
	 */
	public void StartProgressBar(){
		RelativeLayout rlayout = findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout,this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key, Back included, to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground(); 
	}
	@Override
	protected void onDestroy() {
		// mRateUs stays null when the screen closed before the delayed build ran, hence the check
		// below.
		super.onDestroy();
		// Ends the star's blink thread.
		if (mRateUs != null) {
			mRateUs.isShowing = false;
		}
	}
}
