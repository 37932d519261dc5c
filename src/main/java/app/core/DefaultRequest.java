/*
 * Builds a request for the DEFAULT configuration by wrapping ApiConfig.DEFAULT in a TypeWrapper
 * and handing it, with the handler, labels and headers, to TrackingPayload.
 */
package app.core;

public class DefaultRequest extends TrackingPayload {

    static {
        DefaultRequest.class.getSimpleName();
    }

    public DefaultRequest(ResultHandler requestHandler, TextLabels textLabels,
                          NamedHeaders headers) {
        super(new TypeWrapper(ApiConfig.DEFAULT),
                requestHandler, textLabels, headers);
    }
}
