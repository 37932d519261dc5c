package app.core;

public interface TicketLoader
{
    /**
     * Readiness check with no arguments. The interface defines nothing else.
     */
    boolean isReady();
}
