package com.dalvedor.minirace;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): launches the home screen in Robolectric as Android would, does the
 * device's part for its surface, and saves one frame of what it shows as target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHome {

	@Test
	public void start() throws Exception {
		ActivityController<HomePageActivity> controller = Screens.home();
		HomePageSurface surface = (HomePageSurface) Screens.content(controller.get());
		surface.surfaceCreated(surface.getHolder());
		Bitmap screen = Screens.frame(surface::render);
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		surface.surfaceDestroyed(surface.getHolder());
		controller.pause().stop().destroy();
	}
}
