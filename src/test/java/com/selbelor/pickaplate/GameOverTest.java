/*
 * Drives the game-over screen with a given score in style 1 and checks what it draws. Submitting
 * keeps the better local score under GameOverView.mLocalScore1 and feeds the global top scorer,
 * and the test also checks where the buttons and the menu key lead.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.views.GameOverView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	private ActivityController<GameOverActivity> mScreen;
	private GameOverActivity mOver;

	@Before
	public void firstStyle() {
		// The style is a static that carries over between tests, so each test fixes style 1 first.
		GameModeOption.mGameMode = 1;
	}

	private GameOverView open(int aScore) {
		// The score is set before the activity is built, so the new screen shows it as New.
		GamePlayActivity.mScore = aScore;
		mScreen = Robolectric.buildActivity(GameOverActivity.class).setup();
		mOver = mScreen.get();
		GameOverView view = Screens.view(mOver, GameOverView.class);
		Screens.idle();
		return view;
	}

	private String best() {
		// A file with nothing stored reads as name "0" and score "0", so this returns "0 0" before
		// any submit.
		ScoreModuleHandler.LocalTopScorerDetails details = new ScoreModuleHandler().getLocalPlayerDetails(GameOverView.mLocalScore1, mOver);
		return details.mTopScorerName + " " + details.mTopScorerScore;
	}

	@Test
	public void submitKeepsTheBestAndMakesTheGlobalTopScorer() {
		GameOverView view = open(300);
		List<String> drawn = Screens.drawnText(view);
		assertTrue(drawn.toString(), drawn.containsAll(List.of("Name: Not Found", "New: 300", "Best: 0")));

		Screens.tap(view, 25, 33);
		Screens.answer("Ann");
		assertEquals("Ann 300", best());

		view = open(120);
		// After 300 is submitted, the global top shows Ann and 300 with the default locale's
		// country. The flag's 230 and 329 are 72 % of 320 and 70 % of 470, and its 64 by 47 size
		// is 20 % and 10 % of those.
		assertTrue(Screens.drawnText(view).containsAll(List.of("Name: Ann", "Score: 300", "Country: United States",
				"New: 120", "Best: 300")));
		// the flag, in its box at 72-92 % of the width and 70-80 % of the height
		assertTrue(shadowOf(Screens.drawnBitmap(view)).getDescription().contains("Bitmap at (230,329) with height=47 and width=64"));
		Screens.tap(view, 25, 33);
		Screens.answer("Ann");
		// 120 is below the stored 300, so keeping the best leaves 300 saved.
		assertEquals("Ann 300", best());

		view = open(500);
		Screens.tap(view, 25, 33);
		Screens.answer("Ann");
		// 500 beats 300 and replaces it, and a screen reopened with score 0 then shows 500 as the
		// global top score.
		assertEquals("Ann 500", best());
		assertTrue(Screens.drawnText(open(0)).contains("Score: 500"));
	}

	@Test
	public void replayRateUsAndAnyKey() {
		GameOverView view = open(70);
		Screens.tap(view, 25, 55);
		assertEquals(RateUsActivity.class.getName(), Screens.started(mOver));
		Screens.tap(view, 25, 44);
		// Replay clears the static score, so the next game starts from 0.
		assertEquals(GamePlayActivity.class.getName(), Screens.started(mOver));
		assertEquals(0, GamePlayActivity.mScore);

		// The menu key leaves for the mode options and finishes this screen.
		mOver.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(GameModeOption.class.getName(), Screens.started(mOver));
		assertTrue(mOver.isFinishing());

		// once the screen is gone, its disks stop
		Screens.assertStopsOnceGone(mScreen, view, "mRotation");
	}
}
