package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TLS protocol version, by its Java name (as SSLSocket and SSLSession spell it). The constants
 * are the versions TlsConfig enables, newest first; other names get an instance on first use.
 */
public final class TlsVersion {
	private static final Map<String, TlsVersion> INSTANCES = new LinkedHashMap<String, TlsVersion>();

	public static final TlsVersion FIRST_CHOICE = init("TLSv1.2");
	public static final TlsVersion SECOND_CHOICE = init("TLSv1.1");
	public static final TlsVersion THIRD_CHOICE = init("TLSv1");

	public final String javaName;

	private TlsVersion(String javaName) {
		this.javaName = javaName;
	}

	private static TlsVersion init(String javaName) {
		TlsVersion version = new TlsVersion(javaName);
		INSTANCES.put(javaName, version);
		return version;
	}

	/** Returns the version named javaName; the same instance for the same name. */
	public static synchronized TlsVersion forJavaName(String javaName) {
		if (javaName == null) throw new IllegalArgumentException("javaName == null");
		TlsVersion result = INSTANCES.get(javaName);
		return result != null ? result : init(javaName);
	}

	public static TlsVersion fromName(String javaName) {
		return forJavaName(javaName);
	}

	@Override
	public String toString() {
		return javaName;
	}
}
