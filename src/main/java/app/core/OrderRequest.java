package app.core;

/**
 * A request whose answer, the order's payload, goes to the payment screen as it is
 * (DeferredCallbackHolder keeps the screen's callback after it). The service makes the concrete
 * requests.
 */
public abstract class OrderRequest extends Event {
    protected OrderRequest(RequestKey type, ResultHandler source, TextLabels labels, String suffix) {
        super(type, source, labels, suffix);
    }
}
