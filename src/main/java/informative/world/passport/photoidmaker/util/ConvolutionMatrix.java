package informative.world.passport.photoidmaker.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.lang.reflect.Array;

/**
 * Holds an n-by-n kernel with Factor and Offset. applyConfig and setAll touch only the top-left
 * 3x3.
 */
public class ConvolutionMatrix
{
  public static final int SIZE = 3;
  
  public double Factor = 1.0D;
  public double Matrix[][];
  public double Offset = 1.0D;

  public ConvolutionMatrix(int paramInt)
  {
    this.Matrix = ((double[][])Array.newInstance(Double.TYPE, new int[] { paramInt, paramInt }));
  }

  public static Bitmap computeConvolution3x3(Bitmap paramBitmap, ConvolutionMatrix paramConvolutionMatrix)
  {
    int i = paramBitmap.getWidth();
    int j = paramBitmap.getHeight();
    Bitmap localBitmap = Bitmap.createBitmap(i, j, paramBitmap.getConfig());
    int[] source = new int[i * j];
    paramBitmap.getPixels(source, 0, i, 0, 0, i, j);
    int[] result = source.clone();
    for (int y = 1; y < j - 1; y++)
    {
      for (int x = 1; x < i - 1; x++)
      {
        double red = 0, green = 0, blue = 0;
        for (int m = 0; m < SIZE; m++)
        {
          for (int n = 0; n < SIZE; n++)
          {
            int pixel = source[(y + m - 1) * i + (x + n - 1)];
            double weight = paramConvolutionMatrix.Matrix[m][n];
            red += Color.red(pixel) * weight;
            green += Color.green(pixel) * weight;
            blue += Color.blue(pixel) * weight;
          }
        }
        result[y * i + x] = Color.argb(Color.alpha(source[y * i + x]),
            clamp(red / paramConvolutionMatrix.Factor + paramConvolutionMatrix.Offset),
            clamp(green / paramConvolutionMatrix.Factor + paramConvolutionMatrix.Offset),
            clamp(blue / paramConvolutionMatrix.Factor + paramConvolutionMatrix.Offset));
      }
    }
    localBitmap.setPixels(result, 0, i, 0, 0, i, j);
    return localBitmap;
  }

  private static int clamp(double paramDouble)
  {
    return (int) Math.max(0, Math.min(255, paramDouble));
  }

  /**
   * Copies the top-left 3x3 of the argument. Both arrays must be at least 3x3, or an index
   * exception is thrown.
   */
  public void applyConfig(double[][] paramArrayOfDouble)
  {
    for (int i = 0; ; i++)
    {
      if (i >= 3)
        return;
      for (int j = 0; j < 3; j++)
        this.Matrix[i][j] = paramArrayOfDouble[i][j];
    }
  }
  public void setAll(double paramDouble)
  {
    for (int i = 0; ; i++)
    {
      if (i >= 3)
        return;
      for (int j = 0; j < 3; j++)
        this.Matrix[i][j] = paramDouble;
    }
  }
}
