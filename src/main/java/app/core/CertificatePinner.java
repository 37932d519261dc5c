/*
 * Pins TLS peers by hashes of their certificates' public keys. Builder.add collects base64-decoded
 * hashes per host key, build freezes the map, and check compares each peer certificate's key hash
 * against the pins that findMatchingPins returns for a host. Exception messages and fixed prefixes
 * are produced by decodeString from static byte tables. DEFAULT is built from an empty builder, so
 * findMatchingPins finds nothing for any host and its check always returns normally.
 */
package app.core;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificatePinner {
    /**
     * The outer decodeString reads its output strings from this table.
     */
    private static final byte[] encodedBytes = {35, -102, -102, -12, 4, -11, -7, -48, -2, 34,
            13, 2, -11, -3, 3, -6, -2, 19, -15, -69, 80, -7, 5,
            0, -5, 5, -7, -71, 82, -13, 12, 4, -12, 9, -13, 14,
            -83, 56, -35, -5, 9, -25, 67, 2, 13, 2, -11, -3, 3,
            -6, -2, 19, -15, 14, 22, 0, 48, 21, 0, 13, -82, 67, 2,
            13, 2, -11, -3, 3, -6, -2, 19, -15, -69, 67, 5, -7, 8,
            5, -52, 22, 0, 48, 25, 5, 0, -9, -1, -68, 67, 2, 13,
            2, -11, -3, 3, -6, -2, 19, -15, 14, -83, 70, 9, 3, -82,
            22, 0, 0, 0, 83, -11, -7, -48, -2, -26, 22, 0, 0, 0, 34,
            13, 2, -11, -3, 3, -6, -2, 19, -15, -69, 80, -7, 5, 0, -5,
            5, -7, -71, 70, -5, 8, 3, 9, -3, -13, -68};
    private static int seed = 218;
    public static final CertificatePinner DEFAULT = new Builder().build();
    /**
     * Maps an exact host name, or a prefixed parent-domain key, to its set of pin hashes.
     */
    private final Map<String, Set<ByteString>> pins;

    public static final class Builder {
        private static final byte[] encodedBytes;
        private static int seed = 254;
        private final Map<String, Set<ByteString>> pins = new LinkedHashMap();
        
        /**
         * Repeated calls for one host accumulate pins, because the old set is merged into the new
         * one. Each pin must begin with a fixed prefix, and the remainder must be valid base64, or
         * IllegalArgumentException is thrown. A null pins element throws NullPointerException.
         * Pins added before a failing element stay in the map.
         */
        public Builder add(String hostname, String... pins) {
            if (hostname == null) {
                throw new IllegalArgumentException(Builder.decodeString(encodedBytes[6], -encodedBytes[9], encodedBytes[36]).intern());
            }
            Set<ByteString> set = new LinkedHashSet();
            // put stores an unmodifiable view of set and returns the previous set. Hashes added to
            // set afterwards still show through the stored view.
            Set<ByteString> replaced = (Set) this.pins.put(hostname, Collections.unmodifiableSet(set));
            if (replaced != null) {
                set.addAll(replaced);
            }
            int length = pins.length;
            int i = 0;
            while (i < length) {
                String pin = pins[i];
                if (!pin.startsWith(Builder.decodeString(-encodedBytes[9], encodedBytes[6], encodedBytes[8]).intern())) {
                    byte b;
                    throw new IllegalArgumentException(Builder.decodeString(b = encodedBytes[20], b | 0x11, -encodedBytes[50]).intern() + pin);
                }
                // Strips the prefix by its length before base64-decoding the rest.
                ByteString hash = ByteString.decodeBase64(pin.substring(Builder.decodeString(-encodedBytes[9], encodedBytes[6], encodedBytes[8]).intern().length()));
                if (hash == null) {
                    throw new IllegalArgumentException(Builder.decodeString(encodedBytes[20], -encodedBytes[35], encodedBytes[68] - 1).intern() + pin);
                }
                set.add(hash);
                i++;
            }
            return this;
        }
        
        public CertificatePinner build() {
            return new CertificatePinner(this);
        }
        
        // Builds a string from the running differences stored in encodedBytes.
        private static String decodeString(int i, int j, int k) {
            byte[] abyte1 = encodedBytes;
            int j1 = -1;
            int m = j + 5;
            int n = i + 104;
            int i1 = k + 4;
            byte[] abyte2 = new byte[m];
            int k1 = m - 1;
            if (abyte1 == null) {
                n = i1 + (-k1) + 1;
            }
            // The result has j + 5 bytes, starting at i + 104, and steps through the table from
            // index k + 5. new String(bytes, 0) turns each byte into a char with high byte 0,
            // without using a charset.
            for (;;) {
                j1++;
                abyte2[j1] = (byte) n;
                i1++;
                if (j1 == k1) {
                    break;
                }
                n = n + (-abyte1[i1]) + 1;
            }
            return new String(abyte2, 0);
        }
        
        static {
            encodedBytes = new byte[]{124, -122, -80, -77, -6, -3, 0,
                    7, 14, -11, 9, 70, -28, 1, 30, -77, -6, 10, 1, 12, 8,
                    49, 3, 8, -4, -4, 84, -76, -7, 3, 0, 85, -82, 0, 20,
                    -16, -1, 85, -86, 15, -10, 13, 73, -6, -75, 12, 8, 49,
                    3, 9, -18, 27, 8, -4, -4, 84, -76, -7, 3, 0, 85, -65,
                    -2, 70, -65, 2, -17, 15, 48, 3, -5, 27};
        }
    }
    
    private CertificatePinner(Builder builder) {
        this.pins = Util.immutableMap(builder.pins);
    }
    
    /**
     * Returns when no pins apply to hostname, or as soon as any peer certificate's key hash is
     * pinned. Otherwise it throws SSLPeerUnverifiedException, and an empty certificate list also
     * throws when pins exist. The message lists each peer's pin and subject name, then the host
     * and its pins. A certificate that is not an X509Certificate causes a ClassCastException.
     */
    public void check(String hostname, List<Certificate> peerCertificates) throws SSLPeerUnverifiedException {
        Set<ByteString> pins = findMatchingPins(hostname);
        if (pins != null) {
            int length = peerCertificates.size();
            for (int i = 0; i < length; i++) {
                if (pins.contains(hashPublicKey((X509Certificate) peerCertificates.get(i)))) {
                    return;
                }
            }
            StringBuilder message = new StringBuilder();
            message.append(decodeString(seed & 55, encodedBytes[23], 57 | encodedBytes[23])).append(decodeString(encodedBytes[57] - 1, 65, encodedBytes[23]));
            int length2 = peerCertificates.size();
            for (int i = 0; i < length2; i++) {
                X509Certificate x509Certificate = (X509Certificate) peerCertificates.get(i);
                message.append(decodeString(41, encodedBytes[4], encodedBytes[23])).append(pin((Certificate) x509Certificate)).append(decodeString(44, encodedBytes[22], encodedBytes[56])).append(x509Certificate.getSubjectDN().getName());
            }
            message.append(decodeString(encodedBytes[17], 40, encodedBytes[23])).append(hostname).append(decodeString(45, 115, encodedBytes[56]));
            for (ByteString pin : pins) {
                message.append(decodeString(encodedBytes[0] + 1, encodedBytes[35], encodedBytes[23])).append(pin.base64());
            }
            throw new SSLPeerUnverifiedException(message.toString());
        }
    }
    
    public void check(String hostname, Certificate... peerCertificates) throws SSLPeerUnverifiedException {
        check(hostname, Arrays.asList(peerCertificates));
    }
    
    /**
     * Character 46 is '.'. The prefixed key is tried only when the name has at least two dots:
     * x.y.z also looks up the prefix plus "y.z", while y.z looks up only its exact key. When both
     * sets are found they are merged into a new set; when neither is found the method returns
     * null.
     */
    Set<ByteString> findMatchingPins(String hostname) {
        Set<ByteString> directPins = this.pins.get(hostname);
        Set<ByteString> wildcardPins = null;
        int indexOfFirstDot = hostname.indexOf(46);
        if (indexOfFirstDot != hostname.lastIndexOf(46)) {
            wildcardPins = this.pins.get(decodeString(44, 115, 32) + hostname.substring(indexOfFirstDot + 1));
        }
        if (directPins == null && wildcardPins == null) {
            return null;
        }
        if (directPins != null && wildcardPins != null) {
            Set<ByteString> allPins = new LinkedHashSet();
            allPins.addAll(directPins);
            allPins.addAll(wildcardPins);
            return allPins;
        } else if (directPins != null) {
            return directPins;
        } else {
            return wildcardPins;
        }
    }
    
    /**
     * Returns a fixed prefix followed by the base64 of the key hash. Certificates that are not
     * X.509 throw IllegalArgumentException.
     */
    public static String pin(Certificate certificate) {
        if (certificate instanceof X509Certificate) {
            return decodeString(41, 114, 105) + hashPublicKey((X509Certificate) certificate).base64();
        }
        throw new IllegalArgumentException(decodeString(encodedBytes[23], 110 | encodedBytes[23], encodedBytes[37] + 1));
    }
    
    /**
     * PublicKey.getEncoded gives the X.509 SubjectPublicKeyInfo encoding, which Util.hashOf then
     * hashes.
     */
    private static ByteString hashPublicKey(X509Certificate x509Certificate) {
        return Util.hashOf(ByteString.of(x509Certificate.getPublicKey().getEncoded()));
    }

    // Builds a string from the running sums of the differences stored in encodedBytes.
    private static String decodeString(int i, int j, int k) {
        byte[] abyte1 = encodedBytes;
        int m = 10 + k;
        int j1 = -1;
        int n = 119 - j;
        int i1 = 46 - i;
        byte[] abyte2 = new byte[i1];
        int k1 = i1 - 1;
        if (abyte1 == null) {
            int n1 = n;
            n++;
            m = n1 + m;
        }
        // The output is 46 - i bytes long and starts at 10 + k. Each later byte adds the table
        // entry at the next index, beginning at 119 - j.
        for (;;) {
            j1++;
            abyte2[j1] = (byte) m;
            if (j1 == k1) {
                break;
            }
            byte b = abyte1[n];
            n++;
            m += b;
        }
        return new String(abyte2, 0).intern();
    }

}
