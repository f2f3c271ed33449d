/*
 * Render loop thread: while the active flag is set, it locks the panel's surface canvas, calls
 * MainGamePanel.render, posts the frame and wakes any thread waiting on this object.
 */
package com.dalvedor.minirace;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class MainThread extends Thread {

	private SurfaceHolder surfaceHolder;
	private MainGamePanel gamePanel;
	/**
	 * Volatile so a change made by setThreadActive from another thread is seen by the loop.
	 */
	private volatile boolean threadactive;

	public void setThreadActive(boolean active) {
		threadactive = active;
	}

	public boolean isThreadActive() {
		return threadactive;
	}

	public MainThread(SurfaceHolder surfaceHolder, MainGamePanel gamePanel) {
		super();
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}

	@Override
	public void run() {
		while (true) {

			if (!threadactive)
				return;

			Canvas canvas = null;

			// An exception ends the inner loop; finally posts a canvas still locked, and the outer
			// loop resumes drawing unless the flag was cleared.
			try {

				while (threadactive) {

					canvas = this.surfaceHolder.lockCanvas();
					this.gamePanel.render(canvas);
					this.surfaceHolder.unlockCanvasAndPost(canvas);
					canvas = null;

					synchronized (this) {
						this.notifyAll();
					}
				}

			} catch (Exception e) {

			} finally {

				if (canvas != null) {
					try {
						this.surfaceHolder.unlockCanvasAndPost(canvas);
						synchronized (this) {
							this.notifyAll();
						}
					} catch (Exception e2) {
					}
				}
			}
		}

	}

}
