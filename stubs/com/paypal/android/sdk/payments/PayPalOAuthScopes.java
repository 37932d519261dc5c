// Stand-in for the payment SDK's PayPalOAuthScopes: the scope names a profile-sharing request asks
// for, which ProfileSharingValidator checks.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class PayPalOAuthScopes implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.PayPalOAuthScopesCreator();

    private final List<String> scopes = new ArrayList<String>();

    public PayPalOAuthScopes(Parcel parcel, byte unused) {
        parcel.readStringList(scopes);
    }

    public List<String> ˊ() {
        return scopes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(scopes);
    }
}
