/*
 * Read-only view of a session: its tokens, user id, session key and active flag.
 */
package app.core;

public interface SessionInfo2
{
	public abstract String getAccessToken();

	public abstract String getRefreshToken();

	public abstract String getUserId();

	public abstract String getSessionKey();

	public abstract boolean isActive();
}
