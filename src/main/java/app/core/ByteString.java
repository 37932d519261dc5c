package app.core;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * An immutable sequence of bytes, with its text (UTF-8), hex and base64 forms and its hashes.
 */
public class ByteString implements Serializable {
	private static final long serialVersionUID = 1L;
	static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/** The empty byte string. */
	public static final ByteString EMPTY = ByteString.of();

	final byte[] data;
	/** Lazily computed; 0 means not yet known. */
	transient int hash;
	/** Lazily computed UTF-8 text. */
	transient String utf8;

	ByteString(byte[] data) {
		this.data = data;
	}

	/** Returns a byte string holding a copy of data. */
	public static ByteString of(byte... data) {
		if (data == null) throw new IllegalArgumentException("data == null");
		return new ByteString(data.clone());
	}

	/** Returns the UTF-8 bytes of s. */
	public static ByteString encodeUtf8(String s) {
		if (s == null) throw new IllegalArgumentException("s == null");
		ByteString byteString = new ByteString(s.getBytes(UTF_8));
		byteString.utf8 = s;
		return byteString;
	}

	/** Decodes standard or URL-safe base64; returns null if it isn't base64. */
	public static ByteString decodeBase64(String base64) {
		if (base64 == null) throw new IllegalArgumentException("base64 == null");
		byte[] decoded = Base642.decode(base64);
		return decoded != null ? new ByteString(decoded) : null;
	}

	public String utf8() {
		String result = utf8;
		return result != null ? result : (utf8 = new String(data, UTF_8));
	}

	public String base64() {
		return Base642.encode(data);
	}

	public String base64Url() {
		return Base642.encodeUrlSafe(data);
	}

	public String hex() {
		char[] result = new char[data.length * 2];
		int c = 0;
		for (byte b : data) {
			result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
			result[c++] = HEX_DIGITS[b & 0xf];
		}
		return new String(result);
	}

	public ByteString md5() {
		return digest("MD5");
	}

	public ByteString sha1() {
		return digest("SHA-1");
	}

	private ByteString digest(String algorithm) {
		try {
			return ByteString.of(MessageDigest.getInstance(algorithm).digest(toByteArray()));
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError(e);
		}
	}

	/** Returns this byte string with A-Z mapped to a-z; this same instance if nothing changes. */
	public ByteString toAsciiLowercase() {
		return mapCase('A', 'Z', 'a' - 'A');
	}

	/** Returns this byte string with a-z mapped to A-Z; this same instance if nothing changes. */
	public ByteString toAsciiUppercase() {
		return mapCase('a', 'z', 'A' - 'a');
	}

	private ByteString mapCase(char from, char to, int delta) {
		for (int i = 0; i < data.length; i++) {
			byte c = data[i];
			if (c < from || c > to) continue;
			byte[] result = data.clone();
			result[i++] = (byte) (c + delta);
			for (; i < result.length; i++) {
				c = result[i];
				if (c < from || c > to) continue;
				result[i] = (byte) (c + delta);
			}
			return new ByteString(result);
		}
		return this;
	}

	public ByteString substring(int beginIndex) {
		return substring(beginIndex, data.length);
	}

	public ByteString substring(int beginIndex, int endIndex) {
		if (beginIndex < 0) throw new IllegalArgumentException("beginIndex < 0");
		if (endIndex > data.length) throw new IllegalArgumentException("endIndex > length(" + data.length + ")");
		int subLen = endIndex - beginIndex;
		if (subLen < 0) throw new IllegalArgumentException("endIndex < beginIndex");
		if (beginIndex == 0 && endIndex == data.length) return this;
		byte[] copy = new byte[subLen];
		System.arraycopy(data, beginIndex, copy, 0, subLen);
		return new ByteString(copy);
	}

	public byte getByte(int pos) {
		return data[pos];
	}

	public int size() {
		return data.length;
	}

	public byte[] toByteArray() {
		return data.clone();
	}

	public void write(OutputStream out) throws IOException {
		if (out == null) throw new IllegalArgumentException("out == null");
		out.write(data);
	}

	/** Appends these bytes to buffer. */
	void write(Buffer2 buffer) {
		buffer.writeBytesRange(data, 0, data.length);
	}

	public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
		return other.rangeEquals(otherOffset, this.data, offset, byteCount);
	}

	public boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
		return offset >= 0 && offset <= data.length - byteCount && otherOffset >= 0
				&& otherOffset <= other.length - byteCount
				&& Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		return o instanceof ByteString && ((ByteString) o).size() == data.length
				&& ((ByteString) o).rangeEquals(0, data, 0, data.length);
	}

	@Override
	public int hashCode() {
		int result = hash;
		return result != 0 ? result : (hash = Arrays.hashCode(data));
	}

	@Override
	public String toString() {
		if (data.length == 0) return "ByteString[size=0]";
		if (data.length <= 16) return String.format("ByteString[size=%s data=%s]", data.length, hex());
		return String.format("ByteString[size=%s md5=%s]", data.length, md5().hex());
	}
}
