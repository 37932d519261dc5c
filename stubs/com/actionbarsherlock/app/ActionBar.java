/*
 * Stand-in for ActionBarSherlock's ActionBar (com.actionbarsherlock.app.ActionBar); the library is
 * not available. It drives the platform's own action bar of the activity, under the member names
 * the app calls.
 */
package com.actionbarsherlock.app;

import android.view.View;

public class ActionBar {
    private final android.app.ActionBar bar;

    public ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        bar.setCustomView(view, layoutParams);
    }

    /** Shows or hides the custom view. */
    public void ᐝ(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    /** Sets the icon from a drawable resource. */
    public void ˋ(int iconRes) {
        bar.setIcon(iconRes);
    }

    /** Sets the title. */
    public void ˋ(CharSequence title) {
        bar.setTitle(title);
    }

    /** Shows home as an "up" affordance; selecting it reaches onOptionsItemSelected as android.R.id.home. */
    public void ˎ(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Layout of a custom view inside the bar, by gravity. */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int gravity) {
            super(gravity);
        }
    }

    /** Told when an item of the bar's navigation list is chosen. */
    public interface OnNavigationListener {
        boolean ˊ(int itemPosition, long itemId);
    }
}
