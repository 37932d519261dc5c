package app.core;

import java.nio.charset.StandardCharsets;

/**
 * Text to bytes for Compression.
 */
public final class ByteConverter {

    private ByteConverter() {
    }

    /** The text's UTF-8 bytes. */
    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
