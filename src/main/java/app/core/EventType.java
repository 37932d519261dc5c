package app.core;

/**
 * The HTTP method a request type is sent with (RequestKey.getCategory). HttpCallClient sends the
 * serialized request as the body of a POST and appends it to the URL of a GET or DELETE.
 */
public enum EventType {
    GET,
    POST,
    DELETE
}
