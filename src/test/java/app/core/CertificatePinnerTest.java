package app.core;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.junit.Test;

/** Certificate pinning accepts a chain holding a pinned key and refuses one without. */
public class CertificatePinnerTest {
    private static final String CERT_1 = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBQTCB6KADAgECAgkAsRPIlQPoVXEwCgYIKoZIzj0EAwIwFDESMBAGA1UEAxMJ\n"
            + "cGluMS50ZXN0MCAXDTI2MTIxNjEzNTUzN1oYDzIxMjYxMTIyMTM1NTM3WjAUMRIw\n"
            + "EAYDVQQDEwlwaW4xLnRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQc90wX\n"
            + "cGV+v2UxUKhn7kf4bMyRhnkkeAVbUwmSE7g8h3dpNrkTAYdFGWLNyqUgoVav9mJp\n"
            + "e3b09UVP6vazWqM0oyEwHzAdBgNVHQ4EFgQU51X7bjbaJsE3kE4es4eYyKvPDXcw\n"
            + "CgYIKoZIzj0EAwIDSAAwRQIgG+DxBFMBYbuLWXD+y7n2gxIE6Hiwu6uWrix9pz3s\n"
            + "RTICIQCe+to8gATyPeHcTEwnrsCQY93on+TcO9XDFqLqQF4u2g==\n"
            + "-----END CERTIFICATE-----\n";
    private static final String CERT_2 = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBQTCB6KADAgECAgkAwfLSBvBVmZgwCgYIKoZIzj0EAwIwFDESMBAGA1UEAxMJ\n"
            + "cGluMi50ZXN0MCAXDTI2MTIxNjEzNTUzOVoYDzIxMjYxMTIyMTM1NTM5WjAUMRIw\n"
            + "EAYDVQQDEwlwaW4yLnRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQU8Vvb\n"
            + "TtDfLPteNIbAJgN8yxvsbl7iHSs410DDRa4LS3BB+6FU0h2q1CCg7Vz8wepbEEzB\n"
            + "SK875IMYuUjkmwSyoyEwHzAdBgNVHQ4EFgQUmc4Y/+4KhgtwczZ4MHCxsSIXs0Yw\n"
            + "CgYIKoZIzj0EAwIDSAAwRQIhAPWQrtru/pcNtt/exoOubXEukcROybR52ogfqVf7\n"
            + "hW+DAiBC7GVIFp+wn7msaghCkxi7ZV/pTPIKzIbxMqu/cPmidw==\n"
            + "-----END CERTIFICATE-----\n";

    private static Certificate certificate(String pem) throws Exception {
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(pem.getBytes("US-ASCII")));
    }

    @Test
    public void acceptsMatchingPinAndRefusesOther() throws Exception {
        Certificate pinned = certificate(CERT_1);
        Certificate other = certificate(CERT_2);
        String pin = CertificatePinner.pin(pinned);
        assertNotEquals(pin, CertificatePinner.pin(other));

        CertificatePinner pinner = new CertificatePinner.Builder().add("pin1.test", pin).build();
        pinner.check("pin1.test", pinned);
        pinner.check("pin1.test", other, pinned);
        // Hosts without pins are not checked.
        pinner.check("unpinned.test", other);
        try {
            pinner.check("pin1.test", other);
            fail("a chain without the pinned key was accepted");
        } catch (SSLPeerUnverifiedException expected) {
        }
    }
}
