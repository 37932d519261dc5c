/*
 * Checked exception carrying an IOException, whose getCause returns that same IOException through
 * getIoException.
 */
package app.core;

import java.io.IOException;

/**
 * Checked exception wrapping an IOException.
 */
public final class IoWrapperException extends Exception {
    @Override
    public Throwable getCause() {
        return getIoException();
    }

    public IoWrapperException(IOException e) {
        super(e);
    }

    public IOException getIoException() {
        return (IOException) super.getCause();
    }
}
