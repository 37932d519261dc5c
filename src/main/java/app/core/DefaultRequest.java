package app.core;

/**
 * Request of type DEFAULT that passes its headers straight to TrackingPayload.
 */
public class DefaultRequest extends TrackingPayload {

    static {
        DefaultRequest.class.getSimpleName();
    }

    public DefaultRequest(RequestHandler requestHandler, TextLabels textLabels,
                          NamedHeaders headers) {
        super(new TypeWrapper(RequestType.DEFAULT),
                requestHandler, textLabels, headers);
    }
}
