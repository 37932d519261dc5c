/*
 * Runnable whose execution hands its connection to that connection's own handler.
 */
package app.core;

class DeferredTask extends NamedRunnable
{
	final Connection c;
	
	DeferredTask(Connection c, String name, Object... args)
	{
		super(name, args);
		this.c =c;
	}

	
	@Override
	public void execute() {
		c.handler.process(c);
	}
	
	

}
