/*
 * Checked exception that carries only a message and adds no other state.
 */
package app.core;

public final class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
        super(message);
    }
}
