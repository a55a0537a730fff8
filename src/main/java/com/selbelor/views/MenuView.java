/*
 * Draws the game's main menu and routes its buttons. The constructor loads every bitmap and lays
 * out seven menu buttons plus a yes/no sound prompt in screen-percentage coordinates. It also
 * scales nine decorative disk positions to the screen and starts a thread that, every 50 ms, bumps
 * the rotation and slide position on the UI thread and redraws. Until the sound prompt is
 * answered, onDraw overlays it and touches go only to its two buttons; answering sets
 * isSoundPopupAnswered, which switches touches to the menu buttons and starts the disk animation.
 * Button ids arrive in buttonPressed, and destroy() stops the thread and recycles the bitmaps.
 */
package com.selbelor.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickaplate.About;
import com.selbelor.pickaplate.GameModeOption;
import com.selbelor.pickaplate.HelpActivity;
import com.selbelor.pickaplate.RateUsActivity;
import com.selbelor.pickaplate.ScoreActivity;

public class MenuView extends View implements  MmitButtonCallback,View.OnTouchListener {

	Activity mActivity;
	Context mContext;
	private Bitmap mPlay, mPlayp, mBackground,mBlack, mSoundPopup, mOk, mOkp, mNo, mNop, mDisk;
	private Bitmap mMainDisk;
	private Bitmap[] mBitmap = new Bitmap[7];
	private Bitmap[] mBitmapPress = new Bitmap[7];
	/**
	 * Nine disk rectangles, one per entry of mX and mY; the three lengths must stay equal because
	 * one loop indexes all of them.
	 */
	private Rect[] mRectDisk=new Rect[9];
	private Rect mRectBackground, mRectSound;
	private Mmit_Button mButtons[] = new Mmit_Button[7], mButtonNo, mButtonOk, mButtonPlay;
	private int mWidth = 0, y = 30,mRotation,mScreenWidth,mScreenHeight;

	/**
	 * Reference-layout coordinates of the nine disks; the constructor overwrites them in place
	 * with scaled values, so that scaling may run only once per instance.
	 */
	private int mX[]={365,413,440,395,461,363,414,444,322},mY[]={280,214,291,351,426,434,527,597,357},mMainDiskX=15,mMainDiskY=20;
	private Rect mRectMainDisk;
	private Paint mPaint;
	/**
	 * Gate for the whole screen: false shows the sound prompt and routes touches to its buttons;
	 * either prompt button sets it true, and nothing resets it.
	 */
	private boolean isSoundPopupAnswered = false;
	private int mDiskXPos,mDiskWidth,mMainDiskWidth;

	Matrix mMatrix=new Matrix();
	boolean isSoundPlayed=false;
	private Thread mThread;

	public MenuView(Context aContext) {
		super(aContext);
		mActivity = (Activity) aContext;
		mContext = aContext;
		mBackground = MmitApp.Context().getBitmapFromAssets("menu/bg.png");
		mBlack = MmitApp.Context().getBitmapFromAssets("menu/black.png");
		mRectBackground = new Rect(0, 0, (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),
				(int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));

		mScreenWidth=(int) MmitApp.Context().GetWidthInDp();
		mScreenHeight=(int) MmitApp.Context().GetHeightInDp();

		// main disk starts off-screen on the right and slides in
		mMainDiskX=mScreenWidth;

		mMainDisk=MmitApp.Context().getBitmapFromAssets("splash/pickDisc.png");

		mSoundPopup = MmitApp.Context().getBitmapFromAssets("sound/soundBg.png");
		mOk = MmitApp.Context().getBitmapFromAssets("sound/yes.png");
		mOkp = MmitApp.Context().getBitmapFromAssets("sound/yesp.png");
		mNo = MmitApp.Context().getBitmapFromAssets("sound/no.png");
		mNop = MmitApp.Context().getBitmapFromAssets("sound/nop.png");
		mDisk=MmitApp.Context().getBitmapFromAssets("menu/mDisk.png");

		int left=10;
		int top=30;
		mRectSound = new Rect(
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(left), 
				(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(top), 
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(90), 
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(120));

		// Prompt buttons carry ids 100 (yes) and 101 (no), which buttonPressed maps to enabling or
		// disabling sound.
		mButtonNo = new Mmit_Button(mNo, mNop, 
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(66),
				(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(55),
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), 
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
				this, mActivity, 101);

		mButtonOk = new Mmit_Button(mOk, mOkp, 
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), 
				(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(55), 
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), 
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), this,
				mActivity, 100);

		// Loads menu/1.png to 7.png with their pressed variants (1p.png and so on) and gives
		// button i the id i+1. The first five form a stack starting at 30% height, each 10% lower
		// and 4% wider: heights 30, 40, 50, 60 and 70%, widths 50 to 66% of screen width. The last
		// two are small corner buttons at 88% height, id 6 on the left and id 7 on the right.
		for (int i = 0; i < mBitmap.length; i++) {
			mBitmap[i] = MmitApp.Context().getBitmapFromAssets(
					"menu/" + (i + 1) + ".png");
			mBitmapPress[i] = MmitApp.Context().getBitmapFromAssets(
					"menu/" + (i + 1) + "p.png");
			if (i == mBitmap.length - 1) {
				mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i],
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(83),
						(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(88),
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), this,
						mActivity, i + 1);
			} else if (i == mBitmap.length - 2) {
				mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i],
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(2),
						(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(88),
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), this,
						mActivity, i + 1);
			} else {
				mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i],
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(0),
						(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y), 
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(mWidth + 50),
						(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(16), this,
						mActivity, i + 1);
				y = y + 10;
				mWidth = mWidth + 4;
			} 

		}
		mDiskXPos=(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(70);
		mDiskWidth=(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(25);
		// Integer math per axis: for x = 365 the first step gives 36500/480 = 76 with the fraction
		// dropped, then 76 times the screen width over 100, for example 820 on a 1080-pixel width.
		// Each rect is then mDiskWidth square.
		for(int i=0;i<mRectDisk.length;i++){
			// disk positions are given for a 480x800 layout; scale them to the screen
			mX[i]=(mX[i])*100/480;
			mY[i]=(mY[i])*100/800;

			mX[i]=mX[i]*MmitApp.Context().GetScreenResolution().x/100;
			mY[i]=mY[i]*MmitApp.Context().GetScreenResolution().y/100;

			mRectDisk[i]=new Rect((int)MmitApp.Context().convertPixelsToDp(mX[i]), 
					(int)MmitApp.Context().convertPixelsToDp(mY[i]), 
					(int)MmitApp.Context().convertPixelsToDp(mX[i]+mDiskWidth), 
					(int)MmitApp.Context().convertPixelsToDp(mY[i]+mDiskWidth));
		}
		// Both the main disk's width and height are 20% of screen height, so it stays square.
		mMainDiskY=(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(5);
		mMainDiskWidth=(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(20);

		mRectMainDisk=new Rect((int)MmitApp.Context().convertPixelsToDp(mMainDiskX), 
				(int)MmitApp.Context().convertPixelsToDp(mMainDiskY), 
				(int)MmitApp.Context().convertPixelsToDp(mMainDiskX+mMainDiskWidth), 
				(int)MmitApp.Context().convertPixelsToDp(mMainDiskY+mMainDiskWidth));

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);

		setOnTouchListener(this);

		// animation loop, until destroy(): rotates the disks and slides the main disk in
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while(true){
					// Field updates are posted to the UI thread, the same thread that runs onDraw,
					// so they do not race with drawing.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Five degrees per 50 ms tick, about 100 degrees per second.
							mRotation=mRotation+5;
							// Slides left 10 units per tick only after the prompt is answered,
							// until it reaches the centering position (mScreenWidth -
							// mMainDiskWidth)/2. Example: width 360 and disk 128 give a target of
							// 116; starting from 360, it takes 25 ticks to reach 110, about 1.25
							// s.
							if(mMainDiskX>(mScreenWidth-mMainDiskWidth)/2 && isSoundPopupAnswered){
								mMainDiskX=mMainDiskX-10;
							}
							// Rebuilt on every tick, even after the disk has stopped, so onDraw
							// always reads a rect that matches mMainDiskX.
							mRectMainDisk=new Rect((int)MmitApp.Context().convertPixelsToDp(mMainDiskX), 
									(int)MmitApp.Context().convertPixelsToDp(mMainDiskY), 
									(int)MmitApp.Context().convertPixelsToDp(mMainDiskX+mMainDiskWidth), 
									(int)MmitApp.Context().convertPixelsToDp(mMainDiskY+mMainDiskWidth));
							invalidate();
						}
					});
					try {
						// An interrupt that arrives during the runOnUiThread call leaves the
						// interrupted flag set, so this sleep throws at once and the loop still
						// ends.
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// destroy() ends the loop
						return;
					}
				}
			}
		});
		mThread.start();
		
		// Once the launch count kept by SplashView reaches three, the counter is reset both in
		// memory and in AppCounter.txt, and the rating screen opens only if RateUs.txt holds 0.
		if(SplashView.mAppCounter >= 3)
		{
			String rateUsStr = SplashView.readDataFromFile("RateUs.txt", (Activity)aContext);
			SplashView.writeDataToFile("AppCounter.txt", "0", (Activity)aContext);

			SplashView.mAppCounter = 0;
			if (Integer.parseInt(rateUsStr) == 0) {
				Intent rateUsIntent = new Intent(mActivity, RateUsActivity.class);
				mActivity.startActivity(rateUsIntent);
			}
		}
	}

	public void destroy() {
		// Stops the animation thread before recycling so it ends its redraw loop; after this the
		// bitmaps are recycled and the view must not be drawn again.
		mThread.interrupt();
		if (mBackground != null) {
			mBackground.recycle();
		}

		if (mSoundPopup != null) {
			mSoundPopup.recycle();
		}

		mOk.recycle();
		mOkp.recycle();
		mNo.recycle();
		mNop.recycle();
		mBlack.recycle();

		for (int i = 0; i < mBitmap.length; i++) {
			mBitmap[i].recycle();
			mBitmapPress[i].recycle();
		}

		if (mPlay != null) {
			mPlay.recycle();
		}
		if (mPlayp != null) {
			mPlayp.recycle();
		}

		if (mDisk != null) {
			mDisk.recycle();
		}
		if (mMainDisk != null) {
			mMainDisk.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Paints in layers: background, then menu buttons, then either the dimmed prompt or the
		// spinning disks.
		canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);

		for (int i = 0; i < mButtons.length; i++) {
			mButtons[i].draw(canvas);
		}

		if (isSoundPopupAnswered != true) {
			canvas.drawBitmap(mBlack, null, mRectBackground, mPaint);
			canvas.drawBitmap(mSoundPopup, null, mRectSound, mPaint);
			mButtonNo.draw(canvas);
			mButtonOk.draw(canvas);
		}
		if(isSoundPopupAnswered){
			for(int i=0;i<mRectDisk.length;i++){								
				// Each disk spins about its own center: the matrix is rebuilt for every disk, and
				// save/restore discards it before the next one.
				mMatrix.setRotate(mRotation,mRectDisk[i].exactCenterX(),mRectDisk[i].exactCenterY());
				canvas.save();
				canvas.setMatrix(mMatrix);
				canvas.drawBitmap(mDisk, null, mRectDisk[i], mPaint);
				canvas.restore();
			}

			// While the main disk is still sliding, it spins with the others; once it is at or
			// left of the center target, it is drawn unrotated.
			if(mMainDiskX>(mScreenWidth-mMainDiskWidth)/2){
				mMatrix.setRotate(mRotation,mRectMainDisk.exactCenterX(),mRectMainDisk.exactCenterY());
				canvas.save();
				canvas.setMatrix(mMatrix);
				canvas.drawBitmap(mMainDisk, null, mRectMainDisk, mPaint);
				canvas.restore();
			}
			else{
				mMatrix.setRotate(0,mRectMainDisk.exactCenterX(),mRectMainDisk.exactCenterY());
				canvas.save();
				canvas.setMatrix(mMatrix);
				canvas.drawBitmap(mMainDisk, null, mRectMainDisk, mPaint);
				canvas.restore();
			}
		}
		mMatrix.setRotate(0,mRectBackground.exactCenterX(),mRectBackground.exactCenterY());
		canvas.save();
		canvas.setMatrix(mMatrix);
		canvas.restore();
	}

	@Override
	public boolean buttonPressed(int aButtonId) {
		// Ids 1 to 7 come from the menu buttons in their layout order, and 100 and 101 come from
		// the sound prompt. Every path returns false.
		switch (aButtonId) {
		case 1:
			Intent modeIntent = new Intent(mActivity,GameModeOption.class);
			mActivity.startActivity(modeIntent);

			break;

		case 2:
			// Opens a store search through the market: scheme; if no app can handle it, a toast is
			// shown and the menu stays open.
			String url1 = "market://search?q=pub:Example+Studio";
			Intent storeIntent = new Intent(Intent.ACTION_VIEW);
			storeIntent.setData(Uri.parse(url1));
			try {
				mContext.startActivity(storeIntent);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(mContext, "No app store installed.", Toast.LENGTH_LONG).show();
			}

			break;

		case 3:
			Intent rateUsIntent = new Intent(mActivity, RateUsActivity.class);
			mActivity.startActivity(rateUsIntent);
			break;

		case 4:
			// Opens a web page in whatever app handles ACTION_VIEW for this URL.
			String url = "https://www.facebook.com/pages/Example-Studio/000000000000000";
			Intent pageIntent = new Intent(Intent.ACTION_VIEW);
			pageIntent.setData(Uri.parse(url));
			mContext.startActivity(pageIntent);
			break;
		case 5:
			Intent scoreIntent = new Intent(mActivity, ScoreActivity.class);			
			mActivity.startActivity(scoreIntent);
			
			break;
		case 6:
			Intent help = new Intent(mActivity,HelpActivity.class);
			mActivity.startActivity(help);
			break;
		case 7:
			Intent aboutIntent = new Intent(mActivity,About.class);
			mActivity.startActivity(aboutIntent);
			break;
		case 100:
			// Sets the global sound flag before starting playback and flips the prompt gate, which
			// also lets the slide animation start.
			AudioPlayer.isSoundEnabled=true;
			isSoundPopupAnswered = true;
			AudioPlayer.playBackground();
			invalidate();
			break;

		case 101:
			AudioPlayer.isSoundEnabled=false;
			isSoundPopupAnswered = true;
			AudioPlayer.stopBackground();
			invalidate();

			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean refresh() {
		invalidate();
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only DOWN and UP are forwarded; returning true on DOWN keeps the later events of the
		// gesture coming to this listener, while moves and other actions return false.
		if(event.getAction()==MotionEvent.ACTION_DOWN){			
			// Menu buttons and prompt buttons never receive the same event: the gate decides which
			// set gets it.
			if (isSoundPopupAnswered) {
				for (int i = 0; i < mButtons.length; i++) {
					mButtons[i].onTouch(v, event);
				}
				return true;
			} else {
				mButtonOk.onTouch(v, event);
				mButtonNo.onTouch(v, event);
			}
			return true;
		}
		else if(event.getAction()==MotionEvent.ACTION_UP){			
			if (isSoundPopupAnswered) {
				for (int i = 0; i < mButtons.length; i++) {
					mButtons[i].onTouch(v, event);
				}
			} else {
				mButtonOk.onTouch(v, event);
				mButtonNo.onTouch(v, event);
			}
			return true;
		}
		return false;

	}

}
