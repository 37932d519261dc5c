/*
 * Declares a chainable animation interface for a View, with setters for position, translation,
 * scale, rotation, alpha, timing, interpolator and listener, plus start and cancel. The static get
 * method picks a concrete subclass by the platform API level. It caches one instance per View in a
 * weak map, so repeated calls for the same view return the same animator object.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.WeakHashMap;

public abstract class ViewPropertyAnimatorCompat {

    public abstract long getStartDelay();

    public abstract ViewPropertyAnimatorCompat x(float value);

    public abstract ViewPropertyAnimatorCompat y(float value);

    public abstract ViewPropertyAnimatorCompat xBy(float value);

    public abstract ViewPropertyAnimatorCompat translationX(float value);

    public abstract ViewPropertyAnimatorCompat translationY(float value);

    public abstract ViewPropertyAnimatorCompat yBy(float value);

    public abstract ViewPropertyAnimatorCompat scaleX(float value);

    public abstract ViewPropertyAnimatorCompat scaleY(float value);

    public abstract ViewPropertyAnimatorCompat setDuration(long duration);

    public abstract long getDuration() ;

    public abstract ViewPropertyAnimatorCompat rotationBy(float value);

    public abstract ViewPropertyAnimatorCompat rotation(float value);

    public abstract ViewPropertyAnimatorCompat rotationX(float value);

    public abstract ViewPropertyAnimatorCompat rotationY(float value);

    public abstract ViewPropertyAnimatorCompat scaleXBy(float value);

    public abstract ViewPropertyAnimatorCompat scaleYBy(float value);

    public abstract ViewPropertyAnimatorCompat rotationXBy(float value);

    public abstract ViewPropertyAnimatorCompat translationXBy(float value);

    public abstract ViewPropertyAnimatorCompat rotationYBy(float value);

    public abstract ViewPropertyAnimatorCompat translationYBy(float value);

    public abstract ViewPropertyAnimatorCompat alpha(float value);

    public abstract ViewPropertyAnimatorCompat alphaBy(float value);

    public abstract ViewPropertyAnimatorCompat setListener(final Animator2.AnimatorListener listener);

    public abstract void start();

    public abstract ViewPropertyAnimatorCompat setStartDelay(long startDelay);

    public abstract ViewPropertyAnimatorCompat setInterpolator(Interpolator value);

    public abstract void cancel();

    /**
     * Weak keys let an entry disappear once its View is no longer reachable elsewhere. The initial
     * capacity of 0 only means the map grows on first insertion.
     */
    private static final WeakHashMap<View, ViewPropertyAnimatorCompat> instances = new WeakHashMap<View, ViewPropertyAnimatorCompat>(0);

    /**
     * Returns the cached animator for the view, creating one suited to the platform level if needed.
     */
    public static ViewPropertyAnimatorCompat get(View view) {

        ViewPropertyAnimatorCompat instance = instances.get(view);

        if (instance == null) {
            // Build.VERSION.SDK holds the API level as a string; Integer.valueOf parses it and
            // would throw NumberFormatException on non-numeric text.
            int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);

            // Thresholds are tested from highest down: level 14 and above gets
            // ViewPropertyAnimatorIcs, 11 to 13 gets PropertyAnimator, and anything lower gets
            // ViewPropertyAnimatorBase. For example, level 12 fails the first test and takes the
            // second.
            if (currentapiVersion >= 14) {
                instance = new ViewPropertyAnimatorIcs(view);
            }
            else if (currentapiVersion >= 11) {
                instance = new PropertyAnimator(view);
            }
            else {
                instance = new ViewPropertyAnimatorBase(view);
            }

            // Caching after creation means the level check runs once per view, until the entry is
            // collected.
            instances.put(view, instance);
        }

        return instance;
    }

}
