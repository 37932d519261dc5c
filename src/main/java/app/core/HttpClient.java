package app.core;

import java.net.Proxy;
import java.net.ProxySelector;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes calls: holds the dispatcher, interceptors, connection pool, response cache hooks and the
 * connect, TLS and timeout settings that every call made through it shares. Built by Builder.
 */
public class HttpClient {
	static {
		TransportBridge.defaultInstance = new ConnectionBridge();
	}

	private final RequestDispatcher dispatcher;
	private final Proxy proxy;
	private final ProxySelector proxySelector;
	private final List<Interceptor> interceptors;
	private final StreamHandler streamHandler;
	private final SocketFactory socketFactory;
	private final SSLSocketFactory sslSocketFactory;
	private final HostnameVerifier hostnameVerifier;
	private final CertificatePinner certificatePinner;
	private final Connection2 connectionPool;
	private final HostResolver dns;
	private final List<TlsConfig> tlsConfigs;
	private final boolean followSslRedirects;
	private final boolean followRedirects;
	private final boolean retryOnConnectionFailure;
	private final int connectTimeout;
	private final int readTimeout;
	private final int writeTimeout;

	public HttpClient() {
		this(new Builder());
	}

	private HttpClient(Builder builder) {
		this.dispatcher = builder.dispatcher;
		this.proxy = builder.proxy;
		this.proxySelector = builder.proxySelector;
		this.interceptors = Util.immutableList(builder.interceptors);
		this.streamHandler = builder.streamHandler;
		this.socketFactory = builder.socketFactory;
		this.sslSocketFactory = builder.sslSocketFactory;
		this.hostnameVerifier = builder.hostnameVerifier;
		this.certificatePinner = builder.certificatePinner;
		this.connectionPool = builder.connectionPool;
		this.dns = builder.dns;
		this.tlsConfigs = builder.tlsConfigs;
		this.followSslRedirects = builder.followSslRedirects;
		this.followRedirects = builder.followRedirects;
		this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
		this.connectTimeout = builder.connectTimeout;
		this.readTimeout = builder.readTimeout;
		this.writeTimeout = builder.writeTimeout;
	}

	/** Prepares request to be run now (openStream) or later (setResponseHandler). */
	public Transport newCall(HttpRequest request) {
		return new HttpCall(this, request);
	}

	public RequestDispatcher dispatcher() {
		return dispatcher;
	}

	/** The interceptors every call passes through, in order. */
	public List<Interceptor> interceptors() {
		return interceptors;
	}

	/** The response cache hooks, or null when responses aren't cached. */
	public StreamHandler getStreamHandler() {
		return streamHandler;
	}

	public int connectTimeoutMillis() {
		return connectTimeout;
	}

	public int readTimeoutMillis() {
		return readTimeout;
	}

	public int writeTimeoutMillis() {
		return writeTimeout;
	}

	public Proxy proxy() {
		return proxy;
	}

	public ProxySelector proxySelector() {
		return proxySelector;
	}

	public SocketFactory socketFactory() {
		return socketFactory;
	}

	public SSLSocketFactory sslSocketFactory() {
		return sslSocketFactory;
	}

	public HostnameVerifier hostnameVerifier() {
		return hostnameVerifier;
	}

	public CertificatePinner certificatePinner() {
		return certificatePinner;
	}

	public Connection2 connectionPool() {
		return connectionPool;
	}

	public HostResolver dns() {
		return dns;
	}

	public List<TlsConfig> tlsConfigs() {
		return tlsConfigs;
	}

	public boolean followSslRedirects() {
		return followSslRedirects;
	}

	public boolean followRedirects() {
		return followRedirects;
	}

	public boolean retryOnConnectionFailure() {
		return retryOnConnectionFailure;
	}

	/** Collects the settings of a client; unset ones keep their defaults. */
	public static final class Builder {
		RequestDispatcher dispatcher;
		Proxy proxy;
		ProxySelector proxySelector;
		final List<Interceptor> interceptors = new ArrayList<Interceptor>();
		StreamHandler streamHandler;
		SocketFactory socketFactory;
		SSLSocketFactory sslSocketFactory;
		HostnameVerifier hostnameVerifier;
		CertificatePinner certificatePinner;
		Connection2 connectionPool;
		HostResolver dns;
		List<TlsConfig> tlsConfigs;
		boolean followSslRedirects;
		boolean followRedirects;
		boolean retryOnConnectionFailure;
		int connectTimeout;
		int readTimeout;
		int writeTimeout;

		public Builder() {
			dispatcher = new RequestDispatcher();
			proxySelector = ProxySelector.getDefault();
			socketFactory = SocketFactory.getDefault();
			hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
			certificatePinner = CertificatePinner.DEFAULT;
			connectionPool = new Connection2();
			dns = HostResolver.SYSTEM;
			tlsConfigs = Collections.unmodifiableList(Arrays.asList(TlsConfig.modernTls, TlsConfig.compatibleTls, TlsConfig.noTls));
			followSslRedirects = true;
			followRedirects = true;
			retryOnConnectionFailure = true;
			connectTimeout = 10000;
			readTimeout = 10000;
			writeTimeout = 10000;
		}

		public Builder connectTimeout(long timeout, TimeUnit unit) {
			connectTimeout = toMillis(timeout, unit);
			return this;
		}

		public Builder readTimeout(long timeout, TimeUnit unit) {
			readTimeout = toMillis(timeout, unit);
			return this;
		}

		public Builder writeTimeout(long timeout, TimeUnit unit) {
			writeTimeout = toMillis(timeout, unit);
			return this;
		}

		private static int toMillis(long timeout, TimeUnit unit) {
			if (timeout < 0) throw new IllegalArgumentException("timeout < 0");
			long millis = unit.toMillis(timeout);
			if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException("Timeout too large.");
			if (millis == 0 && timeout > 0) throw new IllegalArgumentException("Timeout too small.");
			return (int) millis;
		}

		/** Installs the response cache hooks. */
		public Builder setStreamHandler(StreamHandler streamHandler) {
			this.streamHandler = streamHandler;
			return this;
		}

		public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
			if (sslSocketFactory == null) throw new NullPointerException("sslSocketFactory == null");
			this.sslSocketFactory = sslSocketFactory;
			return this;
		}

		public Builder certificatePinner(CertificatePinner certificatePinner) {
			if (certificatePinner == null) throw new NullPointerException("certificatePinner == null");
			this.certificatePinner = certificatePinner;
			return this;
		}

		/** The interceptor list itself, open to changes until build. */
		public List<Interceptor> interceptors() {
			return interceptors;
		}

		public HttpClient build() {
			if (sslSocketFactory == null) {
				try {
					SSLContext sslContext = SSLContext.getInstance("TLS");
					sslContext.init(null, null, null);
					sslSocketFactory = sslContext.getSocketFactory();
				} catch (GeneralSecurityException e) {
					throw new AssertionError(e);
				}
			}
			return new HttpClient(this);
		}
	}
}
