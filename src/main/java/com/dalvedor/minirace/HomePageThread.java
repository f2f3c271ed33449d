package com.dalvedor.minirace;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Render loop that draws one frame per pass until threadactive is cleared by
 * setThreadActive(false).
 */
public class HomePageThread extends Thread {
	
	private volatile boolean threadactive;
	
	private SurfaceHolder surfaceHolder;
	private HomePageSurface gamePanel;
	
	public void setThreadActive(boolean state) {
		
		this.threadactive = state;
	}
	
	public boolean isThreadActive() {
		
		return this.threadactive;
	}
	
	public HomePageThread(SurfaceHolder surfaceHolder, HomePageSurface gamePanel) {
		
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}

	@Override
	public void run() {

		Canvas canvas;
		
		// There is no sleep, so the frame rate is set by how fast lockCanvas returns.
		while(this.threadactive) {
            canvas = null;

            try {
                canvas = this.surfaceHolder.lockCanvas();
                this.gamePanel.render(canvas);
            } catch (Exception e) {

            } finally {
               // A canvas is posted only if lockCanvas returned one, even when render threw an
               // exception.
               if (canvas != null) {
                    // in case of an exception the surface is not left in 
                    // an inconsistent state
            	   try {
                   this.surfaceHolder.unlockCanvasAndPost(canvas);
                   synchronized (this) {
                       notifyAll();
                   }
            	   } catch (Exception e) {
            		   
            	   }
                }
           } // end finally
        }
		
	}
	

}
