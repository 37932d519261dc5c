/*
 * Keeps one proxy per view in a weak map, and each proxy stores transform properties and redraws
 * the view when they change. Setters first capture the current transformed bounds, then update the
 * field, then invalidate the parent over the union of the old and new bounds. At draw time
 * applyTransformation rebuilds the matrix from all fields through applyMatrix and applies alpha.
 * forView replaces the proxy when some other animation has since been set on the view.
 */
package app.core;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * A Honeycomb-like view proxy that implements an interesting subset of {@link
 * View} methods, like translationX/Y and alpha. Allows these properties to be
 * applied to views on Gingerbread and older platforms.
 * <p>
 * This class works by setting itself as the {@link Animation} on a view and
 * applying its transformation when the view is drawn.
 */
public final class ViewTransformAnimation extends Animation {
  // True on platforms older than API level 11.
  public static final boolean IS_PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
  
  /**
   * Weak keys let detached views be collected together with their proxies; WeakHashMap is not
   * synchronized.
   */
  private static final WeakHashMap<View, ViewTransformAnimation> PROXIES = new WeakHashMap();

  /**
   * Reused to build the 3D rotation matrix; applyMatrix wraps its use in save and restore so state
   * does not build up between calls.
   */
  private final Camera camera = new Camera();
  /**
   * Starts fully opaque.
   */
  private float alpha = 1.0f;
  /**
   * Used only after pivotSet becomes true; until then applyMatrix pivots on the view's center.
   */
  private float pivotX;
  private float pivotY;
  private float rotation;
  private float rotationX;
  private float rotationY;
  private float scaleX = 1.0f;
  private float scaleY = 1.0f;
  private float translationX;
  private float translationY;

  /**
   * oldBounds holds the transformed bounds from before a change, newBounds is scratch space for
   * the state after it, and matrix is scratch space for computeBounds.
   */
  private final RectF oldBounds = new RectF();
  private final RectF newBounds = new RectF();
  private final Matrix matrix = new Matrix();
  private final WeakReference<View> viewRef;

  private boolean pivotSet;

  public static ViewTransformAnimation forView(View view) {
    ViewTransformAnimation anim = PROXIES.get(view);

    /*
     * Refresh the animation if the animation on the view isn't what we
     * expected. This let's the animation be claimed by others if they were
     * started later.
     */
    if (anim == null || anim != view.getAnimation()) {
      anim = new ViewTransformAnimation(view);
      PROXIES.put(view, anim);
    }

    return anim;
  }

  private ViewTransformAnimation(View view) {
    // Zero duration with fill-after keeps the transformation applied after the animation ends at
    // once.
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    viewRef = new WeakReference(view);
  }

  public float getAlpha() {
    return alpha;
  }

  /**
   * Alpha does not change bounds, so only the view itself is invalidated, and only when the value
   * differs.
   */
  public void setAlpha(float alpha) {
    if (this.alpha != alpha) {
      this.alpha = alpha;

      View view = viewRef.get();
      if (view != null) {
        view.invalidate();
      }
    }
  }

  public float getPivotX() {
    return pivotX;
  }

  public void setPivotX(float pivotX) {
    // The first pivot call always applies, even for the default value: setPivotX(0) on a fresh
    // proxy moves the pivot from the center to the left edge. Because pivotSet covers both axes,
    // pivotY is then 0 rather than the center until it is set.
    if (!pivotSet || this.pivotX != pivotX) {
      captureBounds();
      pivotSet = true;
      this.pivotX = pivotX;
      invalidateParent();
    }
  }

  public float getPivotY() {
    return pivotY;
  }

  public void setPivotY(float pivotY) {
    if (!pivotSet || this.pivotY != pivotY) {
      captureBounds();
      pivotSet = true;
      this.pivotY = pivotY;
      invalidateParent();
    }
  }

  public float getRotation() {
    return rotation;
  }

  /**
   * Each transform setter follows the same order: skip if unchanged, capture the old bounds, store
   * the value, then invalidate the parent.
   */
  public void setRotation(float rotation) {
    if (this.rotation != rotation) {
      captureBounds();
      this.rotation = rotation;
      invalidateParent();
    }
  }

  public float getRotationX() {
    return rotationX;
  }

  public void setRotationX(float rotationX) {
    if (this.rotationX != rotationX) {
      captureBounds();
      this.rotationX = rotationX;
      invalidateParent();
    }
  }

  public float getRotationY() {
    return rotationY;
  }

  public void setRotationY(float rotationY) {
    if (this.rotationY != rotationY) {
      captureBounds();
      this.rotationY = rotationY;
      invalidateParent();
    }
  }

  public float getScaleX() {
    return scaleX;
  }

  public void setScaleX(float scaleX) {
    if (this.scaleX != scaleX) {
      captureBounds();
      this.scaleX = scaleX;
      invalidateParent();
    }
  }

  public float getScaleY() {
    return scaleY;
  }

  public void setScaleY(float scaleY) {
    if (this.scaleY != scaleY) {
      captureBounds();
      this.scaleY = scaleY;
      invalidateParent();
    }
  }

  /**
   * Scrolling goes straight to the view and is not part of the matrix; without a view, the getter
   * returns 0 and the setter does nothing.
   */
  public int getScrollX() {
    View view = viewRef.get();
    return view == null ? 0 : view.getScrollX();
  }

  public void setScrollX(int scrollX) {
    View view = viewRef.get();
    if (view != null) {
      view.scrollTo(scrollX, view.getScrollY());
    }
  }

  public int getScrollY() {
    View view = viewRef.get();
    return view == null ? 0 : view.getScrollY();
  }

  public void setScrollY(int scrollY) {
    View view = viewRef.get();
    if (view != null) {
      view.scrollTo(view.getScrollX(), scrollY);
    }
  }

  public float getTranslationX() {
    return translationX;
  }

  public void setTranslationX(float translationX) {
    if (this.translationX != translationX) {
      captureBounds();
      this.translationX = translationX;
      invalidateParent();
    }
  }

  public float getTranslationY() {
    return translationY;
  }

  public void setTranslationY(float translationY) {
    if (this.translationY != translationY) {
      captureBounds();
      this.translationY = translationY;
      invalidateParent();
    }
  }

  /**
   * Position is layout left plus translationX: left 100 and translation 20 give 120, and setX(150)
   * with left 100 sets the translation to 50.
   */
  public float getX() {
    View view = viewRef.get();
    return view == null ? 0 : view.getLeft() + translationX;
  }

  public void setX(float x) {
    View view = viewRef.get();
    if (view != null) {
      setTranslationX(x - view.getLeft());
    }
  }

  public float getY() {
    View view = viewRef.get();
    return view == null ? 0 : view.getTop() + translationY;
  }

  public void setY(float y) {
    View view = viewRef.get();
    if (view != null) {
      setTranslationY(y - view.getTop());
    }
  }

  private void captureBounds() {
    View view = viewRef.get();
    if (view != null) {
      computeBounds(oldBounds, view);
    }
  }

  /**
   * The union covers both the area the view left and the area it now occupies, which relies on
   * captureBounds having run before the field changed. Nothing happens for a detached view.
   */
  private void invalidateParent() {
    View view = viewRef.get();
    if (view != null && view.getParent() != null) {
      RectF bounds = newBounds;
      computeBounds(bounds, view);
      bounds.union(oldBounds);

      // take the floor for left and top, ceil for right and bottom
      ((View) view.getParent()).invalidate((int) Math.floor(bounds.left),
          (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right),
          (int) Math.ceil(bounds.bottom));
    }
  }

  /**
   * Maps the view's own rectangle through the current transform, shifts it into parent
   * coordinates, then orders the edges so left <= right and top <= bottom.
   */
  private void computeBounds(RectF bounds, View view) {
    bounds.set(0, 0, view.getWidth(), view.getHeight());
    matrix.reset();
    applyMatrix(matrix, view);
    matrix.mapRect(bounds);
    bounds.offset(view.getLeft(), view.getTop());
    if (bounds.right < bounds.left) {
      float temp = bounds.right;
      bounds.right = bounds.left;
      bounds.left = temp;
    }
    if (bounds.bottom < bounds.top) {
      float temp = bounds.top;
      bounds.top = bounds.bottom;
      bounds.bottom = temp;
    }
  }

  /**
   * Prepares the matrix to apply the animations properties.
   */
  private void applyMatrix(Matrix m, View view) {
    int viewWidth = view.getWidth();
    int viewHeight = view.getHeight();
    boolean hasPivot = pivotSet;
    float pivotX = hasPivot ? this.pivotX : viewWidth / 2f;
    float pivotY = hasPivot ? this.pivotY : viewHeight / 2f;
    float rotationX = this.rotationX;
    float rotationY = this.rotationY;
    float rotation = this.rotation;
    
    // The camera matrix rotates around the origin, so it is shifted by -pivot before and by +pivot
    // after to rotate about the pivot.
    boolean rotationCheck = (rotationX != 0 || rotationY != 0 || rotation != 0);
    if (rotationCheck) {
      camera.save();
      camera.rotateX(rotationX);
      camera.rotateY(rotationY);
      camera.rotateZ(-rotation);
      camera.getMatrix(m);
      camera.restore();
      m.preTranslate(-pivotX, -pivotY);
      m.postTranslate(pivotX, pivotY);
    }

    float scaleX = this.scaleX;
    float scaleY = this.scaleY;
    boolean scaleCheck = (scaleX != 1.0f || scaleY != 1.0f);
    if (scaleCheck) {
      m.postScale(scaleX, scaleY);
      float scaledWidth = scaleX * viewWidth;
      float scaledHeight = scaleY * viewHeight;
      // Keeps the pivot fixed under scaling: width 100, pivotX 50 and scaleX 2 give a scaled width
      // of 200 and a shift of -(50/100)*100 = -50, so x 50 maps to 100 - 50 = 50.
      m.postTranslate(-(pivotX / viewWidth) * (scaledWidth - viewWidth), -(pivotY / viewHeight) * (scaledHeight - viewHeight));
    }

    // Translation is applied last, so it is not scaled or rotated.
    m.postTranslate(translationX, translationY);
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    View view = viewRef.get();
    if (view != null) {
      t.setAlpha(alpha);
      applyMatrix(t.getMatrix(), view);
    }
  }
}
