/*
 * Stand-in for ActionBarSherlock's ActionBarContextView (com.actionbarsherlock.internal.widget);
 * the library is not available. The bar of an action mode: a title, a subtitle shown only when
 * set, and an optional custom view.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ActionBarContextView extends AbsActionBarView {
    private final TextView titleView;
    private final TextView subtitleView;
    private View customView;

    public ActionBarContextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        subtitleView.setVisibility(GONE);
        addView(titleView);
        addView(subtitleView);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    /** Replaces the custom view; null removes it. */
    public void setCustomView(View view) {
        if (customView != null) {
            removeView(customView);
        }
        customView = view;
        if (view != null) {
            addView(view);
        }
    }

    /** The title. */
    public CharSequence ͺ() {
        return titleView.getText();
    }

    /** The subtitle. */
    public CharSequence ι() {
        return subtitleView.getText();
    }
}
