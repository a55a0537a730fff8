/*
 * Shows a pause screen: a full-screen background with three image buttons stacked down the left.
 * onTouch forwards down and up events to every button. Each button is built with this view as its
 * callback and an id from 1 to 3, which buttonPressed acts on: ids 1 and 2 both start
 * GamePlayActivity and finish the current activity, and id 3 opens RateUsActivity. destroy()
 * recycles the bitmaps and drops the button image arrays.
 */
package com.selbelor.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickaplate.GamePlayActivity;
import com.selbelor.pickaplate.RateUsActivity;

public class GamePauseView extends View implements MmitButtonCallback , View.OnTouchListener
{

	private Bitmap[] mBitmap 		= new Bitmap[3];
	private Bitmap[] mBitmapPress 	= new Bitmap[3];
	private Mmit_Button[] mButton 	= new Mmit_Button[3];
	int    x						= 25;
	/**
	 * Top of the next button in percent of height. It steps by 11 per button (30, 41, 52).
	 */
	int    y						= 30;
	private Activity mActivity;
	private Bitmap mBackground;
	private Rect mRectBackground;
	private Paint mPaint;

	public GamePauseView(Context context) {
		super(context);
		mActivity 		= (Activity ) context;
		mBackground 	= MmitApp.Context().getBitmapFromAssets("gameImage/passed.png");
		mRectBackground = new Rect( 0 , 0 , (int)MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(100) ,
				(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
		for( int i=0 ; i<mBitmap.length ; i++ ){
			mBitmap[i] 			= MmitApp.Context().getBitmapFromAssets("gameImage/"+(i+1)+".png");
			mBitmapPress[i] 	= MmitApp.Context().getBitmapFromAssets("gameImage/"+(i+1)+"p.png");

			// Each button is placed at 0% from the left, 50% wide and 10% tall, with id i+1.
			mButton[i] = new Mmit_Button(
					mBitmap[i] , 
					mBitmapPress[i] ,
					(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(0) ,
					(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(this.y) ,
					(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(50) ,
					(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(10) , this , 
					mActivity , i+1 );
			this.y +=11;

		}
		mPaint 			= new Paint();
		setOnTouchListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap( mBackground , null , mRectBackground , mPaint );
		for( int i =0 ; i< mButton.length ; i++ ){
			mButton[i].draw(canvas);
		}
	}

	@Override
	public boolean buttonPressed(int aButtonId) {

		// Ids 1 and 2 take the same action.
		if ( aButtonId == 1 ) {
			Intent j = new Intent(mActivity , GamePlayActivity.class );
			mActivity.startActivity(j);
			mActivity.finish();
		}
		if ( aButtonId == 2 ) {
			Intent j = new Intent(mActivity , GamePlayActivity.class );
			mActivity.startActivity(j);
			mActivity.finish();
		}
		if ( aButtonId == 3 ) {
			Intent i = new Intent(mActivity , RateUsActivity.class );
			mActivity.startActivity(i);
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
		// Returning true on ACTION_DOWN is what delivers the later ACTION_UP. Other actions are
		// not forwarded.
		if ( event. getAction() == MotionEvent.ACTION_DOWN ){
			for (int i = 0; i < mButton.length; i++) mButton[i].onTouch(v, event);
			return true;
		}else if ( event. getAction() == MotionEvent.ACTION_UP ){
			for (int i = 0; i < mButton.length; i++) mButton[i].onTouch(v, event);
			return true;
		}
		return false;
	}

	/**
	 * Setting the arrays to null makes the null check skip the loop on a second call. The view
	 * must not be drawn after this.
	 */
	public void	destroy(){
		if( mBackground != null ) mBackground.recycle();
		if( mBitmap != null ){
			for( int i = 0 ; i< mBitmap.length ; i++ ){
				mBitmap[i].recycle();
				mBitmapPress[i].recycle();
			}
		}
		mBitmap = null;
		mBitmapPress = null;
	}
}
