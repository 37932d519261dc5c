/*
 * Thin wrapper over the SdkClient singleton fetched at construction. executeRequest passes its
 * arguments plus the fixed PaymentConfig environment type to init and returns the result, and the
 * other methods forward to reportNow, refreshSession and getUserAgent.
 */
package app.core;

import android.content.Context;

import java.util.Map;

public class PaymentClient {
    private SdkClient paymentManager;

    public PaymentClient() {
        this.paymentManager = SdkClient.getInstance();
    }

    public String executeRequest(Context context, String clientKey, String sessionId, Map attributes) {
        return paymentManager.init(context, clientKey, PaymentConfig.ENVIORNMENT_TYPE, sessionId, attributes);
    }

    public void clear() {
        paymentManager.reportNow();
    }

    public String getSession() {
        return paymentManager.refreshSession();
    }

    public String getVersion() {
        return SdkClient.getUserAgent();
    }
}
