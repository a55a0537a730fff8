package com.selbelor.mmit_ads;

/**
 * Stand-in for the ad service's full-screen ad settings, which is not rebuilt here: there is no
 * ad to wait for, so the time is not used.
 */
public class MmitAddAcitivity {

	public static void SetTimeToWaitForFullScreenAds(int aMilliseconds) {
	}
}
