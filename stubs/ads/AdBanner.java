/*
 * Stand-in for an ad network's banner view, which cannot be had here. No network: a requested
 * banner is there at once, a plain labelled strip.
 */
package ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdBanner extends TextView {

	public AdBanner(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(255, 235, 59));
		setTextColor(Color.BLACK);
		setPadding(24, 8, 24, 8);
	}

	/** Requests a banner; this stand-in has one at once. */
	public void loadAd() {
		setText("AD");
	}
}
