/*
 * Draws the home screen onto a canvas once per call and maps touch-down points onto its buttons.
 * The constructor decodes five bitmaps and rescales them from HomePageActivity.SCREEN_WIDTH and
 * SCREEN_HEIGHT, so those sizes must be set before an instance is built. draw paints a layered
 * scene and moves the start-button animation one step, and handleActionDown tests the same
 * rectangles to flip the toggles or call startAction. The static flags, nextpixel, startLaunched
 * and the shared MediaPlayer belong to the class rather than an instance, and HomePageSurface
 * reads MUSIC and the player too.
 */
package com.dalvedor.minirace;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.MediaPlayer;

public class HomePageLayout {

	/**
	 * Settings flags: draw picks the on or off icon from each one, and handleActionDown inverts it
	 * when its icon is touched.
	 */
	public static boolean MUSIC = true;
	public static boolean SOUND = true;
	public static boolean VIBER = true;

	/**
	 * Horizontal offset of the start button. Each draw adds SCREEN_WIDTH / 100 once startLaunched
	 * is set, so an 800 px wide screen moves it 8 px per frame; being static, the value carries
	 * over to later instances.
	 */
	public static int nextpixel = 0;
	public static boolean startLaunched = false;

	/**
	 * One looping player reached only through the static accessors; null means no player currently
	 * exists.
	 */
	private static MediaPlayer multimediaGame = null;

	/**
	 * Pulse state: startScale is the drawn scale, scaleStep the change per frame, and direction
	 * (+1 growing, -1 shrinking) always flips together with the sign of scaleStep.
	 */
	private float startScale = 1.0f;
	private float scaleStep = 0.002f;
	private int direction = 1;

	private Bitmap back = null;
	private Bitmap car = null;
	private Bitmap steer = null;
	private Bitmap start = null;

	private Bitmap titleGame = null;

	public HomePageSurface surfaceHome = null;

	/**
	 * Each decode is followed by a rescale, so drawn sizes depend only on the screen. Car, wheel
	 * and start become squares of 20% of screen height, e.g. 96 x 96 on a 480 px tall screen; the
	 * title strip spans the full width and 34% of the height.
	 */
	public HomePageLayout(HomePageSurface surfaceHome) { 

		this.surfaceHome = surfaceHome;

		back = BitmapFactory.decodeResource(surfaceHome.getResources(), R.drawable.sand1);
		back = Bitmap.createScaledBitmap(back, HomePageActivity.SCREEN_WIDTH, HomePageActivity.SCREEN_HEIGHT, true);
        car = BitmapFactory.decodeResource(surfaceHome.getResources(), R.drawable.car);
        car = Bitmap.createScaledBitmap(car, (int) (HomePageActivity.SCREEN_HEIGHT * 0.2f), (int) (HomePageActivity.SCREEN_HEIGHT * 0.2f), true);
        steer = BitmapFactory.decodeResource(surfaceHome.getResources(), R.drawable.steeringwheel);
        steer = Bitmap.createScaledBitmap(steer, (int) (HomePageActivity.SCREEN_HEIGHT * 0.2f), (int) (HomePageActivity.SCREEN_HEIGHT * 0.2f), true);
        start = BitmapFactory.decodeResource(surfaceHome.getResources(), R.drawable.start);
        start = Bitmap.createScaledBitmap(start, (int) (HomePageActivity.SCREEN_HEIGHT * 0.2f), (int) (HomePageActivity.SCREEN_HEIGHT * 0.2f), true);
        titleGame = BitmapFactory.decodeResource(surfaceHome.getResources(), R.drawable.backpond); 
        titleGame = Bitmap.createScaledBitmap(titleGame, HomePageActivity.SCREEN_WIDTH, (int)(HomePageActivity.SCREEN_HEIGHT * 0.34f), true);
        
	}
	
	/**
	 * The first translate puts the bitmap centre at the origin, so the rotation and scale act
	 * about that centre before the last translate moves it to (x, y). Each post call applies after
	 * the previous one, so reordering them would swing the image around its corner. The halves use
	 * integer division, dropping half a pixel on odd sizes.
	 */
	public void drawRotatedBitmap(Canvas canvas, Bitmap bm, float rot, float x, float y, float scale) {

        Matrix mat = new Matrix();
        mat.postTranslate(-bm.getWidth() / 2, -bm.getHeight() / 2);
        mat.postRotate(rot);
        mat.postScale(scale, scale);
        mat.postTranslate(x, y);
        canvas.drawBitmap(bm, mat, null);
	}
	
	/**
	 * Same centring as drawRotatedBitmap, without the rotation.
	 */
	public void drawScaleBitmap(Canvas canvas, Bitmap bm, float x, float y, float scale) {

        Matrix mat = new Matrix();
        mat.postTranslate(-bm.getWidth() / 2, -bm.getHeight() / 2);
        mat.postScale(scale, scale);
        mat.postTranslate(x, y);
        canvas.drawBitmap(bm, mat, null);
	}

	/**
	 * Call order sets the layering: the background first, the title strip over the decorations,
	 * the start button last so it sits on top. Each call also advances the animation, so its speed
	 * follows the frame rate.
	 */
	public void draw(Canvas canvas) {

		canvas.drawBitmap(back, 0, 0, null);
        drawRotatedBitmap(canvas, car, 31.35f, HomePageActivity.SCREEN_WIDTH * 0.25f, HomePageActivity.SCREEN_HEIGHT * 0.4f, 1.0f);
        drawRotatedBitmap(canvas, steer, 21.3f, HomePageActivity.SCREEN_WIDTH * 0.9f, HomePageActivity.SCREEN_HEIGHT * 0.18f, 1.0f);
        drawRotatedBitmap(canvas, start, 141.3f, HomePageActivity.SCREEN_WIDTH * 0.94f, HomePageActivity.SCREEN_HEIGHT * 0.85f, 1.0f);
        
        canvas.drawBitmap(titleGame, 0, 0, null);
        
        // The off icons are placed with the on icon's size, so both states share one position and
        // the hit box in handleActionDown.
        if (HomePageLayout.MUSIC)
        	canvas.drawBitmap(Multimedia.musicon, (float)(HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.musicon.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.24 - Multimedia.musicon.getHeight() / 2), null);
        else
        	canvas.drawBitmap(Multimedia.musicoff, (float)(HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.musicon.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.24 - Multimedia.musicon.getHeight() / 2), null);
        if (HomePageLayout.SOUND)
        	canvas.drawBitmap(Multimedia.soundon, (float)(HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.soundon.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.4 - Multimedia.soundon.getHeight() / 2), null);
        else
        	canvas.drawBitmap(Multimedia.soundoff, (float)(HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.soundon.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.4 - Multimedia.soundon.getHeight() / 2), null);
        if (HomePageLayout.VIBER)
        	canvas.drawBitmap(Multimedia.vibeon, (float)(HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.vibeon.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.56 - Multimedia.vibeon.getHeight() / 2), null);
        else
        	canvas.drawBitmap(Multimedia.vibeoff, (float)(HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.vibeon.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.56 - Multimedia.vibeon.getHeight() / 2), null);
        
        // moregames and info have their top edge 1.5 icon heights above the 90% line; rate is
        // centred on that line.
        canvas.drawBitmap(Multimedia.moregames, (float)(HomePageActivity.SCREEN_WIDTH * 0.2 - Multimedia.moregames.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.9 - Multimedia.moregames.getHeight() * 1.5), null);
        canvas.drawBitmap(Multimedia.rate, (float)(HomePageActivity.SCREEN_WIDTH * 0.5 - Multimedia.rate.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.9 - Multimedia.rate.getHeight() * 0.5), null);
        canvas.drawBitmap(Multimedia.info, (float)(HomePageActivity.SCREEN_WIDTH * 0.8 - Multimedia.info.getWidth() / 2), (float)(HomePageActivity.SCREEN_HEIGHT * 0.9 - Multimedia.moregames.getHeight() * 1.5), null);

        // once started, the start button slides away; otherwise it pulses between scale 1.0 and 1.1
        if (startLaunched) {
            nextpixel += HomePageActivity.SCREEN_WIDTH / 100;
        }
        else {
        	// The check runs before the add. Starting at 1.0 with step 0.002, about 50 frames
        	// reach 1.1; the next frame flips the step and shrinks, and at 1.0 it flips back, so
        	// the drawn scale stays within one step of 1.0 to 1.1.
        	if (startScale >= 1.1f && direction == 1) {
        		scaleStep = -scaleStep;
                direction = -1;
            }
        	else if (startScale <= 1.0f && direction == -1) {
        		scaleStep = -scaleStep;
                direction = 1;
            }
        	startScale += scaleStep;
        }
        // The start button is centred at screen centre plus nextpixel, scaled by startScale.
        drawScaleBitmap(canvas, Multimedia.start, HomePageActivity.SCREEN_WIDTH / 2 + nextpixel, HomePageActivity.SCREEN_HEIGHT / 2, startScale);

	}

	/**
	 * Touch-up does nothing; every button reacts on touch-down.
	 */
	public void handleActionUp(int x, int y) {
		
	}

	/**
	 * Each region is tested on its own with strict bounds rather than else-if, so a point inside
	 * two regions triggers both. The start test uses the fixed screen centre and the unscaled
	 * size, without nextpixel or startScale.
	 */
	public void handleActionDown(int x, int y) {
		
		if((x > HomePageActivity.SCREEN_WIDTH / 2 - Multimedia.start.getWidth() / 2) && (x < HomePageActivity.SCREEN_WIDTH / 2 + Multimedia.start.getWidth() / 2) &&
		  (y > HomePageActivity.SCREEN_HEIGHT / 2 - Multimedia.start.getHeight() / 2) && (y < HomePageActivity.SCREEN_HEIGHT / 2 + Multimedia.start.getHeight() / 2)) {
			
            // Set before startAction(1), so the next draw already slides the button.
            startLaunched = true;
            surfaceHome.homePageActivity.startAction(1);
		}
		// The vertical range runs 1.5 icon heights each side of the 90% line: on a 480 px screen
		// with a 40 px icon, y must fall between 372 and 492.
		if((x > HomePageActivity.SCREEN_WIDTH * 0.2 - Multimedia.moregames.getWidth() / 2) && (x < HomePageActivity.SCREEN_WIDTH * 0.2 + Multimedia.moregames.getWidth() / 2) &&
		  (y > HomePageActivity.SCREEN_HEIGHT * 0.9 - Multimedia.moregames.getHeight() * 1.5) && (y < HomePageActivity.SCREEN_HEIGHT * 0.9 + Multimedia.moregames.getHeight() * 1.5)) {

            surfaceHome.homePageActivity.startAction(2);
		}
		// Rate's box is centred on the 90% line with half its height each way, matching where draw
		// puts it.
		if((x > HomePageActivity.SCREEN_WIDTH * 0.5 - Multimedia.rate.getWidth() / 2) && (x < HomePageActivity.SCREEN_WIDTH * 0.5 + Multimedia.rate.getWidth() / 2) &&
		   (y > HomePageActivity.SCREEN_HEIGHT * 0.9 - Multimedia.rate.getHeight() * 0.5) && (y < HomePageActivity.SCREEN_HEIGHT * 0.9 + Multimedia.rate.getHeight() * 0.5)) {

            surfaceHome.homePageActivity.startAction(3);
		}
		if((x > HomePageActivity.SCREEN_WIDTH * 0.8 - Multimedia.info.getWidth() / 2) && (x < HomePageActivity.SCREEN_WIDTH * 0.8 + Multimedia.info.getWidth() / 2) &&
		  (y > HomePageActivity.SCREEN_HEIGHT * 0.9 - Multimedia.moregames.getHeight() * 1.5) && (y < HomePageActivity.SCREEN_HEIGHT * 0.9 + Multimedia.moregames.getHeight() * 1.5)) {

            surfaceHome.homePageActivity.startAction(4);
		}
		if((x > HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.musicon.getWidth() / 2) && (x < HomePageActivity.SCREEN_WIDTH * 0.12 + Multimedia.musicon.getWidth() / 2) &&
		  (y > HomePageActivity.SCREEN_HEIGHT * 0.24 - Multimedia.musicon.getHeight() / 2) && (y < HomePageActivity.SCREEN_HEIGHT * 0.24 + Multimedia.musicon.getHeight() / 2)) {

				// Music on creates the player only if none exists. Music off stops, resets,
				// releases and drops the player, so the next on creates a fresh one.
				HomePageLayout.MUSIC = !HomePageLayout.MUSIC;
				// MUSIC has already been inverted, so this branch follows the new setting.
				if (HomePageLayout.MUSIC) {
					if (HomePageLayout.getMultimediaGame() == null) {
						HomePageLayout.setMultimediaGame(MediaPlayer.create(surfaceHome.getContext(), R.raw.musica));
					}
					HomePageLayout.getMultimediaGame().start();
				}
				else {
					if (HomePageLayout.getMultimediaGame() != null) {
						HomePageLayout.getMultimediaGame().stop();
						HomePageLayout.getMultimediaGame().reset();
						HomePageLayout.getMultimediaGame().release();
						HomePageLayout.setMultimediaGame(null);
					}
				}
		}
		if((x > HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.soundon.getWidth() / 2) && (x < HomePageActivity.SCREEN_WIDTH * 0.12 + Multimedia.soundon.getWidth() / 2) &&
		  (y > HomePageActivity.SCREEN_HEIGHT * 0.4 - Multimedia.soundon.getHeight() / 2) && (y < HomePageActivity.SCREEN_HEIGHT * 0.4 + Multimedia.soundon.getHeight() / 2)) {

				HomePageLayout.SOUND = !HomePageLayout.SOUND;
		}
		if((x > HomePageActivity.SCREEN_WIDTH * 0.12 - Multimedia.vibeon.getWidth() / 2) && (x < HomePageActivity.SCREEN_WIDTH * 0.12 + Multimedia.vibeon.getWidth() / 2) &&
		  (y > HomePageActivity.SCREEN_HEIGHT * 0.56 - Multimedia.vibeon.getHeight() / 2) && (y < HomePageActivity.SCREEN_HEIGHT * 0.56 + Multimedia.vibeon.getHeight() / 2)) {

				HomePageLayout.VIBER = !HomePageLayout.VIBER;
		}

	}

	public static MediaPlayer getMultimediaGame() {
		return multimediaGame;
	}

	/**
	 * Any non-null player is set to loop here, so players created on a touch and on surface
	 * creation both repeat; passing null only clears the reference.
	 */
	public static void setMultimediaGame(MediaPlayer multimediaGame) {
		HomePageLayout.multimediaGame = multimediaGame;
		if (multimediaGame != null)
			multimediaGame.setLooping(true);
	}

}
