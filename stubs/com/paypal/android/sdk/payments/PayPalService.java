// Stand-in for the payment SDK's PayPalService: the background service the app starts with its
// PayPalConfiguration and the SDK screens bind to. It holds the configuration and the session state
// the SDK glue in app.core reads and clears. It talks to no payment server: nothing it does pays.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import app.core.ActionCallback;
import app.core.Callback2;
import app.core.ErrorCode;
import app.core.ErrorInfo;
import app.core.ServiceBinder;

public class PayPalService extends Service {
    private static final String TAG = PayPalService.class.getSimpleName();

    private PayPalConfiguration configuration;
    private final List<Callback2> waitingForConfiguration = new ArrayList<Callback2>();
    private final SessionState session = new SessionState();
    private final RequestQueue requests = new RequestQueue();

    /** A payment that waits to be sent; PendingPaymentSender sends it and clears this. */
    public PendingPayment ˎ;

    /** The log tag of the service. */
    public static String י() {
        return TAG;
    }

    /** The outgoing requests of the service. */
    public static RequestQueue ˊ(PayPalService service) {
        return service.requests;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        takeConfiguration(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        takeConfiguration(intent);
        return new ServiceBinder(this);
    }

    /** The app hands the configuration over as a Parcelable extra; its key is the app's own. */
    private void takeConfiguration(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof PayPalConfiguration) {
                configuration = (PayPalConfiguration) value;
            }
        }
        if (configuration != null) {
            List<Callback2> ready = new ArrayList<Callback2>(waitingForConfiguration);
            waitingForConfiguration.clear();
            for (Callback2 callback : ready) {
                callback.run();
            }
        }
    }

    /**
     * True if the service has its configuration and the caller may go on at once; otherwise the
     * callback runs once the configuration arrives.
     */
    public boolean ˊ(Callback2 whenReady) {
        if (configuration != null) {
            return true;
        }
        waitingForConfiguration.add(whenReady);
        return false;
    }

    /** Same as {@link #ˊ(Callback2)}, under the name the consent screen uses. */
    public boolean register(Callback2 whenReady) {
        return ˊ(whenReady);
    }

    /**
     * Runs a screen's flow: it may go on (start) when the service is configured, otherwise it gets
     * the error. The stand-in has no login to perform first, whether or not this is a retry.
     */
    public void ˊ(ActionCallback flow, boolean retry) {
        if (configuration != null && configuration.ˌ()) {
            flow.start();
        } else {
            flow.onEvent(new ErrorInfo(this, ErrorCode.INTERNAL_ERROR.toString(), null, null));
        }
    }

    /** Starts a new session: the old session state and any waiting payment are dropped. */
    public void startService() {
        session.ˊ();
        ˎ = null;
    }

    /** The configuration the app handed over, or null. */
    public PayPalConfiguration ˏ() {
        return configuration;
    }

    /** The environment of the configuration, or null. */
    public String ᐝ() {
        return configuration == null ? null : configuration.environment();
    }

    /** True if the session holds a valid access credential. */
    public boolean ͺ() {
        return session.ˋ != null && session.ˋ.isValid();
    }

    /** Whether the login may be handed to an outside wallet app: the stand-in never does that. */
    public boolean ʹ() {
        return false;
    }

    /** Whether an outside wallet app signed for debugging would be accepted: never. */
    public boolean ՙ() {
        return false;
    }

    /** Stops the service (on the SDK's stop broadcast). */
    public void ʼ() {
        stopSelf();
    }

    /** Forgets the signed-in user. */
    public void ʽ() {
        session.ˋ = null;
    }

    /** Forgets the payment of the session. */
    public void ᐨ() {
        session.payment = null;
    }

    /** The session state. */
    public SessionState ˎ() {
        return session;
    }

    /** Queues a payment for sending; the stand-in only records it, no server is asked. */
    public void ˊ(String paymentId, String payload) {
        requests.sent.add(paymentId + ':' + payload);
    }

    /** The state of one SDK session. */
    public static final class SessionState {
        /** The access credential of the signed-in user, or null. */
        public com.paypal.android.sdk.ea ˋ;
        /** The payment of this session, or null. */
        public PaymentRecord payment;

        /** Clears the session. */
        public void ˊ() {
            ˋ = null;
            payment = null;
        }
    }

    /** A payment the service knows by its id. */
    public static final class PaymentRecord {
        private final String id;

        public PaymentRecord(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** A payment waiting to be sent, with what is to be sent for it. */
    public static final class PendingPayment {
        private final String payload;

        public PendingPayment(String payload) {
            this.payload = payload;
        }

        public String getPayload() {
            return payload;
        }
    }

    /** The requests the service has sent. */
    public static final class RequestQueue {
        final List<String> sent = new ArrayList<String>();

        /** True while nothing has been sent. */
        public boolean isIdle() {
            return sent.isEmpty();
        }
    }
}
