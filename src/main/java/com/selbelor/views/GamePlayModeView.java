/*
 * Draws a mode-selection screen: a background, five mode buttons, two play buttons, two square
 * image buttons that open web pages, and a check mark beside the chosen mode. The constructor
 * reads the best stored local score before it builds any button, because that score decides which
 * of modes 2 to 5 get a lock image and which may be chosen. Each Mmit_Button is given this view as
 * its callback and an id from 1 to 9, and buttonPressed switches on those ids. The chosen mode and
 * the time-attack flag live in static fields of GameModeOption, so setCheckButtonPos reads the
 * stored mode back when the screen is built again.
 */
package com.selbelor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickaplate.GameModeOption;
import com.selbelor.pickaplate.GamePlayActivity;
import com.selbelor.pickaplate.R;
import com.selbelor.score_module.ScoreModuleHandler;

public class GamePlayModeView extends View implements View.OnTouchListener, MmitButtonCallback {
	private Bitmap mBackground;
	private Rect mRectBackground;
	private Paint mPaint;
	private Activity mActivity;
	private Bitmap mPlain;
	private Bitmap mPlainp;
	private Bitmap mSingle;
	private Bitmap mSinglep;
	private Bitmap mSingleLock;
	private Bitmap mAnimatedLock;
	private Bitmap mColored;
	private Bitmap mColoredp;
	private Bitmap mColoredLock;
	private Bitmap mTextured;
	private Bitmap mTexturedp;
	private Bitmap mTexturedLock;
	private Bitmap mPopup;
	private Bitmap mOk;
	private Bitmap mOkp;
	private Bitmap mCheck;
	private Bitmap mTimeAttack;
	private Bitmap mClassic;
	private Bitmap mTimeAttackp;
	private Bitmap mClassicp;
	private Mmit_Button mPlainButton;
	private Mmit_Button mSingleButton;
	private Mmit_Button mAnimatedButton;
	private Mmit_Button mColoredButton;
	private Mmit_Button mTexturedButton;
	private Mmit_Button mTimeAttackButton;
	private Mmit_Button mClassicButton;
	private Bitmap mDisk;
	private Bitmap mDiskp;
	private Bitmap mBall;
	private Bitmap mBallp;
	/**
	 * Layout cursor in percent of screen width (x) and height (y), moved between rows in the
	 * constructor: rows sit at y 20, 37, 55 and 71, with x at 3, 35 and 67 on the first row, 14
	 * and 57 on the second, 10 and 55 on the third, and 5 and 55 on the last.
	 */
	int x = 3,y = 20;
	private Mmit_Button mButtonDisk;
	private Mmit_Button mButtonBall;
	private Rect mRectCheck;
	/**
	 * Best of the five stored local scores as a decimal string; every lock check parses it with
	 * Integer.parseInt, which throws NumberFormatException if it is null or not a number.
	 */
	private String mLocalHighScore;
	ScoreModuleHandler mScore;
	/**
	 * Reused for each read in getLocalPlayerDetails, so it ends up holding the fifth entry.
	 */
	ScoreModuleHandler.LocalTopScorerDetails mLocalDetails;
	
	public GamePlayModeView(Context context) {
		super(context);
		// The context must be an Activity; it is used to show dialogs, start other screens and
		// finish this one.
		mActivity = (Activity) context;
		mScore = new ScoreModuleHandler();
		// Must run before any button is built, since the lock choices below parse mLocalHighScore.
		getLocalPlayerDetails();
		mBackground = MmitApp.Context().getBitmapFromAssets("option/bg.png");
		mRectBackground = new Rect(0, 0, (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		
		mPlain=MmitApp.Context().getBitmapFromAssets("option/single.png");
		mPlainp=MmitApp.Context().getBitmapFromAssets("option/singlep.png");
		mSingle=MmitApp.Context().getBitmapFromAssets("option/plain.png");
		mSinglep=MmitApp.Context().getBitmapFromAssets("option/plainp.png");
		mSingleLock=MmitApp.Context().getBitmapFromAssets("option/plainLock.png");
		mAnimatedLock=MmitApp.Context().getBitmapFromAssets("option/animatedLock.png");
		mColored=MmitApp.Context().getBitmapFromAssets("option/rounded.png");
		mColoredp=MmitApp.Context().getBitmapFromAssets("option/roundedp.png");
		mColoredLock=MmitApp.Context().getBitmapFromAssets("option/roundedLock.png");
		mTextured=MmitApp.Context().getBitmapFromAssets("option/curved.png");
		mTexturedp=MmitApp.Context().getBitmapFromAssets("option/curvedp.png");
		mTexturedLock=MmitApp.Context().getBitmapFromAssets("option/curvedLock.png");
		mPopup =MmitApp.Context().getBitmapFromAssets("option/popup.png");
		mOk=MmitApp.Context().getBitmapFromAssets("option/ok.png");
		mOkp=MmitApp.Context().getBitmapFromAssets("option/okp.png");
		mCheck=MmitApp.Context().getBitmapFromAssets("option/check.png");
		mTimeAttack=MmitApp.Context().getBitmapFromAssets("option/timeAttack.png");
		mClassic=MmitApp.Context().getBitmapFromAssets("option/classic.png");
		mTimeAttackp=MmitApp.Context().getBitmapFromAssets("option/timeAttackp.png");
		mClassicp=MmitApp.Context().getBitmapFromAssets("option/classicp.png");
		
		// Mode buttons share this width, the value for 30 percent of width, and are half as tall.
		int width=(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30);

		mPlainButton=new Mmit_Button(mPlain,mPlainp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,1);
		x+=32;
		// A locked mode keeps the same pressed image and id but gets a lock image as its first
		// bitmap; with a best score of 1200, mode 2 is open and modes 3 to 5 get lock images.
		if (Integer.parseInt(mLocalHighScore) >=1000) {
			mSingleButton=new Mmit_Button(mSingle,mSinglep, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,2);
		} else {
			mSingleButton=new Mmit_Button(mSingleLock,mSinglep, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,2);
		}
		x+=32;
		if (Integer.parseInt(mLocalHighScore) >=1500) {
			mAnimatedButton=new Mmit_Button(mColored,mColoredp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,3);
		} else {
			mAnimatedButton=new Mmit_Button(mAnimatedLock,mColoredp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,3);
		}
		// Second row: two mode buttons, starting 14 percent in and 43 percent apart.
		x=14;
		y+=17;
		if (Integer.parseInt(mLocalHighScore) >=2000) {
			mColoredButton=new Mmit_Button(mColored,mColoredp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,4);
		} else {
			mColoredButton=new Mmit_Button(mColoredLock,mColoredp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,4);
		}
		x+=43;
		if (Integer.parseInt(mLocalHighScore) >=3000) {
			mTexturedButton=new Mmit_Button(mTextured,mTexturedp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,5);
		} else {
			mTexturedButton=new Mmit_Button(mTexturedLock,mTexturedp,(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width/2,this,mActivity,5);
		}
		y+=18;
		x=10;
		// Play buttons are wider (35 percent of width), with a height of 6 percent of screen
		// height; ids 6 and 7 start the game with and without time attack.
		width=(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(35);
		mTimeAttackButton=new Mmit_Button(mTimeAttack,mTimeAttackp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(6),this,mActivity,6);
		x=55;
		mClassicButton=new Mmit_Button(mClassic,mClassicp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(6),this,mActivity,7);
		
		y+=16;
		mDisk=MmitApp.Context().getBitmapFromAssets("option/disk.png");
		mDiskp=MmitApp.Context().getBitmapFromAssets("option/diskp.png");
		mBall=MmitApp.Context().getBitmapFromAssets("option/ball.png");
		mBallp=MmitApp.Context().getBitmapFromAssets("option/ballp.png");
	
		// The two bottom buttons are square, with the value for 40 percent of width on each side.
		width=(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(40);
		x=5;
		mButtonDisk=new Mmit_Button(mDisk,mDiskp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width,this,mActivity,8);
		x=55;
		mButtonBall=new Mmit_Button(mBall,mBallp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),width,width,this,mActivity,9);

		// Sets a default check position beside mode 1 so mRectCheck is set before onDraw;
		// setCheckButtonPos then moves it if a mode from 2 to 5 is already stored.
		checkButton(mPlainButton.mXPosition,mPlainButton.mYPosition);
		setCheckButtonPos();
		// All touches on this view go through onTouch, which hands them to the buttons.
		setOnTouchListener(this);
	}
	
	// Keeps the highest of the five stored local top scores in mLocalHighScore
	public void getLocalPlayerDetails(){
		// Reads one stored entry per GameOverView key, each through ScoreModuleHandler with the
		// activity, and keeps its score string.
		String[] scores=new String[5];
		mLocalDetails=mScore.getLocalPlayerDetails(GameOverView.mLocalScore1,mActivity);
		scores[0] = mLocalDetails.mTopScorerScore;
		Log.w("aStr[0]", "" + scores[0]);
		mLocalDetails=mScore.getLocalPlayerDetails(GameOverView.mLocalScore2,mActivity);
		scores[1] = mLocalDetails.mTopScorerScore;
		Log.w("aStr[1]", "" + scores[1]);
		mLocalDetails=mScore.getLocalPlayerDetails(GameOverView.mLocalScore3,mActivity);
		scores[2] = mLocalDetails.mTopScorerScore;
		Log.w("aStr[2]", "" + scores[2]);
		mLocalDetails=mScore.getLocalPlayerDetails(GameOverView.mLocalScore4,mActivity);
		scores[3] = mLocalDetails.mTopScorerScore;
		Log.w("aStr[3]", "" + scores[3]);
		mLocalHighScore = scores[0];
		mLocalDetails=mScore.getLocalPlayerDetails(GameOverView.mLocalScore5,mActivity);
		scores[4]=mLocalDetails.mTopScorerScore;
		Log.w("aStr[4]", "" + scores[4]);
		mLocalHighScore = scores[0];
		// Starts from the first score and keeps any larger one; for "800", "1200", null, "950",
		// "0" the result is "1200". Null entries are skipped, and if the first score is null the
		// result stays null because the check also needs mLocalHighScore.
		for(int i=0;i< scores.length;i++){
			if(scores[i]!=null&&mLocalHighScore!=null){
			if(Integer.parseInt(scores[i])>Integer.parseInt(mLocalHighScore)){
				mLocalHighScore=scores[i];
			}}
		}
	}
	
	/**
	 * Shows a dialog with the given title and text and one positive button whose handler does
	 * nothing, so tapping it just closes the dialog.
	 */
	public void ShowMessage(String aTitle,String aMsg) {
	      new AlertDialog.Builder(mActivity).setTitle(aTitle).setMessage(aMsg)
	      .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

		        public void onClick(DialogInterface dialog, int which) 
		        {
		        }
		    })
	     .setIcon(R.drawable.exposion).show();
    }

	
	/**
	 * Places the check mark beside the button whose id equals the stored GameModeOption.mGameMode;
	 * values outside 1 to 5 leave the mark where it was.
	 */
	public void setCheckButtonPos(){
		if(GameModeOption.mGameMode==1){
			checkButton(mPlainButton.mXPosition,mPlainButton.mYPosition);
		}
		if(GameModeOption.mGameMode==2){
			checkButton(mSingleButton.mXPosition,mSingleButton.mYPosition);
		}
		if(GameModeOption.mGameMode==3){
			checkButton(mAnimatedButton.mXPosition,mAnimatedButton.mYPosition);
		}
		if(GameModeOption.mGameMode==4){
			checkButton(mColoredButton.mXPosition,mColoredButton.mYPosition);
		}
		if(GameModeOption.mGameMode==5){
			checkButton(mTexturedButton.mXPosition,mTexturedButton.mYPosition);
		}
	}
	
	/**
	 * Replaces mRectCheck with a square whose side is the value for 10 percent of width, shifted
	 * right of the button's left edge by that same amount and top-aligned with it; for a button at
	 * (100, 300) and a 10 percent value of 108, the rect runs from 208,300 to 316,408.
	 */
	private void checkButton(int x, int y) {
		int adjustX=(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(10);
		x=x+adjustX;
				
		mRectCheck=new Rect(x,y,(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(10)+ x,(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(10)+ y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Background first and check mark last, so the mark is painted over the buttons.
		canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
		mSingleButton.draw(canvas);
		mPlainButton.draw(canvas);
		mAnimatedButton.draw(canvas);
		mColoredButton.draw(canvas);
		mTexturedButton.draw(canvas);
		mTimeAttackButton.draw(canvas);
		mClassicButton.draw(canvas);
		mButtonDisk.draw(canvas);
		mButtonBall.draw(canvas);
		canvas.drawBitmap(mCheck,null,mRectCheck,mPaint);
	}

	/**
	 * Frees the bitmaps loaded in the constructor, which the buttons were also built from; a
	 * recycled bitmap cannot be drawn, so onDraw must not run after this.
	 */
	public void destroy() {
	
		if(mBackground!=null){
			mBackground.recycle();
			}
		
		if(mPlain!=null){
			mPlain.recycle();
			}
		
		if(mPlainp!=null){
			mPlainp.recycle();
		}
		
		if(mSingle!=null){
			mSingle.recycle();
		}
		
		if(mSinglep!=null){
			mSinglep.recycle();
		}
		
		if(mSingleLock!=null){
			mSingleLock.recycle();
			}
		
		if(mAnimatedLock!=null){
			mAnimatedLock.recycle();
		}
		
		if(mColored!=null){
			mColored.recycle();
		}
		
		if(mColoredp!=null){
			mColoredp.recycle();
		}
		
		if(mColoredLock!=null){
			mColoredLock.recycle();
			}
		
		if(mTextured!=null){
			mTextured.recycle();
		}
		
		if(mTexturedp!=null){
			mTexturedp.recycle();
		}
		
		if(mTexturedLock!=null){
			mTexturedLock.recycle();
		}
		
		if(mTimeAttack!=null){
			mTimeAttack.recycle();
		}
		
		if(mTimeAttackp!=null){
			mTimeAttackp.recycle();
		}
		
		if(mClassic!=null){
			mClassic.recycle();
		}
		
		if(mClassicp!=null){
			mClassicp.recycle();
		}
		
		if(mPopup!=null){
			mPopup.recycle();
			}
		
		if(mOk!=null){
			mOk.recycle();
		}
		
		if(mOkp!=null){
			mOkp.recycle();
		}
		
		if(mCheck!=null){
			mCheck.recycle();
		}
		
		if(mDisk!=null){
			mDisk.recycle();
		}
		
		if(mDiskp!=null){
			mDiskp.recycle();
		}
		
		if(mBall!=null){
			mBall.recycle();
		}
		
		if(mBallp!=null){
			mBallp.recycle();
		}
	}

	@Override
	public boolean buttonPressed(int aButtonId) {
		Intent i;
		// Ids match the ones given to the buttons in the constructor.
		switch (aButtonId) {
		// Mode 1 has no score requirement.
		case 1:
			checkButton(mPlainButton.mXPosition,mPlainButton.mYPosition);
			GameModeOption.mGameMode=aButtonId;
			break;
		// Locked modes show a dialog and leave both the check mark and mGameMode unchanged; with a
		// best score of 1600, ids 2 and 3 are accepted and 4 shows the 2000 message. The
		// thresholds repeat those used to pick lock images in the constructor.
		case 2:
			if (Integer.parseInt(mLocalHighScore) >=1000) {
				checkButton(mSingleButton.mXPosition,mSingleButton.mYPosition);
				GameModeOption.mGameMode=aButtonId;
				}else{
				ShowMessage("Locked Level","Get 1000 scores to unlock this level.");
				}
				break;
		case 3:
			if (Integer.parseInt(mLocalHighScore) >=1500) {
				checkButton(mAnimatedButton.mXPosition,mAnimatedButton.mYPosition);
				GameModeOption.mGameMode=aButtonId;
				}else{
				ShowMessage("Locked Level","Get 1500 scores to unlock this level.");
				}
				break;
		case 4:
			if (Integer.parseInt(mLocalHighScore) >=2000) {
				checkButton(mColoredButton.mXPosition,mColoredButton.mYPosition);
				GameModeOption.mGameMode=aButtonId;
				}else{
				ShowMessage("Locked Level","Get 2000 scores to unlock this level.");
				}
				break;
		case 5:
			if (Integer.parseInt(mLocalHighScore) >=3000) {
				checkButton(mTexturedButton.mXPosition,mTexturedButton.mYPosition);
				GameModeOption.mGameMode=aButtonId;
				}else{
				ShowMessage("Locked Level","Get 3000 scores to unlock this level.");
				}
				break;
		// Sets the static time-attack flag, then opens GamePlayActivity and finishes this
		// activity, so this screen is removed from the back stack.
		case 6:
			GameModeOption.isTimeAttack=true;
			i= new Intent(mActivity,GamePlayActivity.class);
			mActivity.startActivity(i);
			mActivity.finish();
			break;
		case 7:
			GameModeOption.isTimeAttack=false;
			i= new Intent(mActivity,GamePlayActivity.class);
			mActivity.startActivity(i);
			mActivity.finish();
			break;
		// Opens a web address through an ACTION_VIEW intent; this activity stays open behind it.
		case 8:
			String url1="http://www.appstudio.example/gplay/redirect.aspx?package_id=com.appstudio.pickadisk";
		    Intent j = new Intent(Intent.ACTION_VIEW);
		    j.setData(Uri.parse(url1));
		    mActivity.startActivity(j);
			break;
		case 9:
			String url2="http://www.appstudio.example/gplay/redirect.aspx?package_id=com.appstudio.pickaball";
		    Intent k = new Intent(Intent.ACTION_VIEW);
		    k.setData(Uri.parse(url2));
		    mActivity.startActivity(k);
			break;
			
		}
		return false;
	}

	@Override
	public boolean refresh() {
		// Schedules onDraw to run again.
		invalidate();
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down and up events go to every button in the same order; returning true on down keeps
		// the rest of the gesture coming to this view, and other actions such as moves return
		// false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mSingleButton.onTouch(v, event);
			mPlainButton.onTouch(v, event);
			mAnimatedButton.onTouch(v, event);
			mColoredButton.onTouch(v, event);
			mTexturedButton.onTouch(v, event);
			mTimeAttackButton.onTouch(v, event);
			mClassicButton.onTouch(v, event);
			mButtonDisk.onTouch(v, event);
			mButtonBall.onTouch(v, event);
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			mSingleButton.onTouch(v, event);
			mPlainButton.onTouch(v, event);
			mAnimatedButton.onTouch(v, event);
			mColoredButton.onTouch(v, event);
			mTexturedButton.onTouch(v, event);
			mTimeAttackButton.onTouch(v, event);
			mClassicButton.onTouch(v, event);
			mButtonDisk.onTouch(v, event);
			mButtonBall.onTouch(v, event);
			return true;
		}
		return false;
	}

}
