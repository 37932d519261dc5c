/*
 * Gives events their URLs, base URL, agent and Config, and accepts dispatched events.
 */
package app.core;

public interface ResultHandler {
    void dispatch(Event event);

    String getBaseUrl();

    String getAgent();

    String resolveUrl(RequestKey key);

    Config getFactory();
}
