package app.core;

import org.json.JSONObject;

/**
 * What is known of the payer, handed to the outside wallet app (PaymentIntentBuilder), as JSON.
 */
public final class PayerInfo {
    private final JSONObject json;

    public PayerInfo(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
