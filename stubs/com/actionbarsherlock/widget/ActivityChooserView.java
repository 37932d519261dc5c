/*
 * Stand-in for ActionBarSherlock's ActivityChooserView (com.actionbarsherlock.widget); the library
 * is not available. Offers the entries of an adapter (the activities to choose from) in a list
 * popup anchored to the view; it is enabled only while there are entries, and its action provider
 * is told when the popup is shown again after a layout.
 */
package com.actionbarsherlock.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.actionbarsherlock.internal.widget.IcsListPopupWindow;

import app.core.ChooserDataObserver;
import app.core.ChooserLayoutListener;
import app.core.ViewPanel;

public class ActivityChooserView extends FrameLayout {
    /** The action provider this view belongs to, or null. */
    public ViewPanel ˊ;
    private final ListAdapter adapter;
    private final IcsListPopupWindow popup;

    public ActivityChooserView(Context context, ListAdapter adapter) {
        super(context);
        this.adapter = adapter;
        popup = new IcsListPopupWindow(context);
        popup.setAdapter(adapter);
        popup.setAnchorView(this);
        adapter.registerDataSetObserver(new ChooserDataObserver(this));
        getViewTreeObserver().addOnGlobalLayoutListener(new ChooserLayoutListener(this));
        ι(this);
    }

    /** Whether the popup is showing. */
    public boolean ˎ() {
        return popup.isShowing();
    }

    /** The popup. */
    public static IcsListPopupWindow ˋ(ActivityChooserView view) {
        return view.popup;
    }

    /** Enables the view while the adapter has entries. */
    public static void ι(ActivityChooserView view) {
        view.setEnabled(view.adapter.getCount() > 0);
    }
}
