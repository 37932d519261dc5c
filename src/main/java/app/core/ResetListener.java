/*
 * When the animation ends, clears the host's current animation and asks its container view to lay
 * out again.
 */
package app.core;

class ResetListener extends DbCallbacks
{

    final TransitionHost host;

    ResetListener(TransitionHost transitionhost)
    {
        super();
        host = transitionhost;
    }

    @Override
    public void onAnimationEnd(Animator2 transitioninfo)
    {
        host.currentAnimation = null;
        host.containerView.requestLayout();
    }
}
