/*
 * Decides TLS server trust by public key pinning. The server chain is rebuilt by
 * CertificateChainBuilder with the shared CertificateTrustChecker, and it is accepted only if some
 * certificate in the built result has a public key whose digest equals a pinned hash. First
 * certificates of accepted chains are cached, so a later chain starting with the same one skips
 * the work. Client certificates are always refused, and no accepted issuers are advertised.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

public final class PinnedTrustManager
  implements X509TrustManager
{
  /**
   * Pinned digests as byte arrays, filled once in the constructor and only read afterwards.
   */
  private final List pinnedHashes = new LinkedList();
  
  /**
   * Synchronized set so that concurrent handshakes can add and test entries; entries are only ever
   * added.
   */
  private final Set trustedCerts = Collections.synchronizedSet(new HashSet());
  
  private final CertificateTrustChecker store;
  
  private static int seed = 237;
  private static final byte[] encodedStrings = { 82, 88, 33, 87, 32, -80, 85, -22, 10, -4, -6, -69, 79, -8, 4, 4,
      -84, 69, 8, 5, -8, -11, -69, 72, 4, -79, 66, 4, -8, 7, 4, -78, -12, -8, -17, 40, -4, -5, 8, 5, -85, 66, 1, 12,
      1, -12, -4, 2, -7, -3, 18, -16, 13, -84, 77, 0, 4, -85, 82, 1, -6, -1, -2, 2, 1, -16, -2, -68 };
  
  private boolean matchesPin(X509Certificate certificate)
    throws CertificateException
  {
    try
    {
      // The digest algorithm name comes from the byte table and is the same for every pin, so each
      // pin must be that algorithm's output over an encoded public key.
      String x = decodeString(-encodedStrings[51], -encodedStrings[51] | 0xb, encodedStrings[55]);
      MessageDigest digester = MessageDigest.getInstance(x.intern());
      // Pins cover only the encoded public key, so a reissued certificate with the same key still
      // matches.
      byte[] encodedCert = certificate.getPublicKey().getEncoded();
      byte[] digest = digester.digest(encodedCert);
      Iterator i = this.pinnedHashes.iterator();
      boolean match = false;
      while (i.hasNext()) {
          byte[] pin = (byte[])i.next();

          // Arrays.equals compares contents; a pin of a different length never matches.
          if(Arrays.equals(pin, digest))
          {
              match = true;
              break;
          }
      }
      return match;
    }
    catch (NoSuchAlgorithmException e)
    {
      // A missing digest algorithm surfaces as a CertificateException and fails the handshake like
      // a pin mismatch.
      throw new CertificateException(e);
    }
  }
  
  public PinnedTrustManager(CertificateTrustChecker trustChecker)
  {
    this.store = trustChecker;
    // Exactly the first two entries of TextDecoder.strings are taken as pins, each a hex string.
    String[] pins = TextDecoder.strings;
    
    for (int i = 0; i < 2; i++) {
      this.pinnedHashes.add(hexToBytes(pins[i]));
    }
  }
  
  /**
   * Each pair of hex digits becomes one byte: "a1" gives (10 << 4) + 1 = 161, stored as 0xA1.
   */
  private static byte[] hexToBytes(String hex)
  {
    
    int j = hex.length();
    byte[] bytes = new byte[j / 2];
    int i = 0;

    while (i < j)
    { bytes[(i/2)] = (byte)((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
     i += 2; }

    return bytes;
  }
  
  @Override
  public final void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
	  byte key = encodedStrings[55];
	  throw new CertificateException(decodeString(key, key | 0x1e, -encodedStrings[10]).intern());
  }
  
  // the chain is accepted once one of its built certificates has a pinned public key hash
  @Override
  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
	  // Only the first certificate is looked up in the cache, so a chain starting with a
	  // previously accepted certificate returns at once.
	  if (trustedCerts.contains(chain[0])) {
		  return;
	  }

	  // The pins are tested against the built chain, not the raw chain the server sent.
	  CertificateChainBuilder chainBuilder = new CertificateChainBuilder(chain, store);
	  X509Certificate[] verifiedCertificates = chainBuilder.buildChain();
	  int length = verifiedCertificates.length;

	  for (int i = 0; i < length; i++) {
		  if (matchesPin(verifiedCertificates[i]) == true)
		  {	this.trustedCerts.add(chain[0]); return; }
	  }

	  // Reached when no built certificate matched, including when the built chain is empty.
	  throw new CertificateException(decodeString(-encodedStrings[21], encodedStrings[61], encodedStrings[19]).intern());
  }

  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    return null;
  }
  
  /**
   * Rebuilds a string from the byte table: start sets the first byte, the length is lengthKey
   * times five plus four, and each next byte adds the table entry after offset plus one.
   */
  private static String decodeString(int start, int offset, int lengthKey)
  {
    int i = 0;
    int j = offset + 4;
    int m = start + 67;
    int n = lengthKey * 5 + 4;
    byte[] b = encodedStrings;
    byte[] result = new byte[n];
    
    if (b == null) { m = n + m + 1; }
    while (true)
    {
      result[i] = (byte)m; if (++i == n) { return new String(result, 0); }
      m = m + b[(++j)] + 1;
    }
  }
}
