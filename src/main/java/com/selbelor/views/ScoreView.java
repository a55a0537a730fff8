/*
 * Shows a score screen with the global top scorer and the local player's best result for the game
 * mode in GameModeOption.mGameMode. The top scorer is requested once through ScoreModuleHandler
 * and arrives later through the IGlobalTopScorerCallback methods. Each mode from 1 to 5 picks the
 * matching GameOverView.mLocalScore field as the key for reading or editing local details. The
 * flag, top-scorer strings and local name are static, so a new ScoreView starts with whatever the
 * last callback or edit left. Touches go to the edit and more-players buttons, whose ids come back
 * through buttonPressed.
 */
package com.selbelor.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickaplate.GameModeOption;
import com.selbelor.pickaplate.SplashActivity;
import com.selbelor.score_module.IGlobalTopScorerCallback;
import com.selbelor.score_module.ScoreModuleHandler;

public class ScoreView extends View implements MmitButtonCallback, View.OnTouchListener,IGlobalTopScorerCallback{

	private Context mContext;
	private Activity mActivity;
	private ScoreModuleHandler mScore;

	private Bitmap bg;
	private Bitmap edit;
	private Bitmap editp;
	private Bitmap more;
	private Bitmap morep;
	/**
	 * Static, so a flag from an earlier request is drawn until a new one arrives; destroy leaves
	 * it alone.
	 */
	private static Bitmap mFlag;

	private Rect mRectBg;
	private Rect mRectFlag;
	private Paint mPaint;

	private Mmit_Button mButtonEdit;
	private Mmit_Button mButtonMore;

	/**
	 * Defaults shown before the callback answers; onDraw substitutes "Not Found" for any of these
	 * that is null.
	 */
	private static String mTopScorerName ="NotFound";
	private static String mTopScorerCountry ="NotFound" ;
	private static String mTopScorerScore= "NotFound";

	private String mLocalHighScore ="Not Found";
	/**
	 * Local name read from stored details; onDraw treats null or "0" as no name.
	 */
	private static String mLocalPlayerName = "Not Found";
	private ScoreModuleHandler.LocalTopScorerDetails mLocalDetails;

	/**
	 * Ids given to the two buttons and matched in buttonPressed.
	 */
	private final int EDIT = 1;
	private final int MORE_PLAYERS = 2;




	public ScoreView(Context context) {
		super(context);
		mContext = context; 
		mActivity = (Activity) context; 

		// Loading bitmaps
		bg = MmitApp.Context().getBitmapFromAssets("score/bg.png");
		edit = MmitApp.Context().getBitmapFromAssets("score/edit.png");
		editp = MmitApp.Context().getBitmapFromAssets("score/editp.png");
		more = MmitApp.Context().getBitmapFromAssets("score/more.png");
		morep = MmitApp.Context().getBitmapFromAssets("score/morep.png");

		// Initializing With Rect
		mRectBg = new Rect(0, 0, 
				(int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(100)),
				(int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(100)));
		mRectFlag = new Rect((int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(73)), (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(45)),
				(int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(93)), (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(55)));
		// Edit sits 87 down and more-players 58 down, both 35 across, 32 wide and 7 high in the
		// MmitApp percentage units.
		mButtonEdit = new Mmit_Button(
				edit, editp, 
				(int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(35)), (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(87)),
				(int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(32)) , (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(7)), 
				this, (Activity) context , EDIT );
		mButtonMore = new Mmit_Button(
				more, morep, 
				(int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(35)), (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(58)),
				(int)(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(32)) , (int)(MmitApp.Context().GetHeightFromPixelPercentageIntoDP(7)), 
				this, (Activity) context ,MORE_PLAYERS );
		mPaint = new Paint();

		setOnTouchListener(this);
		mScore = new ScoreModuleHandler();

		// Any exception from the top-scorer request is swallowed, so the screen still opens
		// showing the defaults or the earlier static values.
		try{
			mScore.RequestGlobalTopScorerDetails(SplashActivity.mGameCode, ScoreModuleHandler.EOrder.EDesc,this,mActivity);
		}
		catch(Exception e)
		{} 
		// Called after mScore is created, since the local lookup goes through it.
		getLocalPlayerDetails();
	}
	/**
	 * Recycles each loaded background and button bitmap; the static mFlag is not touched.
	 */
	public void destroy(){
		if (bg != null)
			bg.recycle();
		if(edit != null)
			edit.recycle();
		if(editp != null)
			editp.recycle();
		if(more != null)
			more.recycle();
		if(morep != null)
			morep.recycle();
	}

	/**
	 * For modes 1 to 5, asks the handler for the stored details keyed by that mode's GameOverView
	 * score field. It copies the score and name out for onDraw. Any other mode keeps the earlier
	 * mLocalDetails.
	 */
	public void getLocalPlayerDetails(){
		if(GameModeOption.mGameMode == 1){
			mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore1, mActivity);
		}else if(GameModeOption.mGameMode == 2){
			mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore2, mActivity);
		}else if(GameModeOption.mGameMode == 3){
			mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore3, mActivity);
		}else if(GameModeOption.mGameMode == 4){
			mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore4, mActivity);
		}else if(GameModeOption.mGameMode == 5){
			mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore5, mActivity);
		}
		mLocalHighScore = mLocalDetails.mTopScorerScore;
		mLocalPlayerName = mLocalDetails.mTopScorerName;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For Drawing BG
		canvas.drawBitmap(bg, null, mRectBg, mPaint);

		//FOR EDIT and MORE
		mButtonEdit.draw(canvas);
		mButtonMore.draw(canvas);

		// Every line uses the one size computed for this string at a width of 24, whatever the
		// line's own length.
		String sampleText = "Not Found";

		// Setting Paint
		mPaint.setColor(Color.WHITE);
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
		mPaint.setTypeface(tf);
		GameOverView.setTextSizeForWidth(mPaint, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(24), sampleText);

		// For writing name for global highest scorer
		if (mTopScorerName != null){
			canvas.drawText("Name: "+mTopScorerName, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(30),
					mPaint);
		} else {
			canvas.drawText("Name: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(30),
					mPaint);
		}

		// For writing score for global highest scorer
		if(mTopScorerScore != null){
			canvas.drawText("Score: "+mTopScorerScore, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(35),
					mPaint);
		} else {
			canvas.drawText("Score: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(35),
					mPaint);
		}

		// For writing Country for global highest scorer
		if (mTopScorerCountry != null){
			canvas.drawText("Country: "+mTopScorerCountry, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(40),
					mPaint);
		} else {
			canvas.drawText("Country: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(40),
					mPaint);
		}

		// For writing Name of local player.
		if((mLocalPlayerName != null)&&(!mLocalPlayerName.equalsIgnoreCase("0"))){
			canvas.drawText("Name: "+mLocalPlayerName, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(78),
					mPaint);
		} else {
			canvas.drawText("Name: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(78),
					mPaint);
		}

		// For writing score of local player for the current game mode.
		if(mLocalHighScore != null){
			canvas.drawText("Score: "+mLocalHighScore, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(83),
					mPaint);
		} else {
			canvas.drawText("Score: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
					MmitApp.Context().GetHeightFromPixelPercentageIntoDP(83),
					mPaint);
		}

		// The flag appears only after GlobalTopScorerFlag has supplied one; it is drawn in
		// mRectFlag, 73 to 93 across and 45 to 55 down.
		if (mFlag != null){
			canvas.drawBitmap(mFlag, null, mRectFlag, mPaint);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;	
		// Both buttons see every DOWN and UP so each can track its own press; returning true for
		// DOWN keeps the gesture coming here.
		if(event.getAction() == MotionEvent.ACTION_DOWN ){
			result = true;
			mButtonEdit.onTouch(v, event);
			mButtonMore.onTouch(v, event);
		} else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			result = true;
			mButtonEdit.onTouch(v, event);
			mButtonMore.onTouch(v, event);
		}
		return result;	
	}

	/**
	 * Returns true for the two known ids and false for any other.
	 */
	@Override
	public boolean buttonPressed(int aButtonId) {
		boolean result = true;
		switch (aButtonId) {
		case EDIT:
			// Cleared before the editor launches; the reread below replaces it straight away.
			mLocalPlayerName = null;
			ScoreModuleHandler handler = new ScoreModuleHandler();
			if(GameModeOption.mGameMode == 1){
				handler.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore1, mActivity);
			}
			else if(GameModeOption.mGameMode == 2){
				handler.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore2, mActivity);
			}
			else if(GameModeOption.mGameMode == 3){
				handler.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore3, mActivity);
			}
			else if(GameModeOption.mGameMode == 4){
				handler.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore4, mActivity);
			}
			else if(GameModeOption.mGameMode == 5){
				handler.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore5, mActivity);
			}
			// Re-reads the stored details right after launching the editor, then redraws. The
			// edited name is read once the editor closes and the window has its focus again.
			getLocalPlayerDetails();
			invalidate();
			break;
		case MORE_PLAYERS:
			// Opens the wider list with the same game code and descending order as the top-scorer
			// request.
			mScore.LaunchMorePlayers(mActivity, SplashActivity.mGameCode, ScoreModuleHandler.EOrder.EDesc);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * Runs on each focus gain, the first display included, rereading the stored local details and
	 * redrawing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus) {
			getLocalPlayerDetails();
			invalidate();
		}
	}

	@Override
	public boolean refresh() {
		invalidate();
		return false;
	}

	/**
	 * Keeps the delivered flag in the shared static field and redraws so it shows beside the
	 * global rows.
	 */
	@Override
	public void GlobalTopScorerFlag(Bitmap flag) {
		mFlag = flag;
		invalidate();
	}

	/**
	 * Stores the three values in the shared static fields. A null name also forces the score to
	 * "Not Found", so a null name with score "120" shows both rows as Not Found. A null country is
	 * replaced at draw time.
	 */
	@Override
	public void GlobalTopScorerNameAndScore(String name, String score,
			String country) {
		mTopScorerName = name;
		mTopScorerScore = score;
		mTopScorerCountry = country;

		if(mTopScorerName == null){
			mTopScorerScore = "Not Found";
		}
		invalidate();
	}
}
