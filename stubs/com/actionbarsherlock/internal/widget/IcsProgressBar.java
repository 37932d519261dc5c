/*
 * Stand-in for ActionBarSherlock's IcsProgressBar (com.actionbarsherlock.internal.widget); the
 * library is not available. The platform progress bar, with the progress and secondary progress
 * as its saved state.
 */
package com.actionbarsherlock.internal.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ProgressBar;

import app.core.SavedStateCreator3;

public class IcsProgressBar extends ProgressBar {

    public IcsProgressBar(Context context) {
        super(context);
    }

    public static class SavedState extends View.BaseSavedState {
        int progress;
        int secondaryProgress;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            progress = source.readInt();
            secondaryProgress = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(progress);
            out.writeInt(secondaryProgress);
        }

        public static final Parcelable.Creator CREATOR = new SavedStateCreator3();
    }
}
