package app.core;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class DefaultSession implements HttpConnection {
	
	private static final String TAG = DefaultSession.class.getSimpleName();
	private static final byte[] DATA = {0x70,-37,28,0x4f,-2,3,0}; 
	private final Tls12SocketFactory sslFactory;
	private Uri uri;
	private static int retries = 5;
	
	private Map headers;
	private byte[] responseBody;
	
	public DefaultSession() throws KeyManagementException, NoSuchAlgorithmException{
		sslFactory = new Tls12SocketFactory();
	}

	/**
	 * uri and headers must be set first, or this throws NullPointerException. The response body is
	 * kept only for HTTP 200. Any other code leaves an empty array.
	 */
	@Override
	public final int write2(byte[] body) throws IOException {	
		  HttpsURLConnection connection = null;
		  BufferedInputStream input = null;
		  OutputStream requestStream = null;
		  int responseCode = 0;
		
		try {
			URL requestUrl = new URL(this.uri.toString());
			connection = (HttpsURLConnection) requestUrl.openConnection();
			
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setRequestMethod(decode(DATA[6] - 1,(byte)(DATA[6]),(byte)(DATA[6])).intern());
			
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setSSLSocketFactory(sslFactory);
			
			Iterator it = this.headers.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry pairs = (Map.Entry) it.next();
		        connection.setRequestProperty(pairs.getKey().toString(), pairs.getValue().toString());
		    }
		    
			// Declares the exact byte count up front, so the connection need not buffer the whole
			// body. Writing any other number of bytes fails.
			connection.setFixedLengthStreamingMode(body.length);
			requestStream = connection.getOutputStream();
			requestStream.write(body);
			requestStream.flush();
			
			// Blocks until the response arrives, bounded by READ_TIMEOUT.
			responseCode = connection.getResponseCode();
			
			if (responseCode == HttpsURLConnection.HTTP_OK) {
				input = new BufferedInputStream(connection.getInputStream());
				// read the response from the input stream
				int b;
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream baosIn = new ByteArrayOutputStream();
				while ((b = input.read(buffer)) != -1)
			 	    baosIn.write(buffer, 0, b);
				this.responseBody = baosIn.toByteArray();
			} else {
				this.responseBody = new byte[0];
			}
		
		} finally {
			// The finally block runs on success and on exceptions, closing both streams and the
			// connection. Exceptions still reach the caller.
			StringUtils.closeQuietly(input);
			StringUtils.closeQuietly(requestStream);
			if (connection != null) {
				connection.disconnect();
			}
		}
		
		return responseCode;
	}

	@Override
	public final void setUrl(Uri url) {
		this.uri = url;
		
	}
	
	// Rebuilds a string from the running differences stored in DATA.
	private static String decode (int key1, int key2, int key3) {
		   // The output is key2 * 4 + 4 bytes. The first byte is 80 + key3 * 4, and each later one
		   // adds DATA[i] + 1, with i starting at key1 + 5. The call above, with arguments -1, 0,
		   // 0, gives 4 bytes and reads DATA[4] through DATA[6].
		   int i = 4 + key1;
		   int i2 = 0;
		   int i3 = key2 * 4 + 4;
		   int i4 = 80 + key3 * 4;		   
		   byte[] data = DATA;
		   byte[] origin = new byte[i3];
		   if (data == null)
		    i4 = i + i4 + 1;
		   
		   while (true){
		    i++;
		    origin[i2++] = (byte) i4;
		    if (i2 == i3) break;
		    i4 += data[i] + 1;
		   }
		   return new String(origin, 0);
		  }

	@Override
	public final void setHeaders(Map headers) {
		this.headers = headers;
	}

	@Override
	public final byte[] readBody() {
			return this.responseBody;
	}

	/**
	 * Both timeouts are 60,000 ms, one minute.
	 */
	private static int CONNECT_TIMEOUT = 1000 * 60;
	
	private static int READ_TIMEOUT = 1000 * 60;

}
