/*
 * A disk sprite for the play screen. The constructor scales a position given in 480x800 layout
 * units to the real screen, loads the disk and crack images from assets and builds a square target
 * rectangle. draw rebuilds that rectangle from mX and mY on each frame, rotates the canvas about
 * its center when the static game mode is 3, and paints the crack over the disk while isWrongPress
 * is set. changeBitmap swaps only the disk image.
 */
package com.selbelor.disks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.pickaplate.GameModeOption;
import com.selbelor.views.GamePlayView;

public class Disk {
	
	/**
	 * Screen pixels after scaling; draw reads them on every frame.
	 */
	public int mX;
	public int mY;

	public boolean isPressed = false;
	/**
	 * While true, draw paints the crack image over the disk.
	 */
	public boolean isWrongPress = false;

	public int mId;
	public Bitmap mDisk;
	public Bitmap mCrack;

	Paint mPaint;
	public Rect mRect;
	String mPath;

	private int mDiskWidth;

	Matrix mMatrix = new Matrix();

	public Disk(String aPath, int aX, int aY, Paint aPaint, int aId) {
		
		// Positions are given for a 480x800 layout and scaled to the actual screen
		int percentX = (aX * 100) / 480;
		// Integer division truncates, so aX 100 gives 10000 / 480 = 20 percent, not 20.8, and
		// positions snap to whole percent steps; on a 1080-wide screen that becomes 216.
		int percentY = (aY * 100) / 800;

		int screenX = (MmitApp.Context().GetScreenResolution().x * percentX) / 100;
		int screenY = (MmitApp.Context().GetScreenResolution().y * percentY) / 100;
		mX = screenX;
		mY = screenY;
		mPath = aPath;
		// Used as both width and height, so the rectangle is always square.
		mDiskWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30.0f);
		// The path is joined directly to the id, so aPath must end in its own separator; id 3
		// loads the path followed by "3.png".
		mDisk = MmitApp.Context().getBitmapFromAssets(aPath + aId + ".png");
		// Every disk uses the asset numbered 8 in the same path as its crack image.
		mCrack = MmitApp.Context().getBitmapFromAssets(aPath + "8" + ".png");

		mRect = new Rect((int) MmitApp.Context().convertPixelsToDp(screenX),
				(int) MmitApp.Context().convertPixelsToDp(screenY),
				(int) MmitApp.Context().convertPixelsToDp(screenX) + mDiskWidth,
				(int) MmitApp.Context().convertPixelsToDp(screenY) + mDiskWidth);

		mPaint = aPaint;
		mId = aId;

	}

	public void draw(Canvas aCanvas) {

		 // Rebuilt on every draw, so mRect follows any change made to mX and mY since the last
		 // frame.
		 mRect = new Rect((int) MmitApp.Context().convertPixelsToDp(mX),
				 (int) MmitApp.Context().convertPixelsToDp(mY),
				 (int) MmitApp.Context().convertPixelsToDp(mX) + mDiskWidth,
				 (int) MmitApp.Context().convertPixelsToDp(mY) + mDiskWidth);

		// Restored after the crack, so that in mode 3 the crack turns with its disk.
		aCanvas.save();
		if (GameModeOption.mGameMode == 3) {

			mMatrix.setRotate(GamePlayView.mRotation, mRect.exactCenterX(), mRect.exactCenterY());
			// setMatrix replaces the canvas matrix with a pure rotation about the disk center;
			// mMatrix is reused from frame to frame.
			aCanvas.setMatrix(mMatrix);

			aCanvas.drawBitmap(mDisk, null, mRect, mPaint);
		} else {
			aCanvas.drawBitmap(mDisk, null, mRect, mPaint);
		}
		
		if (isWrongPress) {
			aCanvas.drawBitmap(mCrack, null, mRect, mPaint);
		}
		aCanvas.restore();

	}

	/**
	 * Keeps mPath and the crack image; only the disk image changes.
	 */
	public void changeBitmap(int aId) {
		mDisk = MmitApp.Context().getBitmapFromAssets(mPath + aId + ".png");
	}

}
