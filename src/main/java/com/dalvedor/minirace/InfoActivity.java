/*
 * Shows a full-screen, title-less information screen inflated from info_layout, in sensor
 * landscape where the platform supports it. It closes either on the back key, which first sets
 * result code 1, or through closeInfo.
 */
package com.dalvedor.minirace;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class InfoActivity extends Activity {

    /**
     * SDK level and orientation values kept as constants; sensor landscape is requested only on
     * level 9 or above.
     */
    public final static int ANDROID_BUILD_GINGERBREAD = 9;
    public final static int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

    private static MediaPlayer musicPlayer = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes later here.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
            setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        setContentView(inflater.inflate(R.layout.info_layout, null));
        
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		if (musicPlayer != null) {
			musicPlayer.stop();
		}
		super.onPause();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

            boolean handled = false;

            // Back sets result 1 for the caller and finishes; every other key gets the default
            // handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                    handled = true;
                    setResult(1);
                    this.finish();
            } else {
                    handled = super.onKeyDown(keyCode, event);
            }

            return handled;
    }

	/**
	 * The View parameter matches the signature a layout onClick attribute calls.
	 */
	public void closeInfo(View view) {
		finish();
	}
    
}
