/*
 * Shows a full-screen portrait ScoreView: a progress bar appears at once, and half a second later
 * a helper thread posts the view's build to the UI thread, where it replaces the spinner. No
 * banner ad is attached here. Music follows pause and resume, and onDestroy frees the view.
 */
package com.selbelor.pickaplate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.views.ScoreView;

public class ScoreActivity extends Activity{
	private ScoreView mView;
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
					// If the sleep is interrupted, the trace is printed and the build is posted at
					// once.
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
						mView = new ScoreView(ScoreActivity.this);
						layout.addView(mView);
						MmitToolsProgressBar.StopProgressBar();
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
		super.onDestroy();
		// mView is null when the screen closed before the delayed build; the catch swallows the
		// resulting exception.
		try {
			mView.destroy();
			mView.destroyDrawingCache();
		} catch (Exception e) {
		}

	}
}
