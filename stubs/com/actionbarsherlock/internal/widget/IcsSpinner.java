/*
 * Stand-in for ActionBarSherlock's IcsSpinner (com.actionbarsherlock.internal.widget); the library
 * is not available. A spinner whose choices drop down in a list popup; choosing one selects it and
 * closes the popup.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.widget.ListPopupWindow;

import app.core.SpinnerItemClickListener;

public class IcsSpinner extends IcsAbsSpinner {
    private final DropdownPopup popup;

    public IcsSpinner(Context context) {
        super(context);
        popup = new DropdownPopup(context, this);
    }

    public static class DropdownPopup extends ListPopupWindow {
        private final IcsSpinner spinner;

        public DropdownPopup(Context context, IcsSpinner spinner) {
            super(context);
            this.spinner = spinner;
            setAnchorView(spinner);
            setModal(true);
            setOnItemClickListener(new SpinnerItemClickListener(this));
        }

        /** The spinner the popup belongs to. */
        public static IcsSpinner ˊ(DropdownPopup popup) {
            return popup.spinner;
        }

        /** Closes the popup. */
        public void ˋ() {
            dismiss();
        }
    }
}
