/*
 * Stand-in for ActionBarSherlock's CollapsibleActionViewWrapper (com.actionbarsherlock.internal.widget);
 * the library is not available. Lets an action view that implements StateListener take part in the
 * platform's expand/collapse of action views: expanding completes it, collapsing cancels it.
 */
package com.actionbarsherlock.internal.widget;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

import app.core.StateListener;

public class CollapsibleActionViewWrapper extends FrameLayout implements CollapsibleActionView {
    private final View child;

    public CollapsibleActionViewWrapper(View child) {
        super(child.getContext());
        this.child = child;
        addView(child);
    }

    @Override
    public void onActionViewExpanded() {
        ((StateListener) child).onComplete();
    }

    @Override
    public void onActionViewCollapsed() {
        ((StateListener) child).onCancel();
    }

    /** The wrapped view. */
    public View ˊ() {
        return child;
    }
}
