/*
 * SSLSocketFactory that builds its own SSLContext, with a PinnedTrustManager around the shared
 * CertificateTrustChecker, and forwards every socket call to that context's factory. Before a
 * socket is returned, its enabled protocols are narrowed to the supported ones that appear in a
 * fixed list of three names. Cipher-suite queries pass straight through to the delegate.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class Tls12SocketFactory extends SSLSocketFactory {
    private static final byte[] lookupBytes = {107, -40, -110, -19, -9, -24, -52, 52, -9, -24, -9, -24, -52, 52, -14, -21, -9, -24, -52, 52, -14, -20};
    private static int lookupOffset = 155;
    private SSLSocketFactory delegate;

    /**
     * Builds 7 - 2*stackOffset bytes starting at 84 - 4*localCopy. Each next byte subtracts
     * lookupBytes from index offsetCopy + 5 onward and then 17. Each char is one byte with a zero
     * high byte.
     */
    private static String decodeString(int offsetCopy, int localCopy, int stackOffset) {
        int add = 84 - (localCopy * 4);
        int add2 = 7 - (stackOffset * 2);
        byte[] bArr = lookupBytes;
        int counter = offsetCopy + 4;
        int counter2 = 0;
        byte[] copy = new byte[add2];
        int sub = copy.length - 1;
        if (bArr == null) {
            add = sub - add - 17;
        }
        while (true) {
            copy[counter2] = (byte) add;
            counter++;
            if (counter2 == sub) {
                return new String(copy, 0);
            }
            counter2++;
            add = add - bArr[counter] - 17;
        }
    }

    /**
     * Null and non-SSL sockets are returned untouched. retainAll keeps the supported protocols in
     * their own order, so if none of the three listed names is supported, the enabled list is set
     * empty.
     */
    private static Socket restrictToTls(Socket socket) {
        if (socket != null && socket instanceof SSLSocket) {
            List<String> protocols = new ArrayList<>(Arrays.asList(((SSLSocket) socket).getSupportedProtocols()));
            protocols.retainAll(Arrays.asList(new String[]{decodeString(5, 0, 0).intern(), decodeString(lookupOffset & 47, 0, 0).intern(), decodeString(-1, 0, 1).intern()}));
            ((SSLSocket) socket).setEnabledProtocols((String[]) protocols.toArray(new String[protocols.size()]));
        }
        return socket;
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return restrictToTls(this.delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return restrictToTls(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return restrictToTls(this.delegate.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return restrictToTls(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return restrictToTls(this.delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public Tls12SocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        // All three arguments come from lookupOffset masked with 7, so that one static value
        // chooses the context's protocol name.
        SSLContext sc = SSLContext.getInstance(decodeString(lookupOffset & 7, (lookupOffset & 7) - 3, (lookupOffset & 7) - 1).intern());
        CertificateTrustChecker checker = CertificateTrustChecker.getInstance();
        // Null key managers and a null SecureRandom make the provider use its defaults. Trust
        // decisions go through the single PinnedTrustManager.
        sc.init(null, new TrustManager[]{new PinnedTrustManager(checker)}, null);
        this.delegate = sc.getSocketFactory();
    }
}
