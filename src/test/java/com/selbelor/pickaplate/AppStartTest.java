package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.views.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launchIsCountedAndATapOpensTheMenu() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertSame(RuntimeEnvironment.getApplication(), MmitApp.Context());

		SplashView view = Screens.view(splash, SplashView.class);
		assertEquals("1", SplashView.readDataFromFile("AppCounter.txt", splash));

		Screens.tap(view, 50, 50);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		view.isRunThreads = false;
	}
}
