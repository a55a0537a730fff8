package com.selbelor.mmit_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the banner ad service, which is not rebuilt here: it shows no banner, so the
 * screens run without one.
 */
public class MmitBannerAds {

	public enum EPosition {
		ETop
	}

	public static void MmitBannerApiInitialize(RelativeLayout aLayout, Activity aActivity, EPosition aPosition) {
	}
}
