/*
 * Full-screen view that draws one asset image scaled into a rectangle spanning 100 percent of the
 * width and height as MmitApp measures them; destroy frees the image.
 */
package com.selbelor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;

public class AboutView extends View{

	Bitmap mBackground;
	
	Rect mRectBackground;
	
	Paint mPaint;
	
	public AboutView(Context context) {
		super(context);
		
		mBackground = MmitApp.Context().getBitmapFromAssets("menu/about.png");
		mRectBackground = new Rect(0, 0, (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
		mPaint = new Paint();
	}
	
	public void destroy(){
		// The null check lets destroy run more than once without recycling twice.
		if(mBackground != null){
			mBackground.recycle();
		}
		mBackground = null;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		MmitApp.DrawBitmap(canvas, mBackground, mRectBackground);
	}

}
