/*
 * Builds a single, lazily created index of the certificates in a key store, keyed by subject
 * principal, and uses it to judge other certificates. One check accepts a certificate only if a
 * stored certificate with the same subject has an equal public key. The other looks up the stored
 * certificate named as the issuer and returns it only if it is not self-issued and its key
 * verifies the signature. The index is filled once in the constructor and then only read.
 */
package app.core;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;

public class CertificateTrustChecker {
		
	/**
	 * Maps subject principal to a certificate; a later alias with the same subject replaces the
	 * earlier entry.
	 */
	private final HashMap certsBySubject;
	
	private static CertificateTrustChecker instance = null;
	
	private static int seed = 224;
	private static final byte[] encodedStrings = {76, -5, -70, 77, 25, 67, 5, 2, 7, 7, -5, -69, 69, 4, 15, 4, -68, -12, 67, 13, -1,
			-6, 20, -55};
	
	private static String decodeString(int start, int offset, int lengthKey)
	  {
	    int i = 0;
	    int n = 9 - start * 2;
	    int m = offset * 3 + 4;
	    byte[] b = encodedStrings;
	    byte[] result = new byte[21 - lengthKey * 3];
	    
	    if (b == null) { n = n + result.length - 2;
	      m++;
	    }
	    do
	    {
	      result[i] = (byte)n; if (++i == result.length) { return new String(result, 0); }
	      n = n + b[(m++)] - 2;
	    }
	    while (true);
	  }
	
	// indexes the certificates of the key store by subject
	private static HashMap loadCertificates(KeyStore store) {
		
		// A KeyStoreException, raised for example when the store was not loaded, is rethrown as an
		// AssertionError, so construction fails instead of leaving an empty index.
		try {
			
			HashMap result = new HashMap();
			
			Enumeration aliases = store.aliases();
			String alias = null;
			
			while (aliases.hasMoreElements()) {
				alias = (String) aliases.nextElement();
				CertificateTrustChecker.class.getSimpleName();
				int key = encodedStrings[20] + 1;
				new StringBuilder(decodeString(key, key, key).intern()).append(alias);
				X509Certificate cert = (X509Certificate)store.getCertificate(alias);
	            
	            // Aliases that hold no certificate return null and are skipped.
	            if(cert != null)
	            {
	                result.put(cert.getSubjectX500Principal(), cert);
	            }
			}

			return result;
			
		}
		catch (KeyStoreException e) { throw new AssertionError(e); }
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance and read the key store
	 * once.
	 */
	public static synchronized CertificateTrustChecker getInstance(){
		
		if(instance == null){
			instance = new CertificateTrustChecker();
		}
		return instance;
	}
	
	private CertificateTrustChecker() {
		certsBySubject = loadCertificates(CertificateChainBuilder.loadKeyStore());
	}
	
	/**
	 * Returns false when no stored certificate has this subject, even if the same key is stored
	 * under another subject.
	 */
	public final boolean hasMatchingKey(X509Certificate localCert) {
		X509Certificate compareCert = (X509Certificate)this.certsBySubject.get(localCert.getSubjectX500Principal());
		if (compareCert != null && compareCert.getPublicKey().equals(localCert.getPublicKey())) {
			return true;
		}
		return false;
	}
	
	// test the certificate against our local knowledge of trust issuer for that subject
	public final X509Certificate findTrustedIssuer(X509Certificate cert) {
		X509Certificate trustedRoot = (X509Certificate)this.certsBySubject.get(cert.getIssuerX500Principal());
		if (trustedRoot == null) {
			return null;
		}
		// Here the issuer equals the certificate's own subject, so a self-issued certificate is
		// never given a trusted issuer.
		if (trustedRoot.getSubjectX500Principal().equals(cert.getSubjectX500Principal())) {
			return null;
		}
		try {
			// A failed signature check, or any other security error from verify, yields null
			// rather than an exception.
			cert.verify(trustedRoot.getPublicKey());
			return trustedRoot;
		}
		catch (GeneralSecurityException e) {}
		return null;
	}

}
