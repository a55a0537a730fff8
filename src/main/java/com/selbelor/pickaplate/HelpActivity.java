/*
 * Shows the help screen with the shared pattern: full screen and portrait, a layout with a fixed
 * id, a progress bar, then a worker thread that posts HelpView creation, progress-bar removal and
 * a top banner to the UI thread. Background music pauses in onPause and resumes in onResume.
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
import com.selbelor.views.HelpView;

public class HelpActivity extends Activity {

	HelpView mView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MmitApp.Context().SetFullScreen(HelpActivity.this);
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

						mView = new HelpView(HelpActivity.this);

						// The same object as layout, found again by its id.
						RelativeLayout relative = findViewById(R.id.relative_layout);

						MmitToolsProgressBar.StopProgressBar();

						layout.addView(mView);

						MmitBannerAds.MmitBannerApiInitialize(relative, HelpActivity.this,
								MmitBannerAds.EPosition.ETop);
					}
				});

			}
		});
		thread.start();

	}

	public void StartProgressBar() {

		RelativeLayout rlayout = findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, HelpActivity.this);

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

		// mView is null if the screen is destroyed before the posted task ran; the exception is
		// swallowed.
		try {
			mView.destroyDrawingCache();
			mView.destroy();
		} catch (Exception e) {

		}
	}

}
