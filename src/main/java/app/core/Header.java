package app.core;

/**
 * One HTTP/2 header: a lowercase name and a value, both as bytes. The pseudo-headers (":method",
 * ":path", ...) carry the request line and status.
 */
public final class Header {
	public static final ByteString RESPONSE_STATUS = ByteString.encodeUtf8(":status");
	public static final ByteString TARGET_METHOD = ByteString.encodeUtf8(":method");
	public static final ByteString TARGET_PATH = ByteString.encodeUtf8(":path");
	public static final ByteString TARGET_SCHEME = ByteString.encodeUtf8(":scheme");
	public static final ByteString TARGET_AUTHORITY = ByteString.encodeUtf8(":authority");
	public static final ByteString TARGET_HOST = ByteString.encodeUtf8(":host");
	public static final ByteString VERSION = ByteString.encodeUtf8(":version");

	public final ByteString name;
	public final ByteString value;

	public Header(ByteString name, String value) {
		this(name, ByteString.encodeUtf8(value));
	}

	public Header(ByteString name, ByteString value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String toString() {
		return name.utf8() + ": " + value.utf8();
	}
}
