/*
 * Bridges the platform Animator.AnimatorListener to an Animator2.AnimatorListener: each platform
 * event calls the method of the same name on the held callback. The owner is stored alongside the
 * callback.
 */
package app.core;

import android.animation.Animator;

class AnimatorCallbackForwarder
implements Animator.AnimatorListener {
    private final Animator2.AnimatorListener callback;
    final ViewPropertyAnimatorIcs owner;

    AnimatorCallbackForwarder(ViewPropertyAnimatorIcs viewPropertyAnimatorIcs, Animator2.AnimatorListener animatorListener) {
        this.owner = viewPropertyAnimatorIcs;
        this.callback = animatorListener;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // The platform Animator is never passed on; every forwarded call gets null, so the
        // callback must not use its argument.
        this.callback.onAnimationCancel(null);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.callback.onAnimationEnd(null);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        this.callback.onAnimationRepeat(null);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.callback.onAnimationStart(null);
    }
}
