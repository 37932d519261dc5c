/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package app.core;

public class ApiException2 extends RuntimeException {

    public ApiException2(String message) {
        super(message);
    }

}
