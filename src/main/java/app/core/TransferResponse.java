package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's answer to a payment preparation: the token the payment is made under, empty when
 * the server refused the purchase.
 */
public class TransferResponse {

    private static final String TOKEN_KEY = "token";

    private final JSONObject json;

    public TransferResponse(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public String getToken() {
        try {
            return json.getString(TOKEN_KEY);
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public void setToken(String token) {
        try {
            json.put(TOKEN_KEY, token);
        } catch (JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
    }
}
