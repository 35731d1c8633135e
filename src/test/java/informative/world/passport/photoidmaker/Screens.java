/*
 * Walks a view tree depth-first for the first shown TextView (buttons included) whose text matches
 * a word ignoring case, taps it and runs the pending main-looper work. It also starts an activity
 * named by an intent, and makes, saves and reads the four-colour test photos.
 */
package informative.world.passport.photoidmaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: taps a control by its word, as a person would, and makes test photos.
 */
class Screens {

	/**
	 * One colour per quarter, so a corner pixel shows whether a photo was flipped, turned or cut.
	 */
	static final int TOP_LEFT = Color.RED, TOP_RIGHT = Color.GREEN, BOTTOM_LEFT = Color.BLUE, BOTTOM_RIGHT = Color.YELLOW;

	/** Taps the first control on screen under root whose text is the given word. */
	static void click(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			// Fails the test naming the word when no shown control matches.
			throw new AssertionError("No control on screen: " + text);
		}
		view.performClick();
		// Runs what the tap posted to the main thread before the test looks at the result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View find(View view, String text) {
		// A hidden view and everything under it are skipped.
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Starts, as the app would, the screen that an intent names. */
	static Activity start(Intent intent) {
		try {
			// setup() creates, starts and resumes the screen with the intent, so its extras reach
			// it; asSubclass throws if the class is not an Activity.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A photo in four coloured quarters. */
	static Bitmap quarters(int width, int height) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Integer halves: in a 20 x 10 photo, red covers x < 10 and y < 5, and an odd size
				// puts the extra column or row on the far side.
				boolean left = x < width / 2, top = y < height / 2;
				bmp.setPixel(x, y, top ? (left ? TOP_LEFT : TOP_RIGHT) : (left ? BOTTOM_LEFT : BOTTOM_RIGHT));
			}
		}
		return bmp;
	}

	static File savePng(Bitmap bmp, File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the exact quarter colours survive the file round trip.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static Bitmap shown(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}
}
