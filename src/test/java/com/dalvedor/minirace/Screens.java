/*
 * Helpers that play the device's part for the Robolectric tests. They launch the home screen with
 * playable media and deliver touches straight to a view's onTouchEvent. They also render one
 * screen-sized frame into a bitmap and read pixels and private SurfaceGame fields by reflection.
 */
package com.dalvedor.minirace;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.Consumer;

/** Does the device's part for the tests: media, touches, frames. */
final class Screens {

	/** Launches the home screen as Android would; MediaPlayer.create needs media Robolectric knows. */
	static ActivityController<HomePageActivity> home() {
		// Gives every media source a 1000 ms duration and no preparation delay, so
		// MediaPlayer.create succeeds under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(HomePageActivity.class).setup();
	}

	static View content(Activity activity) {
		// The activity's own content view is the first child of the platform's content frame.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void touch(View view, int action, double x, double y) {
		// Both times are zero and there is no meta state. The event is recycled right after
		// dispatch, so the view must not keep a reference to it.
		MotionEvent event = MotionEvent.obtain(0, 0, action, (float) x, (float) y, 0);
		view.onTouchEvent(event);
		event.recycle();
	}

	/** One frame, drawn as the render thread does into the surface's canvas. */
	static Bitmap frame(Consumer<Canvas> render) {
		// The bitmap is sized from the static screen size, so a home activity must have been
		// launched, or the size set by hand, before this is called.
		Bitmap screen = Bitmap.createBitmap(HomePageActivity.SCREEN_WIDTH,
				HomePageActivity.SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		render.accept(new Canvas(screen));
		return screen;
	}

	static void assertPixel(int rgb, Bitmap screen, double x, double y) {
		// Alpha is masked off and both sides are compared as hex strings, so a failure prints a
		// colour such as e8d19a next to the colour actually found.
		assertEquals(Integer.toHexString(rgb), Integer.toHexString(screen.getPixel((int) x, (int) y) & 0xffffff));
	}

	/** Whether any pixel of the box has the colour. */
	static boolean shows(int rgb, Bitmap screen, int left, int top, int right, int bottom) {
		// Right and bottom are exclusive, and an empty box returns false.
		for (int x = left; x < right; x++)
			for (int y = top; y < bottom; y++)
				if ((screen.getPixel(x, y) & 0xffffff) == rgb)
					return true;
		return false;
	}

	static Field field(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			// A misspelt field name fails the test as an assertion rather than as a checked
			// exception.
			throw new AssertionError(e);
		}
	}

	static float floatOf(Object game, String name) throws IllegalAccessException {
		// The object must be a SurfaceGame, because the field is looked up on that class.
		return field(SurfaceGame.class, name).getFloat(game);
	}

	static int intOf(Object game, String name) throws IllegalAccessException {
		return field(SurfaceGame.class, name).getInt(game);
	}

	private Screens() {
	}
}
