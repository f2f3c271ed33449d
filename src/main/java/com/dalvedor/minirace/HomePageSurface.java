/*
 * Hosts the home screen as a SurfaceView: the constructor builds the layout and a render thread,
 * and the SurfaceHolder callbacks start and stop that thread and the shared music player with the
 * surface. The thread calls render, which fills the screen white and then lets HomePageLayout
 * draw, while touches go to the layout's handlers.
 */
package com.dalvedor.minirace;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class HomePageSurface extends SurfaceView implements SurfaceHolder.Callback {

	public HomePageThread thread = null;
	public HomePageActivity homePageActivity = null;
	public HomePageLayout homePageLayout = null;
	
	private Rect dest = null;
	private Paint paint = new Paint();
	
	public HomePageSurface(HomePageActivity context) {
		
		super(context);
		homePageActivity = context;
		getHolder().addCallback(this);
		
		dest = new Rect(0, 0, HomePageActivity.SCREEN_WIDTH, HomePageActivity.SCREEN_HEIGHT);
		homePageLayout = new HomePageLayout(this);
		
		// Built here but started only in surfaceCreated.
		thread = new HomePageThread(getHolder(), this);
		
		paint.setColor(Color.rgb(255, 255, 255));
		
		setFocusable(true);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { 
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
		// A finished Thread cannot be started again, so a fresh one replaces it before start.
		if (!thread.isAlive()) {
			thread = new HomePageThread(getHolder(), this);
		}
		
		thread.setThreadActive(true);
		thread.start();

        if (HomePageLayout.MUSIC) {
            if (HomePageLayout.getMultimediaGame() == null) {
                HomePageLayout.setMultimediaGame(MediaPlayer.create(getContext(), R.raw.musica));
            }
            HomePageLayout.getMultimediaGame().start();
        }
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// The player is stopped, reset, released and dropped when the surface goes away, so it is
		// not left running in the background.
		if (HomePageLayout.getMultimediaGame() != null) {
			HomePageLayout.getMultimediaGame().stop();
			HomePageLayout.getMultimediaGame().reset();
			HomePageLayout.getMultimediaGame().release();
			HomePageLayout.setMultimediaGame(null);
		}
		
		// Clearing the flag ends the run loop; join is retried after each interruption so this
		// method returns only after the thread has stopped drawing.
		thread.setThreadActive(false);
		boolean retry = true;
		
		while(retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {}
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Touch-down handling is wrapped so any exception it throws is discarded; returning true
		// keeps the rest of the gesture coming to this view.
		if (event.getAction() == MotionEvent.ACTION_UP)
			homePageLayout.handleActionUp((int)event.getX(), (int)event.getY());
		
		else if (event.getAction() == MotionEvent.ACTION_DOWN)
			try {
				homePageLayout.handleActionDown((int)event.getX(), (int)event.getY());
			} catch (Exception e) {
				
			}
			
		return true;
	}
	
	public void render(Canvas canvas) {
		
		// The white fill covers the previous frame before the layout draws.
		canvas.drawRect(dest, paint);
		homePageLayout.draw(canvas);
	}

}
