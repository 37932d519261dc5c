/*
 * Contract for an object that yields a Sink result and can be flushed.
 */
package app.core;

public interface Loadable
{
	Sink getResult ();
	
	void flush ();
}
