/*
 * Creates a process-wide payment client on first use and returns its session string, then reuses
 * the client on later calls. The method is synchronized on the class, so only one thread at a time
 * can create, read or clear the shared client. Setup runs the client's request and then hands a
 * cleanup task to the given executor. Any failure along the way clears the client and returns
 * null, so the next call runs setup again.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class SessionLoader
{
	private static final byte[] ENCODED_DATA = { (byte) 0x2F, (byte) 0xEA, (byte) 0x7C, (byte) 0x9C, (byte) 0x27, (byte) 0xFD, (byte) 0x0D, (byte) 0xAE, (byte) 0x54, (byte) 0xF9, (
			byte) 0x0C, (byte) 0xFA, (byte) 0xB7, (byte) 0x45, (byte) 0x0E, (byte) 0x00, (byte) 0x05, (byte) 0x01, (byte) 0x01, (byte) 0xF9, (byte) 0x0B, (byte) 0x08, (byte) 0xC8, (
			byte) 0xE8, (byte) 0xF3, (byte) 0x1A, (byte) 0xF9, (byte) 0xF3, (byte) 0x0D, (byte) 0xC4, (byte) 0x47, (byte) 0xF3, (byte) 0x09, (byte) 0x54, (byte) 0xF5, (byte) 0x11, (
			byte) 0x03, (byte) 0xFF, (byte) 0xFE, (byte) 0xFD, (byte) 0x07, (byte) 0xFB, (byte) 0xBB, (byte) 0x50, (byte) 0xF9, (byte) 0x14, (byte) 0xAB, (byte) 0x45, (byte) 0x0B,
			(byte) 0xFF, (byte) 0xFE, (byte) 0x0B, (byte) 0x08, (byte) 0xDB, (byte) 0x1A, (byte) 0x11, (byte) 0xEF, (byte) 0x05, (byte) 0xFF, (byte) 0x15, (byte) 0xEF, (byte) 0xEA, (
			byte) 0x1D, (byte) 0xD8, (byte) 0x2F, (byte) 0xB4, (byte) 0x4B, (byte) 0x07, (byte) 0x08, (byte) 0xF3, (byte) 0x0F, (byte) 0xFE, (byte) 0xF5, (byte) 0x0D, (byte) 0xB6,
			(byte) 0x45, (byte) 0x0E, (byte) 0x00, (byte) 0x05, (byte) 0x01, (byte) 0x01, (byte) 0xF9, (byte) 0x0B, (byte) 0x08, (byte) 0xAE, (byte) 0x48, (byte) 0xFD, (byte) 0x0A,
			(byte) 0x05, (byte) 0xFB, (byte) 0x01, (byte) 0xBE, (byte) 0x56, (byte) 0xFD, (byte) 0xB3, (byte) 0x4B, (byte) 0x07, (byte) 0xFD, (byte) 0x0D, (byte) 0xF7, (byte) 0xFA,
			(byte) 0x0D, (byte) 0xFF, (byte) 0x13, (byte) 0xED, (byte) 0xD7, (byte) 0xE8, (byte) 0xF9, (byte) 0x0C, (byte) 0xFA, (byte) 0xB7, (byte) 0x45, (byte) 0x0E, (byte) 0x00,
			(byte) 0x05, (byte) 0x01, (byte) 0x01, (byte) 0xF9, (byte) 0x0B, (byte) 0x08, (byte) 0xAE, (byte) 0x43, (byte) 0x0D, (byte) 0x08, (byte) 0xF5, (byte) 0xFE, (byte) 0x05,
			(byte) 0x17, (byte) 0xA9, (byte) 0x4B, (byte) 0x07, (byte) 0xFD, (byte) 0x0D, (byte) 0xF7, (byte) 0xFA, (byte) 0x0D, (byte) 0xFF, (byte) 0x13, (byte) 0xED, (byte) 0x01,
			(byte) 0xCA, (byte) 0xF6, (byte) 0x54, (byte) 0xF5, (byte) 0x11, (byte) 0x03, (byte) 0xFF, (byte) 0xFE, (byte) 0xFD, (byte) 0x07, (byte) 0xFB, (byte) 0xBB, (byte) 0x50,
			(byte) 0xF9, (byte) 0x14, (byte) 0xAB, (byte) 0x45, (byte) 0x0B, (byte) 0xFF, (byte) 0xFE, (byte) 0x0B, (byte) 0x08, (byte) 0xDB, (byte) 0x1A, (byte) 0x11, (byte) 0xEF,
			(byte) 0x05, (byte) 0xFF, (byte) 0x15, (byte) 0xEF, (byte) 0xEA, (byte) 0x1D, (byte) 0xD8, };

	private static int DECODE_KEY = 10;

	private static final String TAG = SessionLoader.class.getSimpleName();

	/**
	 * Assigned under initSession's lock and cleared again when setup fails.
	 */
	static PaymentClient client;

	/**
	 * Builds a string of l + 10 characters. It starts with 114 - k, and each next character adds
	 * the table byte at index 107 - i onward, minus 2. Each byte becomes the low half of a char
	 * with a zero high half, and the result is interned. Example: l = 3 gives 13 characters from
	 * 12 table reads.
	 */
	private static String decodeString(int l, int i, int k)
	{
		k = 114 - k;
		int j = 0;
		l = l + 10;

		byte[]byteArray=new byte[l];
		byte[]d=ENCODED_DATA;
		i=107-i;
		if (d==null) { k=i+k-2; i++; }
		do {
			byteArray[j++]=(byte)k;
			if (j==l) break;
			k=k+d[i++]-2;
		} while (true);
		return (new String(byteArray,0)).intern();
	}

	/**
	 * Returns null instead of throwing on failure. When a client already exists, the arguments are
	 * ignored and the cached session is returned.
	 */
	public static final synchronized String initSession( ExecutorService executor, Context context, String deviceId, String deviceType, String postUrl )
	{
		if( client == null )
		{
			try
			{
				// Assigned before the request runs. If the request then throws, the catch below
				// clears it so later calls run setup again.
				client = new PaymentClient();

				Map<String,String> data = Collections.emptyMap();

				// The request is sent with an empty, immutable data map.
				String session = client.executeRequest( context, deviceId, deviceType, data );

				// This runs only after the request succeeds. If submitting throws, the catch still
				// clears the client and the method returns null.
				executor.submit(new CleanupRunnable());

				new StringBuilder(decodeString(ENCODED_DATA[20], 103, -ENCODED_DATA[105])).append(client.getVersion()).append(decodeString(-ENCODED_DATA[1], -ENCODED_DATA[74], -ENCODED_DATA[7])).append(session);

				return session;
			}
			catch( Throwable e )
			{
				// Because the catch takes Throwable, Errors also reset the client. The log tag and
				// message text are decoded only on this path.
				client = null;
				Log.e(
					        decodeString(ENCODED_DATA[15], ENCODED_DATA[15]|0x53, -ENCODED_DATA[38]),
					        decodeString(34, 43, 49)+e.getMessage());

				return null;
			}
		}
		else
		{
			// No new request is made here. The existing client supplies its current session.
			String session = client.getSession();

			new StringBuilder(decodeString(57, ENCODED_DATA[15], ENCODED_DATA[15])).append(session);

			return session;
		}
	}
}
