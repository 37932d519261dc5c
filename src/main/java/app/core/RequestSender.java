package app.core;

/**
 * Takes the serialized events of a RequestWorker and sends them. enqueue answers false when it did
 * not take the event (the event then carries its error and the worker hands it straight back);
 * close stops the sending.
 */
public interface RequestSender {
    boolean enqueue(Event event);

    void close();
}
