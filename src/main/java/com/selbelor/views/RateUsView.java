/*
 * Shows a full-screen rating prompt: a background, a star that alternates between two frames, and
 * two buttons, one opening the app store page and one opening an email chooser for feedback. Touch
 * DOWN and UP events go to both buttons, and their ids come back through buttonPressed. A
 * background thread flips the star frame once a second on the UI thread until isShowing is
 * cleared. destroy recycles the loaded bitmaps.
 */
package com.selbelor.views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickaplate.R;
import com.selbelor.pickaplate.SplashActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RateUsView extends View implements View.OnTouchListener ,MmitButtonCallback {
	private Context mContext;
	private Activity mActivity;

	private Bitmap mBackground;

	private Bitmap mLike;
	private Bitmap mLikep;
	private Bitmap mDont;
	private Bitmap mDontp;

	/**
	 * Two frames loaded from rateus/1.png and rateus/2.png; mStarCount indexes into this array, so
	 * it must stay 0 or 1.
	 */
	private Bitmap[] mStar = new Bitmap[2];

	private Rect mRectStar;
	private Rect mRectBackground;
	private Paint mPaint;

	private Mmit_Button mButtonLike;
	private Mmit_Button mButtonDont;

	//Offset for star
	private int x = 17;
	/**
	 * Together with x, the top-left corner of the star rectangle built in the constructor, which
	 * reaches 65 further across and 10 further down, so with these values it spans 17 to 82 across
	 * by 34 to 44 down in the percentage units the MmitApp helpers take.
	 */
	private int y = 34;


	/**
	 * Current star frame, flipped between 0 and 1 by the timer thread and by update.
	 */
	int mStarCount;
	/**
	 * Reference time for update; it starts at 0, so the first update call measures against the
	 * clock's zero point and flips the frame.
	 */
	long startTimeGame;

	/**
	 * Keeps the timer thread looping; clearing it during a sleep still lets that iteration post
	 * one last flip before the loop ends.
	 */
	public boolean isShowing = true;

	public RateUsView(Context context) {
		super(context);
		mContext = context;
		// Cast to Activity because the timer thread needs runOnUiThread and the buttons take the
		// Activity.
		mActivity = (Activity) context; 

		// Loading Images
		mBackground = MmitApp.Context().getBitmapFromAssets("rateus/bg.png");

		for(int i = 0;i<mStar.length;i++){
			mStar[i] = MmitApp.Context().getBitmapFromAssets("rateus/"+(i+1)+".png");
		}

		mLike = MmitApp.Context().getBitmapFromAssets("rateus/like.png");
		mLikep = MmitApp.Context().getBitmapFromAssets("rateus/likep.png");

		mDont = MmitApp.Context().getBitmapFromAssets("rateus/dontlike.png");
		mDontp = MmitApp.Context().getBitmapFromAssets("rateus/dontlikep.png");

		// Initializing with Rect
		mRectStar = new Rect((int)(MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP (x)),
				(int)(MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP (y)),
				(int)(MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP (x+65)),
				(int)(MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP (y+10)));

		mRectBackground = new Rect(0 , 0, 
				(int)(MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100)),
				(int)(MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100)));

		// The final 1 and 2 are the ids buttonPressed branches on; the rate button sits 70 down
		// and the feedback button 80 down, both 25 across, 50 wide and 8 high.
		mButtonLike = new Mmit_Button( mLike, mLikep, (int)(MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP (25)), (int)(MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP (70)),
				(int)(MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP (50)) , (int)(MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP (8)), 
				this , (Activity) context , 1);

		mButtonDont = new Mmit_Button( mDont, mDontp, (int)(MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP (25)), (int)(MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP (80)),
				(int)(MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP (50)) , (int)(MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP (8)), 
				this , (Activity) context ,2 );

		mPaint = new Paint();

		// Touches reach onTouch, which forwards them to both buttons.
		setOnTouchListener(this);
		// Toggles the star image once per second while the view is showing
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				while(isShowing){

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// The flip and invalidate are posted to the UI thread, where a View must be
					// invalidated; 0 becomes 1, and 1 wraps back to 0.
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mStarCount++;
							if (mStarCount > 1)
								mStarCount = 0;
							invalidate();
						}
					});
				}
			}
		});
		t.start();
	}
	/**
	 * Recycles every bitmap if the background was loaded; the view must not be drawn afterwards,
	 * since drawing a recycled bitmap throws.
	 */
	public void destroy(){
		if (mBackground != null){
			mBackground.recycle();
			mLike.recycle();
			mDont.recycle();
			mLikep.recycle();
			mDontp.recycle();
			for(int i=0;i<mStar.length;i++)
				mStar[i].recycle();
		}
	}

	/**
	 * Clock-driven form of the star flip. When at least a second has passed since startTimeGame,
	 * it restarts the clock and flips the frame. With startTimeGame at 5000 and a clock of 6200,
	 * 1.2 s have passed, so the frame flips; at 5900 nothing changes.
	 */
	public void update(){
		long endTime = SystemClock.elapsedRealtime();
		long elapsedMilliSeconds = endTime - startTimeGame;
		double elapsedSeconds = elapsedMilliSeconds / 1000.0;

		if(elapsedSeconds>=1.0) {
			startTimeGame = SystemClock.elapsedRealtime();

			mStarCount += 1;

			if (mStarCount > 1)
				mStarCount = 0;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;

		// Both buttons see every DOWN and UP so each can track its own press; returning true for
		// DOWN keeps the rest of the gesture coming to this view.
		if(event.getAction() == MotionEvent.ACTION_DOWN ){
			result = true;
			mButtonLike.onTouch(v, event);
			mButtonDont.onTouch(v, event);
		} else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			result = true;
			mButtonLike.onTouch(v, event);
			mButtonDont.onTouch(v, event);
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);

		// The bound check keeps the index inside the two-frame array; the buttons are drawn last
		// so they sit above the star and background.
		if(mStarCount<=1)
			canvas.drawBitmap(mStar[mStarCount], null, mRectStar, mPaint);

		mButtonLike.draw(canvas);
		mButtonDont.draw(canvas);
	}

	/**
	 * Sends id 1 to the store prompt and id 2 to the feedback email, and reports false for every
	 * id.
	 */
	@Override
	public boolean buttonPressed(int aButtonId) {

		if(aButtonId == 1){
			ClickLike();
		}else if(aButtonId == 2){
			ClickSuggestion();
		}
		return false;
	}

	/**
	 * Redraw request from a button; it only schedules an onDraw.
	 */
	@Override
	public boolean refresh() {
		invalidate();
		return false;
	}

	/**
	 * Starts from a web rating link, which the switch on appStore then replaces. With 102 it uses
	 * the market details URI for this package and saves "1" to RateUs.txt before opening the
	 * store. If no app handles the URI, a toast is shown instead.
	 */
	public void ClickLike(){
		String rate;
		//101 SAMSUNG
		//102 DEFAULT

		int appStore =102;

		rate = "http://www.rateus.example/moreapps/rateus/rate_us.aspx?id="+SplashActivity.mBlockPageName+"&clientid=102";

		switch (appStore) {
		case 101:
			rate = "samsungapps://ProductDetail/"+mContext.getApplicationContext().getPackageName();
			break;

		case 102:
			rate = "market://details?id="+mContext.getApplicationContext().getPackageName();
			SplashView.writeDataToFile("RateUs.txt", "1", mActivity);
			break;
		}

		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri.parse(rate));
		try {
			mContext.startActivity(rateIntent);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(mContext, "No app store installed.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Records a value through FileHandler, then opens a chooser for an email whose subject is
	 * "Feedback for " plus the app name and "(A)". With no email client, a toast appears.
	 */
	public void ClickSuggestion(){
		FileHandler.Write("Rateus", 100,mContext);
		String subject = getResources().getString(R.string.app_name)+"(A)";
		Log.w("Subject", subject);
		String[] recipients = {"support@feedback.example"}; 
		Intent email = new Intent(Intent.ACTION_SEND, Uri.parse("mailto:"));
		email.setType("message/rfc822"); // any application accepting email  
		email.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
		email.putExtra(Intent.EXTRA_SUBJECT, "Feedback for "+subject);
		try {  
			mContext.startActivity(Intent.createChooser(email, "Choose an email client from..."));  
		} catch (ActivityNotFoundException ex) {  
			Toast.makeText(mContext, "No email client installed.",  
					Toast.LENGTH_LONG).show(); 
		} 
	}

	/**
	 * Reads an asset text file line by line but keeps only the last line, so an empty or
	 * unopenable file yields the empty string. Read errors are logged, and the text read so far is
	 * returned.
	 */
	private String getStreamTextByLine(String fileName) {
		String strOut = "";
		String line;
		AssetManager assetManager = mContext.getAssets();

		try{
			InputStream is = assetManager.open(fileName);

			if (is != null) {
				InputStreamReader streamreader = new InputStreamReader(is);
				BufferedReader buffreader = new BufferedReader(streamreader);

				while ((line = buffreader.readLine()) != null) 
				{
					strOut = line;
				}

				is.close();
			}
			else
			{
				Log.e("Input Stream Problem","Input stream of text file is null");
			}

		}
		catch (Exception e) {
			Log.e("0003:Error in get stream",e.getMessage());
		}

		return strOut;
	}

}
