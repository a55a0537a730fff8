/*
 * Shows the game-over screen: a full-screen background, three image buttons stacked down the left,
 * nine spinning disks at fixed spots, a larger disk that slides in from the right edge, and a
 * score panel with the global top scorer, the new score and the local best for the current game
 * mode. The constructor loads the bitmaps and scales the layout to the screen. It then starts a
 * thread that, every 50 ms, posts a rotation and slide update to the UI thread and calls
 * invalidate(). It also requests the global top scorer and reads the local best. Global results
 * arrive through GlobalTopScorerNameAndScore and GlobalTopScorerFlag, which store them and redraw.
 * Touch down and up events go to every button, each built with this view as its callback and an id
 * from 1 to 3 matching buttonPressed. destroy() stops the thread and recycles the bitmaps.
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

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickaplate.GameModeOption;
import com.selbelor.pickaplate.GamePlayActivity;
import com.selbelor.pickaplate.RateUsActivity;
import com.selbelor.pickaplate.SplashActivity;
import com.selbelor.score_module.IGlobalTopScorerCallback;
import com.selbelor.score_module.ScoreModuleHandler;

public class GameOverView extends View implements MmitButtonCallback , View.OnTouchListener , IGlobalTopScorerCallback
{

	private Bitmap[] mBitmap 						= new Bitmap[3];
	private Bitmap[] mBitmapPress 					= new Bitmap[3];
	private Bitmap 	 mBlack;
	private Mmit_Button[] mButtons 					= new Mmit_Button[3];
	private Rect[] mRectDisk						= new Rect[9];
	/**
	 * Left edge, as a percentage of screen width, shared by all three buttons.
	 */
	int    x										= 0;
	/**
	 * Top of the next button as a percentage of screen height. The constructor advances it by 11
	 * per button (28, 39, 50), so it reads 61 afterwards.
	 */
	int    y										= 28;
	/**
	 * Disk positions for a 480 by 800 reference screen. The constructor rescales them in place, so
	 * after construction they hold values for this screen.
	 */
	private int[] mX								= { 365, 413, 440, 395, 461, 363, 414, 444, 322 };
	private int[] mY								= { 280, 214, 291, 351, 426, 434, 527, 597, 357 };
	/**
	 * Both starting values are overwritten in the constructor: X becomes the screen width and Y
	 * becomes 5% of the height.
	 */
	private int mMainDiskX							= 15;
	private int mMainDiskY							= 20;
	private Rect mRectMainDisk;
	private Rect mRectScore;
	private int mDiskWidth;
	private int mMainDiskWidth;
	private int mRotation;
	private int mScreenWidth;
	private int mScreenHeight;
	private Activity mActivity;
	private Paint mPaint;
	private Bitmap mBackground;
	private Bitmap mDisk;
	private Bitmap mMainDisk;
	private Bitmap mScore;
	private Rect mRectBackground;
	private Rect mRectFlag;
	private Bitmap mFlag;
	Matrix mMatrix									= new Matrix();
	private Thread mThread;
    /**
     * Static, so the last global result received is kept across instances of this view and shown
     * until a new callback replaces it.
     */
    private static String mTopScorerName			= "Not Found";
    private static String mTopScorerCountry			= "Not Found";
    private static String mTopScorerScore			= "Not Found";
	public	static int 	  mTakenTime;
	boolean isLoadedFlag							= false;
	/**
	 * Local score file names for game modes 1 to 5. The same file is used for reading the local
	 * best and for submitting a score in that mode.
	 */
	public  static String mLocalScore1				= "LocalScore_1.txt";
	public  static String mLocalScore2				= "LocalScore_2.txt";
	public  static String mLocalScore3				= "LocalScore_3.txt";
	public  static String mLocalScore4				= "LocalScore_4.txt";
	public  static String mLocalScore5				= "LocalScore_5.txt";
	private String mPlayerFile ;
	/**
	 * Static like the global fields; set from the local score file of the current mode by
	 * getLocalPlayerDetails.
	 */
	private static String mLocalHighScore = "Not Found";
	private ScoreModuleHandler mScoreHandler;
	private String            mScoreFile ;
	private ScoreModuleHandler.LocalTopScorerDetails mLocalDetails;
	
	public GameOverView(Context context) {
		super(context);
		mActivity 		= (Activity ) context;
		mBackground 	= MmitApp.Context().getBitmapFromAssets("failed/bg.png");
		mRectBackground = new Rect( 0 , 0 , (int)MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(100) ,
				(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
		int y					= 50;
		for( int i=0 ; i<mBitmap.length ; i++ ){
			mBitmap[i] 			= MmitApp.Context().getBitmapFromAssets("failed/"+(i+1)+".png");
			mBitmapPress[i] 	= MmitApp.Context().getBitmapFromAssets("failed/"+(i+1)+"p.png");

			// Each button is 50% of the screen wide and 10% tall, placed at x% and this.y% (the
			// field, not the local y). Its id is i+1, which selects the case in buttonPressed.
			mButtons[i] = new Mmit_Button(
					mBitmap[i] , 
					mBitmapPress[i] ,
					(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x) ,
					(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(this.y) ,
					(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(50) ,
					(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(10) , this , 
					mActivity , i+1 );
			// An 11% step for 10%-tall buttons leaves a 1% gap between them.
			this.y +=11;
			y+=5;
		}
		// The flag box sits at 72–92% of the width and 70–80% of the height, to the right of the
		// top-scorer text lines.
		mRectFlag 			= new Rect ( (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(72) , 
				(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(70)   ,
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(92)  ,
				(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(80));

		mPaint 				= new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);

		mDisk 			    = MmitApp.Context().getBitmapFromAssets("splash/blankDisk.png");
		// The same value is used for both sides of each disk rectangle, so the disks are square.
		mDiskWidth			= (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(25);
		for( int i = 0 ; i< mRectDisk.length ; i++ ){
			// Two-step integer scaling: first a percentage of the reference screen, then that
			// percentage of the real resolution. For example, 365 becomes 365*100/480 = 76, and on
			// a screen 1080 wide this gives 1080*76/100 = 820. Each division truncates.
			mX[i] 	   = mX[i] * 100 / 480 ;
			mY[i] 	   = mY[i] * 100 / 800 ; 
			mX[i] 	   = MmitApp.Context().GetScreenResolution().x * mX[i] / 100; 
			mY[i] 	   = MmitApp.Context().GetScreenResolution().y * mY[i] / 100; 
			mRectDisk[i]= new Rect ((int)MmitApp.Context().convertPixelsToDp(mX[i]),
					(int)MmitApp.Context().convertPixelsToDp(mY[i]),
					(int)MmitApp.Context().convertPixelsToDp(mX[i]+mDiskWidth),
					(int)MmitApp.Context().convertPixelsToDp(mY[i]+mDiskWidth));
		}
		mScreenWidth 	= (int)MmitApp.Context().GetWidthInDp();
		// The main disk starts at the right edge of the screen, and the animation thread moves it
		// left.
		mMainDiskX 		= mScreenWidth;
		mScore 			= MmitApp.Context().getBitmapFromAssets("failed/score.png");
		// The score panel spans 5–95% of the width and 60–98% of the height. onDraw places its
		// text lines between 70% and 94%.
		mRectScore 		= new Rect(
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(5)  ,
				(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(60)  ,
				(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(95)  ,
				(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(98) );
		mMainDisk 		= MmitApp.Context().getBitmapFromAssets("failed/overDisk.png");
		mMainDiskY 		= (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(5);
		// 20% of the height is used for both sides, so the main disk is square.
		mMainDiskWidth 	= (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(20);
		mRectMainDisk   = new Rect ((int)MmitApp.Context().convertPixelsToDp(mMainDiskX) , 
				(int)MmitApp.Context().convertPixelsToDp(mMainDiskY)  ,
				(int)MmitApp.Context().convertPixelsToDp(mMainDiskX+mMainDiskWidth)  ,
				(int)MmitApp.Context().convertPixelsToDp(mMainDiskY+mMainDiskWidth)  );
		// Every 50 ms until destroy(): spin the disks and slide the main disk in towards the centre
		mThread = new Thread(new Runnable()
		{
			@Override
			public void run() {
				// The loop leaves only through the interrupt handled below, which destroy()
				// triggers.
				while(true){
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// destroy() ends the loop
						return;
					}
					// The state changes are posted to the UI thread. mRotation, mMainDiskX and
					// mRectMainDisk are then written on the same thread that runs onDraw.
					mActivity.runOnUiThread( new Runnable() {
						@Override
						public void run() {
							// Adds 5 degrees per 50 ms tick, about 100 degrees per second. The
							// value is never wrapped.
							mRotation = mRotation + 5; 
							// Moves 10 units per tick until the disk is centred. For example, with
							// width 1080 and disk 300 the target is 390, reached after 69 ticks
							// (1080 - 690). At that point 390 > 390 is false and the motion stops.
							if( mMainDiskX > ( mScreenWidth - mMainDiskWidth ) / 2 ) mMainDiskX = mMainDiskX - 10;
							mRectMainDisk   = new Rect ((int)MmitApp.Context().convertPixelsToDp(mMainDiskX) , 
									(int)MmitApp.Context().convertPixelsToDp(mMainDiskY)  ,
									(int)MmitApp.Context().convertPixelsToDp(mMainDiskX+mMainDiskWidth)  ,
									(int)MmitApp.Context().convertPixelsToDp(mMainDiskY+mMainDiskWidth)  );
							invalidate();
						}
					});
					
				}
			}
		});
		mThread.start();
		setOnTouchListener(this);
		// Any exception from the global request is swallowed, which leaves the "Not Found"
		// defaults on screen.
		mScoreHandler 	= new ScoreModuleHandler();
		try{
			mScoreHandler.RequestGlobalTopScorerDetails( SplashActivity.mGameCode , 
					ScoreModuleHandler.EOrder.EDesc , this , mActivity );
		}catch (Exception e) {
		}
		// Must run after mScoreHandler is created above, since it reads through it.
		getLocalPlayerDetails();
	}
	
	/**
	 * Chooses the local score file for GameModeOption.mGameMode (1 to 5) and copies its top score
	 * into mLocalHighScore. For any other mode no file is read and mLocalDetails keeps its earlier
	 * value, which is null on the first call.
	 */
	public void getLocalPlayerDetails(){
		if ( GameModeOption.mGameMode == 1 ){
			mLocalDetails  = mScoreHandler.getLocalPlayerDetails( mLocalScore1 , mActivity);
		}else if ( GameModeOption.mGameMode == 2 ){
			mLocalDetails  = mScoreHandler.getLocalPlayerDetails( mLocalScore2 , mActivity);
		}else if ( GameModeOption.mGameMode == 3 ){
			mLocalDetails  = mScoreHandler.getLocalPlayerDetails( mLocalScore3 , mActivity);
		}
		else if ( GameModeOption.mGameMode == 4 ){
			mLocalDetails  = mScoreHandler.getLocalPlayerDetails( mLocalScore4 , mActivity);
		}else if ( GameModeOption.mGameMode == 5 ){
			mLocalDetails  = mScoreHandler.getLocalPlayerDetails( mLocalScore5 , mActivity);
		}
		mLocalHighScore  = mLocalDetails.mTopScorerScore;
	}

	/**
	 * The interrupt ends the animation loop at its next sleep. The recycled bitmaps must not be
	 * drawn again, so this belongs after the view is no longer shown.
	 */
	public void  destroy(){
		mThread.interrupt();
		for( int i =0 ; i< mBitmap.length ; i++ ){
			if( mBitmap[i] != null )	mBitmap[i].recycle();
			mBitmapPress[i].recycle();
		}
		if( mBlack != null ) mBlack.recycle();
		if( mDisk != null ) mDisk.recycle();
		if( mMainDisk != null ) mMainDisk.recycle();
		if( mBackground != null ) mBackground.recycle();
	}

	/**
	 * Painted back to front: background, buttons, the nine disks, the main disk, the score panel,
	 * then the text lines and the flag.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap( mBackground , null , mRectBackground , mPaint );

		for( int i =0 ; i< mButtons.length ; i++ ){
			mButtons[i].draw(canvas);
		}
		for( int i =0 ; i< mRectDisk.length ; i++ ){
			// Each disk turns by the shared angle about its own centre. save/restore keeps that
			// matrix from affecting the next drawing.
			mMatrix.setRotate( mRotation , mRectDisk[i].exactCenterX() , mRectDisk[i].exactCenterY() );
			canvas.save();
			canvas.setMatrix( mMatrix );
			canvas.drawBitmap( mDisk , null , mRectDisk[i] , mPaint );
			canvas.restore();
		}
		// The main disk spins only while it is still sliding. Once centred it is drawn at angle 0.
		if( mMainDiskX > ( mScreenWidth - mMainDiskWidth ) / 2 ){
			mMatrix.setRotate( mRotation , mRectMainDisk.exactCenterX() , mRectMainDisk.exactCenterY() );
			canvas.save();
			canvas.setMatrix( mMatrix );
			canvas.drawBitmap( mMainDisk , null , mRectMainDisk , mPaint );
			canvas.restore();
		}else{
			mMatrix.setRotate( 0 , mRectMainDisk.exactCenterX() , mRectMainDisk.exactCenterY() );
			canvas.save();
			canvas.setMatrix( mMatrix );
			canvas.drawBitmap( mMainDisk , null , mRectMainDisk , mPaint );
			MmitApp.DrawBitmap( canvas , mMainDisk , mRectMainDisk );
			canvas.restore();
		}
		mMatrix.setRotate( 0 , mRectScore.exactCenterX() , mRectScore.exactCenterY() );
		canvas.save();
		canvas.setMatrix( mMatrix );
		canvas.restore();
		canvas.save();
		MmitApp.DrawBitmap(canvas, mScore, mRectScore);
		canvas.restore();
		mPaint.setColor(Color.WHITE);
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
		mPaint.setTypeface(tf);
		// The text size is set so that seven digits span 22% of the screen width. All the text
		// lines below share that size.
		String sampleText = "0000000";
		setTextSizeForWidth( mPaint , MmitApp.Context().GetWidthFromPixelPercentageIntoDP(22) ,
				sampleText);
		// A null value from the global callback is shown as "Not Found".
		if( mTopScorerName != null )
			canvas.drawText("Name: " + mTopScorerName, 
				MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
				MmitApp.Context().GetHeightFromPixelPercentageIntoDP(70), mPaint);
		else
			canvas.drawText("Name: Not Found", 
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(70), mPaint);
			
		if( mTopScorerScore != null )
		canvas.drawText("Score: " + mTopScorerScore, 
				MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
				MmitApp.Context().GetHeightFromPixelPercentageIntoDP(74), mPaint);
		else
			canvas.drawText("Score: Not Found", 
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(74), mPaint);
		
		if( mTopScorerCountry != null )
			canvas.drawText("Country: " + mTopScorerCountry, 
				MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
				MmitApp.Context().GetHeightFromPixelPercentageIntoDP(78), mPaint);
		else
			canvas.drawText("Country: Not Found" , 
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(78),mPaint);

		// The score of the run just played, read from GamePlayActivity's static field.
		canvas.drawText("New: " + GamePlayActivity.mScore, 
				MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
				MmitApp.Context().GetHeightFromPixelPercentageIntoDP(90), mPaint);

		if( mLocalHighScore != null  )
			canvas.drawText("Best: " + mLocalHighScore, 
				MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
				MmitApp.Context().GetHeightFromPixelPercentageIntoDP(94), mPaint);
		else
			canvas.drawText("Best: Not Found", 
					MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(94), mPaint);

		// Drawn only once GlobalTopScorerFlag has delivered a bitmap.
		if( mFlag != null )
			canvas.drawBitmap( mFlag  , null , mRectFlag , mPaint);

	}

	/**
	 * Id 1 opens the score submit dialog with the file for the current mode. Id 2 starts a new
	 * game and finishes this activity. Id 3 opens the rate screen and keeps this one. It returns
	 * false for every id.
	 */
	@Override
	public boolean buttonPressed(int aButtonId) {
		switch ( aButtonId ) {
		case 1:
			if ( GameModeOption.mGameMode == 1 ){
				mScoreHandler.LaunchSubmitScoreDlg( SplashActivity.mGameCode , 
						("" + GamePlayActivity.mScore) ,	mLocalScore1 ,
						ScoreModuleHandler.EOrder.EDesc	, true , mActivity);
			}else if ( GameModeOption.mGameMode == 2 ){
				mScoreHandler.LaunchSubmitScoreDlg( SplashActivity.mGameCode , 
						("" + GamePlayActivity.mScore) ,	
						mLocalScore2 , ScoreModuleHandler.EOrder.EDesc	, 
						true , mActivity);
			}else if ( GameModeOption.mGameMode == 3 ){
				mScoreHandler.LaunchSubmitScoreDlg( SplashActivity.mGameCode , 
						("" + GamePlayActivity.mScore) ,	mLocalScore3 , 
						ScoreModuleHandler.EOrder.EDesc	, true , mActivity);
			}else if ( GameModeOption.mGameMode == 4 ){
				mScoreHandler.LaunchSubmitScoreDlg( SplashActivity.mGameCode , 
						("" + GamePlayActivity.mScore) ,	mLocalScore4 , 
						ScoreModuleHandler.EOrder.EDesc	, true , mActivity);
			}
			else if ( GameModeOption.mGameMode == 5 ){
				mScoreHandler.LaunchSubmitScoreDlg( SplashActivity.mGameCode , 
						("" + GamePlayActivity.mScore) ,	mLocalScore5 ,
						ScoreModuleHandler.EOrder.EDesc	, true , mActivity);
			}
			break;
		case 2:
			Intent j = new Intent(mActivity , GamePlayActivity.class );
			mActivity.startActivity(j);
			mActivity.finish();
			// Clears the shared score so the next run starts from 0.
			GamePlayActivity.mScore = 0;
			break; 
		case 3:
			Intent i = new Intent(mActivity , RateUsActivity.class );
			mActivity.startActivity(i);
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
		// Returning true for ACTION_DOWN is what lets the view receive the matching ACTION_UP.
		// Other actions, such as moves, are not forwarded and return false.
		if ( event.getAction() == MotionEvent.ACTION_DOWN){
			for (int i = 0; i < mButtons.length; i++) mButtons[i].onTouch(v, event);
			return true;
		}else if ( event.getAction() == MotionEvent.ACTION_UP){
			for (int i = 0; i < mButtons.length; i++) mButtons[i].onTouch(v, event);
			return true;
		}
		return false;
	}
	
	/**
	 * Measures the text at size 48, then scales the size linearly to the wanted width. For
	 * example, if the text is 200 wide at 48 and 240 is wanted, the size becomes 57.6. The paint
	 * keeps the new size, and the bounds at that size are returned.
	 */
	public static Rect setTextSizeForWidth( Paint paint, float desiredWidth, String text ) {         
		final float testTextSize = 48f;
	    Rect result = new Rect();
	    paint.setTextSize(testTextSize);
	    Rect bounds = new Rect();
	    paint.getTextBounds(text, 0, text.length(), bounds);
	    // Calculate the desired size as a proportion of our testTextSize.
	    float desiredTextSize = testTextSize * desiredWidth / bounds.width();         // Set the paint for that size.
	    paint.setTextSize(desiredTextSize);
	    paint.getTextBounds(text, 0, text.length(), result);
	    return result;
	 }

	/**
	 * The flag bitmap from the global request. It is stored and drawn in mRectFlag on the next
	 * frame.
	 */
	@Override
	public void GlobalTopScorerFlag(Bitmap flag) {
		mFlag = flag;
		invalidate();
	}

	@Override
	public void GlobalTopScorerNameAndScore(String name, String score , String country ) {
		mTopScorerName = name;
		mTopScorerScore = score;
		mTopScorerCountry = country;
		// Appending "" turns a null argument into the text "null", so logging does not fail.
		Log.w("Arg0" , name + "");
		Log.w("Arg1" , score + "");
		Log.w("Arg2" ,country + "");
		if ( mTopScorerName == null ){
			mTopScorerScore = "Not Found";
		}
		invalidate();
	}

}
