package com.dalvedor.minirace;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import ads.AdBanner;
import ads.Interstitial;

/**
 * The game screen: a MainGamePanel in full screen with no title bar, and an ad banner on top
 * that shows while showADS is set.
 */
public class SurfaceActivity extends Activity {

	/**
	 * Set by the game at game over (on its timer thread) and cleared when a game starts.
	 */
	public static boolean showADS = false;

	private static AdBanner adView = null;
	private static Interstitial interstitial = null;

	private MainGamePanel mainGamePanel = null;

	// The banner is shown or hidden on the UI thread, since showADS is set on the timer thread.
	private final Handler handler = new Handler();
	private final Runnable adsLoop = new Runnable() {
		@Override
		public void run() {
			adView.setVisibility(showADS ? View.VISIBLE : View.GONE);
			handler.postDelayed(this, 500);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		HomePageActivity.setFullScreen(this);

		// The engine-sound thread that the new game starts runs while this is set.
		SurfaceGame.isRunning = true;

		// The ads exist before the panel, because the game it starts asks for a banner.
		adView = new AdBanner(this);
		interstitial = new Interstitial(this);
		loadADSInterstitial();
		mainGamePanel = new MainGamePanel(this);

		FrameLayout layout = new FrameLayout(this);
		layout.addView(mainGamePanel);
		layout.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);

		handler.post(adsLoop);
	}

	@Override
	public void onPause() {
		// The timer stops counting and the play button shows until it is tapped.
		mainGamePanel.surfaceGame.onPause = true;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(adsLoop);
		mainGamePanel.surfaceGame.timerloop.cancel();
		SurfaceGame.isRunning = false;
		super.onDestroy();
	}

	public static void loadADS() {
		adView.loadAd();
	}

	public static void loadADSInterstitial() {
		interstitial.load();
	}

	public static void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Asks the player to rate the game. Yes opens the game's page in the app store.
	 */
	public void testRate() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.rate_title)
				.setMessage(R.string.rate_message)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_url))));
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}

}
