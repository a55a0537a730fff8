/*
 * Shows a full-screen portrait SplashView with a top banner ad, built on the UI thread by a task a
 * helper thread posts once onCreate has returned, while a progress bar covers the wait. Losing
 * window focus clears the view's thread flag, and onDestroy frees the view.
 */
package com.selbelor.pickaplate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.views.SplashView;

public class SplashActivity extends Activity{
	/**
	 * Public and static; this file only gives them their start values.
	 */
	public static String mBlockPageName = null;
	public static String mGameCode = "PickAPlate_A";
	private SplashView mView;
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
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mView = new SplashView(SplashActivity.this);
						RelativeLayout relative= findViewById(R.id.relative_layout);
						MmitBannerAds.MmitBannerApiInitialize(relative, SplashActivity.this, MmitBannerAds.EPosition.ETop);
						MmitToolsProgressBar.StopProgressBar();
						layout.addView(mView);
						
					}
				});
			}
		});
		t.start();
	}
	public void StartProgressBar(){
		RelativeLayout rlayout = findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout,this);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Any loss of focus sets isRunThreads to false, and regaining focus does not set it back.
		if(hasFocus == false) {
			mView.isRunThreads = false;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Swallows the exception thrown when mView was never built.
		try {
			mView.destroyDrawingCache()	;
			mView.destroy();
		} catch (Exception e) {
		}
	}
}
