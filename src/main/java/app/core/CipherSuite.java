package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TLS protocol version, by its Java name (as SSLSocket and SSLSession spell it). The constants
 * are the versions TlsConfig enables, newest first; other names get an instance on first use.
 */
public final class CipherSuite {
	private static final Map<String, CipherSuite> INSTANCES = new LinkedHashMap<String, CipherSuite>();

	public static final CipherSuite FIRST_CHOICE = init("TLSv1.2");
	public static final CipherSuite SECOND_CHOICE = init("TLSv1.1");
	public static final CipherSuite THIRD_CHOICE = init("TLSv1");

	public final String javaName;

	private CipherSuite(String javaName) {
		this.javaName = javaName;
	}

	private static CipherSuite init(String javaName) {
		CipherSuite version = new CipherSuite(javaName);
		INSTANCES.put(javaName, version);
		return version;
	}

	/** Returns the version named javaName; the same instance for the same name. */
	public static synchronized CipherSuite forJavaName(String javaName) {
		if (javaName == null) throw new IllegalArgumentException("javaName == null");
		CipherSuite result = INSTANCES.get(javaName);
		return result != null ? result : init(javaName);
	}

	public static CipherSuite fromName(String javaName) {
		return forJavaName(javaName);
	}

	@Override
	public String toString() {
		return javaName;
	}
}
