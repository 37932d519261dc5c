package app.core;

/**
 * Decodes a ticket's barcode image as the server sends it: Base64 text of the image's bytes.
 */
public final class BarcodeDataDecoder {
    private BarcodeDataDecoder() {
    }

    /**
     * Returns the bytes, or null for text that is not Base64.
     */
    public static byte[] decode(char[] data) {
        return Base642.decode(new String(data));
    }
}
