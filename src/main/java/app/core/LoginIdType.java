package app.core;

/**
 * Which of its two forms a login id was given in: the primary (text) one or the secondary one,
 * rendered for the region (com.paypal.android.sdk.LoginId).
 */
public enum LoginIdType {
    PRIMARY,
    SECONDARY
}
