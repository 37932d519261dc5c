/*
 * Stand-in for ActionBarSherlock's IcsListPopupWindow (com.actionbarsherlock.internal.widget); the
 * library is not available. The platform list popup under the member names the app calls.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.widget.ListPopupWindow;

public class IcsListPopupWindow extends ListPopupWindow {

    public IcsListPopupWindow(Context context) {
        super(context);
    }

    /** Shows the popup. */
    public void ˊ() {
        show();
    }

    /** Closes the popup. */
    public void ˋ() {
        dismiss();
    }
}
