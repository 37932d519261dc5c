package app.core;

import org.json.JSONObject;

/**
 * The authorization details handed to the outside wallet app (PaymentIntentBuilder), as JSON.
 */
public final class AuthInfo {
    private final JSONObject json;

    public AuthInfo(JSONObject json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
