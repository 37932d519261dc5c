/*
 * Signs each outgoing request with a javax.crypto Mac. Each header is rendered as name, separator
 * and value; the results are sorted and joined, the body is appended, and that text is MACed using
 * a key string formatted around consumerKey. The per-byte formatted MAC then replaces one request
 * header before the chain proceeds. If the key or algorithm is rejected, the original request goes
 * on unsigned.
 */
package app.core;

import android.text.TextUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SigningInterceptor implements Interceptor {
	private final static String TAG = SigningInterceptor.class.getSimpleName();

	private final String consumerKey;

	public SigningInterceptor(String cKey) {
		this.consumerKey = cKey;
	}

	private static final byte[] encodedData = new byte[]{25, 75, -40, 58, -13, -4, -72, -5, -13, -10, 8, -12, -66, 60, 24, -49, -35, 9, -15, 15, -21, 9, -8, -1, 76, -31, 27, -7, -21, 6, -69, 81, -38, -51, 1, 15, -21, 9, -8, -1, 50, 24, -7, -21, 8, -6, -54, 68, -43, -45, 13, -15, 15, -21, 9, -8, -1, -7, 55, 24, -7, -8, -11, -50, 64, -19, -26, 39, -19, -13, 61, -30, -45, 13, -10, 62, -30, -29, -39, 10, -4, 14, 9, 5, 14, 6, -10, -4, -5, -9, 36, -24, -19, 19, 67, -12, 8, -26, 22, -13, 9, -81, 7, -2, -15, 12, -17, 24, -32, 15, -4, -4, 41, 24, -61, 52, -80, 20, 59, -7, -80, 69, 10, -7, -80};
	private static int lookupSeed = 10;

	// Decodes a string stored in encodedData.
	private static String decodeString(int start, int decryptIndex, int length) {
		byte[] data = encodedData;
		int value = start + 34;
		int pos = -1;
		int size = length + 1;
		int index = decryptIndex + 4;
		byte[] out = new byte[size];
		int last = size - 1;
		if (data == null) {
			index++;
			value = last + -value - 2;
		}
		while (true) {
			pos++;
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0).intern();
			}
			byte b = data[index];
			index++;
			value = value + -b - 2;
		}
	}

	private static String hmacHex(final String cKey,
								  final String signing)
			throws InvalidKeyException, NoSuchAlgorithmException {
		// The same decoded algorithm name is used for both the Mac and the key spec, so init
		// accepts the key.
		final Mac mac = Mac.getInstance(decodeString(-encodedData[32], lookupSeed | 64, encodedData[102]));

		mac.init(new SecretKeySpec(cKey.getBytes(),
				decodeString(-encodedData[32], lookupSeed | 64, encodedData[102])));
		mac.update(signing.getBytes());
		byte[] hmacData = mac.doFinal();
		StringBuilder sb = new StringBuilder();
		for (byte b : hmacData) {
			// Each MAC byte is formatted separately and appended in order, so the output length
			// grows with the MAC length.
			sb.append(
					String.format(decodeString(3, 0, 3), b));
		}
		return sb.toString();
	}

	@Override
	public HttpResponse3 intercept(Chain chain)
			throws IOException {

		HttpRequest request = chain.getRequest();

		String uriString =
				String.format(
						decodeString(encodedData[40], 104, -encodedData[106]),
						consumerKey,
						decodeString(encodedData[34] - 1, encodedData[34] - 1 + 3, encodedData[3]),
						decodeString(encodedData[1], encodedData[31], encodedData[98])
				);

		try {
			final Headers headers = request.headers();
			List<String> headerValues = new ArrayList<>();
			for (int i = 0; i < headers.size(); i++) {
				headerValues.add(
						headers.name(i)
								+ decodeString(encodedData[14], 103, encodedData[34])
								+ headers.value(i));
			}

			// Sorting makes the signed text independent of the order in which headers were added.
			Collections.sort(headerValues);

			final String signing =
					TextUtils.join(
							decodeString(encodedData[0], encodedData[34] - 1, encodedData[34] - 1),
							headerValues.toArray())
							+ request.body();

			final String signature = hmacHex(uriString, signing);

			// The old value is removed before the new one is set, so any earlier value of that
			// header is dropped before the signature goes on.
			HttpRequest newRequest = request.newBuilder()
					.removeHeader(
							decodeString(36 | lookupSeed, encodedData[70], encodedData[50]))
					.header(
							decodeString(36 | lookupSeed, encodedData[70], encodedData[50]),
							signature)
					.build();
			return chain.proceed(newRequest);
		} catch (final InvalidKeyException e) {
			// A rejected key or algorithm does not fail the call; the request is sent without a
			// signature.
			return chain.proceed(request);
		} catch (final NoSuchAlgorithmException e) {
			return chain.proceed(request);
		}
	}
}
