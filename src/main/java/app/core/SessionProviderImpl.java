/*
 * Implements ConnectionFactory by returning a fresh DefaultSession on every createConnection call,
 * keeping no state between calls.
 */
package app.core;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class SessionProviderImpl implements ConnectionFactory {
    static { SessionProviderImpl.class.getSimpleName(); }

    @Override
    public final HttpConnection createConnection() throws KeyManagementException, NoSuchAlgorithmException {
        return new DefaultSession();
    }
}
