/*
 * A two-image button drawn onto a caller's canvas and driven by touch events passed to onTouch. A
 * down inside the rectangle shows the pressed image. An up inside it starts a worker that sleeps
 * 150 ms and then, on the UI thread, restores the normal image, reports mButtonId to the callback
 * and calls refresh. An up outside after a press restores the image without reporting. Every image
 * change is followed by mCallback.refresh.
 */
package com.selbelor.mmit_tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class Mmit_Button {

	/**
	 * Public copies of the bounds; mButtonRight and mButtonBottom hold left plus width and top
	 * plus height.
	 */
	public int mXPosition;
	public int mYPosition;

	public int mButtonRight;
	public int mButtonBottom;

	private Rect mButtonRect;
	public boolean isPressed = false;
	private Bitmap mPressedBitmap;

	private Bitmap mCurrentButtonBitmap;
	private Bitmap mNormalBitmap;
	private Paint mPaint;

	private int mXPos;
	private int mYPos;

	private Canvas mCanvas;
	private Activity mActivity;

	MmitButtonCallback mCallback;

	public int mButtonId;

	public Mmit_Button(Bitmap aNormalButtonBitMap, Bitmap aPressedButtonBitmap,
			int aXPosition, int aYPosition, int aWidth, int aHeight,
			MmitButtonCallback aCallback, Activity aActivity, int aButtonId) {

		mNormalBitmap = aNormalButtonBitMap;
		mPressedBitmap = aPressedButtonBitmap;

		mCurrentButtonBitmap = mNormalBitmap;
		
		mXPos = aXPosition;
		mYPos = aYPosition;

		// Touches are tested against this rectangle, which is fixed at construction.
		mButtonRect = new Rect(mXPos, mYPos, mXPos + aWidth, mYPos + aHeight);

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		// Filtering smooths the bitmap when it is scaled into the rectangle.
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		
		mCallback = aCallback;
		mActivity = aActivity;
		mButtonId = aButtonId;
		
		mXPosition = mXPos;
		mYPosition = mYPos;
		
		mButtonRight = mXPos + aWidth;
		mButtonBottom = mYPos + aHeight;

	}

	public void draw(Canvas aCanvas) {
		mCanvas = aCanvas;
		aCanvas.drawBitmap(mCurrentButtonBitmap, null, mButtonRect,
				mPaint);
	}

	/**
	 * The pressed image stays on screen for at least the 150 ms sleep before the action runs.
	 */
	void ChangeButton() {

		Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					Thread.sleep(150);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// The image is reset before buttonPressed runs, and refresh comes last so
						// that a single redraw shows both.
						mCurrentButtonBitmap = mNormalBitmap;
						
						mCallback.buttonPressed(mButtonId);
						
						mCallback.refresh();
						
					}
				});
				
			}
		});
		
		thread.start();
		
	}

	/**
	 * Always returns false, whether or not the touch hit the button.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			
			if (mButtonRect.contains((int) event.getX(), (int) event.getY())) {
				isPressed = true;
				
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						mCurrentButtonBitmap = mPressedBitmap;
						
						mCallback.refresh();
					}
				});

				
			}

			break;
		}
		
		case MotionEvent.ACTION_UP:

			// An up inside the rectangle fires the action even when the down began outside it,
			// because isPressed is not checked on this branch.
			if (mButtonRect.contains((int) event.getX(), (int) event.getY())) {
				ChangeButton();
			} else {
				if (isPressed) {
					isPressed = false;
					mCurrentButtonBitmap = mNormalBitmap;
					mCallback.refresh();
				}
			}

			break;
		}

		return false;
	}
}
