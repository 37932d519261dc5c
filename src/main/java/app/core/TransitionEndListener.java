package app.core;

import android.view.View;

class TransitionEndListener extends DbCallbacks {
    // Host whose views are reset when the transition ends
    final TransitionHost host;

    TransitionEndListener(TransitionHost parent) {
        this.host = parent;
    }

    /**
     * Callback when transition animation ends
     * Cleans up views and resets transition state
     */
    @Override
    public void onAnimationEnd(Animator2 info) {
        // Reset translation if the content view exists
        if (host.contentView != null) {
            host.contentView.setTranslationY(0);
            // The container's translation is also reset only when the content view exists.
            host.containerView.setTranslationY(0);
        }

        // Hide the split view in display mode 1
        if (host.splitView != null && host.displayMode == 1) {
            host.splitView.setVisibility(View.GONE);
        }

        // Hide the container
        host.containerView.setVisibility(View.GONE);
        // Cleared after hiding so the container is never left marked as transitioning while
        // invisible.
        host.containerView.setTransitioning(false);

        // Reset state
        host.currentAnimation = null;
        // Runs last, so the callback sees no current animation and fully reset views.
        host.onHideFinished();
    }
}
