/*
 * Stand-in for ActionBarSherlock's ActionBarView (com.actionbarsherlock.internal.widget); the
 * library is not available. Holds the window callback that a click on home reaches with the bar's
 * home item (android.R.id.home), the navigation listener, and the state saved for the bar.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

import app.core.CustomWindow;
import app.core.MenuBuilder;
import app.core.MenuItem2;
import app.core.SavedStateCreator;

public class ActionBarView extends AbsActionBarView {
    /** The window callback told of home clicks. */
    public CustomWindow.ItemKeyListener ʿ;
    private final MenuItem2 homeItem;
    private ActionBar.OnNavigationListener navigationListener;

    public ActionBarView(Context context) {
        super(context);
        homeItem = new MenuBuilder(context).add(0, android.R.id.home, 0, context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** The navigation listener, or null. */
    public static ActionBar.OnNavigationListener ˊ(ActionBarView view) {
        return view.navigationListener;
    }

    /** The home item. */
    public static MenuItem2 ˎ(ActionBarView view) {
        return view.homeItem;
    }

    /** The expanded action item and whether the overflow menu was open. */
    public static class SavedState extends View.BaseSavedState {
        int expandedMenuItemId;
        boolean isOverflowOpen;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            expandedMenuItemId = source.readInt();
            isOverflowOpen = source.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(expandedMenuItemId);
            out.writeInt(isOverflowOpen ? 1 : 0);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
    }
}
