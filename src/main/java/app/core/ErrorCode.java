package app.core;

/**
 * The payment SDK's error codes. An error travels as the code's name (ErrorInfo.accountId), and
 * ErrorMapper turns it into a message.
 */
public enum ErrorCode {
    GENERAL,
    INTERNAL_ERROR,
    NETWORK,
    NETWORK_ERROR,
    SSL_ERROR,
    TIMEOUT,
    UNKNOWN,
    INVALID,
    CURRENT_USER,
    ENCODING_ERROR,
    HTTP_ERROR
}
