/*
 * Runs one play session of a disk-tapping game as a custom Android view. It builds a board of 54
 * disks in four stacked layers and lets the player tap only disks in the current top layer. The
 * game ends after five wrong taps on one board or, in time-attack mode, when the 60-second timer
 * runs out. A background loop ticks every 50 ms, picks the current layer from how many disks
 * remain, and posts UI-thread work that loads disks one per tick, drops a correctly tapped disk
 * off screen, clears crack marks and redraws, while a second loop counts the timer down once a
 * second. Touches go to checkPressedDisk while playing and to three pause-menu buttons while
 * paused, and once the game is over the title drops in for about a second before the game-over
 * screen opens and the score is saved.
 */
package com.selbelor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.disks.Disk;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickaplate.GameModeOption;
import com.selbelor.pickaplate.GameOverActivity;
import com.selbelor.pickaplate.GamePlayActivity;
import com.selbelor.pickaplate.RateUsActivity;
import com.selbelor.score_module.ScoreModuleHandler;

import java.util.ArrayList;

/**
 * View for handling game life cycle.
 */
public class GamePlayView extends View implements View.OnTouchListener,
		MmitButtonCallback {
	
	/**
	 * Screen width from GetWidthInDp; the pause disk starts at this x and is centred against it.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	private Mmit_Button[] mButton = new Mmit_Button[3];
	/**
	 * Wrong taps on the current board. Reaching 5 ends the game, it marks life icons gone from
	 * index 0 upward, and it is reset to 0 when a new board finishes loading.
	 */
	private int mBurnedCounter;
	/**
	 * UI ticks since a crack mark appeared; at 10 ticks, about half a second at the 50 ms loop,
	 * the mark is cleared.
	 */
	private int mPressCounter;
	private int mDiskIndex;
	/**
	 * Count shown as "P:"; set to a layer's size when that layer becomes current and lowered by
	 * one per correct tap.
	 */
	private int mDiskCounter;
	private int mPauseRotation;
	private Rect mRectBackgroundPause;
	private Bitmap mBackgroundPause;
	private Bitmap[] mBitmap = new Bitmap[3];
	private Bitmap[] mBitmapPress = new Bitmap[3];
	private Bitmap mBlack;
	private Activity mActivity;
	private Bitmap mBackground;
	private Rect mRectBackground;
	private Rect mRectTitle;
	private Paint mPaint;
	private Bitmap mBitmapParticle;
	private Rect mRectStrip;
	private Bitmap mStrip;
	private Rect[] mRectLifeBar = new Rect[5];
	private Bitmap mLife;
	private Bitmap mLifeGone;
	private Bitmap mHelpScreen;
	private Bitmap mDisk;
	/**
	 * Nine decorative disks spinning on the pause screen, one per entry of mX and mY.
	 */
	private Rect[] mRectDisk = new Rect[9];
	private int mDiskWidth;
	/**
	 * Starting values only; the constructor overwrites both with screen-based sizes.
	 */
	private int mMainDiskX = 15;
	private int mMainDiskY = 20;
	private Bitmap mMainDisk;
	private Rect mRectMainDisk;
	private int mMainDiskWidth;
	private boolean isGameModeSingle = false;
	private String mPath;
	int mId;
	/**
	 * Disk positions for the four layers, passed to Disk unchanged, one x/y pair per disk. Lengths
	 * 13, 14, 12 and 15 give the 54 disks of a full board, and list index ranges 0-12, 13-26,
	 * 27-38 and 39-53 map back to layers 1 to 4.
	 */
	private int[] mL1X = { -14, 176, 360, -22, 167, 355, -38, 143, 337, -46,
			156, 342, 26 };
	private int[] mL1Y = { -24, 4, -15, 161, 193, 170, 345, 389, 357, 531,
			569, 543, 700 };
	private int[] mL2X = { -11, 174, 352, 1, 182, 356, -11, 174, 365, -43,
			139, 309, -31, 182 };
	private int[] mL2Y = { -39, -44, 26, 143, 150, 214, 324, 341, 401, 500,
			523, 573, 680, 680 };
	private int[] mL3X = { -107, 64, 268, 115, 386, -55, 266, 90, 280, -42,
			128, 310 };
	private int[] mL3Y = { 62, 8, 32, 202, 176, 373, 308, 494, 502, 616, 674,
			680 };
	private int[] mL4X = { -70, 111, 280, -89, 80, 230, 394, 68, 350, 2, 182,
			360, 75, 250, -67 };
	private int[] mL4Y = { -62, -80, -47, 128, 68, 157, 92, 243, 285, 411,
			429, 464, 583, 610, 690 };
	int[] mTempX;
	int[] mTempY;
	/**
	 * Pause-screen disk positions on a 480 by 800 grid, rescaled in place by the constructor.
	 */
	private int[] mX = { 365, 413, 440, 395, 461, 363, 414, 444, 322 };
	private int[] mY = { 280, 214, 291, 351, 426, 434, 527, 597, 357 };
	/**
	 * True once all 54 disks of a board are in mDiskList; while false, each UI tick adds one disk
	 * and taps are ignored.
	 */
	private boolean isLoaded = false;
	/**
	 * Next position within the current layer table while a board loads.
	 */
	int mListCounter;
	/**
	 * Layer table being loaded, 0 to 3; at 4 no further disks are added.
	 */
	int mLayerCounter;
	private Bitmap mOverTitle;
	private Rect mRectHelpScreen;
	private Bitmap mLayer;
	private Rect mRectLayer;
	int mScore;
	/**
	 * Disks in load order, so lower layers sit at lower indices and are drawn first; removing a
	 * top-layer disk never shifts the indices of lower layers.
	 */
	private ArrayList<Disk> mDiskList = new ArrayList<Disk>();
	/**
	 * Both background loops run while this is true; clearing it stops them.
	 */
	public boolean isPlaying = true;
	public boolean isPaused = false;
	int mListSize;

	/**
	 * Becomes true on the first touch, which hides the help overlay, lets the timer run and
	 * enables disk taps.
	 */
	public boolean isHelpScreenDisplayed = false;
	/**
	 * Vertical percentage for the next pause button: 30, 41 and 52 for the three buttons.
	 */
	int yPause = 30;
	/**
	 * Current layer shown as "L:0n", set from 1 to 4 by the game loop.
	 */
	private int mDiskLayerCounter = 4;
	/**
	 * Each flag marks that its layer's entry work (sound and P count) has run; loadDisks clears
	 * all four so a new board repeats it.
	 */
	private boolean isLayerOneEnabled = false;
	private boolean isLayerTwoEnabled = false;
	private boolean isLayerThreeEnabled = false;
	private boolean isLayerFourEnabled = false;
	/**
	 * Board count: 1 for the first board and after a restart, raised each time a board finishes
	 * loading.
	 */
	private int mRound = 1;
	private boolean isClappingPlayed = false;
	private boolean mIsGameOver = false;
	/**
	 * Game-over title position; mTitleY starts 15% above the top and the game loop moves it down.
	 */
	int mTitleX = (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(
			20f);
	int mTitleY = (int) MmitApp.ContextMmit()
			.GetHeightFromPixelPercentageIntoDP(-15f);
	/**
	 * Ticks since game over; past 20 the loop leaves for the game-over screen.
	 */
	private int mGameOverCounter = 0;
	/**
	 * Seconds left in time-attack mode; reset to 60 with each new board.
	 */
	private int mTimer = 60;
	Matrix mMatrix = new Matrix();
	/**
	 * Spin angle for the pause-screen disks, advanced 3 per tick while paused or in game mode 3;
	 * being static, it is shared by all instances.
	 */
	public static int mRotation;
	
	// reference of score module handler.
	private ScoreModuleHandler mHandler;

	/**
	 * The context must be an Activity, since it is cast and later used for UI-thread posts and
	 * starting activities. Loads every bitmap, lays out rects as screen percentages, then starts
	 * the game loop and the timer loop.
	 */
	public GamePlayView(Context aContext) {
		super(aContext);
		mActivity = (Activity) aContext;
		mBackground = MmitApp.Context().getBitmapFromAssets(
				"gameImage/background.png");
		mBlack = MmitApp.Context().getBitmapFromAssets("menu/black.png");
		mRectBackground = new Rect(0, 0,
				(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(
						100),
				(int) MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(100));

		mOverTitle = MmitApp.Context().getBitmapFromAssets("failed/title.png");
		mRectTitle = new Rect(mTitleX, mTitleY, mTitleX
				+ (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(
						60),
				mTitleY
						+ (int) MmitApp.ContextMmit()
								.GetHeightFromPixelPercentageIntoDP(8));

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		mBitmapParticle = MmitApp.Context().getBitmapFromAssets(
				"gameImage/plain/1.png");
		mStrip = MmitApp.Context().getBitmapFromAssets("gameImage/strip.png");

		mRectStrip = new Rect(0, 0,
				(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(
						100),
				(int) MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(6));

		mLife = MmitApp.Context().getBitmapFromAssets("gameImage/life.png");
		mLifeGone = MmitApp.Context().getBitmapFromAssets(
				"gameImage/life-gone.png");

		int x = 40;
		int y = 2;
		int width = (int) MmitApp.Context().GetWidthInDpFromPercentage(3);
		// //////////////////**Life-Bar**////////////////////////////
		for (int i = (mRectLifeBar.length - 1); i >= 0; i--) {
			// Built from the last index down while x steps 40, 44, 48 and so on, so index 4 sits
			// leftmost at 40% and index 0 rightmost at 56%; each icon is 3% of the width wide and
			// as tall as that same width.
			mRectLifeBar[i] = new Rect(
					(int) MmitApp.Context().GetWidthInDpFromPercentage(x),
					(int) MmitApp.Context().GetHeightInDpFromPercentage(y),
					(int) MmitApp.Context().GetWidthInDpFromPercentage(x + 3),
					(int) MmitApp.Context().GetHeightInDpFromPercentage(y)
							+ width);
			x += 4;
		}

		// //////////////////**Life-Bar-End**////////////////////////////
		mBackgroundPause = MmitApp.Context().getBitmapFromAssets(
				"failed/bg.png");
		for (int i = 0; i < mBitmap.length; i++) {
			mBitmap[i] = MmitApp.Context().getBitmapFromAssets(
					"gameImage/" + (i + 1) + ".png");
			mBitmapPress[i] = MmitApp.Context().getBitmapFromAssets(
					"gameImage/" + (i + 1) + "p.png");
			// Buttons get ids 1 to 3 in order, which buttonPressed maps to resume, restart and
			// rate-us; each is half the width and 10% high, stacked 11% apart from 30%.
			mButton[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i], (int) MmitApp
					.Context().GetWidthFromPixelPercentageIntoDP(0),
					(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(yPause),
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(50),
					(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(
							10), this, mActivity, (i + 1));
			yPause += 11;

		}

		mHelpScreen = MmitApp.Context().getBitmapFromAssets(
				"gameImage/helpScreen.png");

		// //////////////////////////////*Rotating-Disk*////////////////////////////////
		mDisk = MmitApp.Context().getBitmapFromAssets("splash/blankDisk.png");
		mDiskWidth = (int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(25);

		for (int i = 0; i < mRectDisk.length; i++) {
			// Example for mX[0] = 365 on a 720-pixel-wide resolution: 365*100/480 = 76 by integer
			// division, then 720*76/100 = 547, which convertPixelsToDp turns into the left edge of
			// the rect.
			mX[i] = mX[i] * 100 / 480;
			mY[i] = mY[i] * 100 / 800;
			mX[i] = MmitApp.Context().GetScreenResolution().x * mX[i] / 100;
			mY[i] = MmitApp.Context().GetScreenResolution().y * mY[i] / 100;

			mRectDisk[i] = new Rect((int) MmitApp.Context()
					.convertPixelsToDp(mX[i]), (int) MmitApp.Context()
					.convertPixelsToDp(mY[i]), (int) MmitApp.Context()
					.convertPixelsToDp(mX[i] + mDiskWidth),
					(int) MmitApp.Context().convertPixelsToDp(
							mY[i] + mDiskWidth));

		}

		// //////////////////////////////*Rotating-DiskEnded*////////////////////////////////

		// //////////////////////////////*PauseDisk*////////////////////////////////
		mScreenWidth = (int) MmitApp.Context().GetWidthInDp();
		// Starts the pause disk at the right edge so the game loop can slide it in.
		mMainDiskX = mScreenWidth;
		mMainDisk = MmitApp.Context().getBitmapFromAssets(
				"gameImage/pauseDisk.png");

		mMainDiskY = (int) MmitApp.Context()
				.GetHeightFromPixelPercentageIntoDP(5);

		mMainDiskWidth = (int) MmitApp.Context()
				.GetHeightFromPixelPercentageIntoDP(20);
		mRectMainDisk = new Rect(
				(int) MmitApp.Context().convertPixelsToDp(mMainDiskX),
				(int) MmitApp.Context().convertPixelsToDp(mMainDiskY),
				(int) MmitApp.Context().convertPixelsToDp(
						mMainDiskX + mMainDiskWidth),
				(int) MmitApp.Context().convertPixelsToDp(
						mMainDiskY + mMainDiskWidth));

		// //////////////////////////////*PauseDiskEnded*////////////////////////////////

		mRectHelpScreen = new Rect((int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(5), (int) MmitApp.Context()
				.GetHeightFromPixelPercentageIntoDP(30),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(95),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(65));

		// /////////////////////////////*Layer*//////////////////////////////////
		mLayer = MmitApp.Context().getBitmapFromAssets("gameImage/layer.png");
		mRectLayer = new Rect((int) MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(70),
				(int) MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(94),
				(int) MmitApp.ContextMmit()
						.GetWidthFromPixelPercentageIntoDP(100),
				(int) MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(100));
		// /////////////////////////////**Layer-Ended**//////////////////////////////////

		setOnTouchListener(this);

		// Game loop at about 20 ticks a second. Each tick checks the end conditions, animates the
		// game-over title, picks the current layer from the disk count, and posts the board update
		// to the UI thread; after 20 ticks of game over it leaves for the game-over screen
		// instead.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				while (isPlaying) {
					if ((GameModeOption.isTimeAttack && mTimer <= 0)
							|| (mBurnedCounter >= 5)) {
						mIsGameOver = true;
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mIsGameOver) {
						mGameOverCounter++;
						// The rect takes the previous position before mTitleY moves. In 5% steps
						// from -15% it reaches 45%, which is past 42%, and is then pinned at 46%,
						// taking about twelve ticks.
						mRectTitle.set(
								mTitleX,
								mTitleY,
								mTitleX
										+ (int) MmitApp.ContextMmit()
												.GetWidthFromPixelPercentageIntoDP(
														60),
								mTitleY
										+ (int) MmitApp.ContextMmit()
												.GetHeightFromPixelPercentageIntoDP(
														8));
						if (mTitleY < MmitApp.ContextMmit()
								.GetHeightFromPixelPercentageIntoDP(42)) {
							mTitleY += (int) MmitApp.ContextMmit()
									.GetHeightFromPixelPercentageIntoDP(5);
						} else {
							mTitleY = (int) MmitApp.ContextMmit()
									.GetHeightFromPixelPercentageIntoDP(46);
						}
					}

					if (mGameOverCounter <= 20) {
						if (isLoaded) {
							// Thresholds follow the layer sizes from the top: over 39 disks means
							// some of layer 4's 15 remain, 28 to 39 means layer 3, 14 to 27 layer
							// 2, and 1 to 13 layer 1. Example: a full board of 54 drops to 39
							// after 15 correct taps and switches to layer 3.
							if (mDiskList.size() > 53 - 14) {
								// The enabled flag limits the layer sound and the P reset to the
								// first tick spent in a layer.
								if (!isLayerFourEnabled) {
									// //////////Layer-4//////////////////////
									mDiskCounter = mL4Y.length;
									isLayerFourEnabled = true;
									Log.w("isLayerFourEnabled",
											""
													+ isLayerFourEnabled);
									Log.w("TotalSizeofDisk",
											""
													+ mDiskList.size());

									// ////////////////////////////////////////////
								}
								mDiskLayerCounter = 4;
							} else if (mDiskList.size() > 53 - 26
									&& mDiskList.size() <= 53 - 14) {
								if (!isLayerThreeEnabled) {
									AudioPlayer.playLayer4();
									// //////////Layer-3//////////////////////
									mDiskCounter = mL3Y.length;
									isLayerThreeEnabled = true;
									Log.w("isLayerThreeEnabled",
											""
													+ isLayerThreeEnabled);
									// ////////////////////////////////////////////
								}
								mDiskLayerCounter = 3;
							} else if (mDiskList.size() > 53 - 40
									&& mDiskList.size() <= 53 - 26) {
								if (!isLayerTwoEnabled) {
									AudioPlayer.playLayer3();
									// //////////Layer-2//////////////////////
									mDiskCounter = mL2Y.length;
									isLayerTwoEnabled = true;
									Log.w("isLayerTwoEnabled",
											""
													+ isLayerTwoEnabled);
									// ////////////////////////////////////////////
								}
								mDiskLayerCounter = 2;
							} else if (mDiskList.size() > 53 - 53
									&& mDiskList.size() <= 53 - 40) {
								if (!isLayerOneEnabled) {
									AudioPlayer.playLayer2();
									// //////////Layer-1//////////////////////
									mDiskCounter = mL1Y.length;
									isLayerOneEnabled = true;
									Log.w("isLayerOneEnabled",
											""
													+ isLayerOneEnabled);
									// ////////////////////////////////////////////
								}
								mDiskLayerCounter = 1;
							}
						}
						// Board changes and invalidate run on the UI thread, the same thread as
						// onDraw and onTouch, so they never interleave with a draw or a tap.
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (isPaused) {
									// Slides 10 units left per tick until the left edge is at or
									// past (width - disk width) / 2, centring the disk; unpausing
									// resets it off-screen, so each pause replays the slide.
									if (mMainDiskX > (mScreenWidth - mMainDiskWidth) / 2) {
										mMainDiskX -= 10;
									}
									mRectMainDisk = new Rect((int) MmitApp
											.Context().convertPixelsToDp(
													mMainDiskX), (int) MmitApp
											.Context().convertPixelsToDp(
													mMainDiskY), (int) MmitApp
											.Context().convertPixelsToDp(
													mMainDiskX + mMainDiskWidth),
											(int) MmitApp
													.Context()
													.convertPixelsToDp(
															mMainDiskY
																	+ mMainDiskWidth));
								} else {
									mMainDiskX = mScreenWidth;
								}
								// ///////////////////////////**Rotation**//////////////////////////////

								if (GameModeOption.mGameMode == 3
										|| isPaused) {
									mRotation += 3;
									mPauseRotation += 6;

								}

								// ////////////////////////////**Rotation-Ended**////////////////////////////
								if (mDiskList.size() == 0) {
									// An empty list, after the last disk is tapped away or after a
									// restart, triggers a reload.
									isLoaded = false;
								}
								if (!isLoaded) {
									// Clapping plays when a cleared board starts reloading, but
									// not for the first board or after a restart, since both leave
									// mRound at 1. isClappingPlayed keeps it to once per reload.
									if (mRound > 1 && !isClappingPlayed) {
										AudioPlayer.playClapping();
										isClappingPlayed = true;
									}

									// Adds only one disk per call, so a full board of 54 appears
									// over 54 ticks, about 2.7 seconds.
									loadDisks();
								}
								// A correctly tapped disk drops 5% of the screen height per tick;
								// once past the bottom it is removed, which also releases the tap
								// lock.
								if (isPressedStick) {
									if (mDiskList.get(mPressedIndex).mY < MmitApp
											.Context()
											.GetHeightFromPixelPercentageIntoDP(
													100)) {

										mDiskList
												.get(mPressedIndex).mY += MmitApp
												.Context()
												.GetHeightFromPixelPercentageIntoDP(
														5);

									} else {

										mDiskList.remove(mPressedIndex);
										isPressedStick = false;

									}

								}

								// The crack mark stays for 10 ticks after a wrong tap, and taps
								// are blocked meanwhile.
								if (isCrackShown) {
									mPressCounter++;
									if (mPressCounter == 10) {
										mDiskList.get(mDiskIndex).isWrongPress = false;
										isCrackShown = false;
									}
								}
								invalidate();
							}
						});
					} else {
						// On the 21st tick after game over: stops both loops, opens the game-over
						// screen, closes this activity and saves the score.
						isPlaying = false;
						Intent gameOverIntent = new Intent(mActivity,
								GameOverActivity.class);

						mActivity.startActivity(gameOverIntent);
						mActivity.finish();
						AudioPlayer.playCompleteSound();

						// call game over function here to save local scores.
						saveLocalScoreDetails();
						break;
					}
				}

			}

		});
		t.start();
		setOnTouchListener(this);

		// ////////////////*Timer*/////////////////////
		updateTimer();
		
		// initialize score module handler here.
		mHandler = new ScoreModuleHandler();
		

	}

	// function to save local scores.
	public void saveLocalScoreDetails() {

		// Picks one of five score files by game mode (mode 1 uses the first), reads its stored top
		// scorer name, and saves the current GamePlayActivity.mScore under that name in descending
		// order; a mGameMode outside 1 to 5 indexes past the array.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				String[] fileName = new String[5];
				fileName[0] = GameOverView.mLocalScore1;
				fileName[1] = GameOverView.mLocalScore2;
				fileName[2] = GameOverView.mLocalScore3;
				fileName[3] = GameOverView.mLocalScore4;
				fileName[4] = GameOverView.mLocalScore5;

				ScoreModuleHandler.LocalTopScorerDetails details = mHandler
						.getLocalPlayerDetails(fileName[GameModeOption.mGameMode - 1],
								mActivity);
				Log.w("Name", fileName[GameModeOption.mGameMode - 1]);
				Log.w("score", "" + GamePlayActivity.mScore);

				mHandler.savePlayerLocalScore(
						fileName[GameModeOption.mGameMode - 1],
						details.mTopScorerName,
						String.valueOf(GamePlayActivity.mScore), mActivity,
						ScoreModuleHandler.EOrder.EDesc, true);

			}
		});
	}

	/**
	 * Runs only in time-attack mode. Once a second it lowers mTimer if the game is not paused and
	 * the help overlay is gone, then redraws, so a 3-second pause leaves the timer unchanged; the
	 * game loop ends the game when mTimer reaches 0.
	 */
	public void updateTimer() {

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				while (isPlaying && GameModeOption.isTimeAttack) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!isPaused && isHelpScreenDisplayed) {
						mTimer = mTimer - 1;
					}
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							invalidate();

						}
					});
				}
			}
		});
		t.start();

	}

	/**
	 * Recycles the view's bitmaps and those of every disk still in the list; the mBackground null
	 * check makes a repeated call do nothing.
	 */
	public void destroy() {
		if (mBackground != null) {
			mBackground.recycle();
			mBackground = null;
			mHelpScreen.recycle();
			mHelpScreen = null;
			mBackgroundPause.recycle();
			mBackgroundPause = null;

			for (int i = 0; i < mBitmap.length; i++) {
				mBitmap[i].recycle();
				mBitmapPress[i].recycle();
			}
			mDisk.recycle();
			mBlack.recycle();
			mButton = null;
			mStrip.recycle();
			mLife.recycle();
			mLifeGone.recycle();
			mMainDisk.recycle();
			for (int i = 0; i < mDiskList.size(); i++) {
				mDiskList.get(i).mDisk.recycle();
				mDiskList.get(i).mCrack.recycle();
			}
		}
	}

	/**
	 * Called once per UI tick while isLoaded is false. Each call adds at most one disk from the
	 * current layer table and moves to the next table when one is used up; once the list passes 53
	 * entries the board is complete and per-board state is reset for the next one.
	 */
	public void loadDisks() {

		isLayerOneEnabled = false;
		isLayerTwoEnabled = false;
		isLayerThreeEnabled = false;
		isLayerFourEnabled = false;
		// In mode 2, one random id from 1 to 7 is drawn once per board and shared by all its
		// disks; the other modes draw a new id per disk.
		if (GameModeOption.mGameMode == 2 && !isGameModeSingle) {
			mId = MmitApp.Context().GetRandom(7) + 1;
			isGameModeSingle = true;
		}

		if (mLayerCounter < 4) {
			if (mLayerCounter == 0) {
				mTempX = mL1X;
				mTempY = mL1Y;
			} else if (mLayerCounter == 1) {
				mTempX = mL2X;
				mTempY = mL2Y;
			} else if (mLayerCounter == 2) {
				mTempX = mL3X;
				mTempY = mL3Y;
			}

			if (mLayerCounter == 3) {
				mTempX = mL4X;
				mTempY = mL4Y;
			}
			// When mListCounter reaches the table's length it wraps to 0 and the next layer table
			// starts.
			if (mListCounter < mTempX.length) {

				MmitApp.Context().GetRandom(271);

				if (GameModeOption.mGameMode == 1) {
					mPath = "gameImage/plain/";
					mId = MmitApp.Context().GetRandom(7) + 1;
				} else if (GameModeOption.mGameMode == 2) {
					mPath = "gameImage/plain/";

				} else if (GameModeOption.mGameMode == 4
						|| GameModeOption.mGameMode == 3) {
					mPath = "gameImage/rounded/";
					mId = MmitApp.Context().GetRandom(7) + 1;
				} else if (GameModeOption.mGameMode == 5) {
					mPath = "gameImage/Curved/";
					mId = MmitApp.Context().GetRandom(7) + 1;
				}

				mDiskList.add(new Disk(mPath, mTempX[mListCounter],
						mTempY[mListCounter], mPaint, mId));

				mListCounter++;
				isLoaded = false;
				if (mListCounter == mTempX.length) {
					mListCounter = 0;
					mLayerCounter++;
				}
			}

		}
		// Reaches 54 = 13 + 14 + 12 + 15 exactly when the fourth table is used up; resetting
		// mBurnedCounter and mTimer here gives each board fresh lives and 60 seconds.
		if (mDiskList.size() > 53) {
			isLoaded = true;
			mListCounter = 0;
			mLayerCounter = 0;
			isGameModeSingle = false;
			mBurnedCounter = 0;
			mTimer = 60;
			mRound++;
			isClappingPlayed = false;

		}
	}

	/**
	 * True while a correctly tapped disk falls; blocks further taps and makes onDraw draw that
	 * disk again on top.
	 */
	boolean isPressedStick = false;
	int mPressedIndex;
	/**
	 * True while a wrong tap's crack mark is showing; blocks further taps.
	 */
	boolean isCrackShown = false;
	boolean isAdded = false;
	boolean isOk = false;
	/**
	 * Correct taps since the last wrong one.
	 */
	int mStickCounter;

	/**
	 * Returns false and ignores the touch unless the board is loaded, no disk is falling, no crack
	 * is showing and the help overlay is gone. Otherwise it scans from the highest index, the
	 * topmost drawn disk, and handles only the first disk under the point. A disk in the current
	 * top layer's index range scores 10 and starts falling; any other disk costs a life and shows
	 * a crack. Returns true even when nothing is hit.
	 */
	public boolean checkPressedDisk(MotionEvent event) {
		if (isLoaded && !isPressedStick && !isCrackShown
				&& isHelpScreenDisplayed) {
			isOk = false;
			for (int i = (mDiskList.size() - 1); i >= 0; i--) {
				if (mDiskList.get(i).mRect.contains((int) event.getX(),
						(int) event.getY())) {

					if (!isOk) {
						mPressedIndex = i;
						isOk = true;
					}

					Log.w("moving", "index-" + i);

					// Each branch pairs a list-size range with that layer's index range. Example:
					// with 45 disks left, layer 4 is current, so a hit at index 40 scores, but a
					// hit at index 20 (a layer-2 disk showing through a gap) is a wrong tap.
					if (mDiskList.size() > 53 - 14 && i > 38 && i <= 53) {

						AudioPlayer.playTouchSound();
						mDiskList.get(i).isPressed = true;
						isPressedStick = true;
						isCrackShown = false;
						mStickCounter++;
						GamePlayActivity.mScore = (GamePlayActivity.mScore + 10);
						mDiskCounter--;
					} else if (mDiskList.size() > 53 - 26 && mDiskList.size() <= 53 - 14
							&& i > 26 && i <= 38) {

						AudioPlayer.playTouchSound();

						mDiskList.get(i).isPressed = true;
						isPressedStick = true;
						isCrackShown = false;
						mStickCounter++;
						GamePlayActivity.mScore = (GamePlayActivity.mScore + 10);
						mDiskCounter--;

					} else if (mDiskList.size() > 53 - 40 && mDiskList.size() <= 53 - 26
							&& i > 12 && i <= 26) {

						AudioPlayer.playTouchSound();

						mDiskList.get(i).isPressed = true;
						isPressedStick = true;
						isCrackShown = false;
						mStickCounter++;
						GamePlayActivity.mScore = (GamePlayActivity.mScore + 10);
						mDiskCounter--;

					} else if (mDiskList.size() > 53 - 53 && mDiskList.size() <= 53 - 40
							&& i >= 0 && i <= 12) {

						AudioPlayer.playTouchSound();

						mDiskList.get(i).isPressed = true;
						isPressedStick = true;
						isCrackShown = false;
						mStickCounter++;
						GamePlayActivity.mScore = (GamePlayActivity.mScore + 10);
						mDiskCounter--;
					} else {

						// A wrong tap shows the disk's crack for 10 UI ticks, resets the streak
						// and uses one life.
						AudioPlayer.playNegative();
						isAdded = false;
						isPressedStick = false;
						isCrackShown = true;
						mDiskIndex = i;
						mDiskList.get(i).isWrongPress = true;
						mPressCounter = 0;
						mStickCounter = 0;
						mBurnedCounter++;
					}
					break;
				}

			}
			return true;
		} else {
			return false;
		}
	}
	

	/**
	 * Measures the text at size 48 and scales linearly to fit desiredWidth, leaving that size on
	 * the paint and returning the text's bounds at it. Example: text 240 wide at 48 with a desired
	 * width of 120 gets size 24.
	 */
	public static Rect setTextSizeForWidth(Paint paint, float desiredWidth,
			String text) {

		// Pick a reasonably large value for the test.
		final float testTextSize = 48f;
		Rect result = new Rect();

		// Get the bounds of the text, using our testTextSize.
		paint.setTextSize(testTextSize);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);

		// Calculate the desired size as a proportion of our testTextSize.
		float desiredTextSize = testTextSize * desiredWidth / bounds.width();

		// Set the paint for that size.
		paint.setTextSize(desiredTextSize);

		paint.getTextBounds(text, 0, text.length(), result);

		return result;
	}

	/**
	 * While paused, draws only the pause menu: background, the three buttons, nine disks each spun
	 * about its own centre, and the sliding pause disk. Otherwise draws the board, then the strip,
	 * timer, score, lives and layer counters, then the help or game-over overlay on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isPaused) {
			canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);

			for (int i = 0; i < mDiskList.size(); i++) {
				if (mDiskList.get(i) != null) {
					mDiskList.get(i).draw(canvas);
				}
			}
			// Drawn a second time so the falling disk appears above the others.
			if (isPressedStick) {
				mDiskList.get(mPressedIndex).draw(canvas);
			}

			mPaint.setColor(Color.WHITE);
			String timeinstring = "00:00:00";

			// Sizes the timer text to fit an eight-character sample into 20% of the width; the
			// score sizing below then applies to the score, L and P text.
			setTextSizeForWidth(mPaint,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),timeinstring);
			
			
			Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
			mPaint.setTypeface(tf);
			mMatrix.setRotate(0, mRectStrip.exactCenterX(),
					mRectStrip.exactCenterY());
			canvas.save();
			canvas.setMatrix(mMatrix);
			canvas.restore();
			canvas.drawBitmap(mStrip, null, mRectStrip, mPaint);

			if (GameModeOption.isTimeAttack) {
				canvas.drawText(
						MmitApp.Context().GetTimeToString(mTimer),
						MmitApp.Context().GetWidthFromPixelPercentageIntoDP(2),
						MmitApp.Context().GetHeightInDpFromPercentage(4), mPaint);

			}

			String score = "Score:10000";
			Rect scoreBounds = setTextSizeForWidth(mPaint, MmitApp.Context()
					.GetWidthFromPixelPercentageIntoDP(30), score);

			int scoreWidth = (int) MmitApp.Context().convertPixelsToDp(scoreBounds.width());
			
			// Places the score so the width of the sample "Score:10000" ends 10 units before the
			// right edge.
			int scoreX=(int) (MmitApp.Context().GetWidthInDp()-(scoreWidth+10));
			canvas.drawText("Score:" + getScoreString(GamePlayActivity.mScore), 
					scoreX, 
					MmitApp.Context().GetHeightInDpFromPercentage(4), mPaint);
			
			
			// ////////////////////////////**Life-Strips**////////////////////////
			for (int i = 0; i < mRectLifeBar.length; i++) {
				// Each icon is drawn full first, then covered by the gone image while
				// mBurnedCounter > i. Example: 2 wrong taps mark indices 0 and 1, the two
				// rightmost icons.
				canvas.drawBitmap(mLife, null, mRectLifeBar[i], mPaint);
				if (mBurnedCounter > i) {
					canvas.drawBitmap(mLifeGone, null, mRectLifeBar[i], mPaint);
				} else {
					canvas.drawBitmap(mLife, null, mRectLifeBar[i], mPaint);
				}

			}
			// ////////////////////////////**Life-Strips-Ended**////////////////////////

			canvas.drawBitmap(mLayer, null, mRectLayer, mPaint);
			canvas.drawText("L:0" + mDiskLayerCounter,
					MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(75),
					MmitApp.Context().GetHeightInDpFromPercentage(99), mPaint);
			// Pads P counts below 10 to two digits, so 7 shows as P:07.
			if (mDiskCounter > 9) {
				canvas.drawText("P:" + mDiskCounter,
						MmitApp.Context().GetWidthFromPixelPercentageIntoDP(88),
						MmitApp.Context().GetHeightInDpFromPercentage(99), mPaint);
			} else {
				canvas.drawText("P:0" + mDiskCounter,
						MmitApp.Context().GetWidthFromPixelPercentageIntoDP(88),
						MmitApp.Context().GetHeightInDpFromPercentage(99), mPaint);
			}

			// /////////////////////////////*Layer-Ended*//////////////////////////////////

			// Draw Help Screen
			if (!isHelpScreenDisplayed) {
				// Dims the board and shows the help image until the first touch.
				MmitApp.DrawBitmap(canvas, mBlack, mRectBackground);
				MmitApp.DrawBitmap(canvas, mHelpScreen, mRectHelpScreen);
			}
			if (mIsGameOver) {
				MmitApp.DrawBitmap(canvas, mBlack, mRectBackground);
				MmitApp.DrawBitmap(canvas, mOverTitle, mRectTitle);
			}

		} else {
			canvas.drawBitmap(mBackgroundPause, null, mRectBackground, mPaint);
			for (int i = 0; i < mButton.length; i++) {
				mButton[i].draw(canvas);
			}
			for (int i = 0; i < mRectDisk.length; i++) {
				// Each pause disk is rotated about its own centre; save and restore keep the
				// matrix from affecting later draws.
				mMatrix.setRotate(mRotation, mRectDisk[i].exactCenterX(),
						mRectDisk[i].exactCenterY());
				canvas.save();
				canvas.setMatrix(mMatrix);
				canvas.drawBitmap(mDisk, null, mRectDisk[i], mPaint);
				canvas.restore();
			}
			mMatrix.setRotate(mPauseRotation, mRectMainDisk.exactCenterX(),
					mRectMainDisk.exactCenterY());
			canvas.save();
			canvas.setMatrix(mMatrix);
			canvas.drawBitmap(mMainDisk, null, mRectMainDisk, mPaint);
			canvas.restore();

		}

	}

	/**
	 * Returns the score as a string, zero-padded to at least five digits.
	 */
	
	public String getScoreString(int aScore) {

		
		String digits = Integer.toString(aScore);
		String score;

		
		// Example: 42 becomes 00042; five or more digits, such as 123456, are returned unchanged.
		if (digits.length() == 1) {
			score = "0000" + aScore;
		} else if (digits.length() == 2) {
			score = "000" + aScore;
		} else if (digits.length() == 3) {
			score = "00" + aScore;
		} else if (digits.length() == 4) {
			score = "0" + aScore;
		} else {
			score = "" + aScore;
		}
		
		return score;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consumes only ACTION_DOWN and ACTION_UP. A down goes to checkPressedDisk while playing
		// or to the buttons while paused; an up reaches the buttons only when paused.
		boolean isConsumed = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			if (!isPaused) {

				checkPressedDisk(event);
			} else {
				for (int i = 0; i < mButton.length; i++) {
					mButton[i].onTouch(v, event);
				}
			}
			// Set after checkPressedDisk has run, so the touch that dismisses the help overlay
			// never counts as a tap on a disk.
			isHelpScreenDisplayed = true;
			break;

		case MotionEvent.ACTION_UP:
			if (isPaused) {
				for (int i = 0; i < mButton.length; i++) {
					mButton[i].onTouch(v, event);
				}
			}
			break;

		default:
			isConsumed = false;
			break;
		}
		return isConsumed;

	}

	/**
	 * Id 1 resumes. Id 2 restarts only once a board is fully loaded: clearing the list makes the
	 * next UI tick reload from layer 1 with mRound back to 1, so no clapping plays. Id 3 stops
	 * both loops and opens the rate-us screen without finishing this activity.
	 */
	@Override
	public boolean buttonPressed(int aButtonId) {
		boolean isConsumed = true;
		if (aButtonId == 1) {
			isPaused = false;
			AudioPlayer.playBackground();
		} else if (aButtonId == 2) {
			if (isLoaded) {
				mDiskList.clear();
				isLoaded = false;
				isPaused = false;
				mRound = 1;
				AudioPlayer.playBackground();
			}
		} else if (aButtonId == 3) {
			isPlaying = false;
			Intent rateUsIntent = new Intent(mActivity, RateUsActivity.class);
			mActivity.startActivity(rateUsIntent);

		} else {
			isConsumed = false;
		}
		return isConsumed;
	}

	/**
	 * Only schedules a redraw, and always returns false.
	 */
	@Override
	public boolean refresh() {
		invalidate();
		return false;
	}
}
