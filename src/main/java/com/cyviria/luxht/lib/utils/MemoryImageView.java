package com.cyviria.luxht.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.core.BitmapLoader;

public class MemoryImageView extends ImageView{
  private int measuredHeight;
  private int measuredWidth;
  private Bitmap decodedBitmap;
  
  public MemoryImageView(Context context) {
    super(context);
  }

  public MemoryImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public MemoryImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Sizes are stored before the superclass measures, so setImageResource can decode at the
    // view's size. Both stay 0 until the first measure pass.
    measuredWidth = measureDimension(widthMeasureSpec);
    measuredHeight = measureDimension(heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  private int measureDimension(int measureSpec) {
    int result = 0;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    // With no constraint from the parent a fixed 200 is used. EXACTLY and AT_MOST both take the
    // spec size, e.g. AT_MOST 480 gives 480.
    if (specMode == MeasureSpec.UNSPECIFIED) {
      result = 200;
    } else {
      result = specSize;
    }
    return result;
  }

  @Override
  public void setImageResource(int resId){
    // The current drawable must be a BitmapDrawable or the cast throws. Its bitmap is recycled
    // only when this view decoded it here, so bitmaps shared by the resource cache are kept.
    if(this.getDrawable() != null){
      BitmapDrawable bitmap = (BitmapDrawable) this.getDrawable();
      if(decodedBitmap != null && bitmap.getBitmap() == decodedBitmap){
        bitmap.getBitmap().recycle();
      }
    }
    decodedBitmap = BitmapLoader.decodeSampledResource(getContext().getResources(), resId, measuredWidth, measuredHeight);
    setImageBitmap(decodedBitmap);
  }

  @Override
  public void setImageBitmap(Bitmap bitmap){
    super.setImageBitmap(bitmap);
  }

  /**
   * Sets a drawable as the content of this ImageView.
   * 
   * @param drawable The drawable to set; must be a {@link BitmapDrawable}
   * 
   * Once the view has been measured, the drawable's bitmap is wrapped in a
   * new BitmapDrawable. The previous image in this view is not recycled;
   * use <code>setImageResource()</code> for that.
   */
  @Override
  public void setImageDrawable(Drawable drawable){
    // A null drawable or one that is not a BitmapDrawable throws here.
    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
    Drawable d = (measuredHeight > 0 && measuredWidth > 0) ? 
        new BitmapDrawable(getContext().getResources(), bitmap) : drawable;
    super.setImageDrawable(d);
  }
  
  
}
