/*
 * Hosts the game on a SurfaceView: it owns the render thread, the SurfaceGame state and a
 * screen-sized background bitmap, and turns surface and touch callbacks into calls on them.
 * surfaceCreated starts a MainThread, which keeps calling render on this panel; surfaceDestroyed
 * stops that thread and waits for it to end. render paints the cached background and then the
 * game, and touch events reach SurfaceGame split by screen half.
 */
package com.dalvedor.minirace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MainGamePanel extends SurfaceView implements
		SurfaceHolder.Callback {
	public MainThread thread = null;
	public SurfaceActivity surfaceActivity;
	public SurfaceGame surfaceGame;
	/**
	 * Shared frame buffer: render redraws the background image and fixed objects into it only
	 * while SurfaceGame.firstTime is set, and copies it to the screen every frame.
	 */
	public static Bitmap background;
	public static Canvas canvasForBackground;

	public MainGamePanel(SurfaceActivity context) {
		super(context);
		this.surfaceActivity = context;
		getHolder().addCallback(this);
		surfaceGame = new SurfaceGame(this);
		thread = new MainThread(getHolder(), this);
		// Sized to the full screen; RGB_565 keeps no alpha and uses two bytes per pixel, so a 1280
		// by 720 screen takes about 1.8 MB.
		background = Bitmap.createBitmap(HomePageActivity.SCREEN_WIDTH,
				HomePageActivity.SCREEN_HEIGHT, Bitmap.Config.RGB_565);
		canvasForBackground = new Canvas(background);
		setFocusable(true);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// at the moment the size of the surface does not change

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// create a new thread if the old one has already finished
		if (!thread.isAlive()) {
			// A Thread object can be started only once, so a finished one must be replaced before
			// the start call below.
			thread = new MainThread(getHolder(), this);
		}
		if (HomePageLayout.SOUND) {
			Multimedia.soundPool.play(1, 1, 1, 1, 0, 1f);
		}

		// The flag must be set before start, because run returns at once when it is false.
		thread.setThreadActive(true);
		thread.start();

		if (HomePageLayout.MUSIC) {
			// The player is built lazily and kept in SurfaceGame; surfaceDestroyed releases and
			// clears it, so each new surface gets a fresh one.
			if (SurfaceGame.getMultimediaGame() == null) {
				SurfaceGame.setMultimediaGame(MediaPlayer.create(getContext(),
						R.raw.retrosoundbird));
			}
			SurfaceGame.getMultimediaGame().start();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Stop, reset, release and clear, so the next surfaceCreated builds a fresh player.
		if (SurfaceGame.getMultimediaGame() != null) {
			SurfaceGame.getMultimediaGame().stop();
			SurfaceGame.getMultimediaGame().reset();
			SurfaceGame.getMultimediaGame().release();
			SurfaceGame.setMultimediaGame(null);
		}
		// Clearing the flag lets the render loop exit; join then blocks until run returns, so no
		// frame is drawn on a destroyed surface.
		thread.setThreadActive(false);
		boolean retry = true;
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				// we will try it again and again...
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// ACTION_MASK drops the pointer-index bits, so extra fingers come out as
		// ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
		int index = (actionCode & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		int firstPointerDown = 0;
		int secondPointerDown = 0;

		float firstPointerX = 0;
		float firstPointerY = 0;
		float secondPointerX = 0;
		float secondPointerY = 0;

		int pointerCount;
		int pointerId;

		int eventX = -1;
		int eventY = -1;
		switch (actionCode) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:

			// Only pointers with ids 0 and 1 are read, so a third finger is ignored; each one's
			// position is kept for the checks below.
			pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; ++i) {
				index = i;
				pointerId = event.getPointerId(index);

				if (pointerId == 0) {
					firstPointerDown = 1;
					firstPointerX = event.getX(index);
					firstPointerY = event.getY(index);

				}

				if (pointerId == 1) {
					secondPointerDown = 1;
					secondPointerX = event.getX(index);
					secondPointerY = event.getY(index);

				}

			}

			if (firstPointerDown == 1) {

				// Presses count only on the right half: with SCREEN_WIDTH 1280 the limit is 640,
				// so x 700 reaches handleActionDown and x 640 does not.
				if (firstPointerX > HomePageActivity.SCREEN_WIDTH / 2) {

					eventX = (int) firstPointerX;
					eventY = (int) firstPointerY;
					surfaceGame.handleActionDown(eventX, eventY);
				}
			}

			if (secondPointerDown == 1) {

				if (secondPointerX > HomePageActivity.SCREEN_WIDTH / 2) {

					eventX = (int) secondPointerX;
					eventY = (int) secondPointerY;
					surfaceGame.handleActionDown(eventX, eventY);
				}
			}

			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:

			// Reads every id 0 or 1 pointer present in the event, not only the one that triggered
			// it, and passes each right-half one to handleActionUp.
			pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; ++i) {
				index = i;
				pointerId = event.getPointerId(index);

				if (pointerId == 0) {
					firstPointerDown = 1;
					firstPointerX = event.getX(index);
					firstPointerY = event.getY(index);

				}

				if (pointerId == 1) {
					secondPointerDown = 1;
					secondPointerX = event.getX(index);
					secondPointerY = event.getY(index);

				}

			}

			if (firstPointerDown == 1) {

				if (firstPointerX > HomePageActivity.SCREEN_WIDTH / 2) {

					eventX = (int) firstPointerX;
					eventY = (int) firstPointerY;
					surfaceGame.handleActionUp(eventX, eventY);
				}
			}

			if (secondPointerDown == 1) {

				if (secondPointerX > HomePageActivity.SCREEN_WIDTH / 2) {

					eventX = (int) secondPointerX;
					eventY = (int) secondPointerY;
					surfaceGame.handleActionUp(eventX, eventY);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; ++i) {
				index = i;
				pointerId = event.getPointerId(index);

				if (pointerId == 0) {
					firstPointerDown = 1;
					firstPointerX = event.getX(index);
					firstPointerY = event.getY(index);

				}

				if (pointerId == 1) {
					secondPointerDown = 1;
					secondPointerX = event.getX(index);
					secondPointerY = event.getY(index);

				}

			}

			if (firstPointerDown == 1) {

				// Moves use the left half instead, so one finger can drag on the left while
				// another taps on the right; x exactly at the middle reaches no handler in any
				// case.
				if (firstPointerX < HomePageActivity.SCREEN_WIDTH / 2) {

					eventX = (int) firstPointerX;
					eventY = (int) firstPointerY;
					surfaceGame.handleActionMove(eventX, eventY);
				}
			}

			if (secondPointerDown == 1) {

				if (secondPointerX < HomePageActivity.SCREEN_WIDTH / 2) {

					eventX = (int) secondPointerX;
					eventY = (int) secondPointerY;
					surfaceGame.handleActionMove(eventX, eventY);
				}
			}

			break;
		}

		// Returning true consumes the event, so later moves and ups keep arriving here.
		return true;
	}

	public void render(Canvas canvas) {
		int resId = 0;

		// The old scaled bitmap is recycled and dropped before decoding, so two full-screen copies
		// are not held at once.
		if (SurfaceGame.firstTime) {
			if (Multimedia.back != null)
				Multimedia.back.recycle();
			Multimedia.back = null;
			System.gc();
			Bitmap backTemp;

			// The drawable is found by name at run time rather than through a generated resource
			// constant.
			resId = getResources().getIdentifier("backgame2", "drawable",
					surfaceActivity.getPackageName());

			backTemp = BitmapFactory.decodeResource(getResources(), resId);
			Multimedia.back = Bitmap.createScaledBitmap(backTemp,
					HomePageActivity.SCREEN_WIDTH,
					HomePageActivity.SCREEN_HEIGHT, true);

			canvasForBackground.drawBitmap(Multimedia.back, 0, 0, null);
			// Fixed objects are baked into the background once instead of being drawn every frame.
			surfaceGame.drawFixedObject(canvasForBackground);
		}
		// The full copy of the cached background covers the previous frame before the moving
		// objects are drawn over it.
		canvas.drawBitmap(background, 0, 0, null);
		surfaceGame.draw(canvas);
	}
}
