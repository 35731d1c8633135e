package informative.world.passport.photoidmaker.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;

/**
 * Bitmap helpers for the save screen and the colour matrices for the brightness screen.
 */
public class ImageProcessors {

	/**
	 * Builds colour matrices from a slider value of -100 to 100, where 0 gives the identity.
	 */
	public static class ColorFilterGenerator {

		/**
		 * Adds the value to red, green and blue.
		 */
		public static ColorMatrix adjustBrightness(int value) {
			ColorMatrix cm = new ColorMatrix();
			cm.set(new float[] {
					1, 0, 0, 0, value,
					0, 1, 0, 0, value,
					0, 0, 1, 0, value,
					0, 0, 0, 1, 0 });
			return cm;
		}

		/**
		 * Spreads red, green and blue from mid-grey (128) by (value + 100) / 100, so -100 gives
		 * flat grey and 100 doubles the spread.
		 */
		public static ColorMatrix adjustContrast(int value) {
			float scale = (value + 100) / 100f;
			float translate = 128 * (1 - scale);
			ColorMatrix cm = new ColorMatrix();
			cm.set(new float[] {
					scale, 0, 0, 0, translate,
					0, scale, 0, 0, translate,
					0, 0, scale, 0, translate,
					0, 0, 0, 1, 0 });
			return cm;
		}

		/**
		 * Turns colours round the colour wheel by value * 1.8 degrees, keeping their luminance,
		 * so grey stays grey.
		 */
		public static ColorMatrix adjustHue(int value) {
			double angle = Math.toRadians(value * 1.8);
			float cos = (float) Math.cos(angle);
			float sin = (float) Math.sin(angle);
			float lumR = 0.213f;
			float lumG = 0.715f;
			float lumB = 0.072f;
			ColorMatrix cm = new ColorMatrix();
			cm.set(new float[] {
					lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
					lumR + cos * (-lumR) + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB + cos * (-lumB) + sin * (-0.283f), 0, 0,
					lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
					0, 0, 0, 1, 0 });
			return cm;
		}

		/**
		 * -100 turns the photo grey, 100 doubles the saturation.
		 */
		public static ColorMatrix adjustSaturation(int value) {
			ColorMatrix cm = new ColorMatrix();
			cm.setSaturation((value + 100) / 100f);
			return cm;
		}
	}

	/**
	 * Returns a new bitmap borderWidth larger on every side, white around the photo.
	 */
	public static Bitmap addWhiteBorder(Bitmap bmp, int borderWidth) {
		Bitmap bordered = Bitmap.createBitmap(bmp.getWidth() + 2 * borderWidth,
				bmp.getHeight() + 2 * borderWidth, bmp.getConfig());
		Canvas canvas = new Canvas(bordered);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bmp, borderWidth, borderWidth, null);
		return bordered;
	}

	/**
	 * Tiles whole copies of the photo on a white paper, PHOTO_MARGIN apart and from the edges.
	 * Returns null when not even one copy fits.
	 */
	public static Bitmap createPhotoGrid(Bitmap photo, int paperWidth, int paperHeight, Bitmap.Config config) {
		int margin = AppValues.PHOTO_MARGIN;
		int cellWidth = photo.getWidth() + margin;
		int cellHeight = photo.getHeight() + margin;
		int columns = (paperWidth - margin) / cellWidth;
		int rows = (paperHeight - margin) / cellHeight;
		if (columns < 1 || rows < 1) {
			return null;
		}
		Bitmap grid = Bitmap.createBitmap(paperWidth, paperHeight, config);
		Canvas canvas = new Canvas(grid);
		canvas.drawColor(Color.WHITE);
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				canvas.drawBitmap(photo, margin + column * cellWidth, margin + row * cellHeight, null);
			}
		}
		return grid;
	}
}
