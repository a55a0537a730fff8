/*
 * Shows the full-screen portrait menu: onCreate installs an empty RelativeLayout under a progress
 * bar, and a helper thread posts the build of MenuView and a top banner ad to the UI thread. Music
 * follows pause and resume, and onDestroy frees the view.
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
import com.selbelor.views.MenuView;

/**
 * Static handle to the most recently created instance, cleared when that instance is destroyed.
 */
public class MenuActivity extends Activity{
	public static MenuActivity mMenuActivity;
	private MenuView mView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMenuActivity = this;
		MmitApp.Context().SetFullScreen(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final RelativeLayout layout = new RelativeLayout(this);
		// StartProgressBar finds the layout by this id, so the id and setContentView must come
		// before it or findViewById returns null.
		layout.setId(R.id.relative_layout);
		setContentView(layout);
		StartProgressBar();
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Posted from the helper thread, so the view is built on the UI thread only after
				// onCreate has returned.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						mView = new MenuView(MenuActivity.this);
						
						RelativeLayout relative= findViewById(R.id.relative_layout);
						
						MmitToolsProgressBar.StopProgressBar();
						
						layout.addView(mView);
						
						MmitBannerAds.MmitBannerApiInitialize(relative, MenuActivity.this, MmitBannerAds.EPosition.ETop);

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
	protected void onDestroy() {
		// If mView was never built, the first call throws and the catch swallows it, so the handle
		// is still cleared and super still runs.
		try {
			mView.destroyDrawingCache();
			mView.destroy();
			AudioPlayer.stopBackground();
		} catch (Exception e) {
		}
		// A newer instance may already own the handle; only the instance that owns it clears it.
		if (mMenuActivity == this) {
			mMenuActivity = null;
		}
		super.onDestroy();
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
}
