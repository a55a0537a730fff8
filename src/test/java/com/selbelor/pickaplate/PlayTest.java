/*
 * Plays the game screen under Robolectric by pressing points found on the view's live plate list:
 * top plates score and covered ones crack. It also checks the three styles, the time-attack
 * countdown, board reloads and the pause menu. Sound, style and score are statics that carry over,
 * so they are set before each test, and each game is read only once P:15 is drawn.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.selbelor.disks.Disk;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.views.GameOverView;
import com.selbelor.views.GamePlayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	private GamePlayActivity mGame;
	private GamePlayView mView;

	@Before
	public void soundOnFirstStyle() {
		AudioPlayer.isSoundEnabled = true;
		GameModeOption.mGameMode = 1;
		GamePlayActivity.mScore = 0;
	}

	private List<Disk> start(boolean aTimeAttack) {
		// Time attack is set before the activity is built, so the screen is created in that mode.
		GameModeOption.isTimeAttack = aTimeAttack;
		mGame = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
		mView = Screens.view(mGame, GamePlayView.class);
		// The board is ready once P:15 is drawn; a full board then holds 54 plates.
		Screens.idleUntil(() -> Screens.drawnText(mView).contains("P:15"));
		@SuppressWarnings("unchecked")
		List<Disk> plates = (List<Disk>) Screens.field(mView, "mDiskList");
		return plates;
	}

	/** A point whose topmost plate is, or is not, in the top layer of a full board. */
	private static int[] plateOnTop(List<Disk> aPlates, boolean aTopLayer) {
		// Scans a 4-pixel grid over the 320 by 470 screen.
		for (int y = 0; y < 470; y += 4) {
			for (int x = 0; x < 320; x += 4) {
				// Walks from the end of the list, so the first plate found at a point counts as
				// the topmost one; the break skips the plates beneath it.
				for (int i = aPlates.size() - 1; i >= 0; i--) {
					Rect rect = aPlates.get(i).mRect;
					if (rect.contains(x, y)) {
						// Of 54 plates, indexes 39 to 53 form the top layer, 15 plates in all,
						// matching the P:15 drawn at the start.
						if ((i >= 39) == aTopLayer) {
							return new int[] { x, y, i };
						}
						break;
					}
				}
			}
		}
		throw new AssertionError("no such plate");
	}

	private void press(int[] aPoint) {
		// A down and an up at the same point make one press.
		Screens.touch(mView, MotionEvent.ACTION_DOWN, aPoint[0], aPoint[1]);
		Screens.touch(mView, MotionEvent.ACTION_UP, aPoint[0], aPoint[1]);
	}

	private static MediaPlayer sound(String aName) {
		return (MediaPlayer) Screens.field(AudioPlayer.class, aName);
	}

	private void back() {
		mGame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void topPlatesScoreCoveredOnesCrackAndFiveCracksEndTheGame() {
		List<Disk> plates = start(false);
		assertTrue(Screens.drawnText(mView).contains("L:04"));
		assertFalse(mView.isHelpScreenDisplayed);
		// The first press only brings up the help screen and scores nothing; pressing the same
		// plate again scores 10 and plays the touch sound.
		int[] top = plateOnTop(plates, true);
		press(top);
		assertTrue(mView.isHelpScreenDisplayed);
		assertEquals(0, GamePlayActivity.mScore);

		press(top);
		assertEquals(10, GamePlayActivity.mScore);
		assertTrue(sound("mTouch").isPlaying());
		// Removing one top plate leaves 53 plates and the drawn count P:14.
		Screens.idleUntil(() -> plates.size() == 53);
		assertTrue(Screens.drawnText(mView).contains("P:14"));

		// Five presses land on covered plates, each waiting for the plate's crack to clear before
		// the next; none of them adds to the score.
		for (int life = 0; life < 5; life++) {
			int[] covered = plateOnTop(plates, false);
			press(covered);
			Disk cracked = plates.get(covered[2]);
			assertTrue(cracked.isWrongPress);
			Screens.idleUntil(() -> !cracked.isWrongPress);
		}
		assertEquals(10, GamePlayActivity.mScore);
		// The fifth crack opens the game-over screen, which stores the 10 as the best of style 1.
		Screens.idleUntil(() -> GameOverActivity.class.getName().equals(Screens.started(mGame)));
		Screens.idle();
		assertEquals("10", new ScoreModuleHandler().getLocalPlayerDetails(GameOverView.mLocalScore1, mGame).mTopScorerScore);
	}

	@Test
	public void theSecondStyleGivesAWholeBoardOneColour() {
		GameModeOption.mGameMode = 2;
		List<Disk> plates = start(false);
		for (Disk plate : plates) {
			// In style 2, every plate shares the first plate's mId.
			assertEquals(plates.get(0).mId, plate.mId);
		}
	}

	@Test
	public void theThirdStyleSpinsEachPlate() {
		GameModeOption.mGameMode = 3;
		start(false);
		// mRotation is static; the test passes once it differs from its value at the start.
		int rotation = GamePlayView.mRotation;
		Screens.idleUntil(() -> GamePlayView.mRotation != rotation);
	}

	@Test
	public void timeAttackCountsDownAndEndsAtZero() {
		start(true);
		assertTrue(Screens.drawnText(mView).contains("00:01:00"));
		// This tap spends the first touch, which in the first test only shows the help screen;
		// after it, the clock counts down from one minute.
		Screens.tap(mView, 50, 50);
		Screens.idleUntil(() -> Screens.drawnText(mView).contains("00:00:59"));
		Screens.idleUntil(() -> Screens.drawnText(mView).contains("00:00:58"));
		// Setting the timer to 1 lets the countdown reach zero and open the game-over screen
		// without waiting out the minute.
		Screens.setField(mView, "mTimer", 1);
		Screens.idleUntil(() -> GameOverActivity.class.getName().equals(Screens.started(mGame)));
	}

	@Test
	public void aClearedBoardLoadsTheNextWithClapping() {
		List<Disk> plates = start(false);
		Screens.tap(mView, 50, 50);
		// Clearing the view's list leaves one plate, so pressing its centre clears the board: 10
		// points, clapping, then a new board of 54.
		plates.subList(1, plates.size()).clear();
		Screens.waitMillis(100);
		press(new int[] { plates.get(0).mRect.centerX(), plates.get(0).mRect.centerY() });
		assertEquals(10, GamePlayActivity.mScore);
		Screens.idleUntil(() -> sound("mClapping").isPlaying());
		Screens.idleUntil(() -> plates.size() == 54);
	}

	@Test
	public void backPausesAndThePauseMenuResumesRestartsAndRates() {
		List<Disk> plates = start(false);
		// Back pauses the game, and the first pause-menu button resumes it.
		back();
		assertTrue(mView.isPaused);
		Screens.drawnBitmap(mView);
		Screens.tap(mView, 25, 35);
		assertFalse(mView.isPaused);

		back();
		// The second button restarts: the board refills from below 54 up to 54, with no clapping
		// since no board was cleared.
		Screens.tap(mView, 25, 46);
		assertFalse(mView.isPaused);
		assertTrue(plates.size() < 54);
		Screens.idleUntil(() -> plates.size() == 54);
		assertFalse(sound("mClapping").isPlaying());

		back();
		// The third button opens the rate screen; back then leaves for the mode options and
		// finishes the game screen.
		Screens.tap(mView, 25, 57);
		assertEquals(RateUsActivity.class.getName(), Screens.started(mGame));
		back();
		assertEquals(GameModeOption.class.getName(), Screens.started(mGame));
		assertTrue(mGame.isFinishing());
	}
}
