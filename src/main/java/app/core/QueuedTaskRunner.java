/*
 * Runs the next task taken from its client's pending queue.
 */
package app.core;

final class QueuedTaskRunner implements Runnable
{
  QueuedTaskRunner(HttpCallClient httpclient)
  {
    host = httpclient;
  }

  @Override
  public final void run()
  {
    ((Runnable)host.pending.poll()).run();
  }

  private HttpCallClient host;
}
