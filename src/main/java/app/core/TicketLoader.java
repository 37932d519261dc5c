package app.core;

public interface TicketLoader
{
    /**
     * Whether the screen is in the foreground, so that a task may show its dialogs.
     */
    boolean isReady();
}
