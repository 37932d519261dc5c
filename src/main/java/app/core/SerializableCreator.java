/*
 * Parcelable creator that reads one Java-serialized object from the parcel and casts it to bg; a
 * parcel holding any other type fails with ClassCastException.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.paypal.android.sdk.payments.bg;

public final class SerializableCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        return (bg) p.readSerializable();
    }

    @Override
    public final Object[] newArray(int size) {
        return new bg[size];
    }

}
