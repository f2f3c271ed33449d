package com.dalvedor.minirace;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Random;

/**
 * A burst of stars. start() throws them outward from one point, each updatePhysics() moves them
 * one step and pulls them down, and a star is gone once it leaves the screen at the sides or
 * the bottom.
 */
public class ParticleSystem {

	private final int maxSpeedX, maxSpeedY, gravity;
	private final Bitmap[] stars;
	private final float[] x, y, speedX, speedY;
	private Random rand = new Random();

	public ParticleSystem(int maxSpeedX, int maxSpeedY, Bitmap star1, Bitmap star2,
			Bitmap star3, Bitmap star4, int particles, int gravity) {
		this.maxSpeedX = maxSpeedX;
		this.maxSpeedY = maxSpeedY;
		this.gravity = gravity;
		this.stars = new Bitmap[] { star1, star2, star3, star4 };
		this.x = new float[particles];
		this.y = new float[particles];
		this.speedX = new float[particles];
		this.speedY = new float[particles];
	}

	/**
	 * Puts every star at (startX, startY) with a new random speed, so a burst that is still
	 * running starts over.
	 */
	public void start(int startX, int startY) {
		for (int i = 0; i < this.x.length; i++) {
			this.x[i] = startX;
			this.y[i] = startY;
			this.speedX[i] = this.rand.nextInt(2 * this.maxSpeedX + 1) - this.maxSpeedX;
			this.speedY[i] = this.rand.nextInt(2 * this.maxSpeedY + 1) - this.maxSpeedY;
		}
	}

	public void updatePhysics() {
		for (int i = 0; i < this.x.length; i++) {
			this.x[i] += this.speedX[i];
			this.y[i] += this.speedY[i];
			this.speedY[i] += this.gravity;
		}
	}

	/**
	 * Draws the stars still on the screen, centred on their positions. A star above the top is
	 * still alive, as it falls back. Returns true once none is left.
	 */
	public boolean draw(Canvas canvas) {
		boolean over = true;
		for (int i = 0; i < this.x.length; i++) {
			if (this.x[i] >= 0 && this.x[i] <= HomePageActivity.SCREEN_WIDTH
					&& this.y[i] <= HomePageActivity.SCREEN_HEIGHT) {
				Bitmap star = this.stars[i % this.stars.length];
				canvas.drawBitmap(star, this.x[i] - star.getWidth() / 2,
						this.y[i] - star.getHeight() / 2, null);
				over = false;
			}
		}
		return over;
	}
}
