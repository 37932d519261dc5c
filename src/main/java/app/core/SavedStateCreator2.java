/*
 * Parcelable creator for IcsAbsSpinner.SavedState: createFromParcel and newArray delegate to typed
 * helpers that build a state from the parcel and allocate an array whose slots all start null.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.actionbarsherlock.internal.widget.IcsAbsSpinner;

/**
 * Helps recreate a {@link IcsAbsSpinner.SavedState} after it is parceled.
 */
public class SavedStateCreator2 implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createStateArray(size);
    }

    public IcsAbsSpinner.SavedState createState(Parcel state) {
        // The second constructor argument is always passed as null.
        return new IcsAbsSpinner.SavedState(state, null);
    }

    public IcsAbsSpinner.SavedState[] createStateArray(int size) {
        return new IcsAbsSpinner.SavedState[size];
    }
}
