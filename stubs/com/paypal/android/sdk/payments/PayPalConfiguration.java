// Stand-in for the payment SDK's PayPalConfiguration: the environment and client id the app sets
// before it starts PayPalService and PaymentActivity (handed over as a Parcelable extra).
package com.paypal.android.sdk.payments;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class PayPalConfiguration implements Parcelable {
    public static final Parcelable.Creator CREATOR = new app.core.PayPalConfigurationCreator();

    private String environment;
    private String clientId;
    private Uri privacyPolicyUri;
    private Uri userAgreementUri;

    public PayPalConfiguration() {
    }

    public PayPalConfiguration(Parcel parcel, byte unused) {
        environment = parcel.readString();
        clientId = parcel.readString();
        privacyPolicyUri = parcel.readParcelable(Uri.class.getClassLoader());
        userAgreementUri = parcel.readParcelable(Uri.class.getClassLoader());
    }

    /** Sets the environment. */
    public PayPalConfiguration ˋ(String environment) {
        this.environment = environment;
        return this;
    }

    /** Sets the client id. */
    public PayPalConfiguration ʽ(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /** The environment (read by PayPalService). */
    String environment() {
        return environment;
    }

    /** The client id. */
    public String ʿ() {
        return clientId;
    }

    /** The merchant's privacy policy address (profile sharing needs it). */
    public Uri ˈ() {
        return privacyPolicyUri;
    }

    /** The merchant's user agreement address (profile sharing needs it). */
    public Uri ˉ() {
        return userAgreementUri;
    }

    /** True once an environment is set and a client id (possibly empty) has been given. */
    public boolean ˌ() {
        return environment != null && environment.trim().length() > 0 && clientId != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(clientId);
        dest.writeParcelable(privacyPolicyUri, flags);
        dest.writeParcelable(userAgreementUri, flags);
    }
}
