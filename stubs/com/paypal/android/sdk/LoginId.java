// Stand-in for the payment SDK's login-id model: the id a user signs in with, either a text id (the
// primary form) or a phone number (the secondary form). AuthResponse carries one.
package com.paypal.android.sdk;

public final class LoginId {
    private final String text;
    private final PhoneNumber phone;

    public LoginId(String text) {
        this.text = text;
        this.phone = null;
    }

    public LoginId(PhoneNumber phone) {
        this.text = null;
        this.phone = phone;
    }

    /** True if the id is given in its primary (text) form. */
    public boolean ˊ() {
        return text != null;
    }

    /** The text id, or null. */
    public String ˋ() {
        return text;
    }

    /** The phone number, or null. */
    public PhoneNumber ˏ() {
        return phone;
    }
}
