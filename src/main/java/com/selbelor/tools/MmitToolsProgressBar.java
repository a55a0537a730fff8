/*
 * Shows an indeterminate progress bar centred in a RelativeLayout and removes it again. The one
 * static field holds the bar while it is shown, so showing a new one first removes the previous
 * one, and at most one bar stays attached.
 */
package com.selbelor.tools;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * One spinning progress bar at a time, centred in the layout it is shown in.
 */
public class MmitToolsProgressBar {

	private static ProgressBar mProgressBar;

	public static void showProgressBar(RelativeLayout aLayout, Activity aActivity) {
		StopProgressBar();
		mProgressBar = new ProgressBar(aActivity);
		mProgressBar.setIndeterminate(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		aLayout.addView(mProgressBar, params);
	}

	public static void StopProgressBar() {
		// Removes the bar only while it is still attached; with nothing shown, or the bar already
		// detached, this just clears the field.
		if (mProgressBar != null && mProgressBar.getParent() != null) {
			((ViewGroup) mProgressBar.getParent()).removeView(mProgressBar);
		}
		mProgressBar = null;
	}
}
