package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.selbelor.mmit_tools.AudioPlayer;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the UI thread's posts until a screen's worker threads have done what a test waits for,
 * taps views as a finger would, and reads what a view draws.
 */
final class Screens {

	static void idleUntil(BooleanSupplier aDone) {
		long end = System.currentTimeMillis() + 15000;
		while (!aDone.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle();
			// a real sleep: SystemClock.sleep would move Robolectric's clock, and the players' timed events with it
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the worker threads run for a while, then runs what they posted. */
	static void waitMillis(long aMillis) {
		long end = System.currentTimeMillis() + aMillis;
		idleUntil(() -> System.currentTimeMillis() >= end);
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
		idle();
	}

	/** A tap at a point in pixels; a button fires 150 ms after it is released. */
	static void tapAt(View aView, float aX, float aY) {
		touch(aView, MotionEvent.ACTION_DOWN, aX, aY);
		touch(aView, MotionEvent.ACTION_UP, aX, aY);
		waitMillis(250);
	}

	/** A tap at a point given in percent of the screen, as the views lay out their buttons. */
	static void tap(View aView, float aXPercent, float aYPercent) {
		tapAt(aView, aView.getResources().getDisplayMetrics().widthPixels * aXPercent / 100f,
				aView.getResources().getDisplayMetrics().heightPixels * aYPercent / 100f);
	}

	/** A canvas as a view gets when it is drawn in software, where each restore() needs its save(). */
	private static Canvas draw(View aView, Bitmap aBitmap) {
		Canvas canvas = new Canvas(aBitmap);
		aView.draw(canvas);
		return canvas;
	}

	/** What the view draws; Robolectric's bitmap lists each image drawn on it, with its place. */
	static Bitmap drawnBitmap(View aView) {
		Bitmap bitmap = Bitmap.createBitmap(aView.getWidth(), aView.getHeight(), Bitmap.Config.ARGB_8888);
		draw(aView, bitmap);
		return bitmap;
	}

	/** The texts that the view draws, in order. */
	static List<String> drawnText(View aView) {
		ShadowCanvas shadow = shadowOf(draw(aView, Bitmap.createBitmap(aView.getWidth(), aView.getHeight(), Bitmap.Config.ARGB_8888)));
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	/** Closes the screen, lets a last post land, then fails if the view's field still changes. */
	static void assertStopsOnceGone(ActivityController<?> aScreen, View aView, String aField) {
		aScreen.pause().stop().destroy();
		waitMillis(100);
		Object value = field(aView, aField);
		waitMillis(300);
		assertEquals(value, field(aView, aField));
	}

	static String started(Activity aActivity) {
		Intent next = shadowOf(aActivity).getNextStartedActivity();
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString();
	}

	/** A field that the program keeps to itself, read for what no screen shows. */
	static Object field(Object aOwner, String aName) {
		try {
			Class<?> type = aOwner instanceof Class ? (Class<?>) aOwner : aOwner.getClass();
			Field field = type.getDeclaredField(aName);
			field.setAccessible(true);
			return field.get(aOwner instanceof Class ? null : aOwner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void setField(Object aOwner, String aName, Object aValue) {
		try {
			Field field = aOwner.getClass().getDeclaredField(aName);
			field.setAccessible(true);
			field.set(aOwner, aValue);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Types into the latest dialog's text field, and presses OK. */
	static void answer(String aText) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(aText);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * From here on AudioPlayer's players keep to a device's states, where prepareAsync on a
	 * prepared player throws, as AudioPlayer expects; Robolectric lets it pass in silence, and
	 * needs that leniency itself while it makes the players.
	 */
	static void soundsAsOnADevice() {
		for (Field field : AudioPlayer.class.getDeclaredFields()) {
			if (field.getType() == MediaPlayer.class) {
				shadowOf((MediaPlayer) field(AudioPlayer.class, field.getName()))
						.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			}
		}
	}
}
