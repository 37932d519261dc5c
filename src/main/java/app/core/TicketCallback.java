package app.core;

/**
 * Receives the ticket row prepared for a purchase (with the server's auth token), or null when
 * the preparation failed.
 */
public interface TicketCallback {
    void onTicketLoaded(CursorRow ticket);
}
