/*
 * Abstract base for animations: subclasses supply timing, interpolation and running state, while
 * this class keeps an optional list of AnimatorListener objects that addListener, removeListener
 * and clearListeners manage. The list is created on the first add and set back to null once
 * emptied. cloneAnimator gives each copy its own list holding the same listener objects. The on*
 * hooks and setTarget do nothing here, so subclasses override only what they use.
 */
package app.core;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Base class for animations that notify registered listeners.
 */
public abstract class Animator2 implements Cloneable {
    /**
     * Null until the first addListener and reset to null when emptied, so getListeners can return
     * null and callers must check for it.
     */
    ArrayList<AnimatorListener> listeners = null;

    @Override
    public Object clone () {
        return cloneAnimator();
    }

    public abstract long getStartDelay ();

    public abstract Animator2 setStartDelay (long startDelay);

    public abstract Animator2 setDuration (long duration);

    public abstract long getDuration ();

    public abstract void setInterpolator (Interpolator interpolator);

    public abstract boolean isRunning ();

    public boolean isStarted () {
        return isRunning();
    }

    public void addListener (AnimatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<AnimatorListener>();
        }
        listeners.add(listener);
    }

    public void removeListener (AnimatorListener listener) {
        if (listeners == null) {
            return;
        }
        // ArrayList.remove drops only the first equal entry, so a listener added twice stays
        // registered once.
        listeners.remove(listener);
        if (listeners.size() == 0) {
            listeners = null;
        }
    }

    public ArrayList<AnimatorListener> getListeners () {
        return listeners;
    }

    public void clearListeners () {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public Animator2 cloneAnimator () {
        try {
            final Animator2 anim = (Animator2)super.clone();
            if (listeners != null) {
                final ArrayList<AnimatorListener> oldListeners = listeners;
                // A fresh list keeps later adds or removals on the copy from touching the
                // original; the listener objects themselves are shared.
                anim.listeners = new ArrayList<AnimatorListener>();
                final int numListeners = oldListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    anim.listeners.add(oldListeners.get(i));
                }
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    public void onStart () {
    }

    public void onEnd () {
    }

    public void onCancel () {
    }

    public void onPause () {
    }

    public void onResume () {
    }

    public void setTarget (Object target) {
    }

    public interface AnimatorListener {

        void onAnimationStart (Animator2 animation);

        void onAnimationEnd (Animator2 animation);

        void onAnimationCancel (Animator2 animation);

        void onAnimationRepeat (Animator2 animation);

    }

}
