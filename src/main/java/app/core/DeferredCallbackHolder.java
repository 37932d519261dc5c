/*
 * Parks a result or failure until a ResultListener is attached, or hands it straight to a listener
 * that is already waiting. setResultValue stores a value that flush delivers, and flush puts in a
 * fixed decoded string when no value was set. attachCallback delivers whatever is already waiting,
 * and attachFailure either reaches the listener at once or stores the failure. After a delivery
 * the listener stays attached only if the value was an OrderRequest or ResponseEvent.
 */
package app.core;

public class DeferredCallbackHolder {
    private static final byte[] lookupBytes = {82, 88, 33, 87, 4, -16, 2, 4, 16, 2};
    private static int lookupOffset = 45;
    private static final String TAG = DeferredCallbackHolder.class.getSimpleName();
    private ErrorInfo pendingFailure;
    private Object resultValue;
    private ResultListener pendingCallback;

    private static String decodeString(int stackOffset, int offsetCopy, int counter) {
        int counter2 = 0;
        int add = 7 + (counter * 3);
        int add2 = 115 - (stackOffset * 2);
        byte[] bArr = lookupBytes;
        int counter3 = offsetCopy + 4;
        byte[] copy = new byte[add];
        if (bArr == null) {
            add2 = (add + counter3) - 2;
        }
        while (true) {
            copy[counter2] = (byte) add2;
            counter3++;
            if (++counter2 == add) {
                return new String(copy, 0);
            }
            add2 = (add2 + bArr[counter3]) - 2;
        }
    }

    /**
     * The value is cleared after each delivery so it goes out only once. The listener is kept for
     * OrderRequest and ResponseEvent values so that later results reach it too.
     */
    private void deliver(ResultListener callback) {
        callback.onResult(this.resultValue);
        boolean releaseCallback = !(this.resultValue instanceof OrderRequest) && !(this.resultValue instanceof ResponseEvent);
        this.resultValue = null;
        if (releaseCallback) {
            this.pendingCallback = null;
        }
    }

    /**
     * With no listener attached, the default value stays stored and the next attachCallback
     * delivers it.
     */
    final void flush() {
        if (this.resultValue == null) {
            this.resultValue = decodeString(0, -1, 0).intern();
        }
        if (this.pendingCallback != null) {
            deliver(this.pendingCallback);
        }
    }

    final void setResultValue(Object resultValue) {
        this.resultValue = resultValue;
    }

    public final void attachCallback(ResultListener callback) {
        if (this.resultValue != null) {
            this.pendingCallback = callback;
            deliver(callback);
        } else if (this.pendingFailure != null) {
            callback.onResult(this.pendingFailure);
            this.pendingFailure = null;
            this.pendingCallback = null;
        } else {
            this.pendingCallback = callback;
        }
    }

    /**
     * A failure handed to an attached listener leaves that listener attached, unlike a stored
     * failure, whose delivery in attachCallback detaches it.
     */
    public final void attachFailure(ErrorInfo failure) {
        if (this.pendingCallback != null) {
            this.pendingCallback.onResult(failure);
        } else {
            this.pendingFailure = failure;
        }
    }

    public final void clearCallback() {
        this.pendingCallback = null;
    }
}
