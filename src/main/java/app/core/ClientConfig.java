package app.core;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Where and how to connect for a URL: its host and port plus the name resolver, proxy, socket
 * factories and TLS settings. Two calls whose configs are equal may share a pooled connection.
 */
public final class ClientConfig {
	final HttpUrl url;
	final HostResolver dns;
	final SocketFactory socketFactory;
	final SSLSocketFactory sslSocketFactory;
	final HostnameVerifier hostnameVerifier;
	final CertificatePinner certificatePinner;
	final Proxy proxy;
	final ProxySelector proxySelector;
	final List<TlsConfig> tlsConfigs;

	public ClientConfig(HttpUrl url, HostResolver dns, SocketFactory socketFactory, SSLSocketFactory sslSocketFactory,
			HostnameVerifier hostnameVerifier, CertificatePinner certificatePinner, Proxy proxy, ProxySelector proxySelector,
			List<TlsConfig> tlsConfigs) {
		this.url = url;
		this.dns = dns;
		this.socketFactory = socketFactory;
		this.sslSocketFactory = sslSocketFactory;
		this.hostnameVerifier = hostnameVerifier;
		this.certificatePinner = certificatePinner;
		this.proxy = proxy;
		this.proxySelector = proxySelector;
		this.tlsConfigs = tlsConfigs;
	}

	/** The URL's scheme, host and port; its path and query don't matter here. */
	public HttpUrl getUrl() {
		return url;
	}

	public HostResolver getDns() {
		return dns;
	}

	/** The proxy to use, or null to ask the proxy selector. */
	public Proxy getProxy() {
		return proxy;
	}

	public ProxySelector getProxySelector() {
		return proxySelector;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClientConfig)) return false;
		ClientConfig that = (ClientConfig) other;
		return url.scheme().equals(that.url.scheme()) && url.host().equals(that.url.host()) && url.port() == that.url.port()
				&& dns.equals(that.dns) && Util.equal(proxy, that.proxy) && Util.equal(proxySelector, that.proxySelector)
				&& Util.equal(socketFactory, that.socketFactory) && Util.equal(sslSocketFactory, that.sslSocketFactory)
				&& Util.equal(hostnameVerifier, that.hostnameVerifier) && Util.equal(certificatePinner, that.certificatePinner)
				&& tlsConfigs.equals(that.tlsConfigs);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + url.host().hashCode();
		result = 31 * result + url.port();
		result = 31 * result + dns.hashCode();
		result = 31 * result + (proxy != null ? proxy.hashCode() : 0);
		result = 31 * result + (sslSocketFactory != null ? sslSocketFactory.hashCode() : 0);
		return result;
	}
}
