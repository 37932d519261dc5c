package app.core;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public interface HttpConnection {
    /**
     * Sets the URL for this connection
     */
    void setUrl(Uri endpoint);

    /**
     * Sets the headers for this connection
     */
    void setHeaders(Map headers);

    /**
     * Read the HTTP response for this connection
     *
     * @return the HTTP response payload
     */
    byte[] readBody();


    /**
     * Writes the given bytes and may throw IOException; the returned int is defined by
     * implementations.
     */
    int write2(byte[] data) throws IOException;

}
