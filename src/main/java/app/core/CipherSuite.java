package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A TLS cipher suite, by its Java name (as SSLSocket and SSLSession spell it). The constants are
 * the suites TlsConfig prefers, most preferred first; other names get an instance on first use.
 */
public final class CipherSuite {
	private static final Map<String, CipherSuite> INSTANCES = new LinkedHashMap<String, CipherSuite>();

	public static final CipherSuite FIRST_CHOICE = init("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256");
	public static final CipherSuite SECOND_CHOICE = init("TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256");
	public static final CipherSuite THIRD_CHOICE = init("TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384");
	public static final CipherSuite FOURTH_CHOICE = init("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384");
	public static final CipherSuite FIFTH_CHOICE = init("TLS_DHE_RSA_WITH_AES_128_GCM_SHA256");
	public static final CipherSuite SIXTH_CHOICE = init("TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA");
	public static final CipherSuite SEVENTH_CHOICE = init("TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA");
	public static final CipherSuite EIGHTH_CHOICE = init("TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA");
	public static final CipherSuite NINTH_CHOICE = init("TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA");
	public static final CipherSuite TENTH_CHOICE = init("TLS_DHE_RSA_WITH_AES_128_CBC_SHA");
	public static final CipherSuite ELEVENTH_CHOICE = init("TLS_RSA_WITH_AES_128_GCM_SHA256");
	public static final CipherSuite TWELFTH_CHOICE = init("TLS_RSA_WITH_AES_128_CBC_SHA");
	public static final CipherSuite THIRTEENTH_CHOICE = init("TLS_RSA_WITH_AES_256_CBC_SHA");

	public final String javaName;

	private CipherSuite(String javaName) {
		this.javaName = javaName;
	}

	private static CipherSuite init(String javaName) {
		CipherSuite suite = new CipherSuite(javaName);
		INSTANCES.put(javaName, suite);
		return suite;
	}

	/** Returns the suite named javaName; the same instance for the same name. */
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
