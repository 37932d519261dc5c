/*
 * Parcelable creator that rebuilds IcsProgressBar.SavedState objects from a Parcel and allocates
 * typed arrays of them. The untyped interface methods delegate to the typed helpers.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.actionbarsherlock.internal.widget.IcsProgressBar;

public class SavedStateCreator3 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return newSavedState(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newSavedStateArray(i);
    }

    public IcsProgressBar.SavedState newSavedState(Parcel parcel) {
        return new IcsProgressBar.SavedState(parcel, null);
    }

    public IcsProgressBar.SavedState[] newSavedStateArray(int size) {
        return new IcsProgressBar.SavedState[size];
    }
}
