/*
 * Stand-in for ActionBarSherlock's IcsAdapterView (com.actionbarsherlock.internal.widget); the
 * library is not available. A view that shows one item of an adapter as selected and tells its
 * OnItemSelectedListener.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public abstract class IcsAdapterView<T extends Adapter> extends FrameLayout {

    public IcsAdapterView(Context context) {
        super(context);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(IcsAdapterView<?> parent);
    }
}
