package app.core;

/**
 * A sign-in request of the payment SDK's service and its answer: the issued token and its secret
 * with their lifetime in seconds, or an authorization code; the login id the user signed in with and
 * whether the user is remembered. A refused sign-in leaves AuthRequest's session id and challenge
 * fields (responseId, hasFields, fields). The service makes the concrete requests.
 */
public abstract class AuthResponse extends AuthRequest {
    public String accessToken;
    public String tokenSecret;
    public long expiresIn;
    public String authCode;
    public boolean remembered;
    public com.paypal.android.sdk.LoginId loginId;

    protected AuthResponse(ApiConfig apiConfig, ResultHandler handler, TextLabels labels, String methodName) {
        super(apiConfig, handler, labels, methodName);
    }
}
