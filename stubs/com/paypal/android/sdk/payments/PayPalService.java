// Stand-in for the payment SDK's PayPalService: the background service the app starts with its
// PayPalConfiguration and the SDK screens bind to. It holds the configuration and the session state
// the SDK glue in app.core reads and clears, the holders through which the results of its requests
// reach the screens (ServiceEventHandler fills them), and the steps it tracks. It talks to no payment
// server: its request dispatcher knows no server address, so nothing it does pays.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AccountRequest;
import app.core.ActionCallback;
import app.core.Callback2;
import app.core.CloseReason;
import app.core.Config;
import app.core.DeferredCallbackHolder;
import app.core.ErrorCode;
import app.core.ErrorInfo;
import app.core.Event;
import app.core.MapHolder;
import app.core.MessageDispatcher;
import app.core.NamedHeaders;
import app.core.SdkClient;
import app.core.ServiceBinder;
import app.core.Session;
import app.core.StringUtils;
import app.core.TextLabels;

public class PayPalService extends Service {
    private static final String TAG = PayPalService.class.getSimpleName();

    private PayPalConfiguration configuration;
    private final List<Callback2> waitingForConfiguration = new ArrayList<Callback2>();
    private final SessionState session = new SessionState();
    private final RequestQueue requests = new RequestQueue(this);
    private final DeferredCallbackHolder paymentResults = new DeferredCallbackHolder();
    private final DeferredCallbackHolder loginResults = new DeferredCallbackHolder();
    private final SavedData saved = new SavedData();
    private final List<String> tracked = new ArrayList<String>();
    private Callback2 afterSignIn;
    private boolean signingIn;
    private MessageDispatcher dispatcher;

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

    /** Where the results of the payment requests wait for the payment screen. */
    public static DeferredCallbackHolder ᐝ(PayPalService service) {
        return service.paymentResults;
    }

    /** Where the results of the sign-in requests wait for the sign-in screen. */
    public static DeferredCallbackHolder ˎ(PayPalService service) {
        return service.loginResults;
    }

    /** What the service keeps of a sign-in and of stored cards. */
    public static SavedData ˏ(PayPalService service) {
        return service.saved;
    }

    /** The failure of a request as the screens get it: its error code's name, HTTP code and text. */
    public static ErrorInfo ˋ(PayPalService service, Event request) {
        return new ErrorInfo(service, request.getError().getName(), request.getCode(), request.getError().getValue());
    }

    /** A payment request failed: the payment screen gets the failure. */
    public static void ˎ(PayPalService service, Event payment) {
        service.paymentResults.attachFailure(ˋ(service, payment));
    }

    /** The account request failed: the sign-in screen gets the failure and the sign-in ends. */
    public static void ˊ(PayPalService service, AccountRequest account) {
        service.signingIn = false;
        service.loginResults.attachFailure(ˋ(service, account));
    }

    /** Whether a sign-in is under way. */
    public static void ˊ(PayPalService service, boolean signingIn) {
        service.signingIn = signingIn;
    }

    /** What is to run once the account is known, or null. */
    public static Callback2 ˋ(PayPalService service) {
        return service.afterSignIn;
    }

    public static void ˊ(PayPalService service, Callback2 afterSignIn) {
        service.afterSignIn = afterSignIn;
    }

    /** The environment, under which a stored card is kept. */
    public static String ʻ(PayPalService service) {
        return service.ᐝ();
    }

    /** Tracks a failed step: its reason, whether the user is remembered, the error and the request's debug id. */
    public static void ˊ(PayPalService service, CloseReason reason, boolean remembered, String error,
            String debugId, String detail) {
        service.tracked.add(reason.describe(service.ᐝ(), remembered) + ' ' + error + ' ' + debugId + ' ' + detail);
    }

    /** Tracks a step with the request's debug id. */
    public void ˊ(CloseReason reason, String debugId) {
        tracked.add(reason.getCode() + ' ' + debugId);
    }

    /** Tracks a step with the request's debug id and the payment's id. */
    public void ˊ(CloseReason reason, String debugId, String paymentId) {
        tracked.add(reason.getCode() + ' ' + debugId + ' ' + paymentId);
    }

    /** Tracks a sign-in step: whether the user is remembered, the request's debug id. */
    public void ˊ(CloseReason reason, boolean remembered, String debugId) {
        tracked.add(reason.describe(ᐝ(), remembered) + ' ' + debugId);
    }

    /** A tracking request (PayPalRequest) to send: the stand-in only records it. */
    public void ˊ(NamedHeaders request) {
        tracked.add(request.name + ' ' + request.values);
    }

    /** The dispatcher the requests of the service go through. It knows no server address. */
    public MessageDispatcher ˋ() {
        if (dispatcher == null) {
            Config config = new Config(this, PayPalService.class.getName(), new StringUtils());
            dispatcher = new MessageDispatcher(config, new Session(null, SdkClient.getUserAgent()), ˊ());
        }
        return dispatcher;
    }

    /** The environment the requests are made for: its name and the client id. */
    public TextLabels ˊ() {
        return new TextLabels() {
            @Override
            public String getTitle() {
                return ᐝ();
            }

            @Override
            public String getSubtitle() {
                return ʻ();
            }
        };
    }

    /** The id the service's stored settings give this installation. */
    public String ﾞ() {
        return ˋ().getFactory().getOrCreateId();
    }

    /** The client id of the configuration, or null. */
    public String ʻ() {
        return configuration == null ? null : configuration.ʿ();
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
        /** Whether the signed-in account is verified. */
        public boolean ʽ;
        /** The token issued for the sign-in, or null. */
        public com.paypal.android.sdk.ea ʼ;
        /** The login id the user signed in with, or null. */
        public com.paypal.android.sdk.dq ˏ;
        /** The login id as shown, or null. */
        public String ˎ;
        /** The server session id, or null. */
        public String ͺ;
        /** The authorization code issued instead of a token, or null. */
        public com.paypal.android.sdk.ec ᐝ;
        /** What a refused sign-in asked for (its challenge), or null. */
        public MapHolder ʻ;
        /** The session the tracking requests are counted in. */
        public com.paypal.android.sdk.fc session = new com.paypal.android.sdk.fc();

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
        private final PayPalService service;

        RequestQueue(PayPalService service) {
            this.service = service;
        }

        /** True while nothing has been sent. */
        public boolean isIdle() {
            return sent.isEmpty();
        }

        /** The client id the requests are sent for, or null. */
        public String ʾ() {
            return service.ʻ();
        }
    }

    /** What the service keeps: the login id of the last sign-in and the stored cards by key. */
    public static final class SavedData {
        private com.paypal.android.sdk.dq login;
        private final Map<String, com.paypal.android.sdk.dx> cards = new HashMap<String, com.paypal.android.sdk.dx>();

        public void ˊ(com.paypal.android.sdk.dq login) {
            this.login = login;
        }

        public void ˊ(com.paypal.android.sdk.dx card, String key) {
            cards.put(key, card);
        }

        /** Forgets the login id. */
        public void ˋ() {
            login = null;
        }
    }
}
