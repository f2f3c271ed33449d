package com.dalvedor.minirace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * The launcher. Loads the shared bitmaps and sounds, then shows the home screen in full screen
 * with no title bar.
 */
public class HomePageActivity extends Activity {

	/**
	 * Screen size in pixels. Multimedia sets them from the display metrics, and every size in the
	 * game is taken from them.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setFullScreen(this);

		// Multimedia sets the screen size, which the home screen and the game read.
		new Multimedia(this);

		setContentView(new HomePageSurface(this));
	}

	/**
	 * No title bar, landscape and full screen, as InfoActivity sets itself up. Window features
	 * must be requested before setContentView.
	 */
	static void setFullScreen(Activity activity) {

		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Build.VERSION.SDK_INT >= InfoActivity.ANDROID_BUILD_GINGERBREAD) {
			activity.setRequestedOrientation(InfoActivity.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from the game, the start button is in the middle again and pulses.
		HomePageLayout.startLaunched = false;
		HomePageLayout.nextpixel = 0;
	}

	/**
	 * 1 starts the game, 2 shows the maker's games in the app store, 3 this game's page there to
	 * rate it, 4 the info screen.
	 */
	public void startAction(int action) {
		switch (action) {
		case 1:
			startActivity(new Intent(this, SurfaceActivity.class));
			break;
		case 2:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_games_url))));
			break;
		case 3:
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_url))));
			break;
		case 4:
			startActivity(new Intent(this, InfoActivity.class));
			break;
		}
	}

}
