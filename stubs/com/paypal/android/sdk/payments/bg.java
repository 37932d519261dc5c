// Stand-in for the payment SDK's login-screen mode (payments.bg), handed over as a Serializable
// (SerializableCreator) and set by LoginCompleteCallback. Only the mode the app's code names is here.
package com.paypal.android.sdk.payments;

public enum bg {
    ι
}
