/*
 * Checks the colour matrices of ColorFilterGenerator by applying them by hand to single colours.
 * Also checks the 3 by 3 convolution of ConvolutionMatrix on a 5 by 5 bitmap.
 */
package informative.world.passport.photoidmaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;

import informative.world.passport.photoidmaker.util.ConvolutionMatrix;
import informative.world.passport.photoidmaker.util.ImageProcessors.ColorFilterGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {

	/** Applies a colour matrix to one colour, as a filter would. */
	private static float[] apply(ColorMatrix matrix, float r, float g, float b) {
		float[] m = matrix.getArray();
		float[] out = new float[3];
		for (int i = 0; i < 3; i++) {
			// Each of the first three rows gives one output channel: weights for red, green, blue
			// and alpha, with alpha taken as 255, plus the row's offset.
			out[i] = m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 3] * 255 + m[i * 5 + 4];
		}
		return out;
	}

	@Test
	public void hueAndSaturationKeepGreyAndZeroIsIdentity() {
		float[] identity = new ColorMatrix().getArray();
		assertArrayEquals(identity, ColorFilterGenerator.adjustHue(0).getArray(), 1e-5f);
		assertArrayEquals(identity, ColorFilterGenerator.adjustSaturation(0).getArray(), 1e-5f);

		for (ColorMatrix matrix : new ColorMatrix[] { ColorFilterGenerator.adjustHue(60), ColorFilterGenerator.adjustSaturation(80) }) {
			// A grey of 120 must come out unchanged from both a hue turn and a saturation boost.
			assertArrayEquals(new float[] { 120, 120, 120 }, apply(matrix, 120, 120, 120), 0.5f);
		}
		float[] turnedRed = apply(ColorFilterGenerator.adjustHue(60), 255, 0, 0);
		assertTrue(turnedRed[0] < 200 && (turnedRed[1] > 50 || turnedRed[2] > 50));
		float[] greyRed = apply(ColorFilterGenerator.adjustSaturation(-100), 255, 0, 0);
		assertEquals(greyRed[0], greyRed[1], 0.5f);
		assertEquals(greyRed[1], greyRed[2], 0.5f);
	}

	@Test
	public void convolutionAveragesInnerPixelsAndCopiesEdges() {
		Bitmap bmp = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.argb(200, 0, 0, 0));
		bmp.setPixel(2, 2, Color.argb(200, 90, 180, 255));
		ConvolutionMatrix average = new ConvolutionMatrix(3);
		average.setAll(1);
		average.Factor = 9;
		average.Offset = 0;
		Bitmap blurred = ConvolutionMatrix.computeConvolution3x3(bmp, average);
		// Every 3 by 3 window around (1,1) or (3,3) holds the bright centre once, so 90/9, 180/9
		// and 255/9 give 10, 20 and 28, with alpha kept at 200.
		assertEquals(Color.argb(200, 10, 20, 28), blurred.getPixel(1, 1));
		assertEquals(Color.argb(200, 10, 20, 28), blurred.getPixel(3, 3));
		// A pixel on the edge is copied, not averaged.
		assertEquals(Color.argb(200, 0, 0, 0), blurred.getPixel(0, 2));

		ConvolutionMatrix sharpen = new ConvolutionMatrix(3);
		sharpen.applyConfig(new double[][] { { 0, -1, 0 }, { -1, 5, -1 }, { 0, -1, 0 } });
		Bitmap sharp = ConvolutionMatrix.computeConvolution3x3(bmp, sharpen);
		// Five times the centre, less its black neighbours, is above 255 in every channel and ends
		// at 255. At (2,1) the bright centre is subtracted, and the result ends at 0.
		assertEquals(Color.argb(200, 255, 255, 255), sharp.getPixel(2, 2));
		assertEquals(Color.argb(200, 0, 0, 0), sharp.getPixel(2, 1));
	}
}
