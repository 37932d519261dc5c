package app.core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves the IP addresses of a host.
 */
public interface HostResolver {
  /**
   * A DNS that uses {@linkplain InetAddress#getAllByName(String) the system-wide default name service}.
   */
  HostResolver SYSTEM = new SystemHostResolver();

  /**
   * Returns the IP addresses of the given {@code host}.
   * @return List of {@link InetAddress}.
   * @exception UnknownHostException if looking up the given {@code host}
   *            fails or {@code null} is passed.
   */
   List<InetAddress> resolve(String host) throws UnknownHostException;
}
