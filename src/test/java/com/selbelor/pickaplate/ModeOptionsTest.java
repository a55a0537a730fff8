/*
 * Checks the style and mode choices. Styles beyond the first stay locked behind a score threshold
 * and answer with a Locked Level dialog, until a stored best high enough unlocks them. The two
 * mode buttons start the game in time-attack or normal mode, and two links open their pages.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.views.GameOverView;
import com.selbelor.views.GamePlayModeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ModeOptionsTest {

	@Before
	public void firstStyle() {
		// The selected style is a static that carries over between tests, so each test starts from
		// style 1.
		GameModeOption.mGameMode = 1;
	}

	private GamePlayModeView open() {
		return Screens.view(Robolectric.buildActivity(GameModeOption.class).setup().get(), GamePlayModeView.class);
	}

	private void assertLocked(GamePlayModeView aView, float aX, float aY, String aMessage) {
		// The style is recorded before the tap, so the check can show that a locked button leaves
		// it unchanged.
		int mode = GameModeOption.mGameMode;
		Screens.tap(aView, aX, aY);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Locked Level", shadowOf(dialog).getTitle());
		assertEquals(aMessage, shadowOf(dialog).getMessage());
		assertEquals(mode, GameModeOption.mGameMode);
		dialog.dismiss();
	}

	@Test
	public void aFreshInstallOpensOnlyTheFirstStyle() {
		GamePlayModeView view = open();
		assertLocked(view, 50, 25, "Get 1000 scores to unlock this level.");
		assertLocked(view, 72, 42, "Get 3000 scores to unlock this level.");
		// Style 1 needs no score and stays selected.
		Screens.tap(view, 18, 25);
		assertEquals(1, GameModeOption.mGameMode);
	}

	@Test
	public void theBestOfAllStylesUnlocksUpToItsThreshold() {
		// This activity only supplies a Context to store a best of 1500 before the checked screen
		// is built and reads it.
		GameModeOption options = Robolectric.buildActivity(GameModeOption.class).setup().get();
		new ScoreModuleHandler().savePlayerLocalScore(GameOverView.mLocalScore4, "Ann", "1500", options,
				ScoreModuleHandler.EOrder.EDesc, true);
		GamePlayModeView view = open();

		// 1500 reaches style 2's threshold of 1000, so the tap selects it.
		Screens.tap(view, 50, 25);
		assertEquals(2, GameModeOption.mGameMode);
		// the check mark moves to the style 2 button, 10 % of the width right of its left edge
		String drawn = shadowOf(Screens.drawnBitmap(view)).getDescription();
		// 32 is 10 % of the 320-wide screen, so a mark drawn at x 144 puts the button's left edge
		// at 112.
		assertTrue(drawn, drawn.endsWith("Bitmap at (144,94) with height=32 and width=32"));
		Screens.tap(view, 82, 25);
		assertEquals(3, GameModeOption.mGameMode);
		// 1500 falls short of 2000, so this button stays locked and style 3 stays selected.
		assertLocked(view, 29, 42, "Get 2000 scores to unlock this level.");
	}

	@Test
	public void modeButtonsStartTheGameAndTheLinksOpen() {
		GameModeOption options = Robolectric.buildActivity(GameModeOption.class).setup().get();
		GamePlayModeView view = Screens.view(options, GamePlayModeView.class);
		// The left mode button sets time attack, starts the game and finishes this screen; the
		// right one starts it with time attack off.
		Screens.tap(view, 27, 58);
		assertEquals(GamePlayActivity.class.getName(), Screens.started(options));
		assertTrue(GameModeOption.isTimeAttack);
		assertTrue(options.isFinishing());

		Screens.tap(view, 72, 58);
		assertEquals(GamePlayActivity.class.getName(), Screens.started(options));
		assertEquals(false, GameModeOption.isTimeAttack);

		// Each link button opens its own page.
		Screens.tap(view, 25, 81);
		assertEquals("http://www.appstudio.example/gplay/redirect.aspx?package_id=com.appstudio.pickadisk",
				Screens.started(options));
		Screens.tap(view, 75, 81);
		assertEquals("http://www.appstudio.example/gplay/redirect.aspx?package_id=com.appstudio.pickaball",
				Screens.started(options));
	}
}
