package app.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.paypal.android.sdk.payments.PaymentConfirmActivity;

/**
 * The confirm screen's connection to the service; once the service is ready the screen goes on
 * (PaymentFlowCallback).
 */
final class PaymentState implements ServiceConnection {
    final PaymentConfirmActivity activity;
    com.paypal.android.sdk.payments.PayPalService service;

    PaymentState(PaymentConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        service = ((ServiceBinder) binder).service;
        if (service.ˊ(new PaymentFlowCallback(this))) {
            PaymentConfirmActivity.ˋ(activity);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
