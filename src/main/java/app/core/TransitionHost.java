package app.core;

import android.view.View;

import com.actionbarsherlock.internal.widget.ActionBarContainer;

/**
 * The views of an action bar that is shown or hidden with an animation. ResetListener ends a
 * show, TransitionEndListener a hide; an action mode closed while the bar hides is ended once the
 * hide has finished.
 */
class TransitionHost {
    ActionBarContainer containerView;
    View contentView;
    View splitView;
    /** 1 while the action mode bar is split off to the bottom (splitView). */
    int displayMode;
    Animator2 currentAnimation;
    ActionMode deferredMode;

    void onHideFinished() {
        if (deferredMode != null) {
            ActionMode mode = deferredMode;
            deferredMode = null;
            mode.close();
        }
    }
}
