/*
 * Describes how a TLS connection may be set up: whether TLS is on, optional lists of protocol
 * names and cipher suite names, and a flag for TLS extensions. Instances come from the nested
 * Builder, which rejects every setter when TLS is off, and three presets are defined at the
 * bottom. isCompatible reports whether a socket shares at least one configured protocol and cipher
 * suite. applyTo narrows the socket's enabled lists to what this config allows. A null list means
 * no restriction, so the socket keeps its own enabled names for that list.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Protocol and cipher suite settings applied to a TLS socket.
 */
public final class TlsConfig {

    /**
     * When false, the name lists and the extension flag are never set through the builder, and
     * equals and hashCode ignore them.
     */
    private final boolean tls;
    /**
     * Holds Java names of cipher suites, or null for no restriction. When set through the builder
     * it is never empty.
     */
    private final String[] cipherSuiteNames;
    private final String[] tlsVersionNames;
    private final boolean extensionsEnabled;

    private TlsConfig(Builder builder) {
        tls = builder.tls;
        cipherSuiteNames = builder.cipherSuites;
        tlsVersionNames = builder.tlsVersions;
        extensionsEnabled = builder.extensionsEnabled;
    }

    public boolean isTls() {
        return tls;
    }

    /**
     * Returns null if no names were configured.
     */
    public List<CipherSuite> getCipherSuites() {
        if (cipherSuiteNames == null) {
            return null;
        }
        // Each name is looked up with CipherSuite.fromName in array order, so the list keeps the
        // configured order.
        CipherSuite[] result = new CipherSuite[cipherSuiteNames.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = CipherSuite.fromName(cipherSuiteNames[i]);
        }
        return Util.immutableListOf(result);
    }

    /**
     * Returns null if no names were configured.
     */
    public List<TlsVersion> getTlsVersions() {
        if (tlsVersionNames == null) {
            return null;
        }
        // Uses the same conversion as cipher suites, through TlsVersion.fromName.
        TlsVersion[] result = new TlsVersion[tlsVersionNames.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = TlsVersion.fromName(tlsVersionNames[i]);
        }
        return Util.immutableListOf(result);
    }

    public boolean supportsTlsExtensions() {
        return extensionsEnabled;
    }

    /**
     * Narrows the protocols and cipher suites enabled on {@code sslSocket} to this configuration.
     */
    void applyTo(SSLSocket sslSocket, boolean isFallback) {
        // Works on a derived config, so this instance is left unchanged. If TLS is off here, the
        // builder setters used in selectEnabled throw IllegalStateException; if an overlap array
        // is empty, they throw IllegalArgumentException.
        TlsConfig tlsConfig = selectEnabled(sslSocket, isFallback);
        if (tlsConfig.tlsVersionNames != null) {
            sslSocket.setEnabledProtocols(tlsConfig.tlsVersionNames);
        }
        if (tlsConfig.cipherSuiteNames != null) {
            sslSocket.setEnabledCipherSuites(tlsConfig.cipherSuiteNames);
        }
    }

    /**
     * Returns a configuration holding only the names that are both configured here and enabled on
     * the socket; on fallback an extra cipher suite is appended when the socket supports it.
     */
    private TlsConfig selectEnabled(SSLSocket sslSocket, boolean isFallback) {
        // If a list is configured, it is intersected with the socket's enabled names. If not, the
        // socket's enabled names pass through unchanged.
        String[] enabledCipherSuites = cipherSuiteNames != null
                ? Util.intersect(String.class, cipherSuiteNames, sslSocket.getEnabledCipherSuites())
                : sslSocket.getEnabledCipherSuites();
        String[] enabledTlsVersions = tlsVersionNames != null
                ? Util.intersect(String.class, tlsVersionNames, sslSocket.getEnabledProtocols())
                : sslSocket.getEnabledProtocols();

        // On a fallback attempt, one fixed extra suite name is appended, but only if the socket
        // lists it among its supported suites, because SSLSocket rejects unsupported names in
        // setEnabledCipherSuites.
        if (isFallback) {
            String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
            byte offset = encodedStrings[64];
            if (Util.contains2(supportedCipherSuites, decodeString(offset, offset | 0x50, 43))) {
                enabledCipherSuites = Util.appendElement(enabledCipherSuites, decodeString(offset, offset | 0x50, 43));
            }
        }

        // Copying this config keeps its tls and extension flags; only the two name lists are
        // replaced.
        return new Builder(this)
                .setCipherSuiteNames(enabledCipherSuites)
                .setTlsVersionNames(enabledTlsVersions)
                .build();
    }

    /**
     * Returns {@code true} if {@code socket} has at least one of the configured protocols and
     * cipher suites enabled; unset lists match anything.
     */
    public boolean isCompatible(SSLSocket socket) {
        // A non-TLS config never matches, whatever the socket enables.
        if (!tls) {
            return false;
        }
        // An unset list adds no requirement. A set list needs at least one name in common with the
        // socket's enabled list.
        if (tlsVersionNames != null && !containsAny(tlsVersionNames, socket.getEnabledProtocols())) {
            return false;
        }
        if (cipherSuiteNames != null && !containsAny(cipherSuiteNames, socket.getEnabledCipherSuites())) {
            return false;
        }
        return true;
    }

    /**
     * Scans array1 and checks each name against array2 with Util.contains2. A null or empty array
     * on either side counts as no overlap.
     */
    private static boolean containsAny(String[] array1, String[] array2) {
        if (array1 == null || array2 == null || array1.length == 0 || array2.length == 0) {
            return false;
        }

        for (String string : array1) {
            if (Util.contains2(array2, string)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so a null argument returns false before the cast.
        if (!(other instanceof TlsConfig)) {
            return false;
        }
        if (other == this) {
            return true;
        }

        TlsConfig that = (TlsConfig) other;
        if (tls != that.tls) {
            return false;
        } else if (tls) {
            if (!Arrays.equals(cipherSuiteNames, that.cipherSuiteNames)) {
                return false;
            }
            if (!Arrays.equals(tlsVersionNames, that.tlsVersionNames)) {
                return false;
            }
            if (extensionsEnabled != that.extensionsEnabled) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: all non-TLS configs hash to 17, and TLS configs combine both arrays and
        // the flag. For example, with both lists null each array hash is 0, giving 31 * (31 * 527)
        // = 506447, plus 1 when extensions are off.
        if (tls) {
            return 31 * (31 * (527 + Arrays.hashCode(cipherSuiteNames))
                    + Arrays.hashCode(tlsVersionNames)) + (extensionsEnabled ? 0 : 1);
        } else {
            return 17;
        }
    }

    @Override
    public String toString() {
        // A non-TLS config prints a fixed string. Otherwise the output embeds both lists and the
        // extension flag, with a fixed placeholder for any unset list.
        if (!tls) {
            return decodeString(encodedStrings[18], encodedStrings[70] - 1, encodedStrings[70] - 1 | 26);
        }
        String string;
        if (cipherSuiteNames != null) {
            string = getCipherSuites().toString();
        } else {
            string = decodeString(-encodedStrings[38], 75, -encodedStrings[84]);
        }
        String string2;
        if (tlsVersionNames != null) {
            string2 = getTlsVersions().toString();
        } else {
            string2 = decodeString(-encodedStrings[38], 75, -encodedStrings[84]);
        }
        return decodeString(encodedStrings[70] - 1, -encodedStrings[45], -encodedStrings[45] & 90)
                + string + decodeString(-encodedStrings[11], 36, encodedStrings[5]) + string2 +
                decodeString(encodedStrings[14], encodedStrings[14] | 19, encodedStrings[5])
                + extensionsEnabled + decodeString(27, 75, encodedStrings[70] - 1);
    }

    /**
     * Builds a fixed interned string of 28 minus the first argument bytes. It starts from the
     * third argument plus 41, and each later byte adds the next table byte plus 4, reading from
     * index 95 minus the second argument.
     */
    private static String decodeString(int i, int i2, int i3) {
        byte[] bytes = encodedStrings;
        int idx = 95 - i2;
        int position = -1;
        int length = 28 - i;
        int num = i3 + 41;
        byte[] result = new byte[length];
        int last = length - 1;
        if (bytes == null) {
            num = last + idx + 4;
            idx++;
        }
        while (true) {
            position++;
            result[position] = (byte) num;
            if (position == last) {
                return new String(result, 0).intern();
            }
            num = num + bytes[idx] + 4;
            idx++;
        }
    }

    private static int key = 197;
    private static final byte[] encodedStrings = {22, 25, 7, -99, -12, 3, 8, -29, -9, 7, -4, -14, -5, -2, 4, 16, -16, -20, 12, -1, 2, 7, -4, -80, 65, 5, -17, -3, 6, -11, -5, -11, 40, -5, -4, -13, -6, 13, -15, 2, -5, -31, 25, -15, -6, -63, 55, 2, 3, -12, -7, 9, -35, 30, -16, 7, -19, 10, -58, -16, 80, -12, 3, -33, 11, 9, -3, -14, 2, -5, 1, -58, -16, 79, -2, -9, -4, -5, -1, -2, -5, -35, 20, 3, -50, 47, -8, -19, 5, 1, -14, 2, -5, 1, -58, 40, -5, -4, -13, -6, 13, -15, 2, -5, -31, 25, -15, -6, -63, -3};
    /**
     * The thirteen suites that modernTls enables, kept in this order.
     */
    private static final CipherSuite[] defaultCipherSuites = new CipherSuite[]{CipherSuite.FIRST_CHOICE,
            CipherSuite.SECOND_CHOICE, CipherSuite.THIRD_CHOICE, CipherSuite.FOURTH_CHOICE, CipherSuite.FIFTH_CHOICE,
            CipherSuite.SIXTH_CHOICE, CipherSuite.SEVENTH_CHOICE, CipherSuite.EIGHTH_CHOICE,
            CipherSuite.NINTH_CHOICE, CipherSuite.TENTH_CHOICE, CipherSuite.ELEVENTH_CHOICE,
            CipherSuite.TWELFTH_CHOICE, CipherSuite.THIRTEENTH_CHOICE};
    /**
     * Limits connections to three protocol versions and the default suites, with extensions
     * enabled.
     */
    public static final TlsConfig modernTls = new Builder(true)
            .setCipherSuites(defaultCipherSuites)
            .setTlsVersions(
                    TlsVersion.FIRST_CHOICE,
                    TlsVersion.SECOND_CHOICE,
                    TlsVersion.THIRD_CHOICE)
            .setTlsExtensions(true)
            .build();
    /**
     * Starts from modernTls, so it keeps that config's cipher suites and replaces only the TLS version
     * list.
     */
    public static final TlsConfig compatibleTls = new Builder(modernTls)
            .setTlsVersions(
                    TlsVersion.THIRD_CHOICE)
            .setTlsExtensions(true)
            .build();
    /**
     * TLS is off, so every list stays null and the extension flag stays false.
     */
    public static final TlsConfig noTls = new Builder(false).build();

    /**
     * Fluent builder for {@link TlsConfig}; the setters throw when TLS is off.
     */
    public static final class Builder {
        private static final byte[] encodedStrings = {31, -9, -49, -53, 50, -85, 75, -8, -5, 17, 0, -85, 78, -2, -10, -70, 66, 5, 6, -9, -4, 12, -83, 82, 1, -13, 10, -16, -70, 72, 9, -84, 81, -14, 11, 3, -13, 8, -14, -2, 0, -80, 51, -9, 6, -52, 68, 18, -5, -16, 8, 4, -11, 5, -2, 4, -84, 69, 8, 2, -83, 66, 8, -8, -5, 16, 1, -16, 18, -5, -85, 66, 11, -2, -1, -10, -3, 16, -12, 5, -2, 4, 0, -80, 66, 5, 6, -9, -4, 12, -83, 82, 1, -13, 10, -16, 13, -84, 69, 8, 2, -83, 66, 8, -8, -5, 16, 1, -16, 18, -5, -85, 66, 11, -2, -1, -10, -3, 16, -12, 5, -2, 4, 0, -80, 51, -9, 6, -52, 85, -18, 12, 0, -11, 5, -2, 4, -84, 69, 8, 2, -83, 66, 8, -8, -5, 16, 1, -16, 18, -5, -85, 66, 11, -2, -1, -10, -3, 16, -12, 5, -2, 4, 50, -85, 75, -8, -5, 17, 0, -85, 78, -2, -10, -70, 51, -9, 6, -52, 85, -18, 12, 0, -11, 5, -2, -79, 72, 9, -84, 81, -14, 11, 3, -13, 8, -14, -2};
        private static int key = 87;
        private boolean tls;
        private String[] tlsVersions;
        private String[] cipherSuites;
        private boolean extensionsEnabled;

        Builder(boolean tls) {
            this.tls = tls;
        }

        /**
         * Copies the fields directly and shares the source's arrays rather than cloning them. The
         * setters later replace these arrays instead of writing into them.
         */
        public Builder(TlsConfig connectionSpec) {
            this.tls = connectionSpec.tls;
            this.cipherSuites = connectionSpec.cipherSuiteNames;
            this.tlsVersions = connectionSpec.tlsVersionNames;
            this.extensionsEnabled = connectionSpec.extensionsEnabled;
        }

        /**
         * Resets the list to null, which applyTo and isCompatible treat as no restriction.
         */
        public Builder clearCipherSuites() {
            if (!tls) {
                throw new IllegalStateException(
                        decodeString(encodedStrings[24], encodedStrings[32], encodedStrings[24]));
            }

            cipherSuites = null;
            return this;
        }

        public Builder setCipherSuites(CipherSuite... cipherSuites) {
            if (!tls) {
                throw new IllegalStateException(
                        decodeString(encodedStrings[24], encodedStrings[32], encodedStrings[24]));
            }

            // Maps each suite to its javaName and delegates, so the empty check and the copy in
            // setCipherSuiteNames apply here too. A null element throws NullPointerException.
            String[] strings = new String[cipherSuites.length];
            for (int i = 0; i < cipherSuites.length; i++) {
                strings[i] = cipherSuites[i].javaName;
            }

            return setCipherSuiteNames(strings);
        }

        public Builder setCipherSuiteNames(String... cipherSuites) {
            if (!tls) {
                throw new IllegalStateException(
                        decodeString(encodedStrings[24], encodedStrings[32], encodedStrings[24]));
            }

            // An empty list is rejected so that null stays the only "not set" value;
            // clearCipherSuites is the way to unset.
            if (cipherSuites.length == 0) {
                throw new IllegalArgumentException(
                        decodeString(encodedStrings[18], encodedStrings[18] | 153, encodedStrings[10]));
            }

            this.cipherSuites = cipherSuites.clone(); // Defensive copy.
            return this;
        }

        public Builder clearTlsVersions() {
            if (!tls) {
                throw new IllegalStateException(
                        decodeString(encodedStrings[59], 40, encodedStrings[24]));
            }

            tlsVersions = null;
            return this;
        }

        public Builder setTlsVersions(TlsVersion... tlsVersions) {
            if (!tls) {
                throw new IllegalStateException(
                        decodeString(encodedStrings[59], 40, encodedStrings[24]));
            }

            // Maps each version to its javaName and delegates, so setTlsVersionNames still rejects
            // an empty list.
            String[] strings = new String[tlsVersions.length];
            for (int i = 0; i < tlsVersions.length; i++) {
                strings[i] = tlsVersions[i].javaName;
            }

            return setTlsVersionNames(strings);
        }

        public Builder setTlsVersionNames(String... tlsVersions) {
            if (!tls) {
                throw new IllegalStateException(
                        decodeString(encodedStrings[59], 40, encodedStrings[24]));
            }

            // As with cipher suites, an empty list is rejected; clearTlsVersions is the way to unset.
            if (tlsVersions.length == 0) {
                throw new IllegalArgumentException(decodeString(key & 15, encodedStrings[10], encodedStrings[10]));
            }

            this.tlsVersions = tlsVersions.clone(); // Defensive copy.
            return this;
        }

        public Builder setTlsExtensions(boolean supportsExtensions) {
            // Like the list setters, this refuses to run when TLS is off, so non-TLS configs keep
            // extensions false.
            if (!tls) {
                throw new IllegalStateException(
                        decodeString(encodedStrings[10], encodedStrings[10] | 123, encodedStrings[24]));
            }
            this.extensionsEnabled = supportsExtensions;
            return this;
        }

        public TlsConfig build() {
            // Passes the arrays as held, without another copy, so the builder and the new config
            // share them until a setter replaces one.
            return new TlsConfig(this);
        }

        /**
         * Builds a fixed interned string of 43 minus the first argument bytes. It starts from 45
         * times the third argument plus 65, and each later byte adds the next table byte plus 1.
         * The table index is incremented before each read, starting from 162 minus the second
         * argument.
         */
        private static String decodeString(int i, int i2, int i3) {
            byte[] bytes = encodedStrings;
            int hash = i3 * 45 + 65;
            byte[] result = new byte[43 - i];
            int position = 0;
            int temp = 162 - i2;
            int last = result.length - 1;
            if (bytes == null) {
                hash = temp + last + 1;
            }
            while (true) {
                result[position] = (byte) hash;
                if (position++ == last) {
                    return new String(result, 0).intern();
                }
                temp++;
                hash = hash + bytes[temp] + 1;
            }
        }
    }
}
