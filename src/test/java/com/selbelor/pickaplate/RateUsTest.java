/*
 * Robolectric tests of the rate-us screen: open() builds RateUsActivity and waits for its
 * RateUsView, and each test then taps that view at points given in percent of the screen. The like
 * button must open the store link and save "1", and the dislike button must save "100" and start a
 * mail chooser. Both must show a toast once Robolectric finds no activity for the intent. Every
 * open() call resets the shared fields, so each test calls it first.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selbelor.views.RateUsView;
import com.selbelor.views.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

	/**
	 * Kept so the star test can pause, stop and destroy the activity after tapping.
	 */
	private ActivityController<RateUsActivity> mScreen;
	private RateUsActivity mRate;

	private RateUsView open() {
		mScreen = Robolectric.buildActivity(RateUsActivity.class).setup();
		mRate = mScreen.get();
		return Screens.view(mRate, RateUsView.class);
	}

	@Test
	public void theStarBlinksAndLikeOpensTheStoreAndIsRecorded() {
		RateUsView view = open();
		assertEquals(0, Screens.field(view, "mStarCount"));
		// Waiting for 1 and then 0 shows that a worker keeps toggling the counter rather than
		// setting it once.
		Screens.idleUntil(() -> Screens.field(view, "mStarCount").equals(1));
		Screens.idleUntil(() -> Screens.field(view, "mStarCount").equals(0));

		Screens.tap(view, 50, 74);
		assertEquals("market://details?id=com.selbelor.pickaplate", Screens.started(mRate));
		assertEquals("1", SplashView.readDataFromFile("RateUs.txt", mRate));

		// a device with no app store
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The same tap as before; with activity checks on, starting the store intent fails, and
		// the view shows a toast instead.
		Screens.tap(view, 50, 74);
		assertEquals("No app store installed.", ShadowToast.getTextOfLatestToast());

		// once the screen is gone, the star stops: the last toggle lands, then nothing more
		mScreen.pause().stop().destroy();
		Screens.waitMillis(1200);
		// If the star still toggled, the next 1200 ms would move the counter off 5.
		Screens.setField(view, "mStarCount", 5);
		Screens.waitMillis(1200);
		assertEquals(5, Screens.field(view, "mStarCount"));
	}

	@Test
	public void dontLikeIsRecordedAndAsksForAMail() {
		RateUsView view = open();
		Screens.tap(view, 50, 84);
		assertEquals("100", SplashView.readDataFromFile("Rateus", mRate));
		Intent chooser = shadowOf(mRate).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent travels inside the chooser as its EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("Feedback for Pick a Plate(A)", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Screens.tap(view, 50, 84);
		assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
	}
}
