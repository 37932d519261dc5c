package app.core;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

/**
 * Failures in key or algorithm setup surface as the declared checked security exceptions.
 */
public interface ConnectionFactory {
    /**
     * A factory for HttpConnections
     *
     * @return a new HttpConnection
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.KeyManagementException
     */
    HttpConnection createConnection() throws KeyManagementException,
            NoSuchAlgorithmException;
}
