package app.core;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * One way to reach a ClientConfig's server: through a proxy (or none) to one socket address.
 */
public final class ResponseBody2 {
	final ClientConfig address;
	final Proxy proxy;
	final InetSocketAddress inetSocketAddress;

	public ResponseBody2(ClientConfig address, Proxy proxy, InetSocketAddress inetSocketAddress) {
		if (address == null) throw new NullPointerException("address == null");
		if (proxy == null) throw new NullPointerException("proxy == null");
		if (inetSocketAddress == null) throw new NullPointerException("inetSocketAddress == null");
		this.address = address;
		this.proxy = proxy;
		this.inetSocketAddress = inetSocketAddress;
	}

	public ClientConfig getAddress() {
		return address;
	}

	public Proxy proxy() {
		return proxy;
	}

	public InetSocketAddress getSocketAddress() {
		return inetSocketAddress;
	}

	/** True if an https request goes through an HTTP proxy and so needs a CONNECT tunnel. */
	public boolean requiresTunnel() {
		return address.sslSocketFactory != null && proxy.type() == Proxy.Type.HTTP;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ResponseBody2)) return false;
		ResponseBody2 other = (ResponseBody2) obj;
		return address.equals(other.address) && proxy.equals(other.proxy) && inetSocketAddress.equals(other.inetSocketAddress);
	}

	@Override
	public int hashCode() {
		return 31 * (31 * (527 + address.hashCode()) + proxy.hashCode()) + inetSocketAddress.hashCode();
	}

	@Override
	public String toString() {
		return "Route{" + inetSocketAddress + "}";
	}
}
