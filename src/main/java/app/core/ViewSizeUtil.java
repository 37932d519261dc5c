package app.core;

import android.view.View;

/**
 * Internal utility methods for View size calculations.
 */
final class ViewSizeUtil
{

  // instantiation is prohibited

  private ViewSizeUtil()
  {
  }

  /**
   * Combines the top byte of the view's measured width with its measured height shifted
   * right by 16 bits, keeping only the bits above the lowest byte of the shifted height.
   * The view must have been measured before calling this method.
   *
   * @param view the view
   *
   * @return the combined value
   */
  public static int packMeasuredSize( View view)
  {
    // The shift is arithmetic, so a negative height carries ones into the top bits; the width
    // contributes only its highest byte.
    return (view.getMeasuredWidth() & 0xff000000) | (view.getMeasuredHeight() >> 16 & 0xffffff00);
  }

}
