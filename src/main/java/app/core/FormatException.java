/*
 * Checked exception for input with an invalid layout; MetaSection throws it when the magic,
 * version or type byte does not match.
 */
package app.core;

/**
 *  Signals data in an invalid format.
 */
public class FormatException extends Exception
{

	private static final long serialVersionUID = 1;

	public FormatException ()
	{			
	}

	public FormatException (String message, Throwable cause,
			boolean enableSuppression, boolean writableStackTrace)
	{
		super (message, cause, enableSuppression, writableStackTrace);
	}

	public FormatException (String message, Throwable cause)
	{
		super (message, cause);
	}

	public FormatException (String message)
	{
		super (message);
	}

	public FormatException (Throwable cause)
	{
		super (cause);
	}
}
