package com.selbelor.mmit_ads;

import android.app.Activity;

/**
 * Stand-in for the full-screen ad service, which is not rebuilt here: it shows no ad.
 */
public class MmitWallAdsV2 {

	public static void ShowLargeScreeAds(Activity aActivity) {
	}
}
