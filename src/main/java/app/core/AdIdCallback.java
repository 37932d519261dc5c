package app.core;

/**
 * Gets the advertising id once AdIdFetcher has looked it up off the main thread.
 */
public interface AdIdCallback {
    void onAdvertisingId(String advertisingId);
}
