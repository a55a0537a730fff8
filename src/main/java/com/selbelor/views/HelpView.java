/*
 * Shows one full-screen help image: the bitmap and its target rect are built in field
 * initializers, which run right after the View constructor, and onDraw stretches the image into
 * that rect.
 */
package com.selbelor.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;

public class HelpView extends View {
	Bitmap mBackground=MmitApp.Context().getBitmapFromAssets("help/help.png");
	Rect mRectBackground=new Rect(0, 0, (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
	Paint mPaint=new Paint();
	public HelpView(Context context) {
		super(context);

	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
		
	}
	/**
	 * Recycles the help image, so the view must not be drawn afterwards.
	 */
	public void destroy()
	{
		if(mBackground!=null){
			mBackground.recycle();
		}
		
	}

}
