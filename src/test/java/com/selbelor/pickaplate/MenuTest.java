/*
 * Covers the menu's behaviour. A sound question must be answered before any button works, and
 * seven buttons open their screens or links. A toast appears when nothing can handle the store
 * link, the spinning disks stop once the menu is gone, and the rate screen opens from the third
 * launch until RateUs.txt holds 1.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.views.MenuView;
import com.selbelor.views.SplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private MenuActivity mMenu;

	@Before
	public void soundNotYetChosen() {
		// Sound starts off so the test can see Yes turn it on; a launch count of 1 keeps the rate
		// screen away.
		AudioPlayer.isSoundEnabled = false;
		Screens.soundsAsOnADevice();
		SplashView.mAppCounter = 1;
	}

	private MenuView open() {
		mMenu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		return Screens.view(mMenu, MenuView.class);
	}

	private static MediaPlayer music() {
		return (MediaPlayer) Screens.field(AudioPlayer.class, "mBackground");
	}

	@Test
	public void theSoundQuestionComesFirstAndYesStartsTheMusic() {
		MenuView view = open();
		// While the sound question is up, a tap on the first button starts nothing and no music
		// plays.
		Screens.tap(view, 25, 35);
		assertNull(Screens.started(mMenu));
		assertFalse(music().isPlaying());

		// Yes enables sound and starts the music, after which the first button opens the mode
		// options.
		Screens.tap(view, 27, 60);
		assertTrue(AudioPlayer.isSoundEnabled);
		assertTrue(music().isPlaying());
		Screens.drawnBitmap(view);
		Screens.tap(view, 25, 35);
		assertEquals(GameModeOption.class.getName(), Screens.started(mMenu));
	}

	@Test
	public void noLeavesTheSoundOffAndTheSevenButtonsOpenTheirScreens() {
		MenuView view = open();
		// No leaves sound off and clears the question, so the buttons respond.
		Screens.tap(view, 73, 60);
		assertFalse(AudioPlayer.isSoundEnabled);
		assertFalse(music().isPlaying());

		// Tap points are paired by index with what each opens: five buttons down the middle, then
		// two at the bottom corners.
		float[][] buttons = { { 25, 35 }, { 25, 45 }, { 25, 55 }, { 25, 65 }, { 25, 75 }, { 9, 92 }, { 90, 92 } };
		String[] opened = { GameModeOption.class.getName(), "market://search?q=pub:Example+Studio",
				RateUsActivity.class.getName(), "https://www.facebook.com/pages/Example-Studio/000000000000000",
				ScoreActivity.class.getName(), HelpActivity.class.getName(), About.class.getName() };
		for (int i = 0; i < buttons.length; i++) {
			Screens.tap(view, buttons[i][0], buttons[i][1]);
			assertEquals(opened[i], Screens.started(mMenu));
		}

		// a device with no app store
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checking on, Robolectric resolves no activity for the store link, so the
		// second button shows a toast instead of opening it.
		Screens.tap(view, 25, 45);
		assertEquals("No app store installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingTheMenuStopsItsSpinningDisks() {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuView view = Screens.view(menu.get(), MenuView.class);
		Screens.assertStopsOnceGone(menu, view, "mRotation");
	}

	@Test
	public void fromTheThirdLaunchTheRateScreenOpensUntilLikeIsRecorded() {
		// From the third launch, the menu opens the rate screen and resets the count to 0, both in
		// the file and in the static field.
		SplashView.mAppCounter = 3;
		open();
		assertEquals(RateUsActivity.class.getName(), Screens.started(mMenu));
		assertEquals("0", SplashView.readDataFromFile("AppCounter.txt", mMenu));
		assertEquals(0, SplashView.mAppCounter);

		// A stored 1 in RateUs.txt marks Like as recorded, so the same launch count now opens
		// nothing.
		SplashView.writeDataToFile("RateUs.txt", "1", mMenu);
		SplashView.mAppCounter = 3;
		open();
		assertNull(Screens.started(mMenu));
	}
}
