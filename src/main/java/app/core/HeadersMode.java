package app.core;

/**
 * Which frame a header block arrived in; tells whether it opens, answers or continues a stream.
 */
public enum HeadersMode {
	SPDY_SYN_STREAM,
	SPDY_REPLY,
	SPDY_HEADERS,
	HTTP_20_HEADERS;

	/** True if a stream must not yet exist when a block of this kind arrives. */
	public boolean failIfStreamPresent() {
		return this == SPDY_SYN_STREAM;
	}

	/** True if the stream must already exist when a block of this kind arrives. */
	public boolean failIfStreamAbsent() {
		return this == SPDY_REPLY || this == SPDY_HEADERS;
	}
}
