/*
 * Parcelable creator that rebuilds dx objects through dx's (Parcel, byte) constructor with a zero
 * byte, and allocates dx arrays.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class DxParcelCreator implements Parcelable.Creator {
   public final Object createFromParcel(Parcel par) {
      return new com.paypal.android.sdk.dx(par, (byte)0);
   }

   public final Object[] newArray(int size) {
      return new com.paypal.android.sdk.dx[size];
   }
}
