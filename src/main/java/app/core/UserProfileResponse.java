package app.core;

import org.json.JSONObject;

/**
 * The server's answer to an account request: the profile it holds for the e-mail (UserProfile2).
 */
public class UserProfileResponse extends UserProfile2 {

    public UserProfileResponse(JSONObject json) {
        super(json);
    }
}
