package app.core;

import com.paypal.android.sdk.payments.LoginActivity;

/**
 * Runs when the service the login screen bound (LoginServiceConnection) becomes ready.
 */
final class LoginStartCallback implements Callback2 {
    private final LoginServiceConnection connection;

    LoginStartCallback(LoginServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        connection.activity.ˊ();
    }
}
