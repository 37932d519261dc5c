/*
 * Records the outcome of a TLS handshake: protocol, cipher suite, and the peer and local
 * certificate chains. fromSession reads these from an SSLSession and turns absent certificate
 * arrays into empty lists. of builds one from given parts. Equality and hash are by value, and
 * protocol may be null. Principals are taken from the first certificate of each chain. Error
 * messages are rebuilt from stringData by decodeString.
 */
package app.core;

import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Handshake details of an {@link SSLSession}.
 */
public final class SslSessionInfo {private static final byte[] stringData = {31, 74, -56, -8, 7, -29, 15, 13, 1, -10, 6, -1, -78, 29, 0, -29, 78, 7, -9, 0, 6, 7, -8, -3, 13, -31, 34, -12, 11, -15, -69, 29, 0, -29, 78, 7, -9, 0};private static int stringSeed = 178;
  /**
   * SSL/TLS protocol selected for a response received over HTTPS.
   */
  private final TlsVersion protocol;

  /**
   * Cipher suite selected for a response received over HTTPS.
   */
  private final CipherSuite cipherSuite;

  /**
   * Peer certificates selected for a response received over HTTPS.
   */
  private final List<Certificate> peerCertificates;

  /**
   * Local certificates selected for a response received over HTTPS.
   */
  private final List<Certificate> localCertificates;

  /**
   * Stores the lists as given; both factories pass them through list helpers first.
   */
  private SslSessionInfo(
      TlsVersion protocol, CipherSuite cipherSuite
      , List<Certificate> peerCertificates,
      List<Certificate> localCertificates) {
    
    this.protocol = protocol;
    this.cipherSuite = cipherSuite;
    this.peerCertificates = peerCertificates;
    this.localCertificates = localCertificates;
  }

  /**
   * Returns the secure response information.
   */
  public static SslSessionInfo fromSession(SSLSession sslSession) {
    String cipherSuiteString = sslSession.getCipherSuite();
    final byte sem = stringData[14];
    // A session with no cipher suite is rejected with an IllegalStateException.
    if (cipherSuiteString == null) throw new IllegalStateException(
         decodeString( sem, sem, sem).intern());
    CipherSuite cipherSuite = CipherSuite.forJavaName(cipherSuiteString);

    String protocolString = sslSession.getProtocol();
    final byte backstabber = stringData[8];
      // A missing protocol is rejected in the same way, before any certificates are read.
      if (protocolString == null)
          throw new
              IllegalStateException(decodeString( backstabber, backstabber, backstabber).intern());
    TlsVersion protocol = TlsVersion.forJavaName(protocolString);

    Certificate[] peerCertificates;
    try {
      peerCertificates = sslSession.getPeerCertificates();
    } catch (SSLPeerUnverifiedException ignored) {
      peerCertificates = null;
    }
    List<Certificate> peerCertificatesList = peerCertificates != null ?
        Util.immutableListOf(peerCertificates)
        : Collections.<Certificate>emptyList();

    // SSLSession returns null when no local certificates were sent, which becomes an empty list
    // below.
    Certificate[] localCertificates = sslSession.getLocalCertificates();
    List<Certificate> localCertificatesList = localCertificates != null ?
        Util.immutableListOf(localCertificates)
        : Collections.<Certificate>emptyList();

    return new SslSessionInfo(protocol, cipherSuite, peerCertificatesList, localCertificatesList);
  }

  public static SslSessionInfo of(
      TlsVersion protocol, CipherSuite cipherSuite
      , List<Certificate> peerCertificates,
      List<Certificate> localCertificates) {
    byte backstabber;
    // Only the cipher suite is required here. A null protocol is accepted, and equals and hashCode
    // allow for it.
    if (cipherSuite == null)
        throw new IllegalArgumentException(decodeString(
            backstabber = stringData[14], backstabber, backstabber).intern());
    return new SslSessionInfo(protocol, cipherSuite, Util.immutableList(peerCertificates), Util.immutableList(localCertificates));
  }

  /**
   * Returns the protocol used for the connection.
   */
  public TlsVersion getProtocol() {
    return protocol;
  }

  /**
   * Returns the cipher suite used for the connection.
   */
  public CipherSuite getCipherSuite() {
    return cipherSuite;
  }

  /**
   * Returns the server's certificate chain, or an empty list if the server
   * did not exchange certificates during the handshake.
   */
  public List<Certificate> getPeerCertificates() {
    return peerCertificates;
  }

  public Principal getPeerPrincipal() {
    // The peer's own certificate comes first in the chain and is cast to X509Certificate for its
    // subject. An empty chain gives null.
    return !peerCertificates.isEmpty()
        ? ((X509Certificate) peerCertificates.get(0)).getSubjectX500Principal()
        : null;
  }
  /**
   * Returns the client's certificate chain, or an empty list if the client
   * did not exchange certificates during the handshake.
   */
  public List<Certificate> getLocalCertificates() {
    return localCertificates;
  }

  public Principal getLocalPrincipal() {
    // Uses the same rule as getPeerPrincipal, applied to the local chain.
    return !localCertificates.isEmpty()
        ? ((X509Certificate) localCertificates.get(0)).getSubjectX500Principal()
        : null;
  }

  @Override public boolean equals(Object o) {
    if (!(o instanceof SslSessionInfo)) return false;
    SslSessionInfo that = (SslSessionInfo) o;
    // Protocol goes through Util.equal to allow null; the other three fields are compared
    // directly.
    return Util.equal(protocol, that.protocol)
        && this.cipherSuite.equals(that.cipherSuite)
        && this.peerCertificates.equals(that.peerCertificates)
        && this.localCertificates.equals(that.localCertificates);
  }

  @Override public int hashCode() {
    int result = 17;
    // Starts at 17 and multiplies by 31 before adding each field. A null protocol adds 0, so
    // hashing stays consistent with equals.
    result = 31 * result + (protocol != null ? protocol.hashCode() : 0);
    result = 31 * result + cipherSuite.hashCode();
    result = 31 * result + peerCertificates.hashCode();
    result = 31 * result + localCertificates.hashCode();
    return result;
  }

  
    private static String decodeString(int seed, int amount, int fortyTwo) {
         // Output length is 19 minus seed, and the first code is 99 + 17 * fortyTwo. Reads begin
         // at stringData index 20 - 17 * amount, and each later code adds the next table byte.
         // Callers pass the same byte for all three arguments.
         int kubb = 19 - seed;
         int advantage = 99 + (fortyTwo * 17);
        byte[] timeTravel = stringData;
         int stream = 0;
         int youKnowNothing = 20 - (amount * 17);
        byte[] bran = new byte[kubb];
        if (timeTravel == null) {
             int ouch = youKnowNothing;
             advantage += ouch;
            youKnowNothing++;
        }
        while (true) {
            bran[stream++] = (byte) advantage;
            if (stream == kubb) break;
            advantage += timeTravel[youKnowNothing];
            youKnowNothing++;
        }
        String jojo = new String(bran, 0);
        // Unlike the Headers versions, the result is not interned here; each caller interns it.
        return jojo ;
    }
}
