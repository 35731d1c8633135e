/*
 * Holds a square weight kernel with a divisor and an offset, and applies its top-left 3x3 to each
 * inner pixel of a bitmap, giving a new bitmap of the same size and config.
 */
package informative.world.passport.photoidmaker.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ConvolutionMatrix
{
  public static final int SIZE = 3;
  
  /**
   * Each weighted channel sum is divided by Factor, then Offset is added before clamping.
   */
  public double Factor = 1.0D;
  public double Matrix[][];
  public double Offset = 1.0D;

  /**
   * The methods here read indices 0 to 2 only, so a size below 3 makes them throw.
   */
  public ConvolutionMatrix(int size)
  {
    this.Matrix = new double[size][size];
  }

  public static Bitmap computeConvolution3x3(Bitmap source, ConvolutionMatrix kernel)
  {
    int width = source.getWidth();
    int height = source.getHeight();
    Bitmap output = Bitmap.createBitmap(width, height, source.getConfig());
    int[] pixels = new int[width * height];
    source.getPixels(pixels, 0, width, 0, 0, width, height);
    // Sums read from the untouched pixels array, so each output uses original neighbours; the
    // one-pixel border keeps its source values.
    int[] result = pixels.clone();
    for (int y = 1; y < height - 1; y++)
    {
      for (int x = 1; x < width - 1; x++)
      {
        double red = 0, green = 0, blue = 0;
        for (int m = 0; m < SIZE; m++)
        {
          for (int n = 0; n < SIZE; n++)
          {
            int pixel = pixels[(y + m - 1) * width + (x + n - 1)];
            double weight = kernel.Matrix[m][n];
            red += Color.red(pixel) * weight;
            green += Color.green(pixel) * weight;
            blue += Color.blue(pixel) * weight;
          }
        }
        // Alpha comes from the centre pixel. With setAll(1), Factor 9 and Offset 0, nine reds of
        // 90 sum to 810 and give 90.
        result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
            clamp(red / kernel.Factor + kernel.Offset),
            clamp(green / kernel.Factor + kernel.Offset),
            clamp(blue / kernel.Factor + kernel.Offset));
      }
    }
    output.setPixels(result, 0, width, 0, 0, width, height);
    return output;
  }

  private static int clamp(double value)
  {
    // Values outside 0 to 255 go to the nearest bound and fractions are dropped: 255.7 gives 255,
    // and -3 gives 0.
    return (int) Math.max(0, Math.min(255, value));
  }

  public void applyConfig(double[][] config)
  {
    for (int i = 0; ; i++)
    {
      if (i >= SIZE)
        return;
      for (int j = 0; j < SIZE; j++)
        this.Matrix[i][j] = config[i][j];
    }
  }
  public void setAll(double value)
  {
    for (int i = 0; ; i++)
    {
      if (i >= SIZE)
        return;
      for (int j = 0; j < SIZE; j++)
        this.Matrix[i][j] = value;
    }
  }
}
