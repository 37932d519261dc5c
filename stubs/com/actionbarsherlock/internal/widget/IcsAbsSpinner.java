/*
 * Stand-in for ActionBarSherlock's IcsAbsSpinner (com.actionbarsherlock.internal.widget); the
 * library is not available. Keeps the selected position, and saves it with the selected id.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.SpinnerAdapter;

import app.core.SavedStateCreator2;

public abstract class IcsAbsSpinner extends IcsAdapterView<SpinnerAdapter> {
    private int selectedPosition = -1;

    public IcsAbsSpinner(Context context) {
        super(context);
    }

    public void setSelection(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            requestLayout();
        }
    }

    public static class SavedState extends View.BaseSavedState {
        long selectedId;
        int position;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            selectedId = source.readLong();
            position = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(selectedId);
            out.writeInt(position);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator2();
    }
}
