package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

/**
 * Sends Event requests through two clients built alike. client carries the caller's interceptors
 * plus a HeaderInterceptor, and streamClient only the HeaderInterceptor.
 */
public class HttpCallClient extends ResponseDispatcher {
	static final byte[] TABLE = {33,36,-44,-58,12,-13,-5,15,-15,-2,83,-71,4,-9,-4,-10,2,12,
			68,-88,13,-12,11,71,-73,-13,-1,3,79,-84,-2,18,-20,-2,1,47,-45,10,-2,42,-70,-10,
			9,-13,0,5,-6,-7,57,25,-79,-2,-6,83,-84,-3,4,-1,0,-4,-3,14,0,53,-71,4,-9,-4,-10,
			2,12,54,12,-13,-5,15,-15,-2,83,-71,4,-9,-4,6,0,67,-88,13,-12,11,71,-84,13,-14,
			-5,16,-14,81,-83,12,-15,2,0,0,-6,13,42,-46,-6,11,71,-51,-20,-15,2,0,0,-6,13,68,
			-80,-4,81,-38,-52,20,-3,-12,-5,10,-7,0,77,-68,1,-14,-1,-2,-6,83,-67,-4,68,-79,
			-8,8,-1,14,-25,8,14,-12,61,-70,14,-8,-13,1,-1,-9,6,4,5,1,-20,10,-7,0,77,-71,4,
			-9,-4,-10,2,12,-58,-20,20,-3,-12,-5,10,-7,0,51,-6,6,-18,-2,13,-16,54,-57,0,13,
			56,-12,-45,0,-1,8,1,-18,10,-7,0,77,-68,-10,-4,-5,13,0,67,-67,-24,88,-81,10,-1,
			-14,-34,-8,10,-25,15,-6,6,70,-85,1,16,-3,-9,1,-6,6,70,-70,-20,18,1,-19,0,10,-7,
			0,77,-71,-10,-4,81,-83,12,-13,-5,15,-15,-2,57,25,-73,-13,-1,3,79,-83,12,-15,2,0,
			0,-6,13,68,-83,12,1,-3,-5,-14,16,0,53,13,-1,-51,-20,-15,2,0,0,-6,13,68,-79,-2,
			-6,83,-81,14,-18,-2,17,-2,-11,6,54,-10,10,-13,10,-6,-6,6,70,-71,4,-9,-4,-10,2,
			12,-84,13,1,-13,0,9,-16};

	private static int OFF_SET = 29;

	static final String TAG = HttpCallClient.class.getSimpleName();

	private final HttpClient client;
	final HttpClient streamClient;
	private final ScheduledExecutorService scheduler;
	final ConcurrentLinkedQueue pending;
	final String url;
	final ResultHandler platform;
	final TextLabels config;
	private final Config network;

	private static final MediaType REQUEST_MEDIA_TYPE = MediaType
			.parse(decodeString(TABLE[1] - 1, TABLE[85], 138));

	public HttpCallClient(Config network, String serviceUrl,
			TextLabels config, ResultHandler platform,
			int cacheSize, boolean enforceSSL,
			List interceptors) {

		this.network = network;
		this.url = serviceUrl;
		this.config = config;
		this.platform = platform;

		// ssl is true only when marker holds and enforceSSL is false. cert is true only when
		// marker is false, so the two are never both true.
		final boolean marker = MarkerUtils.isNotAnyMarker(serviceUrl);
		final boolean ssl = marker && !enforceSSL;
		final boolean cert = !marker;
		HttpClient.Builder b = HttpClientFactory.create(90000, ssl, cert,
				config.getSubtitle(), platform.getAgent());
		b.interceptors().addAll(interceptors);
		b.interceptors().add(new HeaderInterceptor());
		client = b.build();

		b = HttpClientFactory.create(90000, ssl,
				cert, config.getSubtitle(), platform.getAgent());
		b.interceptors().add(new HeaderInterceptor());
		streamClient = b.build();

		// A single scheduler thread, so delayed runners never overlap one another.
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.pending = new ConcurrentLinkedQueue();
	}

	@Override
	public final boolean enqueue(Event r) {

		// Without network, the event gets an error and nothing is queued or sent.
		if (!this.network.isNetworkAvailable()) {
			r.setError(new ErrorResponse(ErrorCode.NETWORK_ERROR
					.toString()));
			return false;
		}

		Event.warmUp();

		final String serviceUrl = r.resolveString(r.getType());

		try {
			// keeps the checked-exception handlers below reachable
			if (false) {
				throw (UnsupportedEncodingException) null;
			}
			if (r.isCacheable()) {
				final String dispatchMessage = r.describe() + decodeString(
						TABLE[1] + 1, TABLE[44], TABLE[44] | 0x11c) + serviceUrl;
				final String exceptionMessage = r.describe() + decodeString(-TABLE[123], TABLE[44], TABLE[23])
						+ r.getTitle();

				pending.offer(new RequestTask(this, r, serviceUrl));

				// nextInt(190) gives 0 to 189, so the delay is 10 to 199 seconds.
				int delay = new Random().nextInt(190) + 10;
				String msg =decodeString(TABLE[95], TABLE[1], TABLE[1] | 0x42) + delay + decodeString(40, TABLE[44], TABLE[44])
						;
				// Each cacheable event schedules its own runner. True means the event was queued,
				// not that it was sent.
				scheduler.schedule(new QueuedTaskRunner(this),
						delay, TimeUnit.SECONDS);
			} else {
				final String dispatchMessage = r.describe() + decodeString(
						TABLE[1] + 1, TABLE[44], TABLE[44] | 0x11c) + serviceUrl;
				final String exceptionMessage = r.describe() + decodeString(-TABLE[123], TABLE[44], TABLE[23])
						+ r.getTitle();

				dispatch(r, serviceUrl, client, new ResponseHandler(this, r, (byte) 0));
				
			}
			return true;
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, decodeString(OFF_SET + 3, TABLE[229] - 1, TABLE[7]), e);
			r.setError(new ErrorResponse(ErrorCode.ENCODING_ERROR, e));
			return false;
		} catch (IOException e) {
			Log.e(TAG, decodeString(OFF_SET - 2, TABLE[85], 168), e);
			r.setError(new ErrorResponse(ErrorCode.NETWORK_ERROR, e));
			return false;
		}
	}

	/**
	 * With a response, this logs its code and message, validates the event with that code and, if
	 * the event still holds no error, records an HTTP error with that code. Without a response, e becomes the event's
	 * error. In both cases the event then goes to platform.dispatch.
	 */
	static void reportFailure(HttpCallClient client, Event r,
			HttpResponse3 response, IOException e) {
		final String failureMessage = r.describe()
				+ decodeString(39, TABLE[44], TABLE[44] | 0x104);
		if (response != null) {
			Log.e(decodeString(-TABLE[123], -TABLE[120], 177),
					decodeString(TABLE[22], TABLE[10] - 1, 320) + response.code()
							+ decodeString(TABLE[1] + 1, TABLE[4], 148)
							+ response.message());
			dispatchIntResult(r, response.code());
			if (r.isOk()) {
				final String errorName = ErrorCode.HTTP_ERROR.toString();
				int code = response.code();
				byte op = TABLE[44];
				r.setError(errorName, code + decodeString(op, op, op | 0x3e), null);
			}
		} else {
			if (e == null) {
				// Neither a response nor an exception is a caller error and throws before
				// platform.dispatch.
				throw new RuntimeException(decodeString(-TABLE[47], -TABLE[222], 217));
			}
			// Only an SSLException whose message equals this fixed string counts as an SSL error.
			// Other SSLExceptions become network errors.
			if (e instanceof SSLException
					&& decodeString(23, TABLE[1] - 1, 126).equals(e.getMessage())) {
				r.setError(new ErrorResponse(ErrorCode.SSL_ERROR, e));
			} else {
				r.setError(new ErrorResponse(ErrorCode.NETWORK_ERROR, e));
			}
		}
		Log.e(decodeString(-TABLE[123], -TABLE[120], 177),
				decodeString(TABLE[4], TABLE[10] - 1, 252) + r.getError());
		client.platform.dispatch(r);
	}

	final void dispatch(Event r, String url,
			HttpClient client, Callback3 handler) throws IOException {
		// Only GET, POST and DELETE are handled, and any other type throws. GET and DELETE append
		// the title to the URL, while POST sends it as the body with REQUEST_MEDIA_TYPE.
		switch (r.getType().getCategory()) {
		case GET:
			client.newCall(
					new HttpRequest.RequestBuilder()
							.url(appendPath(url, r.getTitle()))
							.headers(buildHeaders(r)).build()).setResponseHandler(handler);
			break;
		case POST:
			final String body = r.getTitle();
			final RequestBody requestBody = RequestBody.create(REQUEST_MEDIA_TYPE, body);
			client.newCall(
					new HttpRequest.RequestBuilder()
							.url(url).post(requestBody)
							.headers(buildHeaders(r)).build()).setResponseHandler(handler);
			break;
		case DELETE:
			client.newCall(
					new HttpRequest.RequestBuilder()
							.url(appendPath(url, r.getTitle()))
							.headers(buildHeaders(r)).delete().build()).setResponseHandler(handler);
			break;
		default:
			int op=TABLE[0];
			throw new RuntimeException(r.getType().getCategory() + decodeString(op,(byte)(op=TABLE[44]),op|0x112));		
		}
	}
	
	/**
	 * Puts the decoded connector between s and path only when s does not already end with it. A
	 * null path leaves s unchanged.
	 */
	private static String appendPath(String s, String path) {
		String requestUrl = s;
		if(path != null){
		 requestUrl +=  !requestUrl.endsWith(decodeString(TABLE[35], TABLE[7], 320)) ? decodeString(TABLE[35], TABLE[7], 320) : "";		 
		 requestUrl += path;
		}
		return requestUrl;
	}

	private static Headers buildHeaders(Event r) {
		final Headers.Builder outHeaders = new Headers.Builder();
		Iterator<Map.Entry<String, String>> iterator = r.getValues()
				.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> header = iterator.next();
			outHeaders.add(header.getKey(), header.getValue());
		}
		return outHeaders.build();
	}

	/**
	 * Cancels calls on both clients. The scheduler and the pending queue are left as they are.
	 */
	@Override
	public final void close() {
		this.client.dispatcher().cancelAll();
		this.streamClient.dispatcher().cancelAll();
	}
	
	// Rebuilds a string from the running differences stored in TABLE.
	static String decodeString(int len, int iv, int offset) {
		// The output is 48 - len bytes. The first byte is iv + 32, and each later one subtracts
		// TABLE[i] + 1, with i starting at 324 - offset. For example, offset 320 starts at
		// TABLE[4], and len 40 gives 8 bytes.
		int value, mv, i = 324 - offset, j = 0,
		src = 48 - len;
		 mv = iv + 32;
		 byte[] data = TABLE, dst = new byte[src];
		 value = mv;
		 if (data == null) {
			 i++;
			 value = src + -value - 1;
		 }
		 while (true) {
			 dst[j++] = (byte) value;
			 if (j == src)
				 break;
			 value = value + -data[i] - 1;
			 i++;
		 }
		 return (new String(dst, 0)).intern();
	}
	
}
