/*
 * A Runnable that sets the running thread's name, formatted once at construction, for the length
 * of execute. A finally block puts the previous name back, even if execute throws.
 */
package app.core;

public abstract class NamedRunnable
        implements Runnable
{
    protected final String threadName;

    public NamedRunnable(String paramString, Object... values)
    {
        threadName = String.format(paramString, values);
    }

    protected abstract void execute();

    @Override
    public final void run()
    {
        String currentThreadName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try
        {
            execute();
            return;
        }
        finally
        {
            Thread.currentThread().setName(currentThreadName);
        }
    }
}
