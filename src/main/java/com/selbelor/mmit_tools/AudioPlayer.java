/*
 * Plays the game's sounds through static MediaPlayer fields that every screen shares. The
 * constructor fills all of these fields, so it must run before any static play or stop call. Each
 * play method starts its player only when isSoundEnabled is true, while the stop and pause methods
 * act whatever the flag says.
 */
package com.selbelor.mmit_tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.selbelor.pickaplate.R;

public class AudioPlayer {

	static MediaPlayer mBackground, mTouch, mOver, mComplete, mTimer, mNegative;
	private static MediaPlayer mLayer4, mLayer3, mLayer2, mClapping;

	/**
	 * Starts false, so nothing plays until other code sets it.
	 */
	public static boolean isSoundEnabled = false;

	/**
	 * Each call replaces every player with a new one built from the raw resources.
	 */
	public AudioPlayer(Context aContext) {

		mBackground = MediaPlayer.create(aContext, R.raw.bg);
		// Only the background track loops; the other sounds play once per start.
		mBackground.setLooping(true);

		mTouch = MediaPlayer.create(aContext, R.raw.touch);
		mOver = MediaPlayer.create(aContext, R.raw.over);
		mComplete = MediaPlayer.create(aContext, R.raw.complete);
		mTimer = MediaPlayer.create(aContext, R.raw.tik);
		mNegative = MediaPlayer.create(aContext, R.raw.negative);

		mLayer4 = MediaPlayer.create(aContext, R.raw.fourth);
		mLayer3 = MediaPlayer.create(aContext, R.raw.third);
		mLayer2 = MediaPlayer.create(aContext, R.raw.second);
		mClapping = MediaPlayer.create(aContext, R.raw.clapping);
	}

	public static void playBackground() {

		if (isSoundEnabled) {
			try {
				// Any exception from prepareAsync is swallowed, so start still runs.
				mBackground.prepareAsync();
			} catch (Exception e) {
				
			}
			
			mBackground.start();
		}
	}

	public static void playNegative() {
		if (isSoundEnabled) {
			mNegative.start();
		}
	}

	public static void stopBackground() {
		// pause keeps the playback position, so the next playBackground resumes the looping track
		// instead of restarting it.
		mBackground.pause();
	}

	public static void playTouchSound() {

		if (isSoundEnabled) {
			mTouch.start();
		}
	}

	public static void stopTouchSound() {
		mTouch.stop();
	}

	public static void playGameOverSound() {

		if (isSoundEnabled) {
			mOver.start();
		}
	}

	public static void stopGameOverSound() {
		mOver.stop();
	}

	public static void playCompleteSound() {

		if (isSoundEnabled) {
			mComplete.start();
		}
	}

	public static void stopCompleteSound() {
		mComplete.stop();
	}

	public static void playTimerSound() {
		if (isSoundEnabled) {
			mTimer.start();
		}
	}

	public static void stopTimerSound() {
		mTimer.stop();
	}

	public static void playLayer4() {
		if (isSoundEnabled) {
			mLayer4.start();
		}
	}

	public static void playLayer3() {
		if (isSoundEnabled) {
			mLayer3.start();
		}
	}

	public static void playLayer2() {
		if (isSoundEnabled) {
			mLayer2.start();
		}
	}

	public static void playClapping() {
		if (isSoundEnabled) {
			mClapping.start();
		}
	}
}
