/*
 * Adapts the platform ViewPropertyAnimator to the ViewPropertyAnimatorCompat interface by
 * forwarding each call one to one. The animator is taken once from view.animate() in the
 * constructor and held only weakly, so every method first resolves the reference and does nothing
 * once it has been cleared. Setters still return this so chains keep working, getters then return
 * -1, and listeners are wrapped in AnimatorCallbackForwarder so callbacks reach the compat
 * listener type.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

class ViewPropertyAnimatorIcs extends ViewPropertyAnimatorCompat {
    /**
     * Marks an unavailable duration or delay; the getters return the same value -1.
     */
    private static final long UNSET_VALUE = -1;
    /**
     * Weak, so this wrapper does not by itself keep the animator reachable; once the animator is
     * collected, every call here does nothing.
     */
    private final WeakReference<ViewPropertyAnimator> animatorRef;

    ViewPropertyAnimatorIcs(View view) {
        // The view must be non-null; animate() is called only here, so every later call acts on
        // this one animator.
        this.animatorRef = new WeakReference<>(view.animate());
    }

    @Override
    public ViewPropertyAnimatorCompat setDuration(long value) {
        // The reference is resolved once into a local so the null check and the call use the same
        // object; every method below follows this pattern.
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // The duration is in milliseconds and applies to property changes started after this
            // call.
            animator.setDuration(value);
        }
        // Returns this even when nothing was set, so chained calls never hit null.
        return this;
    }

    @Override
    public long getStartDelay() {
        ViewPropertyAnimator animator = this.animatorRef.get();
        // -1 means no animator is left, since a real start delay is zero or more.
        return animator != null ? animator.getStartDelay() : -1;
    }

    @Override
    public ViewPropertyAnimatorCompat setStartDelay(long value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // The delay is in milliseconds; the platform rejects negative values.
            animator.setStartDelay(value);
        }
        return this;
    }

    @Override
    public long getDuration() {
        ViewPropertyAnimator animator = this.animatorRef.get();
        // As in getStartDelay, -1 means the animator has been cleared.
        return animator != null ? animator.getDuration() : -1;
    }

    @Override
    public ViewPropertyAnimatorCompat setInterpolator(Interpolator value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // The interpolator is passed through unchanged, including null.
            animator.setInterpolator(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat setListener(Animator2.AnimatorListener listener) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // A null listener removes any current listener. Otherwise a new forwarder wrapping
            // this compat object and the listener replaces the previous one.
            if (listener == null) {
                animator.setListener(null);
            } else {
                animator.setListener(new AnimatorCallbackForwarder(this, listener));
            }
        }
        return this;
    }

    @Override
    public void start() {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // Starts the pending property changes now instead of waiting for the next frame.
            animator.start();
        }
    }

    @Override
    public void cancel() {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // Stops running and pending property changes of this animator.
            animator.cancel();
        }
    }

    @Override
    public ViewPropertyAnimatorCompat x(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // x and y set absolute target positions, while the By variants add a delta to the
            // current value; for example, xBy(10f) from an x of 40 ends at 50.
            animator.x(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat xBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.xBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat y(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.y(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat yBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.yBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat rotation(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // rotation turns the view about the z axis in degrees; rotationX and rotationY turn it
            // about the horizontal and vertical axes.
            animator.rotation(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat rotationBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.rotationBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat rotationX(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.rotationX(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat rotationXBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.rotationXBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat rotationY(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.rotationY(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat rotationYBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.rotationYBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat translationX(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // Translations are offsets from the layout position, so translationX(0f) moves the
            // view back to where layout placed it.
            animator.translationX(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat translationXBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.translationXBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat translationY(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.translationY(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat translationYBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.translationYBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat scaleX(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // Scale factors multiply the size around the pivot; 1 is unscaled, and scaleXBy(0.5f)
            // from 1 ends at 1.5.
            animator.scaleX(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat scaleXBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.scaleXBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat scaleY(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.scaleY(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat scaleYBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            animator.scaleYBy(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat alpha(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // Alpha runs from 0, fully transparent, to 1, fully opaque.
            animator.alpha(value);
        }
        return this;
    }

    @Override
    public ViewPropertyAnimatorCompat alphaBy(float value) {
        ViewPropertyAnimator animator = this.animatorRef.get();
        if (animator != null) {
            // Adds to the current alpha; for example, alphaBy(0.25f) from 0.5 animates to 0.75.
            animator.alphaBy(value);
        }
        return this;
    }
}
