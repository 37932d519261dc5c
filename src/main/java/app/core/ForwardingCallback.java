/*
 * Adapts a Controller to Callback: execute passes the stored controller and CloseReason.COMPLETED
 * to Controller.access$1200.
 */
package app.core;

final class ForwardingCallback implements Callback
{
	private Controller target;

	ForwardingCallback(Controller controller)
	{
		this.target = controller;
	}

	@Override
	public final void execute()
	{
		Controller.access$1200(this.target, CloseReason.COMPLETED);
	}
}
