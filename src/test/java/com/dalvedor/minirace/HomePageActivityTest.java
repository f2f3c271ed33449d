/*
 * Drives the home screen through Robolectric. Each test launches HomePageActivity via
 * Screens.home, takes the HomePageSurface set as its content, and taps or renders that surface
 * directly, because no render thread or real surface exists here. Taps go straight to the
 * surface's onTouchEvent, and started activities are read back from the shadow's queue of started
 * intents. Tests that need music call surfaceCreated themselves and pair it with surfaceDestroyed
 * in a finally block, so the player is released even when an assertion fails. The music, sound and
 * vibration flags on HomePageLayout are static, so each toggle test flips its flag twice to leave
 * it as found.
 */
package com.dalvedor.minirace;

import static android.view.MotionEvent.ACTION_DOWN;
import static com.dalvedor.minirace.HomePageActivity.SCREEN_HEIGHT;
import static com.dalvedor.minirace.HomePageActivity.SCREEN_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Native graphics mode makes Canvas draw real pixels into bitmaps, which the pixel assertions then
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageActivityTest {

	private ActivityController<HomePageActivity> controller;
	private HomePageActivity activity;
	private HomePageSurface surface;

	@Before
	public void launch() {
		// Each test starts from a newly created, started and resumed home activity.
		controller = Screens.home();
		activity = controller.get();
		surface = (HomePageSurface) Screens.content(activity);
	}

	@After
	public void leave() {
		// Runs the rest of the lifecycle, so each test's activity is torn down before the next one
		// launches.
		controller.pause().stop().destroy();
	}

	private void tap(double x, double y) {
		// Only a down event is sent, at (x, y); the tests below show this is enough to trigger the
		// surface's buttons.
		Screens.touch(surface, ACTION_DOWN, x, y);
	}

	private Intent next() {
		// Returns and removes the oldest intent the activity started, or null if there is none, so
		// each call consumes one intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	// H1
	@Test
	public void launchLoadsTheMediaAndDrawsTheHomeScreenWithMusic() {
		assertEquals(800, SCREEN_WIDTH);
		assertEquals(480, SCREEN_HEIGHT);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// No real surface is ever created, so the callback is called by hand; the music check
		// below shows that this starts the home music.
		surface.surfaceCreated(surface.getHolder());
		MediaPlayer music = HomePageLayout.getMultimediaGame();
		try {
			assertTrue(music.isPlaying());
		} finally {
			surface.surfaceDestroyed(surface.getHolder());
		}
		// Once the surface is destroyed, the static player is cleared and the old instance reaches
		// END, meaning it was released.
		assertNull(HomePageLayout.getMultimediaGame());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		Bitmap screen = Screens.frame(surface::render);
		// Each probe samples a point inside one element. For example, the music button is probed
		// at (0.12*800-20, 0.24*480-20) = (76, 95.2), which assertPixel reads as pixel (76, 95).
		Screens.assertPixel(0xe8d19a, screen, SCREEN_WIDTH * 0.4, SCREEN_HEIGHT * 0.75); // sand
		Screens.assertPixel(0x2b6cb0, screen, SCREEN_WIDTH * 0.4, 5); // title band
		Screens.assertPixel(0x2e7d32, screen, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 50); // start
		Screens.assertPixel(0x43a047, screen, SCREEN_WIDTH * 0.12 - 20, SCREEN_HEIGHT * 0.24 - 20); // music on
		Screens.assertPixel(0x1565c0, screen, SCREEN_WIDTH * 0.2 - 70, SCREEN_HEIGHT * 0.9 - 30); // more games
		Screens.assertPixel(0xf9a825, screen, SCREEN_WIDTH * 0.5 - 70, SCREEN_HEIGHT * 0.9); // rate
		Screens.assertPixel(0x00838f, screen, SCREEN_WIDTH * 0.8 - 70, SCREEN_HEIGHT * 0.9 - 30); // info
	}

	// H2
	@Test
	public void tapOnMusicStopsAndRestartsTheMusic() {
		surface.surfaceCreated(surface.getHolder());
		try {
			MediaPlayer music = HomePageLayout.getMultimediaGame();
			// The music button's centre is at (96, 115.2). A tap clears the flag and releases the
			// player, and the button is then drawn in its off colour.
			tap(SCREEN_WIDTH * 0.12, SCREEN_HEIGHT * 0.24);
			assertFalse(HomePageLayout.MUSIC);
			assertNull(HomePageLayout.getMultimediaGame());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
			Screens.assertPixel(0x757575, Screens.frame(surface::render), SCREEN_WIDTH * 0.12 - 20, SCREEN_HEIGHT * 0.24 - 20);

			// A second tap at the same spot creates a new player and starts it.
			tap(SCREEN_WIDTH * 0.12, SCREEN_HEIGHT * 0.24);
			assertTrue(HomePageLayout.MUSIC);
			assertTrue(HomePageLayout.getMultimediaGame().isPlaying());
		} finally {
			surface.surfaceDestroyed(surface.getHolder());
		}
	}

	// H3
	@Test
	public void tapOnSoundFlipsSound() {
		// The sound toggle is in the same column as music, at 0.4 of the height: (96, 192).
		tap(SCREEN_WIDTH * 0.12, SCREEN_HEIGHT * 0.4);
		assertFalse(HomePageLayout.SOUND);
		tap(SCREEN_WIDTH * 0.12, SCREEN_HEIGHT * 0.4);
		assertTrue(HomePageLayout.SOUND);
	}

	// H4
	@Test
	public void tapOnVibrationFlipsViber() {
		// Vibration is the third toggle in that column, at (96, 268.8).
		tap(SCREEN_WIDTH * 0.12, SCREEN_HEIGHT * 0.56);
		assertFalse(HomePageLayout.VIBER);
		tap(SCREEN_WIDTH * 0.12, SCREEN_HEIGHT * 0.56);
		assertTrue(HomePageLayout.VIBER);
	}

	// H5
	@Test
	public void startSlidesAwayOpensTheGameAndIsBackOnReturn() {
		// A tap at the centre starts the game activity and sets the start button sliding.
		tap(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
		assertEquals(SurfaceActivity.class.getName(), next().getComponent().getClassName());
		Screens.frame(surface::render);
		Screens.frame(surface::render);
		// Two frames advance nextpixel to 2 * (800 / 100) = 16, using integer division.
		assertEquals(2 * (SCREEN_WIDTH / 100), HomePageLayout.nextpixel);

		// Coming back from the game runs onResume, which resets startLaunched and nextpixel, so
		// the start button is drawn in the middle again.
		controller.pause().stop().restart().resume();
		assertFalse(HomePageLayout.startLaunched);
		Screens.assertPixel(0x2e7d32, Screens.frame(surface::render), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 50);
	}

	// H6
	@Test
	public void moreGamesOpensTheStoreList() {
		// More games sits 30 pixels above the 0.9 line of the bottom row, at (160, 402).
		tap(SCREEN_WIDTH * 0.2, SCREEN_HEIGHT * 0.9 - 30);
		Intent intent = next();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.more_games_url), intent.getDataString());
	}

	// H7
	@Test
	public void rateOpensTheGamesStorePage() {
		// Rate is on the bottom row's centre, (400, 432), and its intent carries this package's
		// store page.
		tap(SCREEN_WIDTH * 0.5, SCREEN_HEIGHT * 0.9);
		Intent intent = next();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dalvedor.minirace", intent.getDataString());
	}

	// H8
	@Test
	public void infoOpensTheInfoScreenThatCloseAndBackLeave() {
		// Info sits at (640, 402) and names InfoActivity by class.
		tap(SCREEN_WIDTH * 0.8, SCREEN_HEIGHT * 0.9 - 30);
		Intent intent = next();
		assertEquals(InfoActivity.class.getName(), intent.getComponent().getClassName());

		// The captured intent is replayed into a built InfoActivity. First the close button is
		// clicked, then a fresh instance gets the back key, and each must finish its activity.
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		info.findViewById(R.id.close).performClick();
		assertTrue(info.isFinishing());

		info = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
		// onKeyDown must return true, meaning the back key was consumed rather than passed on.
		assertTrue(info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(info.isFinishing());
	}
}
