package app.core;

import java.util.Locale;

/**
 * The payment SDK's request types. A type's name (RequestKey.getTitle through TypeWrapper) is the
 * key under which the server session holds its URL (MessageDispatcher.resolveUrl); each type has
 * the HTTP method it is sent with.
 */
public enum ApiConfig {
    /** PaymentRequestTask: a form body. */
    config(EventType.POST),
    /** AccountRequest: a form body. */
    ACCOUNT_REQUEST(EventType.POST),
    /** SessionInfo: a JSON body. */
    SESSION_REQUEST(EventType.POST),
    /** DefaultRequest (TrackingPayload): a JSON body. */
    DEFAULT(EventType.POST),
    /** FundingSourceItem (PaymentRequest2): a JSON body. */
    FUNDING_SOURCE(EventType.POST),
    /** TokenRequest: the stored token goes into the URL of the call that drops it. */
    TOKEN(EventType.DELETE);

    private final EventType category;

    ApiConfig(EventType category) {
        this.category = category;
    }

    public EventType getCategory() {
        return category;
    }

    /** The type's name in lower case. */
    public String getIconName() {
        return name().toLowerCase(Locale.US);
    }
}
