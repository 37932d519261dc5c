package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TLS cipher suite, by its Java name (as SSLSocket and SSLSession spell it). The constants are
 * the suites TlsConfig prefers, most preferred first; other names get an instance on first use.
 */
public final class TlsVersion {
	private static final Map<String, TlsVersion> INSTANCES = new LinkedHashMap<String, TlsVersion>();

	public static final TlsVersion FIRST_CHOICE = init("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256");
	public static final TlsVersion SECOND_CHOICE = init("TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256");
	public static final TlsVersion THIRD_CHOICE = init("TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384");
	public static final TlsVersion FOURTH_CHOICE = init("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384");
	public static final TlsVersion FIFTH_CHOICE = init("TLS_DHE_RSA_WITH_AES_128_GCM_SHA256");
	public static final TlsVersion SIXTH_CHOICE = init("TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA");
	public static final TlsVersion SEVENTH_CHOICE = init("TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA");
	public static final TlsVersion EIGHTH_CHOICE = init("TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA");
	public static final TlsVersion NINTH_CHOICE = init("TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA");
	public static final TlsVersion TENTH_CHOICE = init("TLS_DHE_RSA_WITH_AES_128_CBC_SHA");
	public static final TlsVersion ELEVENTH_CHOICE = init("TLS_RSA_WITH_AES_128_GCM_SHA256");
	public static final TlsVersion TWELFTH_CHOICE = init("TLS_RSA_WITH_AES_128_CBC_SHA");
	public static final TlsVersion THIRTEENTH_CHOICE = init("TLS_RSA_WITH_AES_256_CBC_SHA");

	public final String javaName;

	private TlsVersion(String javaName) {
		this.javaName = javaName;
	}

	private static TlsVersion init(String javaName) {
		TlsVersion suite = new TlsVersion(javaName);
		INSTANCES.put(javaName, suite);
		return suite;
	}

	/** Returns the suite named javaName; the same instance for the same name. */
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
