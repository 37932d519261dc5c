/*
 * Reads an input stream to its end in 1024-byte chunks and returns the bytes, or decodes them all
 * as text in a named charset; the stream is left open.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
	
	public static String readString(InputStream in, String encoding) throws IOException {
		return new String(asBytes(in), encoding);
	}
	
	public static byte[] asBytes(InputStream in) throws IOException {
		ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int n = 0;
		
		while (true) {
			n = in.read(buff);
			if (n == -1) break;
			byteOS.write(buff, 0, n);
		}
		
		return byteOS.toByteArray();
	}

}
