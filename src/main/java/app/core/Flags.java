/*
 * Compile-time constant switch, fixed at false.
 */
package app.core;

public final class Flags {
	public static final boolean DEBUG = false;
}
