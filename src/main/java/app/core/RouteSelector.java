/*
 * Enumerates connection routes for one ClientConfig. For each proxy in turn, every socket address
 * it yields, paired with that proxy, becomes a candidate ResponseBody2. Candidates already in
 * routeDatabase are set aside in failedRoutes and handed out only after all fresh pairs run out.
 * Callers loop on hasNext and next, and report failures through connectFailed2, which tells the
 * proxy selector and records the route in the database.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public final class RouteSelector {
    private static final byte[] encodedStrings = {109, -74, -45, 93, 25, -71, -21, 14, 5, -22, 0, -3, 13, -1, 66, -82, -4, 1, -11, -3, 87, -69, -14, -1, 6, -5, 0, -16, 1, 15, -21, 9, -8, -1, -7, 55, 24, -35, 77, -84, 1, -8, -1, 13, 67, -86, 3, 77, -36, 1, -11, -3, 73, -53, -5, -2, -16, 11, -16, -2, 73, -3, 7, -75, -12, 81, -80, -3, -7, 82, -67, -15, 76, -43, -39, 7, -17, 31, -30, 10, -10, 4, -17, 49, -37, -2, -16, 11, -16, -2, 55, 24, 25, -71, -21, 14, 5, -22, 0, -3, 13, -1, 66, -75, -7, 7, -17, 82, -85, 2, 10, -10, 4, -17, 82, -67, -5, -2, -16, 11, -16, -2, 12, -16, 55, 24, 25, -82, -1, -5, -4, 82, -75, -12, 81, -81, -8, -1, 82, -81, 7, 68, -84, 15, -15, 5, 0};
    private static int encodedKey = 186;
    private int proxyIndex;
    private int addressIndex;
    private Proxy currentProxy;
    private InetSocketAddress currentAddress;
    private final ClientConfig address;
    private final RouteDatabase routeDatabase;
    /**
     * Both lists start empty, so the first next() call moves straight to the first proxy and fills
     * the addresses from it.
     */
    private List<Proxy> proxies = Collections.emptyList();
    private List<InetSocketAddress> inetSocketAddresses = Collections.emptyList();
    private final List<ResponseBody2> failedRoutes = new ArrayList<ResponseBody2>();

    public RouteSelector(ClientConfig address, RouteDatabase routeDatabase) {
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.resetProxies(address.getUrl(), address.getProxy());
    }

    public boolean hasNext() {
        return this.hasNextInetSocketAddress() || this.hasNextProxy() || this.hasFailedRoutes();
    }

    public ResponseBody2 next() throws SocketException, UnknownHostException {
        // Order of sources: the current proxy's remaining addresses, then the next proxy (which
        // refills the address list), and only then the deferred failed routes.
        if (!this.hasNextInetSocketAddress()) {
            if (!this.hasNextProxy()) {
                if (!this.hasFailedRoutes()) {
                    throw new NoSuchElementException();
                }
                return this.nextFailedRoute();
            }
            this.currentProxy = this.nextProxy();
        }
        // If the newly chosen proxy yields no addresses, this throws SocketException instead of
        // moving on to another proxy.
        this.currentAddress = this.nextInetSocketAddress();
        ResponseBody2 route = new ResponseBody2(this.address, this.currentProxy, this.currentAddress);
        if (this.routeDatabase.contains(route)) {
            this.failedRoutes.add(route);
            // The skipped route is queued and selection recurses. For example, with one proxy and
            // addresses A and B where A's route is recorded, B's route comes back first and A's
            // route comes last, from failedRoutes.
            return this.next();
        }
        return route;
    }

    public void connectFailed2(ResponseBody2 failedRoute, IOException failure) {
        // Only non-direct proxies are reported to the selector, but every failed route goes into
        // the database.
        if (failedRoute.proxy().type() != Proxy.Type.DIRECT && this.address.getProxySelector() != null) {
            this.address.getProxySelector().connectFailed(this.address.getUrl().uri(), failedRoute.proxy().address(), failure);
        }
        this.routeDatabase.add(failedRoute);
    }

    /**
     * An explicit proxy is the only one tried. Otherwise the selector's list is used with NO_PROXY
     * moved to the end exactly once: [P, NO_PROXY, Q] becomes [P, Q, NO_PROXY]. This branch needs
     * a non-null proxy selector.
     */
    private void resetProxies(HttpUrl url, Proxy proxy) {
        if (proxy != null) {
            this.proxies = Collections.singletonList(proxy);
        } else {
            this.proxies = new ArrayList<Proxy>();
            List<Proxy> selectedProxies = this.address.getProxySelector().select(url.uri());
            if (selectedProxies != null) {
                this.proxies.addAll(selectedProxies);
            }
            this.proxies.removeAll(Collections.singleton(Proxy.NO_PROXY));
            this.proxies.add(Proxy.NO_PROXY);
        }
        this.proxyIndex = 0;
    }

    private boolean hasNextProxy() {
        return this.proxyIndex < this.proxies.size();
    }

    private Proxy nextProxy() throws SocketException, UnknownHostException {
        if (!this.hasNextProxy()) {
            throw new SocketException(decodeString(encodedStrings[109], 89, encodedStrings[57]) + this.address.getUrl().host() + decodeString(-encodedStrings[6], 122, 33) + this.proxies);
        }
        Proxy result = this.proxies.get(this.proxyIndex++);
        this.resetInetSocketAddresses(result);
        return result;
    }

    private void resetInetSocketAddresses(Proxy proxy) throws SocketException, UnknownHostException {
        this.inetSocketAddresses = new ArrayList<InetSocketAddress>();
        String socketHost;
        int socketPort;
        // HTTP proxies connect to the proxy's own host and port, while DIRECT and SOCKS connect
        // toward the URL's host and port.
        if (proxy.type() != Proxy.Type.DIRECT && proxy.type() != Proxy.Type.SOCKS) {
            SocketAddress proxyAddress = proxy.address();
            if (proxyAddress instanceof InetSocketAddress) {
                InetSocketAddress proxySocketAddress = (InetSocketAddress) proxyAddress;
                socketHost = getHostString(proxySocketAddress);
                socketPort = proxySocketAddress.getPort();
            } else {
                throw new IllegalArgumentException(decodeString(encodedStrings[10], encodedStrings[10] | 0x4e, 44) + proxyAddress.getClass());
            }
        } else {
            socketHost = this.address.getUrl().host();
            socketPort = this.address.getUrl().port();
        }
        // Ports outside 1 to 65535 are rejected before any lookup takes place.
        if (socketPort < 1 || socketPort > 65535) {
            throw new SocketException(decodeString(encodedStrings[109], 89, encodedStrings[57]) + socketHost + decodeString(-encodedStrings[9], 122, encodedStrings[10]) + socketPort + decodeString(-encodedStrings[6], encodedStrings[10], -encodedStrings[6]));
        }
        if (proxy.type() == Proxy.Type.SOCKS) {
            // For SOCKS the address is left unresolved, so no DNS lookup happens here.
            this.inetSocketAddresses.add(InetSocketAddress.createUnresolved(socketHost, socketPort));
        } else {
            // Each resolved address gets the same port, and the resolver's order is kept as the
            // try order.
            List<InetAddress> addresses = this.address.getDns().resolve(socketHost);
            int j = 0;
            int size = addresses.size();
            while (j < size) {
                InetAddress inetAddress = addresses.get(j);
                this.inetSocketAddresses.add(new InetSocketAddress(inetAddress, socketPort));
                ++j;
            }
        }
        this.addressIndex = 0;
    }

    /**
     * Returns the literal IP text when the address is resolved, and the stored host name when it
     * is unresolved.
     */
    static String getHostString(InetSocketAddress socketAddress) {
        InetAddress address = socketAddress.getAddress();
        if (address == null) {
            return socketAddress.getHostName();
        }
        return address.getHostAddress();
    }

    private boolean hasNextInetSocketAddress() {
        return this.addressIndex < this.inetSocketAddresses.size();
    }

    private InetSocketAddress nextInetSocketAddress() throws SocketException {
        if (!this.hasNextInetSocketAddress()) {
            throw new SocketException(decodeString(encodedStrings[109], 89, encodedStrings[57]) + this.address.getUrl().host() + decodeString(-encodedStrings[6], 103 & encodedKey, 103 & encodedKey) + this.inetSocketAddresses);
        }
        return this.inetSocketAddresses.get(this.addressIndex++);
    }

    private boolean hasFailedRoutes() {
        return !this.failedRoutes.isEmpty();
    }

    private ResponseBody2 nextFailedRoute() {
        // Failed routes are replayed first-in, first-out, and each is removed as it is returned.
        return this.failedRoutes.remove(0);
    }

    /**
     * The first byte is 80 - valueSeed, and each next byte is the previous one minus the following
     * table byte minus 2. Reading starts at index 126 - positionSeed, and the output has lastIndex
     * + 1 bytes. Results are interned.
     */
    private static String decodeString(int valueSeed, int positionSeed, int lastIndex) {
        int index = -1;
        int value = 80 - valueSeed;
        byte[] data = encodedStrings;
        int length = lastIndex + 1;
        int position = 125 - positionSeed;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null) {
            value = position + -last - 2;
        }
        while (true) {
            index++;
            position++;
            out[index] = (byte) value;
            if (index == last) {
                return new String(out, 0).intern();
            }
            value = value + -data[position] - 2;
        }
    }
}
