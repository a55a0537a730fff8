package com.selbelor.pickaplate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

/**
 * Runs the UI thread's posts until a screen's worker threads have done what a test waits for,
 * and taps views as a finger would.
 */
final class Screens {

	static void idleUntil(BooleanSupplier aDone) {
		long end = System.currentTimeMillis() + 15000;
		while (!aDone.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(10);
		}
	}

	/** The activity's own view of the given class, once its worker thread has added it. */
	static <T extends View> T view(Activity aActivity, Class<T> aClass) {
		ViewGroup layout = aActivity.findViewById(R.id.relative_layout);
		View[] found = new View[1];
		idleUntil(() -> {
			for (int i = 0; i < layout.getChildCount(); i++) {
				if (aClass.isInstance(layout.getChildAt(i))) {
					found[0] = layout.getChildAt(i);
				}
			}
			return found[0] != null;
		});
		return aClass.cast(found[0]);
	}

	static void touch(View aView, int aAction, float aX, float aY) {
		aView.dispatchTouchEvent(MotionEvent.obtain(0, 0, aAction, aX, aY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap at a point, given in percent of the screen, as the views lay out their buttons. */
	static void tap(View aView, float aXPercent, float aYPercent) {
		float x = aView.getResources().getDisplayMetrics().widthPixels * aXPercent / 100f;
		float y = aView.getResources().getDisplayMetrics().heightPixels * aYPercent / 100f;
		touch(aView, MotionEvent.ACTION_DOWN, x, y);
		touch(aView, MotionEvent.ACTION_UP, x, y);
	}
}
