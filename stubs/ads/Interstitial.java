/*
 * Stand-in for an ad network's full-screen ad, which cannot be had here. No network: a requested
 * ad is there at once, and shows once as a plain dialog.
 */
package ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class Interstitial {

	private final Context context;
	private boolean loaded = false;

	public Interstitial(Context context) {
		this.context = context;
	}

	public void load() {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		TextView ad = new TextView(context);
		ad.setText("AD");
		Dialog dialog = new Dialog(context);
		dialog.setContentView(ad);
		dialog.show();
	}
}
