/*
 * Stand-in for ActionBarSherlock's ActionBarContainer (com.actionbarsherlock.internal.widget); the
 * library is not available. Holds the bar; while it is shown or hidden with an animation it takes
 * no touches and keeps focus from its children.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ActionBarContainer extends FrameLayout {
    private boolean transitioning;

    public ActionBarContainer(Context context) {
        super(context);
    }

    public void setTransitioning(boolean transitioning) {
        this.transitioning = transitioning;
        setDescendantFocusability(transitioning ? FOCUS_BLOCK_DESCENDANTS : FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return transitioning || super.onInterceptTouchEvent(event);
    }
}
