/*
 * Loads the game's images and sounds, each sized to the display, into public static fields that
 * other code reads when drawing and playing. The constructor first keeps the context, then
 * setDimension reads the display size into HomePageActivity's static width and height fields. Only
 * then is each bitmap decoded from a drawable resource and scaled to a fraction of those
 * dimensions, so the order of these steps matters. Because every field is static, each new
 * Multimedia replaces the whole set for all readers and releases the previous SoundPool before
 * building a new one. The class extends View but overrides no View method here.
 */
package com.dalvedor.minirace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;

/**
 * ViewConstructor is silenced because the only constructor takes a Context alone, so the view
 * cannot be inflated from XML; UseSparseArrays is silenced for the Integer-keyed HashMap built in
 * the constructor.
 */
@SuppressLint({ "ViewConstructor", "UseSparseArrays" })
public class Multimedia extends View {
	// Static image slots shared by the whole app: each stays null until a Multimedia is
	// constructed, and every later construction overwrites it with a newly scaled bitmap.
	public static Bitmap back = null;
	public static Bitmap start = null;
	public static Bitmap plane = null;
	public static Bitmap car = null;
	public static Bitmap car1 = null;

	// Square, a quarter of the screen height on each side; on a 1920-pixel-high screen that is 480
	// by 480.
	public static Bitmap steeringwheel = null;

	public static Bitmap dust0 = null;
	public static Bitmap dust1 = null;
	public static Bitmap dust2 = null;
	public static Bitmap dust3 = null;
	public static Bitmap dust4 = null;
	public static Bitmap dust5 = null;
	public static Bitmap dust6 = null;
	public static Bitmap dust7 = null;
	public static Bitmap play = null;
	public static Bitmap restart = null;
	public static Bitmap moregames = null;
	public static Bitmap rate = null;
	public static Bitmap info = null;
	public static Bitmap accelerator = null;
	public static Bitmap brake = null;
	// The constructor fills each of these from the drawable resource of the same name as a square
	// whose side is 12% of the screen height, for example 230 pixels when the height is 1920 (1920
	// × 0.12 = 230.4, truncated).
	public static Bitmap a = null;
	public static Bitmap b = null;
	public static Bitmap c = null;
	public static Bitmap d = null;
	public static Bitmap e = null;
	public static Bitmap f = null;
	public static Bitmap g = null;
	public static Bitmap h = null;
	public static Bitmap i = null;
	public static Bitmap j = null;
	public static Bitmap k = null;
	public static Bitmap l = null;
	public static Bitmap m = null;
	public static Bitmap n = null;
	public static Bitmap o = null;
	public static Bitmap p = null;
	public static Bitmap q = null;
	public static Bitmap r = null;
	public static Bitmap s = null;
	public static Bitmap t = null;
	public static Bitmap u = null;
	public static Bitmap v = null;
	public static Bitmap w = null;
	public static Bitmap x = null;
	public static Bitmap y = null;
	public static Bitmap z = null;
	public static Bitmap musicon = null;
	public static Bitmap musicoff = null;
	public static Bitmap soundon = null;
	public static Bitmap soundoff = null;
	public static Bitmap vibeon = null;
	public static Bitmap vibeoff = null;
	// Static, so one pool serves the whole app; the constructor releases any existing pool before
	// replacing it, so a reference held from an earlier construction points at a released pool.
	public static SoundPool soundPool = null;
	// Fetched from the system vibrator service in the constructor and shared statically like the
	// bitmaps.
	public static Vibrator vibe = null;
	public static Bitmap ball0 = null;
	public static Bitmap ball1 = null;
	public static Bitmap ball2 = null;
	// Despite the field names, these four are loaded from the ballsuggest drawables and are the
	// smallest images here, 1% of the screen height per side.
	public static Bitmap smoke0 = null;
	public static Bitmap smoke1 = null;
	public static Bitmap smoke2 = null;
	public static Bitmap smoke3 = null;
	public static Bitmap campo = null;
	// All four names are assigned the same Bitmap object, so anything done to one of them is seen
	// through the other three.
	public static Bitmap star1 = null;
	public static Bitmap star2 = null;
	public static Bitmap star3 = null;
	public static Bitmap star4 = null;

	// Filled from drawables n0 to n9 and scaled to the same non-square box, 5% of the screen
	// height wide and 6% high; with a height of 1920 that is 96 by 115 (115.2 truncated).
	public static Bitmap n0 = null;
	public static Bitmap n1 = null;
	public static Bitmap n2 = null;
	public static Bitmap n3 = null;
	public static Bitmap n4 = null;
	public static Bitmap n5 = null;
	public static Bitmap n6 = null;
	public static Bitmap n7 = null;
	public static Bitmap n8 = null;
	public static Bitmap n9 = null;

	// Kept so setDimension can reach the window service; it is set before setDimension runs, which
	// would otherwise have nothing to look up.
	private Context context = null;

	@SuppressLint("UseSparseArrays")
	public Multimedia(Context context) {
		super(context);
		// Must precede setDimension, which reads this field rather than the constructor argument.
		this.context = context;
		// Every size below is computed from HomePageActivity.SCREEN_HEIGHT or SCREEN_WIDTH, so the
		// dimensions have to be in place before the first createScaledBitmap call or each image
		// would be sized from whatever those fields held before.
		setDimension();
		vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Each load decodes the full-size resource and then asks createScaledBitmap for the target
		// size, with filtering turned on to smooth the resized image; the int cast truncates, so
		// 1920 × 0.25 gives exactly 480 but 1000 × 0.25 gives 250.
		start = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.start),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.25f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.25f), true);

		// Both car images share one size, 9% of the screen height, so they can be swapped for each
		// other without changing the layout: 1920 × 0.09 = 172.8, truncated to 172.
		car = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.car),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.09f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.09f), true);
		car1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.car1),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.09f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.09f), true);
		plane = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.plane),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		steeringwheel = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.steeringwheel),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.25f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.25f), true);

		// The eight dust images share one square size, 11% of the screen height (211 pixels at a
		// height of 1920), so any of them can stand in for another at the same position.
		dust0 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.dust0),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f), true);
		dust1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.dust1),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f), true);
		dust2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.dust2),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f), true);
		dust3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.dust3),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f), true);
		dust4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.dust4),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f), true);
		dust5 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.dust5),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f), true);
		dust6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.dust6),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f), true);
		dust7 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.dust7),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.11f), true);
		// Uses integer division rather than a float factor, so the size is rounded down as well:
		// 1920 / 3 = 640, and 1000 / 3 = 333.
		play = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.play),
				HomePageActivity.SCREEN_HEIGHT / 3,
				HomePageActivity.SCREEN_HEIGHT / 3, true);
		restart = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.restart),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.26f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.26f), true);
		// These three are the only images sized from both dimensions: 20% of the screen width by
		// 10% of the height, so their aspect ratio follows the screen's. On a 1080 by 1920 screen
		// each is 216 by 192.
		moregames = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.moregames),
				(int) (HomePageActivity.SCREEN_WIDTH * 0.2f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		rate = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.rate),
				(int) (HomePageActivity.SCREEN_WIDTH * 0.2f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		info = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.info),
				(int) (HomePageActivity.SCREEN_WIDTH * 0.2f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		// The six on and off images share one square size, a tenth of the screen height, so either
		// state of a pair occupies the same area.
		musicon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.musicon),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		musicoff = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.musicoff),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		soundon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.soundon),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		soundoff = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.soundoff),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		vibeon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.vibeon),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		vibeoff = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.vibeoff),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.1f), true);
		// The drawable name here is acelerator, spelled differently from the field; renaming
		// either side alone breaks the lookup.
		accelerator = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.acelerator),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.25f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.25f), true);
		brake = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.brake),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.25f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.25f), true);
		// Square at 3.6% of the screen height: 1920 × 0.036 = 69.12, truncated to 69.
		ball0 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.ball0),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.036f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.036f), true);
		ball1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.ball1),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.036f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.036f), true);
		ball2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.ball2),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.036f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.036f), true);
		// At 1% of the height these sizes reach zero when the screen height is below 100 pixels
		// (99 × 0.01 = 0.99, truncated to 0), and createScaledBitmap rejects a zero width or
		// height with an IllegalArgumentException, so the constructor depends on a screen height
		// of at least 100.
		smoke0 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.ballsuggest),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.01f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.01f), true);
		smoke1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.ballsuggest1),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.01f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.01f), true);
		smoke2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.ballsuggest2),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.01f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.01f), true);
		smoke3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.ballsuggest3),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.01f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.01f), true);
		// Reuses the ball0 drawable at a smaller size, 2% of the height (38 pixels at 1920),
		// decoded and scaled once and then assigned to all four fields.
		star1 = star2 = star3 = star4 = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(), R.drawable.ball0),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.02f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.02f), true);
		n0 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n0),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n1),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n2),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n3),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n4),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n5 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n5),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n6),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n7 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n7),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n8 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n8),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		n9 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n9),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.05f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.06f), true);
		// The images a through z below all use this same square size and differ only in their
		// resource.
		a = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.a),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.b),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		c = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.c),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		d = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.d),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		e = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.e),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		f = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		g = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.g),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		h = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.h),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		i = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.i),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		j = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.j),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		k = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.k),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		l = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.l),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		m = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.m),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		n = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.n),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		o = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.o),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		p = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.p),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		q = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.q),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		r = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.r),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		s = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.s),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		t = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.t),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		u = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.u),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		v = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.v),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		w = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.w),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		x = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.x),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		y = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.y),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		z = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.z),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f),
				(int) (HomePageActivity.SCREEN_HEIGHT * 0.12f), true);
		// Releasing the old pool frees its loaded samples and native resources before the static
		// field is pointed at the new one; on the first construction the field is still null and
		// this step is skipped.
		if (soundPool != null)
			soundPool.release();
		// Up to 13 samples can play at once on the music stream; the last argument is the
		// sample-rate conversion quality, where 0 is the default.
		soundPool = new SoundPool(13, AudioManager.STREAM_MUSIC, 0);
		// The map's keys 1 to 4 pair with the sample IDs returned by load; its initial capacity of
		// 3 is below the four entries, so the map simply grows on the fourth put.
		HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>(
				3);
		// SoundPool.load returns an ID at once but decodes in the background, so playing that ID
		// straight after this call may produce no sound until loading has finished; the final
		// argument, a priority of 1, is currently unused by SoundPool.
		soundPoolMap.put(1, soundPool.load(context, R.raw.start, 1));
		soundPoolMap.put(2, soundPool.load(context, R.raw.gameover, 1));
		soundPoolMap.put(3, soundPool.load(context, R.raw.launch, 1));
		soundPoolMap.put(4, soundPool.load(context, R.raw.b1, 1));

	}

	// Reads the current display size in pixels and publishes it through HomePageActivity's static
	// fields, which the constructor and any other code reading those fields then share.
	private void setDimension() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Fills the metrics object in place from the default display; widthPixels and heightPixels
		// reflect the display's current orientation, so a rotated screen swaps the two values.
		wm.getDefaultDisplay().getMetrics(metrics);
		// Overwrites any value HomePageActivity held before, so constructing another Multimedia
		// after a rotation rescales every image to the new height.
		HomePageActivity.SCREEN_WIDTH = metrics.widthPixels;
		HomePageActivity.SCREEN_HEIGHT = metrics.heightPixels;
	}

}
