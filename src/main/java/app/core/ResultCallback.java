package app.core;

/**
 * Callback that receives a result.
 */
public interface ResultCallback {

    /**
     * Called with the obtained result.
     */
    void onResult(Event resp);
}
