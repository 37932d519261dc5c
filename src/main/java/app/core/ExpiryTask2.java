/*
 * Timer task that, when it fires, passes the watcher's activity to PaymentActivity.ᐝ, the same
 * call ExpiryWatcher makes when no delay remains.
 */
package app.core;

import com.paypal.android.sdk.payments.PaymentActivity;

import java.util.TimerTask;

final class ExpiryTask2 extends TimerTask {
    private ExpiryWatcher watcher;

    ExpiryTask2(final ExpiryWatcher watcher) {
        super();
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        PaymentActivity.ᐝ(watcher.activity);
    }

}
