package app.core;

/**
 * The payment SDK's bundled trust data as text: its trust store (KEYSTORE, Base64), the same store
 * in a second key-store type for devices that lack the first (FALLBACK_KEYSTORE), and the hex
 * digests of the pinned public keys (strings; PinnedTrustManager takes the first two).
 *
 * This build has no copy of that data. Both stores are empty, so CertificateChainBuilder.loadKeyStore
 * fails as it is written to fail (AssertionError), and the two pins are empty, so they match no key.
 */
final class TextDecoder {
    static final String KEYSTORE = "";

    static final String FALLBACK_KEYSTORE = "";

    static final String[] strings = {"", ""};

    private TextDecoder() {
    }
}
