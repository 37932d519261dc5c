/*
 * Stand-in for ActionBarSherlock's AbsActionBarView (com.actionbarsherlock.internal.widget); the
 * library is not available. A bar view whose overflow menu is its activity's own options menu.
 */
package com.actionbarsherlock.internal.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.LinearLayout;

public abstract class AbsActionBarView extends LinearLayout {

    public AbsActionBarView(Context context) {
        super(context);
    }

    /** Opens the overflow menu; false when the view does not belong to an activity. */
    public boolean ˎ() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).openOptionsMenu();
            return true;
        }
        return false;
    }
}
