package app.core;

import org.json.JSONObject;

/**
 * The server's answer to a login (LoginCredentials): the user's token, empty when the e-mail and
 * password were not accepted.
 */
public class LoginResponse extends TransferResponse {

    public LoginResponse(JSONObject json) {
        super(json);
    }
}
