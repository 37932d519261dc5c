/*
 * A raw Parcelable.Creator that rebuilds ActionBarView.SavedState from a Parcel, passing null as
 * the constructor's second argument, and allocates SavedState arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.actionbarsherlock.internal.widget.ActionBarView;

public class SavedStateCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createSavedState(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newSavedStateArray(i);
    }

    public ActionBarView.SavedState createSavedState(Parcel parcel) {
        return new ActionBarView.SavedState(parcel, null);
    }

    public ActionBarView.SavedState[] newSavedStateArray(int i) {
        // The new array holds i null entries.
        return new ActionBarView.SavedState[i];
    }
}
