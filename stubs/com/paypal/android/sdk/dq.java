// Stand-in for the payment SDK's internal login-id attributes (dq): the id a user signed in with, as
// text or as a phone number, and which of the two forms it was (app.core.LoginIdType).
package com.paypal.android.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.LoginIdType;

public final class dq implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.DqCreator();

    private String text;
    private String phoneCountry;
    private String phoneNumber;
    private LoginIdType type;

    public dq() {
    }

    public dq(Parcel parcel) {
        text = parcel.readString();
        phoneCountry = parcel.readString();
        phoneNumber = parcel.readString();
        String typeName = parcel.readString();
        type = typeName == null ? null : LoginIdType.valueOf(typeName);
    }

    /** Sets the text id. */
    public void ˊ(String text) {
        this.text = text;
    }

    /** Sets the phone number. */
    public void ˊ(PhoneNumber phone) {
        this.phoneCountry = phone.country;
        this.phoneNumber = phone.number;
    }

    /** Sets which form the id was given in. */
    public void ˊ(LoginIdType type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(phoneCountry);
        dest.writeString(phoneNumber);
        dest.writeString(type == null ? null : type.name());
    }
}
