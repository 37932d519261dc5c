package app.core;

import java.io.IOException;
import java.net.Proxy;
import java.net.Socket;
import java.net.UnknownServiceException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * A connected socket to one route, TLS-wrapped for https, with a buffered source and sink over it.
 * Speaks HTTP/1.1; the pool lends it to one exchange at a time.
 */
public final class Stream implements SocketHolder {
	final ResponseBody2 route;
	private Socket rawSocket;
	Socket socket;
	private SslSessionInfo handshake;
	private Protocol protocol;
	BufferSource source;
	ByteSink sink;
	/** How many Options hold this connection now. */
	int allocationCount;
	/** Set once no further exchanges may start on this connection. */
	boolean noNewStreams;
	long idleAtNanos = Long.MAX_VALUE;

	public Stream(ResponseBody2 route) {
		this.route = route;
	}

	void connect(int connectTimeout, int readTimeout, int writeTimeout) throws IOException {
		if (protocol != null) throw new IllegalStateException("already connected");
		Proxy proxy = route.proxy();
		ClientConfig address = route.getAddress();
		if (route.requiresTunnel()) {
			throw new UnknownServiceException("https through an HTTP proxy is not supported");
		}
		rawSocket = proxy.type() == Proxy.Type.DIRECT || proxy.type() == Proxy.Type.HTTP
				? address.socketFactory.createSocket()
				: new Socket(proxy);
		rawSocket.setSoTimeout(readTimeout);
		rawSocket.connect(route.getSocketAddress(), connectTimeout);
		socket = rawSocket;
		if (address.sslSocketFactory != null) {
			connectTls(address);
		}
		source = Streams.buffer(Streams.socketSource(socket));
		sink = Streams.bufferSink(Streams.socketSink(socket));
		source.timeout().timeout(readTimeout, java.util.concurrent.TimeUnit.MILLISECONDS);
		sink.timeout().timeout(writeTimeout, java.util.concurrent.TimeUnit.MILLISECONDS);
		protocol = Protocol.HTTP_1_1;
	}

	/** Wraps the socket in TLS, then checks the host name and the certificate pins. */
	private void connectTls(ClientConfig address) throws IOException {
		String host = address.getUrl().host();
		SSLSocket sslSocket = null;
		boolean success = false;
		try {
			sslSocket = (SSLSocket) address.sslSocketFactory.createSocket(rawSocket, host, address.getUrl().port(), true);
			for (TlsConfig tlsConfig : address.tlsConfigs) {
				if (tlsConfig.isTls()) {
					TransportBridge.defaultInstance.configureTlsSocket(tlsConfig, sslSocket, false);
					break;
				}
			}
			sslSocket.startHandshake();
			SslSessionInfo unverified = SslSessionInfo.fromSession(sslSocket.getSession());
			if (!address.hostnameVerifier.verify(host, sslSocket.getSession())) {
				List<java.security.cert.Certificate> certificates = unverified.getPeerCertificates();
				String subject = certificates.isEmpty() ? "none" : ((X509Certificate) certificates.get(0)).getSubjectDN().getName();
				throw new SSLPeerUnverifiedException("Hostname " + host + " not verified: " + subject);
			}
			address.certificatePinner.check(host, unverified.getPeerCertificates());
			handshake = unverified;
			socket = sslSocket;
			success = true;
		} finally {
			if (!success) Util.closeQuietly(sslSocket);
		}
	}

	/** True if the socket is still open and the peer hasn't closed its side. */
	boolean isHealthy() {
		if (socket.isClosed() || socket.isInputShutdown() || socket.isOutputShutdown()) return false;
		try {
			int readTimeout = socket.getSoTimeout();
			try {
				socket.setSoTimeout(1);
				return !source.exhausted();
			} finally {
				socket.setSoTimeout(readTimeout);
			}
		} catch (java.net.SocketTimeoutException ignored) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Closes the raw socket, failing any read or write blocked on it. */
	void cancel() {
		Util.closeQuietly(rawSocket);
	}

	@Override
	public Protocol getProtocol() {
		return protocol;
	}

	@Override
	public Socket getSocket() {
		return socket;
	}

	@Override
	public ResponseBody2 getRoute() {
		return route;
	}

	@Override
	public SslSessionInfo getHandshake() {
		return handshake;
	}

	@Override
	public String toString() {
		return "Connection{" + route.getAddress().getUrl().host() + ":" + route.getAddress().getUrl().port() + ", proxy="
				+ route.proxy() + " protocol=" + protocol + '}';
	}
}
