package app.core;

/**
 * Calls clear on the shared SessionLoader.client, which must be set before this runs.
 */
final class CleanupRunnable implements Runnable {
    @Override
    public final void run() {
      SessionLoader.client.clear();
    }
}
