/*
 * Fills its bounds with one ARGB color whose top byte doubles as the drawable's alpha; the
 * ColorDrawable constructor captures that color by rendering into a one-pixel bitmap.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ColorFillDrawable extends Drawable {
    private int color;
    private final Paint paint = new Paint();
    public ColorFillDrawable(int color) {
        this.color = color;
    }
    public ColorFillDrawable(ColorDrawable original) {
        Bitmap pixelBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        original.draw(new Canvas(pixelBitmap));
        // The color is whatever draw leaves in the single ARGB_8888 pixel, and the bitmap is
        // recycled as soon as it is read.
        this.color = pixelBitmap.getPixel(0,0);
        pixelBitmap.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if(color >>> 24 != 0) {
            paint.setColor(color);
            canvas.drawRect(getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if(alpha != color >>> 24) {
            // Keeps the RGB bits and swaps the top byte, e.g. 0x80FF0000 with setAlpha(255)
            // becomes 0xFFFF0000; invalidateSelf runs only when alpha actually changes.
            color = color & 0xFFFFFF | (alpha << 24);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        int alpha = color >>> 24;
        // Alpha 0 gives TRANSPARENT, 255 gives OPAQUE, and anything in between gives TRANSLUCENT.
        return alpha == 0 ? PixelFormat.TRANSPARENT : alpha == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
