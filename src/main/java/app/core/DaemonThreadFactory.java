/*
 * ThreadFactory that gives every thread it creates the same fixed name and the daemon flag chosen
 * at construction.
 */
package app.core;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {

    final String name;

    final boolean daemon;

    DaemonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread result = new Thread(r, name);
        result.setDaemon(daemon);
        return result;
    }

}
