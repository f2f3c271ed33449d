/*
 * Checks the star burst on its own: start it, draw a frame with the stars at their origin, step
 * the physics until draw reports the burst over, then start it again.
 */
package com.dalvedor.minirace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParticleSystemTest {

	// G2: the star burst, driven as SurfaceGame drives it
	@Test
	public void aBurstFliesOutFromItsStartAndEndsByItself() {
		// draw culls stars against these statics, and no activity runs here to set them, so they
		// are set by hand.
		HomePageActivity.SCREEN_WIDTH = 800;
		HomePageActivity.SCREEN_HEIGHT = 480;
		Bitmap star = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		star.eraseColor(Color.RED);
		// Seven stars with speeds in [-9, 9], and gravity adds 1 to the vertical speed each step.
		ParticleSystem stars = new ParticleSystem(9, 9, star, star, star, star, 7, 1);

		stars.start(400, 20);
		Bitmap first = Screens.frame(canvas -> assertFalse(stars.draw(canvas)));
		Screens.assertPixel(0xff0000, first, 400, 20);

		int[] frames = { 0 };
		Screens.frame(canvas -> {
			// The burst is drawn before each step, so the loop continues while any star is still
			// on screen; the cap of 200 steps fails the test if the burst never ends.
			while (!stars.draw(canvas)) {
				stars.updatePhysics();
				assertTrue(++frames[0] < 200);
			}
		});
		// Even the fastest faller, starting at 9 and gaining 1 per step, first passes y 480 from y
		// 20 after 24 steps, so more than 10 steps holds for any random speeds.
		assertTrue(frames[0] > 10);

		stars.start(400, 20);
		// A second start resets every star, even after the burst has ended.
		Screens.frame(canvas -> assertFalse(stars.draw(canvas)));
	}
}
