package app.core;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.util.FloatMath;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates alpha, scale, scroll and translation properties of a view
 * through an animation placed in the view's animation slot, for platforms
 * before Honeycomb.
 */
public final class ViewTransformAnimation2 extends Animation {
    /**
     * SDK 11 is Honeycomb. Below it, views lack native alpha, scale and translation properties, so
     * this class supplies them.
     */
    public static final boolean IS_PRE_HONEYCOMB = Build.VERSION.SDK_INT < 11;

    /** The instances. */
    private static final WeakHashMap<View, ViewTransformAnimation2> instances = new WeakHashMap<View, ViewTransformAnimation2>();

    /** The alpha. */
    private float alpha = 1.0f;

    /** The view. */
    private final WeakReference<View> ref;

    /** The scale x. */
    private float sx = 1.0f;

    /** The scale y. */
    private float sy = 1.0f;

    /** The translation x. */
    private float translationX;

    /** The translation y. */
    private float translationY;

    /** The bounds. */
    private final RectF bounds = new RectF();
    /** The temporary rectangle. */
    private final RectF tempRect = new RectF();

    /** The view matrix. */
    private final Matrix matrix = new Matrix();

    /**
     * Gets the view transform animator.
     * 
     * @param view
     *            The view.
     * @return The animator.
     */
    public static ViewTransformAnimation2 forView(View view) {
        // Keeps one instance per view. The instance holds the view only weakly, so the map does
        // not keep the view alive.
        ViewTransformAnimation2 second = instances.get(view);
        if (second == null) {
            second = new ViewTransformAnimation2(view);
            instances.put(view, second);
        }
        return second;
    }

    /**
     * Instantiates a view wrapper and binds it.
     * 
     * @param view
     *            The view.
     */
    private ViewTransformAnimation2(View view) {
        // A zero duration with fill-after applies the transformation at once and keeps it after
        // the animation ends.
        this.setDuration(0);
        this.setFillAfter(true);
        view.setAnimation(this);
        this.ref = new WeakReference<View>(view);
    }

    public float getAlpha() {
        return this.alpha;
    }

    /**
     * Sets the view alpha.
     * 
     * @param value
     *            The value.
     */
    public void setAlpha(float value) {
        if (this.alpha != value) {
            this.alpha = value;
            // Alpha leaves the bounds unchanged, so only the view itself is redrawn.
            View view = this.ref.get();
            if (view != null)
                view.invalidate();
        }
    }

    public float getScaleX() {
        return this.sx;
    }

    /**
     * Sets the view scale x.
     * 
     * @param value
     *            The value.
     */
    public void setScaleX(float value) {
        if (this.sx != value) {
            // Old bounds are captured before the value changes; invalidateView then unions them
            // with the new bounds, so both the vacated and the covered area are redrawn.
            this.refreshBounds();
            this.sx = value;
            this.invalidateView();
        }
    }

    public float getScaleY() {
        return this.sy;
    }

    /**
     * Sets the view scale y.
     * 
     * @param value
     *            The value.
     */
    public void setScaleY(float value) {
        if (this.sy != value) {
            this.refreshBounds();
            this.sy = value;
            this.invalidateView();
        }
    }

    public int getScrollX() {
        View view = this.ref.get();
        if (view == null) {
            return 0;
        }
        return view.getScrollX();
    }

    /**
     * Sets the view scroll x.
     * 
     * @param value
     *            The value.
     */
    public void setScrollX(int value) {
        View view = this.ref.get();
        if (view != null) {
            // Scrolling is native on every platform, so it goes straight to the view. The getter
            // returns 0 once the view is gone.
            view.scrollTo(value, view.getScrollY());
        }
    }

    public int getScrollY() {
        View view = this.ref.get();
        if (view == null) {
            return 0;
        }
        return view.getScrollY();
    }

    /**
     * Sets the view scroll Y.
     * 
     * @param value
     *            The value.
     */
    public void setScrollY(int value) {
        View view = this.ref.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), value);
        }
    }

    public float getTranslationX() {
        return this.translationX;
    }

    /**
     * Sets the view translation x.
     * 
     * @param value
     *            The value.
     */
    public void setTranslationX(float value) {
        if (this.translationX != value) {
            this.refreshBounds();
            this.translationX = value;
            this.invalidateView();
        }
    }

    public float getTranslationY() {
        return this.translationY;
    }

    /**
     * Sets the view translation y.
     * 
     * @param value
     *            The value.
     */
    public void setTranslationY(float value) {
        if (this.translationY != value) {
            this.refreshBounds();
            this.translationY = value;
            this.invalidateView();
        }
    }

    /**
     * Refreshes the view bounds.
     */
    private void refreshBounds() {
        View view = this.ref.get();
        if (view != null) {
            computeBounds(this.bounds, view);
        }
    }

    /**
     * Invalidates the view.
     */
    private void invalidateView() {
        View view = this.ref.get();
        if (view == null) {
            return;
        }
        // The parent draws the child, so the dirty area is invalidated on the parent in parent
        // coordinates. A detached view is skipped.
        View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Reattaches in case the animation slot was cleared or replaced since construction.
        view.setAnimation(this);
        RectF rect = this.tempRect;
        computeBounds(rect, view);
        rect.union(this.bounds);

        // Floor and ceil round outward so partly covered pixels are redrawn: left 10.4 becomes 10
        // and right 20.2 becomes 21.
        parent.invalidate((int) FloatMath.floor(rect.left),
                (int) FloatMath.floor(rect.top),
                (int) FloatMath.ceil(rect.right),
                (int) FloatMath.ceil(rect.bottom));
    }

    /**
     * Computes the view bounds.
     *
     * @param bounds
     *            The bounds.
     * @param view
     *            The view.
     */
    private void computeBounds(RectF bounds, View view) {
        bounds.set(0.0F, 0.0F, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        this.applyMatrix(matrix, view);
        matrix.mapRect(bounds);
        // The mapped rectangle is in view coordinates; offsetting by left and top moves it into
        // the parent's.
        bounds.offset(view.getLeft(), view.getTop());

        // A negative scale can leave the edges reversed, so they are put back in order.
        if (bounds.right < bounds.left) {
            float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    /**
     * Applies the matrix to the view.
     * 
     * @param matrix
     *            The matrix.
     * @param view
     *            The view.
     */
    private void applyMatrix(Matrix matrix, View view) {
        float w = view.getWidth();
        float h = view.getHeight();
        float sx = this.sx;
        float sy = this.sy;

        if (sx != 1.0F || sy != 1.0F) {
            // Scales about the view centre. With width 100 and sx 2, dx is 50: scaling maps 0..100
            // to 0..200, and shifting by -50 gives -50..150, centred on 50.
            float dx = (sx * w - w) / 2.0F;
            float dy = (sy * h - h) / 2.0F;
            matrix.postScale(sx, sy);
            matrix.postTranslate(-dx, -dy);
        }

        // Translation is posted after scaling, so it is not scaled.
        matrix.postTranslate(this.translationX, this.translationY);
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation t) {
        // Ignores interpolatedTime and applies the current state on every frame. Nothing is
        // applied once the view is gone.
        View view = this.ref.get();
        if (view != null) {
            t.setAlpha(this.alpha);
            applyMatrix(t.getMatrix(), view);
        }
    }

    /**
     * Overridden without calling super, so Animation's own reset handling is skipped.
     */
    @Override
    public void reset() {
        // do nothing
    }
}
