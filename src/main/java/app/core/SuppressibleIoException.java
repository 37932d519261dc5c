/*
 * Checked exception that carries the IOException it wraps. When setIoException replaces that
 * exception, the old one is first attached to the new one as a suppressed exception. The static
 * block looks up a one-argument method declared on Throwable whose name comes from decodeString.
 * If the lookup fails, the field stays null, the attaching step is skipped, and the replacement
 * still happens.
 */
package app.core;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SuppressibleIoException extends Exception {
	private IOException ioException;
	

    private static final byte[] encodedBytes;
    private static int decodeSeed;
    private static final Method addSuppressedMethod;

    static {
        encodedBytes = new byte[] { 79, -65, 118, 81, -5, -8, -25, 26, -13,
                -8, -6, -21, 6, -8, -22, -9 };
        Method method = null;
        try {
            decodeSeed = 121;
            method = Throwable.class.getDeclaredMethod(
                    decodeString(0, 0, 0).intern(), new Class[] { Throwable.class });
        } catch (Exception e) {
            // No-op.
        }
        // Assigned after the try so that the static final field gets exactly one value, whether or
        // not the lookup threw.
        addSuppressedMethod = method;
    }

	public SuppressibleIoException(IOException e) {
		super(e);
		this.ioException = e;
	}

	public IOException getIoException() {
		return this.ioException;
	}

	/**
	 * getIoException then returns the newest exception, while getCause still returns the one
	 * passed to the constructor.
	 */
	public void setIoException(IOException e) {
		addSuppressedSafely(e, this.ioException);
		this.ioException = e;
	}

    private void addSuppressedSafely(IOException suppressor,
            IOException suppressed) {
        if (addSuppressedMethod != null) {
            // Reflection failures, and any exception thrown by the invoked method itself, are
            // swallowed, so setIoException never fails at this step.
            try {
                addSuppressedMethod.invoke(suppressor, suppressed);
            } catch (InvocationTargetException t) {
                // No-op.
            } catch (IllegalAccessException t) {
                // No-op.
            }
        }
    }

    /**
     * Builds j = 13 - 4 * paramInt1 bytes. The first byte is 97 - 4 * paramInt2, and each later
     * byte is the previous value plus encodedBytes[l] plus 8, with l starting at 4 - 2 *
     * paramInt3. The call with zeros makes 13 bytes and reads entries 4 through 15, the last index
     * of the table.
     */
    private static String decodeString(int paramInt1, int paramInt2,
            int paramInt3) {
        byte[] arrayOfByte = encodedBytes;
        int i = 0;
        int j = 13 - paramInt1 * 4;
        int k = 97 - paramInt2 * 4;
        int l = 4 - paramInt3 * 2;
        byte[] arrayOfByte1 = new byte[j];
        if (arrayOfByte == null) {
            k = j - 1 + l + 8;
            l++;
        }
        for (;;) {
            int i1 = i + 1;
            arrayOfByte1[i] = ((byte) k);
            if (i1 == j)
                break;
            i = k + arrayOfByte[l];
            l += 1;
            k = i + 8;
            i = i1;
        }
        return new String(arrayOfByte1, 0);
    }
}
