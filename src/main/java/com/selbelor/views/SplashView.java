/*
 * Runs a splash screen that counts app launches, animates spinning disks and a rising logo, and
 * then opens the menu screen. The constructor bumps a launch counter kept in a private text file,
 * loads the bitmaps and places their rectangles, then starts two background threads. One thread
 * wakes once a second and opens the menu after about five seconds. The other posts a step to the
 * UI thread every 50 ms that advances the angle and positions, rebuilds the rectangles and calls
 * invalidate so onDraw repaints from those shared fields. A touch can open the menu sooner, and
 * StartNextActivity makes sure it opens only once.
 */
package com.selbelor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.pickaplate.MenuActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SplashView extends View  implements View.OnTouchListener{
	
	private Activity mActivity; 
    /**
     * Becomes true once the menu has been started; both the timer thread and onTouch check it so
     * the menu is never started twice.
     */
    private boolean isPressed = false;
	private Bitmap mBackground;
	private Rect mRectBackground;
	private int mScreenWidth, mScreenHeight;
	private Bitmap mBlankDisk;
	private Bitmap[]mDisks = new Bitmap[6];
	/**
	 * Each slot refers to one of the bitmaps in mDisks, chosen at random in the constructor, so
	 * several slots can share one bitmap.
	 */
	private Bitmap[]mDiskColor = new Bitmap[9];
	private Bitmap mLogo;
	private Bitmap mMainDisk;
	/**
	 * The loops index mX/mY by mRectBlank.length and mBX/mBY by mRectDisks.length, so these
	 * lengths (7 and 9) must match those arrays.
	 */
	private Rect[] mRectBlank = new Rect[7];
	private Rect[] mRectDisks = new Rect[9];
	private Rect mRectLogo,mRectMainDisk;
	private int mDiskWidth;
	private int mMainDiskWidth;
	Matrix mMatrix;
	int mAngle;
	// positions on a 480x800 reference screen, scaled in the constructor
	int mX[] = { 80,   0,  80, -10, 450, 400 , 440};
	int mY[] = { 30,  50, -50, -20,  20,   0, -40 };
	
	/**
	 * Nine spots for the colored disks on the same 480x800 reference screen, scaled in the
	 * constructor like mX/mY; -50 leaves the first disk partly off the left edge.
	 */
	private int[] mBX = {-50, 42,154, 254,360, 397, 336, 216, 113};
	private int[] mBY = {554, 526, 532, 540,539, 461, 471, 454, 465};
	
 	int mSecondCount;
 	long startTimeGame;
 	public boolean isRunThreads = true;
 	private Paint mPaint;
 	int mPosYDisk;
 	
	public SplashView(Context context) {
		
		super(context);
		
		mMatrix = new Matrix();
		mActivity = (Activity)context;
		
		// A missing or empty counter file reads as "0", so the first launch stores 1; the new
		// value is also kept in the static mAppCounter.
		String launchCount = SplashView.readDataFromFile("AppCounter.txt",mActivity);
		mAppCounter = (Integer.parseInt(launchCount)+1);
		SplashView.writeDataToFile("AppCounter.txt",mAppCounter+"",mActivity);
		mBackground = MmitApp.Context().getBitmapFromAssets("splash/Splash.png");
		mRectBackground = new Rect(0, 0, (int) ((MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100))), (int) ((MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100))));
		
		mScreenWidth  =  (int)MmitApp.Context().GetWidthInDp();
		mScreenHeight =  (int)MmitApp.Context().GetHeightInDp();
		
		// Overrides the field initializer so the main disk starts at the right edge and slides
		// left in the animation thread.
		mPickPlateX = mScreenWidth;
		
		mBlankDisk = MmitApp.Context().getBitmapFromAssets("splash/blankDisk.png");
		mLogo = MmitApp.Context().getBitmapFromAssets("splash/logo.png");
		mMainDisk =  MmitApp.Context().getBitmapFromAssets("splash/pickDisc.png");
		
		mDiskWidth = (int)((MmitApp.Context().GetWidthFromPixelPercentageIntoDP(25)));
		
		for (int i = 0; i < mRectBlank.length; i++) {
			
			// Example: 80 becomes 8000/480 = 16 percent, and on a 720-pixel-wide screen 720*16/100
			// = 115; negative values truncate toward zero, so -10 becomes -2 percent.
			mX[i] = (mX[i] * 100)/480;
			mY[i] = (mY[i] * 100)/800;
		    mX[i] = (MmitApp.Context().GetScreenResolution().x * mX[i]) / 100;
 			mY[i] = (MmitApp.Context().GetScreenResolution().y * mY[i]) / 100;
 			
 			mRectBlank[i]   = new Rect((int)(MmitApp.Context().convertPixelsToDp(mX[i])),
 					 		       (int)(MmitApp.Context().convertPixelsToDp(mY[i])), 
 					 		       (int)(MmitApp.Context().convertPixelsToDp(mX[i] + mDiskWidth)), 
 					 		       (int)(MmitApp.Context().convertPixelsToDp(mY[i] + mDiskWidth)));
			
		}
		mPosYDisk = (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(55));
		
		for(int i = 0 ; i < mDisks.length ; i ++){
			mDisks[i] = MmitApp.Context().getBitmapFromAssets("splash/colored/"+(i+1)+".png");
		}
		
		for (int i = 0; i < mRectDisks.length; i++) {
			
			mBX[i] = (mBX[i] * 100)/480;
			mBY[i] = (mBY[i] * 100)/800;
		    mBX[i] = (MmitApp.Context().GetScreenResolution().x * mBX[i]) / 100;
 			mBY[i] = (MmitApp.Context().GetScreenResolution().y * mBY[i]) / 100;
 			
 			// The result indexes mDisks, so it must stay below mDisks.length (6).
 			int num = MmitApp.Context().GetRandom(5)+1;
 			mDiskColor[i]  =  mDisks[num];
 			
 			mRectDisks[i]   = new Rect((int)(MmitApp.Context().convertPixelsToDp(mBX[i])),
 					 		       (int)(MmitApp.Context().convertPixelsToDp(mBY[i])), 
 					 		       (int)(MmitApp.Context().convertPixelsToDp(mBX[i] + mDiskWidth)), 
 					 		       (int)(MmitApp.Context().convertPixelsToDp(mBY[i] + mDiskWidth)));
		}
	
		// Field initializers run before this body even though they are declared below, so
		// mPositionX is 15 and mPositionY is 100 here. The logo therefore starts just off the
		// bottom edge.
		mRectLogo       = new Rect((int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(mPositionX)),
			       (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(mPositionY)), 
			     	   (int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(mPositionX + 70)), 
					   (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(mPositionY + 15)));
	
		// Overrides the initializer value of 20 before the main disk rectangle is built from it.
		mPickPlateY = (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(26));
		
		mMainDiskWidth = (int)((MmitApp.Context().GetHeightFromPixelPercentageIntoDP(25)));
		mRectMainDisk   = new Rect((int)(MmitApp.Context().convertPixelsToDp(mPickPlateX)),
				       (int)(MmitApp.Context().convertPixelsToDp(mPickPlateY)), 
					   (int)(MmitApp.Context().convertPixelsToDp(mPickPlateX + mMainDiskWidth)), 
					   (int)(MmitApp.Context().convertPixelsToDp(mPickPlateY + mMainDiskWidth)));
		
		setOnTouchListener(this);
		mPaint  = new Paint();
		// setting the paint settings
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		
		
		Thread countTimer = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				while (isRunThreads) {
					
					try {
						// The menu opens on the fifth wake-up, after about five seconds. At that
						// point mSecondCount has reached 4, and only if no touch has already opened
						// it.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					if(mSecondCount > 3 && isPressed == false){
						
						StartNextActivity();
						// The thread ends after starting the menu, so it cannot start it again.
						break;
						
					}
					mSecondCount++;
					
					
				}
			}
		});
		countTimer.start();
		
		Thread animThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				while (isRunThreads) {
					
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The fields are changed on the UI thread, the same thread that runs onDraw,
					// so a frame never sees a half-finished update.
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							
							// Five degrees every 50 ms is about 100 degrees a second, one full
							// turn in roughly 3.6 seconds.
							mAngle+=5;
							mMatrix.setRotate(mAngle);
							
							// The logo rises one percent of the height per tick, from 100 down to
							// 81, which takes 19 ticks, about a second.
							if(mPositionY > 81){
								--mPositionY;
							}
							// Example: with mScreenWidth 360 and mMainDiskWidth 160 the target is
							// 100, so starting at 360 the disk moves 26 steps of 10 and stops at
							// exactly 100.
							if(mPickPlateX > (mScreenWidth-mMainDiskWidth)/2){
								mPickPlateX = mPickPlateX - 10;
							}
							
							
							
							mRectMainDisk   = new Rect((int)(MmitApp.Context().convertPixelsToDp(mPickPlateX)),
								       (int)(MmitApp.Context().convertPixelsToDp(mPickPlateY)), 
									   (int)(MmitApp.Context().convertPixelsToDp(mPickPlateX + mMainDiskWidth)), 
									   (int)(MmitApp.Context().convertPixelsToDp(mPickPlateY + mMainDiskWidth)));
							
							mRectLogo       = new Rect((int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(mPositionX)),
								       (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(mPositionY)), 
								     	   (int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(mPositionX + 70)), 
										   (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(mPositionY + 15)));
							invalidate();
						}
					});
					
				}
				
			}
		});
		animThread.start();
		
	}
	synchronized void StartNextActivity() {
		// The timer thread and a touch may both get here; only the first starts the menu.
		if (isPressed) {
			return;
		}
		mActivity.startActivity(new Intent(mActivity,MenuActivity.class));
		mActivity.finish();
		isPressed = true;
		
	}
	
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
		canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
		
		canvas.drawBitmap(mLogo, null, mRectLogo, mPaint);
		
		for (int i = 0; i < mRectBlank.length; i++) {
 			
			// Each disk turns around its own center, so the matrix is rebuilt for every disk and
			// the rotation set by the animation step is replaced here.
			mMatrix.setRotate(mAngle,mRectBlank[i].exactCenterX(),mRectBlank[i].exactCenterY());
 			
 			canvas.save();
 			// setMatrix replaces the whole canvas matrix rather than adding to it; restore puts
 			// back the matrix saved just before.
 			canvas.setMatrix(mMatrix);
 			canvas.drawBitmap(mBlankDisk, null, mRectBlank[i], mPaint);
 			canvas.restore();
 			
 		}
		
		for (int i = 0; i < mRectDisks.length; i++) {
 			
			mMatrix.setRotate(mAngle,mRectDisks[i].exactCenterX(),mRectDisks[i].exactCenterY());
 			
 			canvas.save();
 			canvas.setMatrix(mMatrix);
 			canvas.drawBitmap(mDiskColor[i], null, mRectDisks[i], mPaint);
 			canvas.restore();
 		}
		
		
		
		// Uses the same test as the animation step, so the main disk stops spinning and is drawn
		// upright at the moment it stops sliding.
		if(mPickPlateX > (mScreenWidth-mMainDiskWidth)/2){
			
			mMatrix.setRotate(mAngle,mRectMainDisk.exactCenterX(),mRectMainDisk.exactCenterY());
			canvas.save();
			canvas.setMatrix(mMatrix);
			canvas.drawBitmap(mMainDisk, null, mRectMainDisk, mPaint);
			canvas.restore();
		}else{
				
			mMatrix.setRotate(0,mRectMainDisk.exactCenterX(),mRectMainDisk.exactCenterY());
			canvas.save();
			canvas.setMatrix(mMatrix);
			canvas.drawBitmap(mMainDisk, null, mRectMainDisk, mPaint);
			canvas.restore();
				
		}
	}
	
	/**
	 * Calling draw on a recycled bitmap fails, so this should run only after the view will no
	 * longer be drawn.
	 */
	public void destroy() {
		
		if(mBlankDisk!=null){
			mBlankDisk.recycle();
		}
		if(mLogo!=null){
			mLogo.recycle();
		}
		if(mMainDisk!=null){
			mMainDisk.recycle();
		}
		for(int i = 0 ; i < mDisks.length ; i ++ ){
			if(mDisks[i]!=null){
				mDisks[i].recycle();
			}
		}
		
		for(int i = 0 ; i< mDiskColor.length ; i ++){
			if(mDiskColor[i]!=null){
				mDiskColor[i].recycle();
			}
		}
		
		
	}

	
	public static int mAppCounter;
	private int x = 100;
	private int mPositionX = 15;
	private int mPositionY = 100;
	private int mPickPlateX = 15;
	private int mPickPlateY = 20;
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// a single tap delivers several events; open the menu only once
		if(isPressed == false){
			StartNextActivity();
		}
		
		// Returning false leaves the event unconsumed, so the view's other touch handling still
		// receives it.
		return false;
	}
	
	/**
	 * Reads a file from the app's private storage and returns its text, or "0" when it cannot be
	 * read.
	 */
	public static String readDataFromFile(String aFile,Activity aActivity) {
		StringBuffer data = new StringBuffer();
		try {
			FileInputStream fIn = aActivity.openFileInput(aFile);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader = new BufferedReader(isr);
			// Lines are joined with no separator, so a file holding "12" and "3" on two lines
			// returns "123".
			String readString = buffreader.readLine();
			while (readString != null) {
				data.append(readString);
				readString = buffreader.readLine();
			}
			isr.close();
		} catch (Exception e) {
			// Any text read before the failure stays in front of this "0".
			data.append("0");
			e.printStackTrace();
		}

		// An existing but empty file gives "0", the same value a missing file gives in the catch
		// block.
		if(data.length() == 0){
			if(aFile.contains("score")){
				data.append("0");
			}else{
				data.append("0");
			}
		}
		
		return data.toString();
	}
	
	/**
	 * Writes into the same private files directory that openFileInput reads from, so
	 * readDataFromFile sees what this stores.
	 */
	public static void writeDataToFile(String aFile,String aName,Activity aActivity) {
 
		File file = aActivity.getFileStreamPath(aFile);
		FileWriter fw;
		try {
			// FileWriter truncates the file, so each call replaces the earlier content instead of
			// appending to it.
			fw = new FileWriter(file);
			if (aName != null) {
				
				// A null or single-space value leaves the file empty, which readDataFromFile later
				// returns as "0".
				if (aName.equals(" ") == false) {
					fw.write(aName);
				}
 
			}
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
