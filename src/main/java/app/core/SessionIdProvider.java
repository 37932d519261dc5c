/*
 * Holds one process-wide random UUID session id together with its creation time. The id is created
 * lazily on first read and replaced by renew, and isValid compares its age with a configurable
 * maximum. All access is synchronized on the class.
 */
package app.core;

import java.util.UUID;

public final class SessionIdProvider {
    private static String sessionId = null;
    private static long createdAt = 0;
    private static long maxAgeMillis = 0;


    public static synchronized void renew() {
        sessionId = UUID.randomUUID().toString();
        createdAt = System.currentTimeMillis();
    }

    /**
     * set the maximum age of the session Id, older ones will be invalid
     */
    public static synchronized void setMaxAge(long maxMillis) {
        maxAgeMillis = maxMillis;
    }

    public static synchronized String getSessionId() {
        if (sessionId == null) {
            renew();
        }

        return sessionId;
    }

    public static synchronized boolean isValid() {
        // With the default maximum of 0, a session counts as valid only within the millisecond it
        // was created, so setMaxAge has to be called for this check to be useful.
        return System.currentTimeMillis() - getCreatedAt() <= maxAgeMillis;
    }

    private static synchronized long getCreatedAt() {
        // A value of 0 means the id has not been created yet, so asking for its age also creates
        // it.
        if (createdAt == 0) {
            renew();
        }
        return createdAt;
    }
}
