package app.core;

/**
 * What a ResponseMessage carries, set by its first typed record.
 */
public enum EnvelopeType {
    ROUTE, EXTRA
}
