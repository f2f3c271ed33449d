/*
 * Exercises the game screen the way a player reaches it. Each test launches the home screen, taps
 * its start button and builds SurfaceActivity from the intent that tap started. Frames are
 * rendered by calling the panel's render directly, while the game's own timer keeps running on its
 * thread; that is why several tests sleep in real time before checking state the timer changes.
 * Private SurfaceGame fields are read and set by reflection to place the car, dust and balls
 * exactly. HomePageLayout.SOUND is static, so teardown sets it back to true.
 */
package com.dalvedor.minirace;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.dalvedor.minirace.HomePageActivity.SCREEN_HEIGHT;
import static com.dalvedor.minirace.HomePageActivity.SCREEN_WIDTH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurfaceActivityTest {

	private ActivityController<HomePageActivity> home;
	private ActivityController<SurfaceActivity> game;
	private ViewGroup layout;
	private MainGamePanel panel;
	private SurfaceGame surfaceGame;

	@Before
	public void startFromTheHomeScreen() {
		home = Screens.home();
		start();
	}

	private void start() {
		// The start button's centre. The home activity records the SurfaceActivity intent instead
		// of launching it.
		Screens.touch(Screens.content(home.get()), ACTION_DOWN, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
		open(shadowOf(home.get()).getNextStartedActivity());
	}

	private void open(Intent intent) {
		assertEquals(SurfaceActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, so the panel and its SurfaceGame exist and the ad
		// loop is posted.
		game = Robolectric.buildActivity(SurfaceActivity.class, intent).setup();
		layout = (ViewGroup) Screens.content(game.get());
		// Child 0 is the panel and child 1 the banner, in the order onCreate adds them.
		panel = (MainGamePanel) layout.getChildAt(0);
		surfaceGame = panel.surfaceGame;
	}

	@After
	public void leave() {
		// Some tests destroy the game themselves, so it is only torn down here if it is still
		// alive.
		if (!game.get().isDestroyed())
			game.pause().stop().destroy();
		home.pause().stop().destroy();
		HomePageLayout.SOUND = true;
	}

	private Bitmap frame() {
		return Screens.frame(panel::render);
	}

	private void touch(int action, double x, double y) {
		Screens.touch(panel, action, x, y);
	}

	private float x() throws Exception {
		return Screens.floatOf(surfaceGame, "xUser");
	}

	private float y() throws Exception {
		return Screens.floatOf(surfaceGame, "yUser");
	}

	private float speed() throws Exception {
		// accelerationUser is static, so it is read with a null target.
		return Screens.field(SurfaceGame.class, "accelerationUser").getFloat(null);
	}

	private int score() throws Exception {
		return Screens.intOf(surfaceGame, "currentScore");
	}

	/** A ball under the car, then a frame: the car drives over it. */
	private void hitABall() throws Exception {
		// The ball's top-left is offset by half its size, so its centre lands on the car's
		// position.
		surfaceGame.pointPath.push(new Point((int) x() - Multimedia.ball0.getWidth() / 2,
				(int) y() - Multimedia.ball0.getHeight() / 2));
		frame();
	}

	/** Seven balls in the top-left corner, away from the car, then a few timer ticks. */
	private void sevenBallsOnTheField() throws Exception {
		// Seven balls at (0, 0) count toward game over without touching the car. No frame is
		// drawn, so the sleep gives the timer thread time to set endGame.
		for (int i = 0; i < 7; i++)
			surfaceGame.pointPath.push(new Point(0, 0));
		Thread.sleep(300);
		assertTrue(Screens.field(SurfaceGame.class, "endGame").getBoolean(surfaceGame));
	}

	private void tapRestart() {
		// The restart button at (405, 384), five pixels right of the centre.
		touch(ACTION_DOWN, SCREEN_WIDTH / 2 + 5, SCREEN_HEIGHT * 0.8);
	}

	// G1
	@Test
	public void theAcceleratorDrivesTheCarTowardTheFingerUntilTheEdgeAndTheBrakeStopsIt() throws Exception {
		// Holding the accelerator at the bottom right for half a second lets the timer raise the
		// speed.
		touch(ACTION_DOWN, SCREEN_WIDTH * 0.9, SCREEN_HEIGHT * 0.9);
		Thread.sleep(500);
		assertTrue(speed() > 0);

		// a drag on the left half, above the wheel: the car heads up
		touch(ACTION_MOVE, SCREEN_WIDTH / 12 * 1.6, 10);
		// 800 / 12 is the integer 66, so the move lands at (105.6, 10). One frame must then move
		// the car up while x stays within a pixel.
		float x0 = x(), y0 = y();
		frame();
		assertTrue(y() < y0);
		assertEquals(x0, x(), 1);

		// The car must come to rest at exactly 0.015 * 480 = 7.2 without ever going below 0; up to
		// 300 frames are allowed to get there.
		for (int i = 0; i < 300 && y() != SCREEN_HEIGHT * 0.015f; i++) {
			frame();
			assertTrue(y() >= 0);
		}
		assertEquals(SCREEN_HEIGHT * 0.015f, y(), 0);

		// Releasing the accelerator and pressing at 0.7 of the width brakes, and within 800 ms the
		// speed must be exactly 0.
		touch(ACTION_UP, SCREEN_WIDTH * 0.9, SCREEN_HEIGHT * 0.9);
		touch(ACTION_DOWN, SCREEN_WIDTH * 0.7, SCREEN_HEIGHT * 0.9);
		Thread.sleep(800);
		assertEquals(0, speed(), 0);
	}

	// G1: the render thread
	@Test
	public void theRenderThreadPostsEachFrameOnce() throws Exception {
		Bitmap screen = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		AtomicInteger locked = new AtomicInteger(), posted = new AtomicInteger();
		MainThread[] thread = new MainThread[1];
		// A SurfaceHolder proxy hands out a canvas on the same bitmap for each lock and counts
		// posts; every other method returns null. The tenth post deactivates the thread, so its
		// loop must exit with every locked canvas posted.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					if (method.getName().equals("lockCanvas")) {
						locked.incrementAndGet();
						return new Canvas(screen);
					}
					if (method.getName().equals("unlockCanvasAndPost") && posted.incrementAndGet() == 10)
						thread[0].setThreadActive(false);
					return null;
				});
		thread[0] = new MainThread(holder, panel);
		thread[0].setThreadActive(true);
		thread[0].start();
		// The join waits at most five seconds; a thread still alive after that fails the test.
		thread[0].join(5000);
		assertFalse(thread[0].isAlive());
		assertEquals(locked.get(), posted.get());
	}

	// G1: the dust
	@Test
	public void theDustSlowsTheCarAndVibrates() throws Exception {
		// The dust is centred on the car and the speed set to 8. One frame must then cut the speed
		// to 4 or below and vibrate for 30 ms.
		Screens.field(SurfaceGame.class, "xDust").setFloat(surfaceGame, x() - Multimedia.dust0.getWidth() / 2);
		Screens.field(SurfaceGame.class, "yDust").setFloat(surfaceGame, y() - Multimedia.dust0.getHeight() / 2);
		Screens.field(SurfaceGame.class, "accelerationUser").setFloat(null, 8);
		frame();
		assertTrue(speed() <= 4);
		assertEquals(30, shadowOf(Multimedia.vibe).getMilliseconds());
	}

	// G2
	@Test
	public void thePlaneDropsBallsAndDrivingOverOneScoresWithStars() throws Exception {
		// the first ball falls at the 6th game second (60 ticks of 70 ms)
		for (int i = 0; i < 40; i++)
			frame();
		// With the 40 frames, the wait outlasts the 60 * 70 = 4200 ms before the first ball falls.
		Thread.sleep(4400);
		frame();
		// The ball is either still on the field or the car already drove over it, so exactly one
		// of the two counts is 1.
		assertEquals(1, surfaceGame.pointPath.size() + score());

		int before = score();
		// Clearing the field first makes the pushed ball the only one, so an empty path afterwards
		// shows it was taken.
		surfaceGame.pointPath.clear();
		hitABall();
		assertEquals(before + 1, score());
		assertTrue(surfaceGame.pointPath.isEmpty());
		assertTrue(shadowOf(Multimedia.soundPool).wasResourcePlayed(R.raw.gameover));
		assertTrue(Screens.field(SurfaceGame.class, "startParticles").getBoolean(surfaceGame));
		// Samples the plane bitmap itself, not the rendered frame.
		Screens.assertPixel(0x455a64, Multimedia.plane, Multimedia.plane.getWidth() / 2, Multimedia.plane.getHeight() / 2);
		// the score at the top right
		assertTrue(Screens.shows(0x0d1b4c, frame(), SCREEN_WIDTH - Multimedia.n0.getWidth() - 1, 1,
				SCREEN_WIDTH, Multimedia.n0.getHeight()));
	}

	// G3
	@Test
	public void sevenBallsEndTheGameAndTheRecordIsReadAtTheNextGame() throws Exception {
		// One point is scored first, so the record written at game over is 1.
		hitABall();
		sevenBallsOnTheField();
		assertTrue(SurfaceActivity.showADS);
		// The record is kept as decimal text in a file in external storage.
		File record = new File(Environment.getExternalStorageDirectory(), "MRFE.txt");
		assertEquals("1", new String(Files.readAllBytes(record.toPath())));

		Bitmap screen = frame();
		// GAME OVER, the restart button, NEW RECORD! in red
		assertTrue(Screens.shows(0x0d1b4c, screen, 0, (int) (SCREEN_HEIGHT * 0.36), SCREEN_WIDTH,
				(int) (SCREEN_HEIGHT * 0.36) + Multimedia.a.getHeight()));
		// Probes 10 pixels below the restart button's top edge, which sits 1.5 button widths above
		// the bottom.
		Screens.assertPixel(0xe65100, screen, SCREEN_WIDTH / 2, SCREEN_HEIGHT - Multimedia.restart.getWidth() * 1.5 + 10);
		assertTrue(Screens.shows(0xff0000, screen, 0, SCREEN_HEIGHT / 2, SCREEN_WIDTH, SCREEN_HEIGHT / 2 + 40));

		game.pause().stop().destroy();
		// A game opened straight from an intent, without the home tap, must read the stored record
		// back.
		open(new Intent(home.get(), SurfaceActivity.class));
		assertEquals(1, Screens.intOf(surfaceGame, "currentRecord"));
	}

	// G4
	@Test
	public void restartStartsANewGameAndEverySecondRestartShowsAnAd() throws Exception {
		// Two full games are ended and restarted. Each restart must clear the score and the balls;
		// no dialog may appear after the first restart, but one must after the second.
		for (int restart = 1; restart <= 2; restart++) {
			hitABall();
			sevenBallsOnTheField();
			tapRestart();
			assertFalse(Screens.field(SurfaceGame.class, "endGame").getBoolean(surfaceGame));
			assertEquals(0, score());
			assertTrue(surfaceGame.pointPath.isEmpty());
			if (restart == 1)
				assertNull(ShadowDialog.getLatestDialog());
		}
		// the interstitial, or 1 time in 20 the rate prompt
		assertNotNull(ShadowDialog.getLatestDialog());
	}

	// G4: the rate prompt
	@Test
	public void yesOnTheRatePromptOpensTheStorePage() {
		// The prompt is opened directly. Idling the main looper lets the click's queued work run
		// before the started intent is read.
		game.get().testRate();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(game.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.dalvedor.minirace", intent.getDataString());
	}

	// G5
	@Test
	public void pauseStopsTheGameUntilPlayIsTapped() throws Exception {
		// Pausing sets onPause. The tick counter must then stay still for 300 ms, and the frame
		// shows the play button.
		game.pause();
		assertTrue(surfaceGame.onPause);
		int ticks = Screens.intOf(surfaceGame, "totalElapsedTime");
		Thread.sleep(300);
		assertEquals(ticks, Screens.intOf(surfaceGame, "totalElapsedTime"));
		Screens.assertPixel(0x1b5e20, frame(), SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 50);

		game.resume();
		// After resume the game stays paused until the play button near the centre is tapped, and
		// only then do the ticks grow again.
		touch(ACTION_DOWN, SCREEN_WIDTH / 2 + 5, SCREEN_HEIGHT / 2);
		assertFalse(surfaceGame.onPause);
		Thread.sleep(300);
		assertTrue(Screens.intOf(surfaceGame, "totalElapsedTime") > ticks);
	}

	// G6
	@Test
	public void theBannerShowsAtGameOverAndHidesWhileAGameRuns() throws Exception {
		// The ad loop checks showADS every 500 ms on the main looper, so 600 ms of idle time runs
		// at least one check.
		View banner = layout.getChildAt(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, banner.getVisibility());

		sevenBallsOnTheField();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, banner.getVisibility());

		tapRestart();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.GONE, banner.getVisibility());
	}

	// G7
	@Test
	public void musicEngineAndEffectsPlayWhileTheyAreOn() throws Exception {
		// At launch the game music plays and the engine-sound thread is running.
		assertTrue(SurfaceGame.getMultimediaGame().isPlaying());
		assertTrue(SurfaceGame.threadAudio.isAlive());

		// With sound off, a hit must play no effect; the shadow's record of played resources is
		// checked before sound is turned back on.
		HomePageLayout.SOUND = false;
		hitABall();
		assertFalse(shadowOf(Multimedia.soundPool).wasResourcePlayed(R.raw.gameover));
		HomePageLayout.SOUND = true;
		hitABall();
		assertTrue(shadowOf(Multimedia.soundPool).wasResourcePlayed(R.raw.gameover));

		MediaPlayer music = SurfaceGame.getMultimediaGame();
		// Destroying the panel's surface must release the game music.
		panel.surfaceDestroyed(panel.getHolder());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
	}

	// G8
	@Test
	public void backEndsTheTimerAndTheEngineThread() throws Exception {
		// Back on the home screen, turn the sound off, then start again and play a second.
		game.pause().stop().destroy();
		// Pausing and resuming brings the home screen back, so its sound toggle can be tapped.
		home.pause().resume();
		Screens.touch(Screens.content(home.get()), ACTION_DOWN, SCREEN_WIDTH * 0.12, SCREEN_HEIGHT * 0.4);
		assertFalse(HomePageLayout.SOUND);
		start();
		Thread.sleep(1000);

		// The thread is captured before Back, so this same thread can be joined after destroy.
		Thread engine = SurfaceGame.threadAudio;
		game.get().onBackPressed();
		assertTrue(game.get().isFinishing());
		game.pause().stop().destroy();

		// onDestroy clears isRunning, so the engine thread must end within two seconds, and the
		// cancelled timer then refuses new tasks with IllegalStateException.
		engine.join(2000);
		assertFalse(engine.isAlive());
		assertThrows(IllegalStateException.class, () -> surfaceGame.timerloop.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 1));
	}
}
