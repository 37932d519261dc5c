// Stand-in for the payment SDK's LoginActivity (sign in to the payment account). It binds
// PayPalService through the SDK's own LoginServiceConnection. The stand-in has no account to sign
// in to: every sign-in action ends the screen with RESULT_CANCELED; errors reported to it are kept
// and shown with the SDK's own error texts (ErrorMapper).
package com.paypal.android.sdk.payments;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.core.ErrorInfo;
import app.core.ErrorMapper;
import app.core.LoginServiceConnection;

public class LoginActivity extends FlowActivity {
    private final LoginForm form = new LoginForm();
    private bg mode;
    private int providerIndex;
    private String lastError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindToService(new LoginServiceConnection(this));
    }

    /** The service is ready; there is no account to sign in to, so the screen ends. */
    public void ˊ() {
        finishWith(RESULT_CANCELED, null);
    }

    public static void ˊ(LoginActivity activity, PayPalService service) {
        activity.service = service;
    }

    public static PayPalService ʻ(LoginActivity activity) {
        return activity.service;
    }

    /** The login form. */
    public static LoginForm ᐝ(LoginActivity activity) {
        return activity.form;
    }

    /** Sign in pressed. */
    public static void ᐝ(LoginActivity activity, View view) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** The first of the screen's other buttons (each would lead to another way of signing in). */
    public static void ˊ(LoginActivity activity, View view) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    public static void ˋ(LoginActivity activity, View view) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    public static void ˎ(LoginActivity activity, View view) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    public static void ˏ(LoginActivity activity, View view) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** The link of the screen. */
    public static void ʻ(LoginActivity activity, View view) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** Text typed into the first field: a shown error no longer applies. */
    public static void ˋ(LoginActivity activity) {
        activity.lastError = null;
    }

    /** Text typed into the second field. */
    public static void ˊ(LoginActivity activity) {
        activity.lastError = null;
    }

    /** Signed in. */
    public static void ˎ(LoginActivity activity) {
        activity.finishWith(RESULT_OK, null);
    }

    /** The sign-in needs a further step, which the stand-in cannot take. */
    public static void ˏ(LoginActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** An error dialog was acknowledged. */
    public static void ʼ(LoginActivity activity) {
        activity.lastError = null;
    }

    /** A dialog was left: the screen ends. */
    public static void ʽ(LoginActivity activity) {
        activity.finishWith(RESULT_CANCELED, null);
    }

    /** A sign-in failed with this error code. */
    public static void ˊ(LoginActivity activity, String errorCode) {
        activity.showError(errorCode);
    }

    /** Finishing the sign-in failed with this error code. */
    public static void ˋ(LoginActivity activity, String errorCode) {
        activity.showError(errorCode);
    }

    public static void ˊ(LoginActivity activity, ErrorInfo error) {
        activity.showError(error.accountId);
    }

    public static void ˊ(LoginActivity activity, bg mode) {
        activity.mode = mode;
    }

    /** A provider was picked from the list. */
    public static void ˊ(LoginActivity activity, int providerIndex) {
        activity.providerIndex = providerIndex;
    }

    private void showError(final String errorCode) {
        lastError = errorCode;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, ErrorMapper.resolve(errorCode), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The fields of the login form. */
    public static final class LoginForm {
        public final ProviderField ˌ = new ProviderField();
    }

    /** The field that shows the chosen provider. */
    public static final class ProviderField {
        private String provider;

        public void ˊ(String provider) {
            this.provider = provider;
        }
    }
}
