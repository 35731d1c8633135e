/*
 * Static holder that passes bitmaps, screen size and the image path between screens, for as long
 * as the process lives.
 */
package informative.world.passport.photoidmaker;

import android.graphics.Bitmap;

public class Constant {

	public static Bitmap startBmp;
	public static Bitmap cropBmp;
	public static Bitmap adjustBmp;
	public static Bitmap finalBmp;
	public static Bitmap endBmp;
	public static Bitmap saveBmp;
	public static int displayWidth;
	public static int displayHeight;
	public static String ImagePath;
}
