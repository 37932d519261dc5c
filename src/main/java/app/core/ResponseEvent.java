package app.core;

/**
 * A request whose answer goes to the waiting screen as it is (LoginEventHandler, DeferredCallbackHolder
 * keeps the screen's callback after it). The service makes the concrete requests.
 */
public abstract class ResponseEvent extends Event {
    protected ResponseEvent(RequestKey type, ResultHandler source, TextLabels labels, String suffix) {
        super(type, source, labels, suffix);
    }
}
