/*
 * Runs one round of a touch-driven driving game: a car steered by an on-screen wheel and pedals
 * chases balls dropped by a randomly wandering plane, while a drifting dust cloud slows the car on
 * contact. Three threads share the mutable fields. A 70 ms Timer tick advances speeds, the clock,
 * ball spawning and the seven-ball end condition. The draw thread moves the sprites, tests
 * collisions and paints everything. A separate audio thread synthesizes an engine tone from the
 * car's speed until isRunning goes false. The best score is read from and written to a text file
 * on external storage.
 */
package com.dalvedor.minirace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SurfaceGame {

	/**
	 * Computed once when the class is initialized, so HomePageActivity.SCREEN_WIDTH and
	 * SCREEN_HEIGHT must already hold the real screen size before SurfaceGame is first touched;
	 * otherwise these bounds stay at zero.
	 */
	private static final float HEIGHT_97 = HomePageActivity.SCREEN_HEIGHT * 0.975f;
	private static final float HEIGHT_03 = HomePageActivity.SCREEN_HEIGHT * 0.025f;
	private static final float HEIGHT_08 = HomePageActivity.SCREEN_HEIGHT * 0.08f;
	private static final float WIDTH_97 = HomePageActivity.SCREEN_WIDTH * 0.975f;
	private static final float WIDTH_03 = HomePageActivity.SCREEN_WIDTH * 0.025f;
	private static final float WIDTH_10 = HomePageActivity.SCREEN_WIDTH * 0.1f;
	private static final float WIDTH_90 = HomePageActivity.SCREEN_WIDTH * 0.9f;
	/**
	 * Speeds are pixels per frame and scale with screen width. For a 1800 px wide screen: +1 per
	 * tick while accelerating, -0.6 while coasting, -3.6 extra while braking, plane capped at 22.5
	 * and car at about 21.2.
	 */
	private static final float AUTOINCREMENTSPEED = HomePageActivity.SCREEN_WIDTH / 1800f;
	private static final float AUTODECREMENTSPEED = HomePageActivity.SCREEN_WIDTH / 3000f;
	private static final float DECREMENTSPEED = HomePageActivity.SCREEN_WIDTH / 500f;
	private static final float MAXPLANESPEED = HomePageActivity.SCREEN_WIDTH / 80f;
	private static final float MAXUSERSPEED = HomePageActivity.SCREEN_WIDTH / 85f;
	/**
	 * The record file is this name plus ".txt" in the external storage root. It is read in
	 * loadRecordFromFile and written in saveFileRecord.
	 */
	public static String FILENAME = "MRFE";
	/**
	 * Background music player, set through setMultimediaGame so looping is always enabled.
	 */
	private static MediaPlayer multimediaGame = null;
	public static Thread threadAudio;
	private int titleFontSize, subtitleFontSize, dustSprite, maxCircleRadius;
	private float rotationAngleDust, rotationAnglePlane;
	public LinkedList<Point> pointPath, pointSmoke;
	private final String TEXT_NEW_RECORD = "NEW RECORD!";
	private final String TEXT_BALLS = "Destroy the balls with the car!";
	/**
	 * Set true by every startNewGame and cleared by drawFixedObject.
	 */
	public static boolean firstTime = true;
	public static int countInterstitial = 0;

	/**
	 * Volatile because the audio thread polls it in its loop; setting it false from another thread
	 * ends the loop and releases the AudioTrack.
	 */
	public static volatile boolean isRunning = true;
	/**
	 * Static so the audio thread, which has no instance, can read the car's speed to shape pitch
	 * and loudness.
	 */
	private static float accelerationUser = 0;
	private static final float MAXDUSTSPEED = HomePageActivity.SCREEN_WIDTH / 200f;
	private boolean pullBubble = false;
	/**
	 * Counts ten-tick units (10 × 70 ms = 700 ms), not true seconds. Ball spawning is keyed to it.
	 */
	private int timeSecond = 0; // count
	private final Paint titlePaint = new Paint();
	private final Paint titleShadowPaint = new Paint();
	private final Paint subtitlePaint = new Paint();
	private boolean newBestRecord = false, endGame = false;
	private Rect newRecordBounds = new Rect();
	private Rect hintBounds = new Rect();
	private Random rand = new Random();
	private final int halfWidthScreen = HomePageActivity.SCREEN_WIDTH / 2;
	private final int halfHeightScreen = HomePageActivity.SCREEN_HEIGHT / 2;
	private final int halfWidthPlay;
	private int currentScore = 0, currentRecord;

	public Timer timerloop = new Timer();
	public boolean onPause = false;
	/**
	 * Period of the game tick in milliseconds, passed to scheduleAtFixedRate.
	 */
	private final int timingTimer = 70;
	private int totalElapsedTime = 0; // timer ticks
	private final int quoteForSecond = 10;
	/**
	 * Number of timeSecond units between ball drops. startNewGame resets it to 6 and the tick
	 * shrinks it toward 1.
	 */
	private int intervalForPull = 7;
	/**
	 * Center of the drawn steering wheel. Touch angles for steering are measured from this point.
	 */
	private Point centerPointSteeringWheel = new Point();

	private Point angleRotationUser = new Point();
	/**
	 * Steering angle in radians, within -π..π as returned by atan2. Heading is this plus 3.14, so
	 * the car drives from the wheel center toward the finger.
	 */
	private float rotationAngleUser = 0;
	/**
	 * 0 keeps the last turn, 1 turns one way, 2 the other. Rerolled with a 1-in-10 chance per
	 * attempt in managePlane and manageDust.
	 */
	private int rotationPlaneDirection = 0, rotationDustDirection = 0;

	private Point angleRotationPlane = new Point();
	private MainGamePanel mainGamePanel;

	private int nextInterstitial = 0;

	private ParticleSystem particleStarSystem = null;

	private boolean startParticles = false;

	/**
	 * Approximately 180/π. Multiplying by it and then calling Math.toRadians roughly cancels out,
	 * leaving an angle close to the radian input.
	 */
	private final float degreesPerRadian = 57.32484f;

	/**
	 * The car and plane coordinates are sprite centers (drawRotatedBitmap centers on them). Dust
	 * and ball coordinates are top-left corners.
	 */
	private float xUser = HomePageActivity.SCREEN_WIDTH / 2,
			yUser = HomePageActivity.SCREEN_HEIGHT / 2;

	private float xPlane = HomePageActivity.SCREEN_WIDTH / 2,
			yPlane = HomePageActivity.SCREEN_HEIGHT / 2;

	private float accelerationPlane = 0;

	/**
	 * Pedal flags for the car are set by touch handlers. Those for the plane and dust are flipped
	 * randomly each frame. updateUser, updatePlane and updateDust on the tick read them.
	 */
	private boolean startAccelerationUser = false,
			startAccelerationPlane = false, startAccelerationDust = false;
	private boolean startBrakeUser = false, startBrakePlane = false,
			startBrakeDust = false;

	private Point angleRotationDust = new Point();
	private float xDust = HomePageActivity.SCREEN_WIDTH / 3,
			yDust = HomePageActivity.SCREEN_HEIGHT / 3;
	private float accelerationDust = 0;

	{
		// Runs before the constructor body, so Multimedia.play must already be loaded when a
		// SurfaceGame is created.
		halfWidthPlay = Multimedia.play.getWidth() / 2;
	}

	/**
	 * mainGamePanel is assigned first because initializeGame needs its context to create the music
	 * player.
	 */
	public SurfaceGame(MainGamePanel mainGamePanel) {
		this.mainGamePanel = mainGamePanel;
		this.initializeGame();
	}

	/**
	 * Text sizes and the wheel radius are fractions of screen width. For example, 1800 px gives a
	 * title size of 66, a subtitle size of 52 and a radius of 150.
	 */
	private void setFontSize() {
		this.titleFontSize = HomePageActivity.SCREEN_WIDTH / 27;
		this.subtitleFontSize = HomePageActivity.SCREEN_WIDTH / 34;
		this.maxCircleRadius = HomePageActivity.SCREEN_WIDTH / 12;

		Typeface typeface = Typeface.create(Typeface.DEFAULT_BOLD,
				Typeface.BOLD);
		this.titlePaint.setTextSize(this.titleFontSize);
		this.titlePaint.setTypeface(typeface);
		this.titlePaint.setColor(Color.BLACK);
		this.titlePaint.setAntiAlias(true);
		this.titleShadowPaint.setTextSize(this.titleFontSize);
		this.titleShadowPaint.setTypeface(typeface);
		this.titleShadowPaint.setColor(Color.RED);
		this.titleShadowPaint.setAntiAlias(true);
		this.subtitlePaint.setTextSize(this.subtitleFontSize);
		this.subtitlePaint.setTypeface(typeface);
		this.subtitlePaint.setColor(Color.BLACK);
		this.subtitlePaint.setAntiAlias(true);
	}

	/**
	 * Order matters here. Paints must be sized before getTextBounds measures the strings. The
	 * lists must exist before startNewGame clears them. The record is loaded before any
	 * end-of-game comparison can run on the timer.
	 */
	private void initializeGame() {
		this.setFontSize();
		this.titlePaint.getTextBounds(this.TEXT_NEW_RECORD, 0,
				this.TEXT_NEW_RECORD.length(), this.newRecordBounds);

		this.subtitlePaint.getTextBounds(this.TEXT_BALLS, 0,
				this.TEXT_BALLS.length(), this.hintBounds);

		// Start music
		if (HomePageLayout.MUSIC) {
			// Music is started only when the MUSIC setting is on. A null from MediaPlayer.create
			// is tolerated by the check below.
			SurfaceGame
					.setMultimediaGame(MediaPlayer.create(
							this.mainGamePanel.getContext(),
							R.raw.retrosoundbird));
			if (SurfaceGame.getMultimediaGame() != null)
				SurfaceGame.getMultimediaGame().start();
		}

		// Star burst shown when a ball is collected. It is restarted at the car's position on each
		// hit.
		this.particleStarSystem = new ParticleSystem(
				HomePageActivity.SCREEN_HEIGHT / 50,
				HomePageActivity.SCREEN_HEIGHT / 50, Multimedia.star1,
				Multimedia.star2, Multimedia.star3, Multimedia.star4, 7, 1);

		this.nextInterstitial = 0;
		// pointPath holds the top-left corners of uncollected balls. pointSmoke holds recent plane
		// centers, newest first.
		this.pointPath = new LinkedList<Point>();
		this.pointSmoke = new LinkedList<Point>();

		this.loadRecordFromFile();
		// The timer fires at once (delay 0) on its own thread, so ticks can run before
		// startNewGame below has reset the state.
		this.startTimerLoopGame();
		this.startNewGame();

		SurfaceGame.startThreadMotor();
	}

	/**
	 * Replaces threadAudio with a new thread each call. Its loop exits only when isRunning is
	 * false.
	 */
	public static void startThreadMotor() {
		SurfaceGame.threadAudio = new Thread() {
			@Override
			public void run() {
				try {
					final int buffsize = 2;
					// 16-bit mono stream at 44000 Hz, buffer sized by getMinBufferSize. Samples
					// are pushed in tiny two-sample writes, so the blocking write paces the loop.
					AudioTrack audioTrack = new AudioTrack(
							AudioManager.STREAM_MUSIC, 44000,
							AudioFormat.CHANNEL_OUT_MONO,
							AudioFormat.ENCODING_PCM_16BIT, AudioTrack.getMinBufferSize(44000,
							AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT),
							AudioTrack.MODE_STREAM);
					float vol = 0.06f;
					audioTrack.setStereoVolume(vol, vol);
					short samples[] = new short[buffsize];
					// Equals 2π, since atan(1) is π/4.
					double twopi = 8. * Math.atan(1.);
					double ph = 0.5;

					audioTrack.play();
					// When SOUND is off the loop keeps spinning without writing, so the tone
					// resumes as soon as the setting returns.
					while (SurfaceGame.isRunning) {
						if (HomePageLayout.SOUND) {
							// fill out the array
							double fr = 5f + 200 * ((accelerationUser + 5) / 50f);
							// Frequency rises linearly with car speed: at speed 0, fr = 5 + 200 ×
							// 5/50 = 25 Hz, and at speed 20 it is 105 Hz. Amplitude also scales by
							// (speed+5)/250, so speed 0 gives peaks of 6 and 5 on alternate
							// samples.
							for (int i = 0; i < buffsize; ++i) {
								if (i % 2 == 0) {
									samples[i] = (short) (300
											* ((accelerationUser + 5) / 250) * Math
											.sin(ph));
								} else {
									samples[i] = (short) (250
											* ((accelerationUser + 5) / 250) * Math
											.sin(ph));
								}
								// The phase advances by 2π·fr per second of samples, keeping the
								// sine continuous across writes even when fr changes.
								ph += twopi * fr / 44000.;
							}
							// write to the audio hardware
							audioTrack.write(samples, 0, buffsize);
						}
					}
					// Reached only after isRunning turns false. Any exception inside the loop
					// skips these calls.
					audioTrack.stop();
					audioTrack.release();
				} catch (Exception e) {
				}
			}
		};

		// Start audio thread
		SurfaceGame.threadAudio.start();
	}

	/**
	 * Resets the round without recreating the timer, lists or audio thread, so it is also the
	 * restart path from handleActionDown.
	 */
	public void startNewGame() {
		SurfaceActivity.showADS = false;
		SurfaceActivity.loadADS();

		this.xUser = HomePageActivity.SCREEN_WIDTH / 2;
		this.yUser = HomePageActivity.SCREEN_HEIGHT / 2;
		this.xPlane = HomePageActivity.SCREEN_WIDTH / 2;
		this.yPlane = HomePageActivity.SCREEN_HEIGHT / 2;
		this.newBestRecord = false;
		SurfaceGame.accelerationUser = 0;
		// The plane starts already moving at 15 px per frame, while the car starts stationary.
		this.accelerationPlane = 15;
		this.startParticles = false;
		this.totalElapsedTime = 0;
		// 6 here, not the field's initial 7, so the first ball drops at timeSecond 6 (about 4.2
		// s).
		this.intervalForPull = 6;
		this.timeSecond = 0;
		this.currentScore = 0;
		SurfaceGame.firstTime = true;
		this.onPause = false;
		this.endGame = false;
		this.pointPath.clear();
		this.pointSmoke.clear();

		// The wheel center sits 1.6 radii from the left edge and 1.5 radii above the bottom,
		// matching where draw paints the steering wheel.
		this.centerPointSteeringWheel.x = this.angleRotationUser.x = (int) (this.maxCircleRadius * 1.6f);
		this.centerPointSteeringWheel.y = this.angleRotationUser.y = (int) (HomePageActivity.SCREEN_HEIGHT - this.maxCircleRadius * 1.5f);
	}

	/**
	 * Draws nothing; it only marks that the first frame has passed.
	 */
	public void drawFixedObject(Canvas canvas) {
		SurfaceGame.firstTime = false;
	}

	/**
	 * Translates the bitmap center to the origin, rotates and scales about it, then moves it to
	 * (x, y), so x and y are the drawn center rather than the corner.
	 */
	public void drawRotatedBitmap(Canvas canvas, Bitmap bm, float angle,
			float x, float y, float scale) {
		Matrix matrix = new Matrix();
		matrix.postTranslate(-bm.getWidth() / 2, -bm.getHeight() / 2);
		matrix.postRotate(angle);
		matrix.postScale(scale, scale);
		matrix.postTranslate(x, y);
		canvas.drawBitmap(bm, matrix, null);// rotate
	}

	/**
	 * Runs once per frame. The order is: drop a pending ball, move and clamp the car, run
	 * collisions and dust while the game is live, then paint dust, balls, plane smoke, the plane,
	 * controls, particles and the HUD.
	 */
	public void draw(Canvas canvas) {
		// The timer only raises the flag. The ball is added here at the plane's current position,
		// offset by half the ball size so it is centered on the plane.
		if (this.pullBubble) {
			this.pullBubble = false;
			this.pointPath
					.push(new Point((int) this.xPlane
							- Multimedia.ball0.getWidth() / 2, (int) this.yPlane
							- Multimedia.ball0.getHeight() / 2));
		}

		// Moves the car along heading rotationAngleUser + 3.14 by its current speed. Position
		// keeps integrating even when paused or ended, but the timer then stops changing speed.
		this.xUser += (float) (SurfaceGame.accelerationUser
				* Math.cos(Math.toRadians((3.14f + this.rotationAngleUser)
						* this.degreesPerRadian)));
		this.yUser += (float) (SurfaceGame.accelerationUser
				* Math.sin(Math.toRadians((3.14f + this.rotationAngleUser)
						* this.degreesPerRadian)));

		// Leaving any edge stops the car dead and puts it back 1.5% inside that edge. For example,
		// x = -3 on a 1800 px screen becomes x = 27.
		if (this.xUser < 0) {
			SurfaceGame.accelerationUser = 0;
			this.xUser = HomePageActivity.SCREEN_WIDTH * 0.015f;
		}
		if (this.xUser > HomePageActivity.SCREEN_WIDTH) {
			SurfaceGame.accelerationUser = 0;
			this.xUser = HomePageActivity.SCREEN_WIDTH * 0.985f;
		}
		if (this.yUser < 0) {
			SurfaceGame.accelerationUser = 0;
			this.yUser = HomePageActivity.SCREEN_HEIGHT * 0.015f;
		}
		if (this.yUser > HomePageActivity.SCREEN_HEIGHT) {
			SurfaceGame.accelerationUser = 0;
			this.yUser = HomePageActivity.SCREEN_HEIGHT * 0.985f;
		}

		// While moving, the car flickers between two sprites at random each frame. A stopped car
		// always shows car1.
		if (rand.nextInt(2) == 0 && SurfaceGame.accelerationUser > 0) {
			drawRotatedBitmap(canvas, Multimedia.car, (3.14f + this.rotationAngleUser)
					* this.degreesPerRadian, this.xUser, this.yUser, 1f);
		} else {
			drawRotatedBitmap(canvas, Multimedia.car1, (3.14f + this.rotationAngleUser)
					* this.degreesPerRadian, this.xUser, this.yUser, 1f);
		}		
		
		// Collisions and dust motion are frozen while paused or after the game ends.
		if (!this.onPause && !endGame) {
			// Compares the dust sprite's center with a box 0.6 car widths and heights around the
			// car center.
			if (this.xDust + Multimedia.dust0.getWidth() / 2 > this.xUser
					- Multimedia.car.getWidth() * 0.6
					&& this.xDust + Multimedia.dust0.getWidth() / 2 < this.xUser
							+ Multimedia.car.getWidth() * 0.6
					&& this.yDust + Multimedia.dust0.getHeight() / 2 > this.yUser
							- Multimedia.car.getHeight() * 0.6
					&& this.yDust + Multimedia.dust0.getHeight() / 2 < this.yUser
							+ Multimedia.car.getHeight() * 0.6) {
				// Applied every frame the two overlap, so staying in the dust for three frames
				// cuts speed to one eighth.
				SurfaceGame.accelerationUser /= 2;
				if (HomePageLayout.VIBER) {
					Multimedia.vibe
							.vibrate(30);
				}
			}

			// Ball hits use a wider 0.7 box. Each hit scores one point, starts a star burst and
			// removes that ball.
			for (int i = 0; i < this.pointPath.size(); i++) {
				if (this.pointPath.get(i).x + Multimedia.ball0.getWidth() / 2 > this.xUser
						- Multimedia.car.getWidth()*0.7
						&& this.pointPath.get(i).x + Multimedia.ball0.getWidth()
								/ 2 < this.xUser + Multimedia.car.getWidth()*0.7
						&& this.pointPath.get(i).y
								+ Multimedia.ball0.getHeight() / 2 > this.yUser
								- Multimedia.car.getHeight()*0.7
						&& this.pointPath.get(i).y
								+ Multimedia.ball0.getHeight() / 2 < this.yUser
								+ Multimedia.car.getHeight()*0.7) {

					this.particleStarSystem.start((int) this.xUser,
							(int) this.yUser);
					this.startParticles = true;
					this.pointPath.remove(i);
					this.currentScore++;
					if (HomePageLayout.SOUND) {
						Multimedia.soundPool.play(2, 1, 1, 1, 0, 1);
					}
				}
			}

			this.manageDust();
		}

		// dustSprite is cycled 0..7 by the timer, animating the cloud in eight frames.
		switch (this.dustSprite) {
		case 0:
			canvas.drawBitmap(Multimedia.dust0, this.xDust, this.yDust, null);
			break;
		case 1:
			canvas.drawBitmap(Multimedia.dust1, this.xDust, this.yDust, null);
			break;
		case 2:
			canvas.drawBitmap(Multimedia.dust2, this.xDust, this.yDust, null);
			break;
		case 3:
			canvas.drawBitmap(Multimedia.dust3, this.xDust, this.yDust, null);
			break;
		case 4:
			canvas.drawBitmap(Multimedia.dust4, this.xDust, this.yDust, null);
			break;
		case 5:
			canvas.drawBitmap(Multimedia.dust5, this.xDust, this.yDust, null);
			break;
		case 6:
			canvas.drawBitmap(Multimedia.dust6, this.xDust, this.yDust, null);
			break;
		case 7:
			canvas.drawBitmap(Multimedia.dust7, this.xDust, this.yDust, null);
			break;
		}

		// All balls share one sprite chosen by how many are on screen: fewer than 4, 4–5, or 6,
		// with seven ending the game on the next tick.
		if (pointPath.size() < 4)
			for (int j = 0; j < pointPath.size(); j++) {
				canvas.drawBitmap(Multimedia.ball0, this.pointPath.get(j).x,
						this.pointPath.get(j).y, null);
			}
		else if (pointPath.size() < 6)
			for (int j = 0; j < pointPath.size(); j++) {
				canvas.drawBitmap(Multimedia.ball1, this.pointPath.get(j).x,
						this.pointPath.get(j).y, null);
			}
		else
			for (int j = 0; j < pointPath.size(); j++) {
				canvas.drawBitmap(Multimedia.ball2, this.pointPath.get(j).x,
						this.pointPath.get(j).y, null);
			}

		// The plane moves before its new position is pushed onto the smoke trail, so the newest
		// puff sits under the plane.
		this.managePlane();

		// Trims one entry before each push, keeping the trail at no more than 21 points.
		if (this.pointSmoke.size() > 20)
			this.pointSmoke.remove(this.pointSmoke.size() - 1);

		this.pointSmoke.push(new Point((int) this.xPlane, (int) this.yPlane));

		// Older puffs further down the list use later smoke sprites in bands of indexes 0–5, 6–10,
		// 11–15 and 16 onward.
		for (int j = 0; j < this.pointSmoke.size(); j++) {
			if (j < 6)
				canvas.drawBitmap(Multimedia.smoke0, this.pointSmoke.get(j).x,
						this.pointSmoke.get(j).y, null);
			else if (j < 11)
				canvas.drawBitmap(Multimedia.smoke1, this.pointSmoke.get(j).x,
						this.pointSmoke.get(j).y, null);
			else if (j < 16)
				canvas.drawBitmap(Multimedia.smoke2, this.pointSmoke.get(j).x,
						this.pointSmoke.get(j).y, null);
			else
				canvas.drawBitmap(Multimedia.smoke3, this.pointSmoke.get(j).x,
						this.pointSmoke.get(j).y, null);
		}

		drawRotatedBitmap(canvas, Multimedia.plane, (3.14f + this.rotationAnglePlane)
				* this.degreesPerRadian, this.xPlane, this.yPlane, 1f);

		// STEERING WHEEL
		drawRotatedBitmap(canvas, Multimedia.steeringwheel, (3.14f + this.rotationAngleUser)
				* this.degreesPerRadian, (int) (this.maxCircleRadius * 1.6f),
				(int) (HomePageActivity.SCREEN_HEIGHT - this.maxCircleRadius * 1.5f), 1f);

		// Pedals are bottom-aligned at 96% of screen height, centered at 70% and 90% of the width.
		// handleActionDown tests touches against these positions.
		canvas.drawBitmap(
				Multimedia.brake,
				(float) (HomePageActivity.SCREEN_WIDTH * 0.7 - Multimedia.brake
						.getWidth() / 2),
				(float) (HomePageActivity.SCREEN_HEIGHT * 0.96 - Multimedia.brake
						.getHeight()), null);

		canvas.drawBitmap(
				Multimedia.accelerator,
				(float) (HomePageActivity.SCREEN_WIDTH * 0.9 - Multimedia.accelerator
						.getWidth() / 2),
				(float) (HomePageActivity.SCREEN_HEIGHT * 0.96 - Multimedia.accelerator
						.getHeight()), null);

		// PARTICLES
		if (this.startParticles) {
			// When draw reports true the burst is finished and stops being drawn. Otherwise its
			// physics advance one step per frame.
			if (this.particleStarSystem.draw(canvas)) {
				this.startParticles = false;
			} else {
				this.particleStarSystem.updatePhysics();
			}
		}

		this.drawInfoGame(canvas);
	}

	/**
	 * Paints the score digits right-aligned at the top-right and the record left-aligned at the
	 * top-left, then the end, pause or hint overlay.
	 */
	private void drawInfoGame(Canvas canvas) {
		char[] sScore = String.valueOf(this.currentScore).toCharArray();
		// i counts down from the digit count, so the digit at index length-i lands i digit-widths
		// from the right edge. For score 42 with 30 px digits, '4' is at W-61 and '2' at W-31.
		for (int i = sScore.length; i > 0; --i) {
			switch (sScore[sScore.length - i]) {
			case '0':
				canvas.drawBitmap(Multimedia.n0,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n0.getWidth() * i) - 1, 1, null);
				break;
			case '1':
				canvas.drawBitmap(Multimedia.n1,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n1.getWidth() * i) - 1, 1, null);
				break;
			case '2':
				canvas.drawBitmap(Multimedia.n2,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n2.getWidth() * i) - 1, 1, null);
				break;
			case '3':
				canvas.drawBitmap(Multimedia.n3,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n3.getWidth() * i) - 1, 1, null);
				break;
			case '4':
				canvas.drawBitmap(Multimedia.n4,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n4.getWidth() * i) - 1, 1, null);
				break;
			case '5':
				canvas.drawBitmap(Multimedia.n5,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n5.getWidth() * i) - 1, 1, null);
				break;
			case '6':
				canvas.drawBitmap(Multimedia.n6,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n6.getWidth() * i) - 1, 1, null);
				break;
			case '7':
				canvas.drawBitmap(Multimedia.n7,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n7.getWidth() * i) - 1, 1, null);
				break;
			case '8':
				canvas.drawBitmap(Multimedia.n8,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n8.getWidth() * i) - 1, 1, null);
				break;
			case '9':
				canvas.drawBitmap(Multimedia.n9,
						HomePageActivity.SCREEN_WIDTH
								- (Multimedia.n9.getWidth() * i) - 1, 1, null);
				break;
			}
		}

		// Left-aligned, with digit k placed at k × width + 1. The n0 width is used as the spacing
		// for every digit.
		char[] sRecord = String.valueOf(this.currentRecord).toCharArray();
		for (int i = sRecord.length; i > 0; --i) {
			switch (sRecord[sRecord.length - i]) {
			case '0':
				canvas.drawBitmap(Multimedia.n0,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '1':
				canvas.drawBitmap(Multimedia.n1,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '2':
				canvas.drawBitmap(Multimedia.n2,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '3':
				canvas.drawBitmap(Multimedia.n3,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '4':
				canvas.drawBitmap(Multimedia.n4,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '5':
				canvas.drawBitmap(Multimedia.n5,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '6':
				canvas.drawBitmap(Multimedia.n6,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '7':
				canvas.drawBitmap(Multimedia.n7,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '8':
				canvas.drawBitmap(Multimedia.n8,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			case '9':
				canvas.drawBitmap(Multimedia.n9,
						(Multimedia.n0.getWidth() * (sRecord.length - i)) + 1,
						1, null);
				break;
			}
		}

		// Ended state shows the restart button near the bottom, the bitmap-font "GAME OVER" at 36%
		// height, and the new-record banner when earned.
		if (this.endGame) {
			canvas.drawBitmap(Multimedia.restart, this.halfWidthScreen
					- (Multimedia.restart.getWidth() / 2),
					HomePageActivity.SCREEN_HEIGHT - (Multimedia.restart.getWidth() * 1.5f),
					null);

			this.drawImageText(canvas, this.halfWidthScreen,
					(float) (HomePageActivity.SCREEN_HEIGHT * 0.36), "GAME OVER");

			// The red copy is drawn first, offset 1 px right and 1 px up, so the black text on top
			// appears to have a shadow.
			if (this.newBestRecord) {
				canvas.drawText(TEXT_NEW_RECORD, this.halfWidthScreen
						- (this.newRecordBounds.width() / 2) + 1, this.halfHeightScreen
						+ (this.newRecordBounds.height()) - 1, this.titleShadowPaint);
				canvas.drawText(TEXT_NEW_RECORD, this.halfWidthScreen
						- (this.newRecordBounds.width() / 2), this.halfHeightScreen
						+ (this.newRecordBounds.height()), this.titlePaint);
			}

		} else if (this.onPause) {
			// The play button is centered on screen. handleActionDown uses the same rectangle to
			// resume.
			canvas.drawBitmap(Multimedia.play, this.halfWidthScreen
					- (Multimedia.play.getWidth() / 2),
					(HomePageActivity.SCREEN_HEIGHT / 2)
							- (Multimedia.play.getHeight() / 2), null);
		} else {
			// The hint stays up only for the first 20 ticks, about 1.4 s.
			if (this.totalElapsedTime < 20)
				canvas.drawText(TEXT_BALLS, this.halfWidthScreen
						- (this.hintBounds.width() / 2), this.hintBounds.height() * 5,
						this.subtitlePaint);
		}
	}

	/**
	 * Draws lowercase letters from per-letter bitmaps, centered on x using the width of 'a' as a
	 * fixed advance. Characters without a case, such as the space in "GAME OVER", draw nothing but
	 * still take a slot.
	 */
	private void drawImageText(Canvas canvas, float x, float y, String text) {
		char[] sString = text.toLowerCase(Locale.getDefault()).toCharArray();
		for (int i = sString.length; i > 0; --i) {
			switch (sString[sString.length - i]) {
			case 'a':
				// For length n, letter k sits at x - n·w/2 + k·w + 1. For "game over" (n = 9) with
				// w = 40, 'g' is at x-179 and 'r' at x+141.
				canvas.drawBitmap(Multimedia.a, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'b':
				canvas.drawBitmap(Multimedia.b, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'c':
				canvas.drawBitmap(Multimedia.c, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'd':
				canvas.drawBitmap(Multimedia.d, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'e':
				canvas.drawBitmap(Multimedia.e, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'f':
				canvas.drawBitmap(Multimedia.f, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'g':
				canvas.drawBitmap(Multimedia.g, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'h':
				canvas.drawBitmap(Multimedia.h, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'i':
				canvas.drawBitmap(Multimedia.i, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'j':
				canvas.drawBitmap(Multimedia.j, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'k':
				canvas.drawBitmap(Multimedia.k, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'l':
				canvas.drawBitmap(Multimedia.l, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'm':
				canvas.drawBitmap(Multimedia.m, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'n':
				canvas.drawBitmap(Multimedia.n, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'o':
				canvas.drawBitmap(Multimedia.o, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'p':
				canvas.drawBitmap(Multimedia.p, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'q':
				canvas.drawBitmap(Multimedia.q, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'r':
				canvas.drawBitmap(Multimedia.r, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 's':
				canvas.drawBitmap(Multimedia.s, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 't':
				canvas.drawBitmap(Multimedia.t, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'u':
				canvas.drawBitmap(Multimedia.u, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'v':
				canvas.drawBitmap(Multimedia.v, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'w':
				canvas.drawBitmap(Multimedia.w, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'x':
				canvas.drawBitmap(Multimedia.x, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'y':
				canvas.drawBitmap(Multimedia.y, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			case 'z':
				canvas.drawBitmap(Multimedia.z, x - (sString.length
						* Multimedia.a.getWidth() / 2)
						+ (Multimedia.a.getWidth() * (sString.length - i))
						+ 1, y, null);
				break;
			}
		}
	}

	/**
	 * Random-walks the dust cloud: flip its pedal flags by chance, then turn and step it, retrying
	 * the turn until the next position stays roughly on screen.
	 */
	private void manageDust() {
		// Braking switches on with a 1-in-50 chance and otherwise switches off with a 1-in-5
		// chance, so it comes in short bursts.
		if (this.rand.nextInt(50) == 0) {
			this.startBrakeDust = true;
		} else {
			if (this.rand.nextInt(5) == 0) {
				this.startBrakeDust = false;
			}
		}

		if (this.rand.nextInt(5) == 0) {
			this.startAccelerationDust = true;
		} else {
			if (this.rand.nextInt(5) == 0) {
				this.startAccelerationDust = false;
			}
		}

		float newValue;
		float x, y;
		// Each retry turns the cloud again and recomputes the next position. The loop ends only
		// when it lands within 1% outside the screen edges.
		do {
			if (rand.nextInt(10) == 0) {
				this.rotationDustDirection = this.rand.nextInt(3);// 0=keep
				// previous
				// direction
				// 1=right
				// 2=left
			}

			if (this.rotationDustDirection == 1) {
				// Turn step is 0 to 0.099 radians per attempt. Past ±3.14 the angle jumps to the
				// opposite end instead of adding the overshoot.
				newValue = rand.nextInt(100) / 1000f;
				if ((this.rotationAngleDust + newValue) > 3.14)
					this.rotationAngleDust = -3.14f;
				else
					this.rotationAngleDust += newValue;
			} else if (this.rotationDustDirection == 2) {
				newValue = -rand.nextInt(100) / 1000f;
				if ((this.rotationAngleDust + newValue) < -3.14)
					this.rotationAngleDust = 3.14f;
				else
					this.rotationAngleDust += newValue;
			}

			this.angleRotationDust.x = (int) (this.centerPointSteeringWheel.x - this.maxCircleRadius
					* Math.cos(this.rotationAngleDust));
			this.angleRotationDust.y = (int) (this.centerPointSteeringWheel.y - this.maxCircleRadius
					* Math.sin(this.rotationAngleDust));

			x = this.xDust
					+ (float) (this.accelerationDust * Math
							.cos(Math.toRadians((3.14f + this.rotationAngleDust)
									* this.degreesPerRadian)));
			y = this.yDust
					+ (float) (this.accelerationDust * Math
							.sin(Math.toRadians((3.14f + this.rotationAngleDust)
									* this.degreesPerRadian)));

		} while (x < -HomePageActivity.SCREEN_WIDTH * 0.01
				|| x > HomePageActivity.SCREEN_WIDTH * 1.01
				|| y < -HomePageActivity.SCREEN_HEIGHT * 0.01
				|| y > HomePageActivity.SCREEN_HEIGHT * 1.01);

		// Uses the angle accepted by the loop, so the applied step equals the x, y that passed the
		// bounds test.
		this.xDust += (float) (this.accelerationDust
				* Math.cos(Math.toRadians((3.14f + this.rotationAngleDust)
						* this.degreesPerRadian)));
		this.yDust += (float) (this.accelerationDust
				* Math.sin(Math.toRadians((3.14f + this.rotationAngleDust)
						* this.degreesPerRadian)));
	}

	/**
	 * Same random walk as manageDust but with tighter bounds. The plane must stay within 2.5% of
	 * each edge and avoid the steering-wheel corner and the two top corners where the digits are
	 * drawn.
	 */
	private void managePlane() {
		if (this.rand.nextInt(50) == 0) {
			this.startBrakePlane = true;
		} else {
			if (this.rand.nextInt(5) == 0) {
				this.startBrakePlane = false;
			}
		}

		if (this.rand.nextInt(5) == 0) {
			this.startAccelerationPlane = true;
		} else {
			if (this.rand.nextInt(5) == 0) {
				this.startAccelerationPlane = false;
			}
		}

		float newValue;
		float x, y;
		do {
			if (rand.nextInt(10) == 0) {
				this.rotationPlaneDirection = this.rand.nextInt(3);// 0=keep
				// previous
				// direction
				// 1=right
				// 2=left
			}

			if (this.rotationPlaneDirection == 1) {
				newValue = rand.nextInt(100) / 1000f;
				if ((this.rotationAnglePlane + newValue) > 3.14)
					this.rotationAnglePlane = -3.14f;
				else
					this.rotationAnglePlane += newValue;
			} else if (this.rotationPlaneDirection == 2) {
				newValue = -rand.nextInt(100) / 1000f;
				if ((this.rotationAnglePlane + newValue) < -3.14)
					this.rotationAnglePlane = 3.14f;
				else
					this.rotationAnglePlane += newValue;
			}

			this.angleRotationPlane.x = (int) (this.centerPointSteeringWheel.x - this.maxCircleRadius
					* Math.cos(this.rotationAnglePlane));
			this.angleRotationPlane.y = (int) (this.centerPointSteeringWheel.y - this.maxCircleRadius
					* Math.sin(this.rotationAnglePlane));

			// The last two conditions exclude a square of 2.75 wheel radii at the bottom left and
			// the top 8% of the outer 10% of width on each side.
			x = this.xPlane
					+ (float) (this.accelerationPlane * Math
							.cos(Math.toRadians((this.rotationAnglePlane + 3.14f)
									* this.degreesPerRadian)));
			y = this.yPlane
					+ (float) (this.accelerationPlane * Math
							.sin(Math.toRadians((this.rotationAnglePlane + 3.14f)
									* this.degreesPerRadian)));

		} while (x < WIDTH_03
				|| x > WIDTH_97
				|| y < HEIGHT_03
				|| y > HEIGHT_97
				|| (x < this.maxCircleRadius * 2.75f && y > HomePageActivity.SCREEN_HEIGHT
						- this.maxCircleRadius * 2.75f)
				|| ((x < WIDTH_10 || x > WIDTH_90) && y < HEIGHT_08));

		this.xPlane += (float) (this.accelerationPlane
				* Math.cos(Math.toRadians((this.rotationAnglePlane + 3.14f)
						* this.degreesPerRadian)));
		this.yPlane += (float) (this.accelerationPlane
				* Math.sin(Math.toRadians((this.rotationAnglePlane + 3.14f)
						* this.degreesPerRadian)));
	}

	/**
	 * Schedules the game tick every 70 ms from now. The task reads and writes the same fields as
	 * draw, from the Timer's thread.
	 */
	public void startTimerLoopGame() {
		this.timerloop.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Nothing advances while paused or after the end, which also freezes ball spawning
				// and speed changes.
				if (!SurfaceGame.this.onPause && !SurfaceGame.this.endGame) {
					SurfaceGame.this.totalElapsedTime += 1;

					// Increment then wrap at 8, keeping dustSprite in 0..7 for the switch in draw.
					SurfaceGame.this.dustSprite++;
					if (SurfaceGame.this.dustSprite % 8 == 0)
						SurfaceGame.this.dustSprite = 0;

					// The round ends once seven balls are on screen. The car is stopped, and the
					// record is saved only when the score beats it.
					if (SurfaceGame.this.pointPath.size() >= 7) {
						SurfaceGame.accelerationUser = 0;
						SurfaceGame.this.endGame = true;

						try {
							if (SurfaceGame.this.currentScore > SurfaceGame.this.currentRecord) {
								SurfaceGame.this.newBestRecord = true;
								SurfaceGame.this.currentRecord = SurfaceGame.this.currentScore;
								SurfaceGame.this
										.saveFileRecord(SurfaceGame.this.currentRecord);
							}
							SurfaceActivity.showADS = true;
						} catch (Exception e) {
						}
					}
					// Every tenth tick (700 ms) counts one timeSecond.
					if (SurfaceGame.this.totalElapsedTime % 10 == 0) {
						SurfaceGame.this.timeSecond += 1;

						// Drop times tighten as the interval falls. With interval 6, drops come at
						// timeSecond 6, 10, 12, 15 and 16, then every unit once it reaches 1.
						if (SurfaceGame.this.timeSecond
								% SurfaceGame.this.intervalForPull == 0) {
							SurfaceGame.this.pullBubble = true;

							if (SurfaceGame.this.intervalForPull > 1)
								SurfaceGame.this.intervalForPull--;
						}
					}
					this.updateUser();
					this.updatePlane();
					this.updateDust();

					// End effects play here on the same tick that set endGame. After that the
					// guard above skips every later tick, so they fire once.
					if (SurfaceGame.this.endGame) {
						SurfaceActivity.showADS = true;
						if (HomePageLayout.VIBER) {
							Multimedia.vibe
									.vibrate(100);
						}
						if (HomePageLayout.SOUND) {
							Multimedia.soundPool.play(2, 1, 1, 1, 0, 1);
							Multimedia.soundPool.play(4, 1, 1, 1, 0, 1);
						}
						SurfaceGame.this.endGame = true;
					}
				}
			}

			// Accelerating adds W/1800 per tick up to W/85. Coasting subtracts W/3000, and braking
			// subtracts W/500 more, floored at 0. At 1800 px a car at 21 coasts to a stop in about
			// 35 ticks.
			private void updateUser() {
				if (SurfaceGame.this.startAccelerationUser) {
					if (SurfaceGame.accelerationUser < MAXUSERSPEED) {
						SurfaceGame.accelerationUser += AUTOINCREMENTSPEED;
					}
				} else {
					if (SurfaceGame.accelerationUser > 0) {
						SurfaceGame.accelerationUser -= AUTODECREMENTSPEED;
					}
				}
				if (SurfaceGame.this.startBrakeUser) {
					if (SurfaceGame.accelerationUser > 0) {
						SurfaceGame.accelerationUser -= DECREMENTSPEED;
					}
				}
				if (SurfaceGame.accelerationUser < 0) {
					SurfaceGame.accelerationUser = 0;
				}
			}

			// The plane never coasts or brakes below half its maximum speed. The floor at 0 only
			// catches a brake step that overshoots.
			private void updatePlane() {
				if (SurfaceGame.this.startAccelerationPlane) {
					if (SurfaceGame.this.accelerationPlane < MAXPLANESPEED) {
						SurfaceGame.this.accelerationPlane += AUTOINCREMENTSPEED;
					}
				} else {
					if (SurfaceGame.this.accelerationPlane > (MAXPLANESPEED / 2)) {
						SurfaceGame.this.accelerationPlane -= AUTODECREMENTSPEED;
					}
				}
				if (SurfaceGame.this.startBrakePlane) {
					if (SurfaceGame.this.accelerationPlane > (MAXPLANESPEED / 2 )) {
						SurfaceGame.this.accelerationPlane -= DECREMENTSPEED;
					}
				}
				if (SurfaceGame.this.accelerationPlane < 0) {
					SurfaceGame.this.accelerationPlane = 0;
				}
			}

			// Dust speed drifts between a quarter and half of MAXDUSTSPEED, for example 2.25 and
			// 4.5 px per frame on an 1800 px screen.
			private void updateDust() {
				if (SurfaceGame.this.startAccelerationDust) {
					if (SurfaceGame.this.accelerationDust < (MAXDUSTSPEED / 2)) {
						SurfaceGame.this.accelerationDust += AUTOINCREMENTSPEED;
					}
				} else {
					if (SurfaceGame.this.accelerationDust > (MAXDUSTSPEED / 4)) {
						SurfaceGame.this.accelerationDust -= AUTODECREMENTSPEED;
					}
				}
				if (SurfaceGame.this.startBrakeDust) {
					if (SurfaceGame.this.accelerationDust > (MAXDUSTSPEED / 4)) {
						SurfaceGame.this.accelerationDust -= DECREMENTSPEED;
					}
				}
				if (SurfaceGame.this.accelerationDust < 0) {
					SurfaceGame.this.accelerationDust = 0;
				}
			}
		}, 0, this.timingTimer);
	}

	/**
	 * Releases both pedals only when the finger lifts in the bottom-right quarter. A lift
	 * elsewhere leaves them pressed.
	 */
	public void handleActionUp(int eventX, int eventY) {
		if (eventX > this.halfWidthScreen && eventY > this.halfHeightScreen) {
			this.startAccelerationUser = false;
			this.startBrakeUser = false;
		}
	}

	/**
	 * Any move while playing steers, wherever the finger is.
	 */
	public void handleActionMove(int eventX, int eventY) {
		if (!onPause && !endGame) {
			// atan2 of the vector from the touch to the wheel center. Adding 3.14 later reverses
			// it, so a touch to the right of the wheel drives the car rightward.
			this.rotationAngleUser = (float) Math.atan2(this.centerPointSteeringWheel.y
					- eventY, this.centerPointSteeringWheel.x - eventX);

			this.angleRotationUser.x = (int) (this.centerPointSteeringWheel.x - this.maxCircleRadius
					* Math.cos(this.rotationAngleUser));
			this.angleRotationUser.y = (int) (this.centerPointSteeringWheel.y - this.maxCircleRadius
					* Math.sin(this.rotationAngleUser));
		}
	}

	/**
	 * Down events press pedals while playing, then test the centered play button and the restart
	 * button.
	 */
	public void handleActionDown(int eventX, int eventY) {
		if (!onPause && !endGame) {
			// The brake hit area is the bitmap's width and anything below its top edge, down to
			// the screen bottom.
			if (eventX > (HomePageActivity.SCREEN_WIDTH * 0.7 - Multimedia.brake.getWidth() / 2)
					&& eventX < (HomePageActivity.SCREEN_WIDTH * 0.7 + Multimedia.brake
							.getWidth() / 2)
					&& eventY > HomePageActivity.SCREEN_HEIGHT * 0.96 - Multimedia.brake
							.getHeight()) {
				this.startBrakeUser = true;
			}
			// The accelerator area starts at 90% of the height minus the bitmap height, so it
			// reaches higher than the drawn pedal, whose bottom is at 96%.
			if ((float) eventX > (float) (HomePageActivity.SCREEN_WIDTH * 0.9 - Multimedia.accelerator
					.getWidth() / 2)
					&& (float) eventY > (float) (HomePageActivity.SCREEN_HEIGHT * 0.9 - Multimedia.accelerator
							.getHeight()))
				this.startAccelerationUser = true;
		}
		// Start or restart Game
		if (eventX >= this.halfWidthScreen - this.halfWidthPlay
				&& eventX <= this.halfWidthScreen + this.halfWidthPlay
				&& eventX >= this.halfWidthScreen
						- (Multimedia.play.getWidth() / 2)
				&& eventX <= this.halfWidthScreen
						+ (Multimedia.play.getWidth() / 2)) {
			// A tap on the play button resumes if paused. Either way it returns, so the restart
			// test is skipped.
			if (eventY >= this.halfHeightScreen
					- (Multimedia.play.getHeight() / 2)
					&& eventY <= this.halfHeightScreen
							+ (Multimedia.play.getHeight() / 2)) {
				if (this.onPause) {
					if (HomePageLayout.SOUND) {
						Multimedia.soundPool.play(1, 1, 1, 1, 0, 1);
					}
					this.onPause = false;
				}
				return;
			} else if (eventX >= this.halfWidthScreen
					- (Multimedia.restart.getWidth() / 2)
					&& eventX <= this.halfWidthScreen
							+ (Multimedia.restart.getWidth() / 2)
					&& this.endGame
					&& eventY >= HomePageActivity.SCREEN_HEIGHT
							- (Multimedia.restart.getWidth() * 2)) {
				// A restart tap must fall within both the play and restart widths. Every second
				// restart shows a rating prompt with a 1-in-20 chance, otherwise an interstitial
				// ad, which is reloaded afterwards.
				nextInterstitial++;
				if (nextInterstitial % 2 == 0) {
					if (rand.nextInt(20) == 0) {
						mainGamePanel.surfaceActivity.testRate();
					} else {
						SurfaceActivity.displayInterstitial();
						SurfaceActivity.loadADSInterstitial();
					}
				}
				System.gc();
				// Reuses this instance. The timer and audio thread keep running across rounds.
				this.startNewGame();
				if (HomePageLayout.SOUND) {
					Multimedia.soundPool.play(1, 1, 1, 1, 0, 1);
				}
				return;
			}
		}
	}

	public static MediaPlayer getMultimediaGame() {
		return SurfaceGame.multimediaGame;
	}

	/**
	 * Looping is enabled here so every caller gets repeating music without setting it itself.
	 */
	public static void setMultimediaGame(MediaPlayer multimediaGame) {
		SurfaceGame.multimediaGame = multimediaGame;
		if (SurfaceGame.multimediaGame != null)
			SurfaceGame.multimediaGame.setLooping(true);
	}

	/**
	 * Reads the first line of the file as an integer. If the file is missing or the line does not
	 * parse, currentRecord keeps its previous value (0 for a fresh instance).
	 */
	public void loadRecordFromFile() {
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, FILENAME + ".txt");

		if (file.exists()) {
			try (BufferedReader br = new BufferedReader(new FileReader(file))) {
				String line = br.readLine();

				this.currentRecord = Integer.parseInt(line);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Overwrites the file with just the number. An IOException is caught inside, so a failed write
	 * leaves the record saved only in memory.
	 */
	public void saveFileRecord(int newRecord) throws FileNotFoundException {
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File file = new File(sdcard, FILENAME + ".txt");
			try (FileWriter writer = new FileWriter(file)) {
				writer.write(String.valueOf(newRecord));
				writer.flush();
			}
		} catch (IOException e) {
		}
	}
}
