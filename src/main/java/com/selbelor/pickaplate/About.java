/*
 * Shows the about screen. onCreate sets full screen and portrait, installs an empty RelativeLayout
 * with a fixed id and shows a progress bar on it. A worker thread then waits half a second and
 * posts back to the UI thread, which builds the AboutView, removes the progress bar, adds the view
 * and starts a top banner. Background music pauses in onPause and resumes in onResume.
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
import com.selbelor.views.AboutView;

public class About extends Activity{
	
	AboutView mAbout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MmitApp.Context().SetFullScreen(About.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		final RelativeLayout layout = new RelativeLayout(this);
		// The id lets StartProgressBar and the posted task find this layout; StartProgressBar must
		// run after setContentView for that lookup to succeed.
		layout.setId(R.id.relative_layout);
		setContentView(layout);
		
		StartProgressBar();
		
		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// Views can only be built and added on the UI thread, so the worker posts the work
				// back.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Left within the half second: the screen is gone, so nothing is built.
						if (isFinishing()) {
							return;
						}
						
						mAbout = new AboutView(About.this);
						
						// The same object as layout, found again by its id.
						RelativeLayout relative = findViewById(R.id.relative_layout);
						
						MmitToolsProgressBar.StopProgressBar();
		
						layout.addView(mAbout);
						
						MmitBannerAds.MmitBannerApiInitialize(relative, About.this,
								MmitBannerAds.EPosition.ETop);
		
					}
				});
			
			}
		});
		
		thread.start();
	
	}


	public void StartProgressBar() {

		RelativeLayout rlayout = findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, About.this);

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
		// mAbout is still null if the screen closed before the posted task built it; the resulting
		// exception is swallowed.
		try {
			mAbout.destroyDrawingCache();
			mAbout.destroy();
		} catch (Exception e) {
			
		}
	}

}
