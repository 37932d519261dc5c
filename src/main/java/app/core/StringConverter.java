/*
 * Declares a pair of String operations, convert and revert, for implementers.
 */
package app.core;

public interface StringConverter {
	String convert(String s);
	
	String revert(String s);
}
