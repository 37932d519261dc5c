/*
 * Stand-in for ActionBarSherlock's ScrollingTabContainerView (com.actionbarsherlock.internal.widget);
 * the library is not available. The horizontally scrolling row of tabs; ˊ is the pending scroll to
 * the selected tab (a TabScrollRunnable), cleared once it has run.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class ScrollingTabContainerView extends HorizontalScrollView {
    public Runnable ˊ;

    public ScrollingTabContainerView(Context context) {
        super(context);
    }
}
