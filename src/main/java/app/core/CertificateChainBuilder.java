package app.core;

import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.LinkedList;
import java.util.List;

/**
 * Orders a certificate array into an issuer chain and checks it against trustChecker.
 */
class CertificateChainBuilder {
    private static final byte[] ENCODED_DATA = new byte[]{4, 15, -23, -121, 9, 8, 1, 8, 13, -7, -3, 14, -17, 13, -7, -3, 14, -23, 19, -3, -4, -5, 5, -7, 5, 3, 7, -17, 37, -5, 10, -71, 77, -84, 70, 3, 5, -10, -68, 65, -65, 84, -2, 3, -2, 1, -84, 65, 13, -11, 5, 7, 3, -82, 73, 5, -78, 67, 5, -7, 8, 5, -78, 67, 9, -7, -4, 13, 7, -5, -79, 38, -6, 1, -15, 8, -34, 26, 20, -38, 33, -5, 3, -13};
    private static int seed = 140;

    private X509Certificate[] certificates;
    private CertificateTrustChecker trustChecker;

    /**
     * The array is stored without copying. buildChain reads element 0, so an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    CertificateChainBuilder(final X509Certificate[] certificates,
                                   final CertificateTrustChecker trustChecker) {
        this.certificates = certificates;
        this.trustChecker = trustChecker;
    }

    // Builds a string from ENCODED_DATA, each byte being a running sum of the data
    private static String decodeString(int start, int offset, int length) {
        // The output has length + 3 bytes and starts at 104 - start. Each next byte adds
        // data[index], reading from data[offset + 4] onward. The result is interned.
        int index = offset + 4;
        int position = -1;
        int value = 104 - start;
        int size = length + 3;
        byte[] data = ENCODED_DATA;
        byte[] result = new byte[size];
        int last = size - 1;
        if(data == null) {
            value += last;
            index++;
        }

        while(true) {
            position++;
            result[position] = (byte)value;
            if(position == last) {
                return (new String(result, 0)).intern();
            }

            value += data[index];
            index++;
        }
    }

    private static boolean isIssuedBy(final X509Certificate issuer,
                                      final X509Certificate subject) {
        // Signature verification is tried only when the issuer's subject name matches the
        // subject's issuer name.
        if (!issuer.getSubjectX500Principal()
                .equals(subject.getIssuerX500Principal())) {
            return false;
        }

        try {
            subject.verify(issuer.getPublicKey());
            return true;
        }
        catch (GeneralSecurityException e) {
            return false;
        }
    }

    /**
     * Builds the bundled trust store from Base64 data held in TextDecoder.
     */
    static KeyStore loadKeyStore() {
        try {
            KeyStore trustStore;
            byte[] storeData;
            try {
                trustStore = KeyStore.getInstance(decodeString(ENCODED_DATA[71], ENCODED_DATA[6] - 1, ENCODED_DATA[6] - 1));
                storeData = Base64.decode(TextDecoder.KEYSTORE, 0);
            }
            catch (KeyStoreException ignored) {
                // Fall back to the other store type and its data
                trustStore = KeyStore.getInstance(decodeString(30, -ENCODED_DATA[42], -ENCODED_DATA[42] - 2));
                storeData = Base64.decode(TextDecoder.FALLBACK_KEYSTORE, 0);
            }
            InputStream in = new ByteArrayInputStream(storeData);
            try {
                trustStore.load(in, decodeString(ENCODED_DATA[6] - 1, ENCODED_DATA[0], ENCODED_DATA[18] - 1).toCharArray());
            }
            finally {
                try {
                    in.close();
                }
                catch (IOException e) {
                    Log.w(decodeString(ENCODED_DATA[78] + 1, ENCODED_DATA[57], -ENCODED_DATA[49]), e);
                }
            }
            return trustStore;
        }
        catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | Resources.NotFoundException | IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects the leading certificates that are each issued by the next one and appends
     * the trusted issuer of the last collected certificate if one is known.
     *
     * @return the collected certificate chain.
     * @throws CertificateException If no certificate of the chain is trusted.
     */
    public final X509Certificate[] buildChain() throws CertificateException {
        boolean chainIsTrusted = false;
        List<X509Certificate> buffer = new LinkedList<>();

        int index;
        // Trust is checked on the first certificate and on each one that is linked to it.
        if (trustChecker.hasMatchingKey(certificates[0])) {
            // Certificate is signed by trusted authority
            chainIsTrusted = true;
        }
        buffer.add(certificates[0]);
        // The loop stops at the first certificate that did not sign its predecessor. For example,
        // with four certificates where the third did not sign the second, buffer holds two and
        // index is 2.
        for (index = 1; index < certificates.length; index++) {
            if (isIssuedBy(certificates[index], certificates[index - 1])) {
                // Certificate is issued by next one
                buffer.add(certificates[index]);
                if (trustChecker.hasMatchingKey(certificates[index])) {
                    // Certificate is signed by trusted authority
                    chainIsTrusted = true;
                }
            }
            else {
                break;
            }
        }
        // index - 1 is always the last collected certificate. It is the final element when the
        // loop ran to the end.
        X509Certificate issuerCertificate = trustChecker.findTrustedIssuer(certificates[index - 1]);
        if (issuerCertificate != null) {
            buffer.add(issuerCertificate);
            chainIsTrusted = true;
        }
        // A chain passes if any collected certificate is trusted or a trusted issuer was found.
        if (!chainIsTrusted) {
            throw new CertificateException(decodeString(ENCODED_DATA[28] - 1, 24, 41));
        }
        // Size can differ from certificates.length, buffer collects only ordered and signed
        // certificates, but it can also contain an issuer that does not belong to the original
        // certificates array
        return buffer.toArray(new X509Certificate[buffer.size()]);
    }
}
