/*
 * A delayed step that shows the host's dialog only when the host was not cancelled, its activity
 * is not finishing and no dialog exists yet.
 */
package app.core;

class DelayedDismissTask implements Runnable
{
	DelayedDismissTask(DialogHelper host)
	{
		this.host = host;
	}

	@Override
	public void run()
	{
		if (!this.host.cancelled && !this.host.activity.isFinishing() && this.host.dialog == null)
		{
			this.host.showDialog();
		}

	}

	final DialogHelper host;
}
