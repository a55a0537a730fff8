/*
 * Robolectric tests of the scores screen in game mode 1. open() builds a fresh ScoreActivity and
 * returns its ScoreView once the posts have run, and submit() saves a score through
 * ScoreModuleHandler's dialog by typing a name into it. The checks read what the view draws, both
 * its texts in order and the flag bitmap with its place, and the items of the latest alert dialog.
 * Global entries stay in memory for the whole process, so later tests can see entries from earlier
 * ones.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.views.GameOverView;
import com.selbelor.views.ScoreView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoresTest {

	private ScoreActivity mScores;

	@Before
	public void firstStyle() {
		// The mode is static and outlives each test, so it is set again before every test to keep
		// the drawn local rows on style 1.
		GameModeOption.mGameMode = 1;
	}

	private ScoreView open() {
		mScores = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		ScoreView view = Screens.view(mScores, ScoreView.class);
		Screens.idle();
		return view;
	}

	/**
	 * The score goes in as text with descending order, and aFile picks the local score file it is
	 * saved to; answer() then types the name and presses OK.
	 */
	private void submit(String aName, int aScore, String aFile) {
		new ScoreModuleHandler().LaunchSubmitScoreDlg(SplashActivity.mGameCode, "" + aScore, aFile,
				ScoreModuleHandler.EOrder.EDesc, true, mScores);
		Screens.answer(aName);
	}

	@Test
	public void editedNameShowsNextTimeAndTheTopScorerWithItsFlag() {
		ScoreView view = open();
		// the global rows, then the local name and best of the current style
		assertEquals(List.of("Name: Not Found", "Score: 0"), Screens.drawnText(view).subList(3, 5));

		// A tap at 50 % of the width and 90 % of the height opens the name dialog that answer()
		// fills.
		Screens.tap(view, 50, 90);
		Screens.answer("Bob");
		// A new screen is built so the check sees the edited name as the screen loads it.
		view = open();
		assertEquals("Name: Bob", Screens.drawnText(view).get(3));

		submit("Cy", 2500, GameOverView.mLocalScore1);
		view = open();
		assertEquals(List.of("Name: Cy", "Score: 2500", "Country: United States", "Name: Cy", "Score: 2500"),
				Screens.drawnText(view));
		// the flag, in its box at 73-93 % of the width and 45-55 % of the height
		assertTrue(shadowOf(Screens.drawnBitmap(view)).getDescription().contains("Bitmap at (233,211) with height=47 and width=64"));
	}

	@Test
	public void morePlayersListsEveryEntryBestFirst() {
		open();
		submit("Ann", 40, GameOverView.mLocalScore2);
		submit("Bob", 900, GameOverView.mLocalScore3);
		submit("Cy", 300, GameOverView.mLocalScore4);
		// The tap at 61 % of the height, on a fresh screen, opens the dialog that lists every
		// player.
		Screens.tap(open(), 50, 61);
		// every entry of the game, best first (a test before this one may have added its own)
		String listed = String.join("|", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// The optional prefix absorbs entries from other tests, and each rank must be a single
		// digit.
		assertTrue(listed, listed.matches("(.*\\|)?\\d\\. Bob  900  United States\\|\\d\\. Cy  300  United States\\|\\d\\. Ann  40  United States"));
	}
}
