/*
 * Builds the pause screen and checks where its buttons lead. The rate button opens the rate
 * screen, the two upper buttons each start a game, and the menu key goes to the mode options and
 * finishes the screen.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.selbelor.views.GamePauseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseScreenTest {

	@Test
	public void newGameRateUsAndAnyKeyToModeOptions() {
		GamePauseActivity pause = Robolectric.buildActivity(GamePauseActivity.class).setup().get();
		GamePauseView view = Screens.view(pause, GamePauseView.class);
		Screens.tap(view, 25, 57);
		assertEquals(RateUsActivity.class.getName(), Screens.started(pause));
		Screens.tap(view, 25, 35);
		assertEquals(GamePlayActivity.class.getName(), Screens.started(pause));
		Screens.tap(view, 25, 46);
		assertEquals(GamePlayActivity.class.getName(), Screens.started(pause));

		// As on the game-over screen, the menu key leaves for the mode options.
		pause.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(GameModeOption.class.getName(), Screens.started(pause));
		assertTrue(pause.isFinishing());
	}
}
