package informative.world.passport.photoidmaker.util;

import android.graphics.Bitmap;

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
    return localBitmap;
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
