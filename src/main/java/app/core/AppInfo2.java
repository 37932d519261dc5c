package app.core;

/**
 * Facts about the running client that the HTTP layer needs; one shared instance.
 */
public final class AppInfo2 {
	private static final AppInfo2 INSTANCE = new AppInfo2();

	private AppInfo2() {
	}

	public static AppInfo2 getInstance() {
		return INSTANCE;
	}

	/** Prefix of the client's own bookkeeping header names (sent and received times). */
	public String getPrefix() {
		return "HttpClient";
	}
}
