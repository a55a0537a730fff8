/*
 * Starts the splash screen under Robolectric and checks two things: each launch raises the count
 * kept in AppCounter.txt, and the menu opens exactly once, either on a tap or by itself after
 * about five seconds.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.views.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private SplashActivity mSplash;

	private SplashView start() {
		mSplash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		return Screens.view(mSplash, SplashView.class);
	}

	@Test
	public void launchesAreCountedAndATapOpensTheMenuOnce() {
		SplashView view = start();
		Screens.drawnBitmap(view);
		assertSame(RuntimeEnvironment.getApplication(), MmitApp.Context());
		// Each test starts with empty app files, so the first launch stores 1 and the second start
		// in the same test stores 2.
		assertEquals("1", SplashView.readDataFromFile("AppCounter.txt", mSplash));
		Screens.tap(view, 50, 50);
		assertEquals(MenuActivity.class.getName(), Screens.started(mSplash));
		// Waiting past the five-second mark checks that the earlier tap leaves nothing behind to
		// open the menu a second time.
		Screens.waitMillis(5500);
		assertNull(Screens.started(mSplash));

		start();
		assertEquals("2", SplashView.readDataFromFile("AppCounter.txt", mSplash));
		mSplash.onWindowFocusChanged(false);
	}

	@Test
	public void withoutATapTheMenuOpensOnceAfterAboutFiveSeconds() {
		start();
		long begin = System.currentTimeMillis();
		// A one-element array is used because the lambda cannot assign a local variable; it keeps
		// the activity seen when the wait ends.
		String[] started = new String[1];
		Screens.idleUntil(() -> (started[0] = Screens.started(mSplash)) != null);
		long waited = System.currentTimeMillis() - begin;
		assertEquals(MenuActivity.class.getName(), started[0]);
		// The bounds sit around five seconds; on failure, the message shows the measured wait.
		assertTrue("" + waited, waited > 4000 && waited < 6500);
		Screens.waitMillis(1500);
		assertNull(Screens.started(mSplash));
	}
}
