/*
 * Checks that the help and about screens end with their full-screen image as the only child of
 * their layout. With sound on, each listed screen must start the background music on creation,
 * stop it on pause and restart it on resume. With sound off, neither the music nor the touch sound
 * plays.
 */
package com.selbelor.pickaplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.views.AboutView;
import com.selbelor.views.HelpView;
import com.selbelor.views.SplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpAboutAndSoundTest {

	@Before
	public void soundsAsOnADevice() {
		Screens.soundsAsOnADevice();
		// A launch count of 1 keeps the menu from opening the rate screen, which MenuTest shows
		// happening at 3.
		SplashView.mAppCounter = 1;
	}

	private static void assertShowsItsImageAlone(Class<? extends Activity> aScreen, Class<? extends View> aView) {
		Activity activity = Robolectric.buildActivity(aScreen).setup().get();
		View view = Screens.view(activity, aView);
		ViewGroup layout = activity.findViewById(R.id.relative_layout);
		// A single child means no progress bar is left in the layout beside the view.
		assertEquals(1, layout.getChildCount());
		// The image fills the whole 320 by 470 screen from the top-left corner.
		assertEquals("Bitmap (320 x 470)\nBitmap at (0,0) with height=470 and width=320",
				shadowOf(Screens.drawnBitmap(view)).getDescription());
	}

	@Test
	public void helpAndAboutShowTheirFullScreenImageOnceTheProgressBarIsGone() {
		assertShowsItsImageAlone(HelpActivity.class, HelpView.class);
		assertShowsItsImageAlone(About.class, AboutView.class);
	}

	@Test
	public void withSoundOnEachScreenPausesAndResumesTheMusicAndWithSoundOffNothingPlays() {
		// The background player is read once by name from AudioPlayer and checked across every
		// screen.
		MediaPlayer music = (MediaPlayer) Screens.field(AudioPlayer.class, "mBackground");
		AudioPlayer.isSoundEnabled = true;
		Class<?>[] screens = { MenuActivity.class, GameModeOption.class, GamePlayActivity.class, GameOverActivity.class,
				ScoreActivity.class, RateUsActivity.class, HelpActivity.class, About.class };
		for (Class<?> screen : screens) {
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
			assertTrue(screen.getName(), music.isPlaying());
			controller.pause();
			assertFalse(screen.getName(), music.isPlaying());
			controller.resume();
			assertTrue(screen.getName(), music.isPlaying());
			// Pausing again leaves the music stopped, so the next screen's setup alone has to
			// start it.
			controller.pause();
		}
		AudioPlayer.isSoundEnabled = false;
		Robolectric.buildActivity(ScoreActivity.class).setup();
		assertFalse(music.isPlaying());
		// With sound off, even a direct touch-sound call leaves that player silent.
		AudioPlayer.playTouchSound();
		assertFalse(((MediaPlayer) Screens.field(AudioPlayer.class, "mTouch")).isPlaying());
	}
}
