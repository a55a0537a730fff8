package com.selbelor.mmit_tools;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * The app's Application, named in the manifest. It keeps the one instance that Context() and
 * ContextMmit() return and makes the one AudioPlayer before any activity starts. Screen sizes are
 * turned into dp with the display density; the manifest keeps the app in density compatibility
 * mode, where pixels and dp are the same, so the views draw and hit-test in one unit.
 */
public class MmitApp extends Application {

	private static MmitApp mInstance;
	private static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Random mRandom = new Random();

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		new AudioPlayer(this);
	}

	public static MmitApp Context() {
		return mInstance;
	}

	public static MmitApp ContextMmit() {
		return mInstance;
	}

	public static void DrawBitmap(Canvas aCanvas, Bitmap aBitmap, Rect aRect) {
		aCanvas.drawBitmap(aBitmap, null, aRect, mPaint);
	}

	/**
	 * Must run before setContentView: it drops the title bar and the status bar.
	 */
	public void SetFullScreen(Activity aActivity) {
		aActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public Point GetScreenResolution() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}

	public float convertPixelsToDp(float aPixels) {
		return aPixels / getResources().getDisplayMetrics().density;
	}

	public float GetWidthInDp() {
		return convertPixelsToDp(GetScreenResolution().x);
	}

	public float GetHeightInDp() {
		return convertPixelsToDp(GetScreenResolution().y);
	}

	/**
	 * A percentage of the screen width, in dp; 100 is the whole width.
	 */
	public float GetWidthInDpFromPercentage(float aPercentage) {
		return GetWidthInDp() * aPercentage / 100f;
	}

	public float GetHeightInDpFromPercentage(float aPercentage) {
		return GetHeightInDp() * aPercentage / 100f;
	}

	public float GetWidthFromPixelPercentageIntoDP(float aPercentage) {
		return GetWidthInDpFromPercentage(aPercentage);
	}

	public float GetHeightFromPixelPercentageIntoDP(float aPercentage) {
		return GetHeightInDpFromPercentage(aPercentage);
	}

	/**
	 * The bitmap at that path under assets, or null when there is none.
	 */
	public Bitmap getBitmapFromAssets(String aPath) {
		try {
			InputStream stream = getAssets().open(aPath);
			Bitmap bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A random number from 0 to aRange - 1.
	 */
	public int GetRandom(int aRange) {
		return mRandom.nextInt(aRange);
	}

	/**
	 * Seconds as "hh:mm:ss".
	 */
	public String GetTimeToString(int aSeconds) {
		return String.format("%02d:%02d:%02d", aSeconds / 3600, (aSeconds / 60) % 60, aSeconds % 60);
	}
}
