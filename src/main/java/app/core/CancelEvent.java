package app.core;

/**
 * The request that opens a server session for the sign-in (ServiceEventHandler stores the session
 * id it answers with, AuthRequest.responseId). The service makes the concrete requests.
 */
public abstract class CancelEvent extends AuthRequest {
    protected CancelEvent(ApiConfig apiConfig, ResultHandler handler, TextLabels labels, String methodName) {
        super(apiConfig, handler, labels, methodName);
    }
}
