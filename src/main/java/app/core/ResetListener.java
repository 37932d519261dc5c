package app.core;

class ResetListener extends TransitionCallback
{

    final TransitionHost host;

    ResetListener(TransitionHost transitionhost)
    {
        super();
        host = transitionhost;
    }

    @Override
    public void onTransition(TransitionInfo transitioninfo)
    {
        // This is cleared before layout is requested, so that layout pass sees no active
        // transition.
        host.activeTransition = null;
        host.container.requestLayout();
    }
}
