/*
 * Runs one Http2Stream through the parent connection's handler as a named task. If the handler
 * throws IOException, it logs at INFO on TransportBridge.logger a decoded prefix followed by the
 * connection's host. It then closes the stream with ErrorCode2.CANCEL, ignoring any IOException
 * from that close.
 */
package app.core;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

class LoggingRequest extends NamedRunnable {
	private static int seed = 219;
	private static final byte[] lookupTable = { 107, -40, -110, -19, 50, -11, 18, -2, 5, -27, 50, 5, 6, -3, 4, 23, -5, 12, 5, -58, 36, 35, 16, 7, -9, 15, -3, 19, -76, 76, 1, 14, 9, 15, 3, -7, -63, 76, 15, 9, -76 };
	final Http2Stream request;
	final Connection.Handler parent;

	LoggingRequest(Connection.Handler connection, String str, Object[] objs, Http2Stream http2stream) {
		super(str, objs);
		parent = connection;
		request = http2stream;
	}

	@Override
	public void execute() {
		final Connection.Handler connection = parent;
		try {
			connection.connection.handler.apply(request);
		} catch (IOException ioexception) {
			// lookupTable[30] is 1, so i is 0. decode(0, 0, 0) then builds 38 bytes using entries
			// 4 to 40, the table's end.
			int i = lookupTable[30] - 1;
			Logger logger = TransportBridge.logger;
			Level level = Level.INFO;
			StringBuilder stringbuilder = new StringBuilder(decode(i, i, i).intern());
			String host = connection.connection.host;
			logger.log(level, stringbuilder.append(host).toString(), ioexception);
			try {
				request.close(ErrorCode2.CANCEL);
			} catch (IOException ignored) {
			}
		}
	}

	// Rebuilds an obfuscated string from the lookup table.
	private static String decode(int start, int end, int v) {
		int index = 0;
		// v sets the first byte (3v + 70), end the first index (2·end + 4) and start the length
		// (2·start + 38).
		int size = (3 * v) + 70;
		byte[] lookupTable = LoggingRequest.lookupTable;
		end = (2 * end) + 4;
		start = (2 * start) + 38;
		byte[] decodedArray = new byte[start];
		if (lookupTable == null) {
			size = size + start - 6;
			end++;
		}
		do {
			decodedArray[index++] = (byte) size;
			if (index == start)
				return new String(decodedArray, 0);
			size = size + lookupTable[end] - 6;
			end++;
		} while (true);
	}
}
