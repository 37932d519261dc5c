package app.core;

import java.net.Socket;

/**
 * Something that holds a socket.
 */
public interface SocketHolder {

	/**
	 * Implementations expose the socket together with its Protocol, ResponseBody2 and
	 * SslSessionInfo companions.
	 */
	Protocol getProtocol();

	Socket getSocket();

	ResponseBody2 getRoute();

	SslSessionInfo getHandshake();
}
