/*
 * Sends HTTP requests to the app server and turns the replies into JSON. post or get opens one
 * HttpURLConnection, sends the request and returns only the status code. The connection is kept in
 * a static field that every instance shares. postForJson and getForJson then read the body from
 * that same field and always disconnect, so a request and its parse must run back to back with no
 * other request on any instance between them. verifyResponse separately checks an Apache
 * HttpResponse against SUCCESS_CODES.
 */
package app.core;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServerClient {

	public static final String APP_NAME = "DoorToDoor";
	/**
	 * openConnection2 sets this field, and post, get, parseJsonResponse and disconnect read it.
	 * disconnect leaves it set.
	 */
	private static HttpURLConnection connection;
	private static final int CONNECT_TIMEOUT_MS = 8000;
	private static final int READ_TIMEOUT_MS = 30000;
	private static final String CHARSET_NAME = "UTF-8";
	// Encoded string table read by decodeString
	private static final byte[] STRING_DATA = {31, 74, -56, 14, -1, -5, -4, -7, -3, 18, -12, 5, -2, -64, 58, 8, -5, -2, -3, 14,
			24, -4, 2, 0, 7, -10, -79, 37, 37, -12, 5, -46, -27, 33, -1, 1, 10, 3, -72, 21, 36, -8, 16, 0, -15, 14, 4,
			-4, -3, 7, -36, 43, -1, -5, -31, 18, 13, -4, -2, -2, 4, -15, -70, 69, -2, 2, 3, -6, -3, 13, -17, 4, 3, -12,
			5, -3, 8, -78, -2, 50, 32, -20, 18, 0, -3, -49, 43, -12, 0, -44, -27, 32, -20, 16, 1, -16, -70, 32, 44, -9,
			11, -18, 5, -3, -70, 64, 12, -79, 47, 21, -6, 2, -43, -27, 36, -2, -85, 69, -2, 2, 3, -6, -3, 13, -17, 4, 3,
			-12, 5, -3, 8, -65, -15, 50, 32, -20, 18, 0, -3, -58, -27, -2, -15, -26, 10, 6, -10, -1, 76, -5, 10, -85,
			47, 16, 23, -14, 2, -15, 2, -69, 7, 77, -8, -2, -79, 32, 44, -9, 11, -18, 5, -3, -70, 64, 12, -79, 47, 21,
			-6, 2, -43, -27, 19, -4, -70, 39, 11, -1, -5, -49, 81, -14, 13, 1, -10, 7, -85, 72, 9, -84, 77, 0, 4, -85,
			46, -5, -44, 7, 42, 32, -20, 18, 0, -3, -49, 43, -12, 0, -44, -27, 42, -1, 2, -31, 26, -44, 42, -1, 2, 43,
			-2, 5, -16, 8, 5, -72, 38, 36, -10, -12, 18, 13, -4, -2, -2, 4, -15, -57, 21, 43, -12, 0, -41, 4, -2, -4,
			-5, -69, 66, -14, 13, 0, -70, 58, 8, -5, -2, -64, 14, 12, -17, 6, 4, -11, 16, -8, -8, -72, 74, 3, -2, -1, 5,
			-16, -70, 77, -6, -7, 4, 11, -85, 64, 19, -16, 0, -3, -4, -2, 19, -2, -85, 86, -19, 12, -15, 0, 8, -65, -15,
			33, 38, 10, -1, -16, -70, 68, 12, -5, -10, 15, -2, -85, 85, -18, 12, 0, 1, -19, 4, -4, 8, -78};
	private static int stringSeed = 13;

	@SneakyThrows
	public void verifyResponse(HttpResponse response, Context ctx) {

		// A null response or a status outside SUCCESS_CODES fails. The message shows the status
		// code, or a decoded placeholder when there is no response. @SneakyThrows lets the
		// IOException leave without a throws clause.
		if (response == null || !SUCCESS_CODES.contains(response.getStatusLine().getStatusCode())) {
			// Must read the content to release the connection
			if (response != null && response.getEntity() != null) {
				response.getEntity().consumeContent();
			}

			Notifier.logEvent(ctx, decodeString(STRING_DATA[315] - 1, STRING_DATA[182], STRING_DATA[51])
					+ (response != null ? response.getStatusLine().getStatusCode()
							: decodeString(-STRING_DATA[77], stringSeed | 0x30, 142))
					+ decodeString(STRING_DATA[198], STRING_DATA[105], STRING_DATA[319]), MessageLevel.ERROR);
			throw new IOException(decodeString(stringSeed << 2, STRING_DATA[224], 179)
					+ (response != null ? response.getStatusLine().getStatusCode()
							: decodeString(-STRING_DATA[77], stringSeed | 0x30, 142))
					+ decodeString(STRING_DATA[198], STRING_DATA[105], STRING_DATA[319]));
		}
	}

	protected String readStream(InputStream in) throws IOException {
		byte[] buffer = new byte[1024];
		int lidos = 0;
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// read returns -1 only at end of stream, so the loop copies each chunk of up to 1024 bytes
		// until then. ByteArrayOutputStream.toString() decodes the bytes with the platform default
		// charset.
		while ((lidos = in.read(buffer)) != -1) {
			bo.write(buffer, 0, lidos);
		}
		return bo.toString();
	}

	protected JSONObject postForJson(String urlToInvoke, List<NameValuePair> params, String jsonString, Context ctx) throws IOException, JSONException {
		return parseJsonResponse(post(urlToInvoke, params, jsonString, ctx));
	}
	
	protected JSONObject getForJson(String urlToInvoke, List<NameValuePair> params, Context ctx) throws IOException, JSONException {
		return parseJsonResponse(get(urlToInvoke, params, ctx));
	}

	private JSONObject parseJsonResponse(Integer responseCode) throws IOException, JSONException {
		// Only 200 is accepted here, although verifyResponse also treats 201, 202 and 204 as
		// success. The connection is closed before the throw.
		if (responseCode != 200) {
			disconnect();
			throw new IOException(decodeString(STRING_DATA[108] + 1, STRING_DATA[27], STRING_DATA[27] | 0x4a)
					+ responseCode);
		}

		BufferedInputStream in = null;
		String result = "";

		try {
			in = new BufferedInputStream(connection.getInputStream());
			result = readStream(in);
			// The cast needs a top-level JSON object; an array or any other value throws
			// ClassCastException. The finally clause disconnects whether parsing succeeds or not.
			return (JSONObject) new JSONTokener(result).nextValue();
		} finally {
			disconnect();
		}
	}

	public String readChars(InputStream in, int length) throws IOException {
		// The charset name comes from decodeString(53, 60, 138), the same call that post, get and
		// openConnection2 use.
		Reader r = new InputStreamReader(in, decodeString(53, 60, 138));
		char[] c = new char[length];

		int n = 0;
		int read;
		// Reads until length chars have arrived or the stream ends, so fewer may be returned.
		// Example: length 10 on a stream holding 6 chars gives a 6-char string.
		while (n < length && (read = r.read(c, n, length - n)) != -1) {
			n += read;
		}

		return new String(c, 0, n);
	}

	@SneakyThrows
	protected Integer post(String urlToInvoke, List<NameValuePair> params, String jsonString, Context ctx) throws IOException {
		String getUrlParams = "";
		try {

			// A null or empty list leaves getUrlParams empty, so the URL is the path alone.
			if (params != null && params.size() > 0) {
				// ... if params are present, add them to the URL
				getUrlParams = decodeString(STRING_DATA[0], STRING_DATA[105], -STRING_DATA[70])
						+ URLEncodedUtils.format(params, decodeString(53, 60, 138));
			}

			openConnection2(ctx, urlToInvoke + getUrlParams, true);

			connection.setDoOutput(true);

			// The fixed length counts bytes in the decoded charset, not chars, because exactly
			// that many bytes must be sent. Multi-byte characters make the two counts differ.
			connection.setFixedLengthStreamingMode(jsonString.getBytes(decodeString(53, 60, 138)).length);

			connection.setRequestProperty(decodeString(STRING_DATA[40] - 1, 53, 226),
					decodeString(-STRING_DATA[131], -STRING_DATA[85], STRING_DATA[23]));
			connection.setRequestMethod(decodeString(STRING_DATA[108] + 1, (STRING_DATA[108] + 1) | 0xe, 250));

			// send the POST data in a stream
			OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
			try {
				out.write(jsonString);
			} finally {
				// Closing the writer ends the body before connect and getResponseCode read the
				// reply.
				out.close();
			}

			Notifier.logEvent(ctx, decodeString(STRING_DATA[79] + 1, -STRING_DATA[252], 88) + urlToInvoke
					+ decodeString(STRING_DATA[23], STRING_DATA[23] | 0x34, 145) + jsonString, MessageLevel.INFO);

			connection.connect();
			Notifier.logEvent(ctx, decodeString(STRING_DATA[79], STRING_DATA[79] + 1, stringSeed | 0xe0)
					+ connection.getResponseCode()
					+ decodeString(STRING_DATA[23], STRING_DATA[208], stringSeed | 0x90) + urlToInvoke
					+ decodeString(STRING_DATA[23], STRING_DATA[23] | 0x34, 145) + jsonString
					+ decodeString(STRING_DATA[198], STRING_DATA[105], STRING_DATA[319]), MessageLevel.INFO);

			return connection.getResponseCode();

		} catch (MalformedURLException e) {
			throw new IOException(e.getMessage());
		} catch (IOException e) {
			// connection is null only until the first connection has been opened.
			if (connection != null) {
				connection.disconnect();
			}
			throw e;
		}
	}

	@SneakyThrows
	protected Integer get(String urlToInvoke, List<NameValuePair> params, Context ctx) {
		String getUrlParams = "";
		try {

			if (params != null && params.size() > 0) {
				// ... if params are present, add them to the URL
				getUrlParams = decodeString(STRING_DATA[0], STRING_DATA[105], -STRING_DATA[70])
						+ URLEncodedUtils.format(params, decodeString(53, 60, 138));
			}

			openConnection2(ctx, urlToInvoke + getUrlParams, false);
			
            // get leaves doOutput false, so no body is written. connect sends the request and
            // getResponseCode waits for the status line.
            connection.setRequestMethod(decodeString(STRING_DATA[185], 62, STRING_DATA[319]));
            connection.connect();
            return connection.getResponseCode();

		} catch (MalformedURLException e) {
			throw new IOException(e.getMessage());
		} catch (IOException e) {
			if (connection != null) {
				connection.disconnect();
			}
			throw e;
		}
	}

	/**
	 * Holds the status codes verifyResponse accepts: 200, 201, 202 and 204. The static block fills
	 * it once, when the class loads.
	 */
	protected static final Set<Integer> SUCCESS_CODES = new HashSet<Integer>();
	static {
		SUCCESS_CODES.add(HttpStatus.SC_ACCEPTED);
		SUCCESS_CODES.add(HttpStatus.SC_CREATED);
		SUCCESS_CODES.add(HttpStatus.SC_NO_CONTENT);
		SUCCESS_CODES.add(HttpStatus.SC_OK);
	}
	
    private void openConnection2(Context ctx, String urlToInvoke, boolean doOutput) throws IOException {

        // The integer resource picks the base URL. 1 uses the prod string, 2 uses the test string,
        // and any other value throws a RuntimeException that names the value.
        int controlVariable = ctx.getResources().getInteger(R.integer.TestProdLokalFlag);
        String url;

        switch (controlVariable) {

        case 1:
            url = ctx.getResources().getString(R.string.app_server_url_prod);
            break;
        case 2:
            url = ctx.getResources().getString(R.string.app_server_url_test);
            break;

        default:
            throw new RuntimeException(decodeString(53, 51, -STRING_DATA[70]) + controlVariable);
        }

        try {
            // The full URL is the base, then a decoded separator, then the caller's path and
            // query. Proxy.NO_PROXY makes the request go direct, ignoring any system proxy.
            connection = (HttpURLConnection) new URL(url + decodeString(90, STRING_DATA[79] + 1, 252) + urlToInvoke).openConnection(Proxy.NO_PROXY);
            // Each request gets a decoded header whose value is the same charset name. Caches are
            // turned off, and the 30-second read and 8-second connect timeouts are applied.
            connection.setRequestProperty(decodeString(STRING_DATA[33], STRING_DATA[33] | 0x12, STRING_DATA[0] - 1),
                    decodeString(53, 60, 138));
            connection.setUseCaches(false);
            connection.setDoOutput(doOutput);
            connection.setDoInput(true);

            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);

        }

        catch (SocketException e) {
            // send the error to the caller, and close the connection
            disconnect();
            // Only SocketException is caught here. Other IOExceptions from openConnection pass to
            // the catch clause in post or get.
            throw new IOException(decodeString(54, STRING_DATA[23], STRING_DATA[23] | 0x109));
        }

        return;
    }

	/**
	 * The input stream is closed before the connection is dropped. The field still points to the
	 * old connection afterwards.
	 */
	protected void disconnect() throws IOException {
		if (connection != null) {
			try {
				connection.getInputStream().close();
			} catch (IOException e) {
				// An error status has no input stream to close
			}
			connection.disconnect();
		}
	}

	// Decodes an entry of STRING_DATA
	private static String decodeString(int valueBase, int lengthBase, int indexBase) {
		int length = 65 - lengthBase;
		byte[] data = STRING_DATA;
		int count = 0;
		int value = valueBase + 32;
		int index = indexBase + 3;
		byte[] out = new byte[length];
		if (data == null) {
			value = value + length + 1;
			index++;
		}
		while (true) {
			int pos = count;
			count++;
			out[pos] = (byte) value;
			if (count == length) {
				return new String(out, 0).intern();
			}
			value = value + data[index] + 1;
			index++;
		}
	}
}
