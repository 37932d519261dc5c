package app.core;

/**
 * HTTP/2 error codes sent in RST_STREAM and GOAWAY frames.
 */
public enum ErrorCode2 {
	NO_ERROR(0),
	PROTOCOL_ERROR(1),
	INTERNAL_ERROR(2),
	FLOW_CONTROL_ERROR(3),
	REFUSED_STREAM(7),
	CANCEL(8);

	public final int httpCode;

	ErrorCode2(int httpCode) {
		this.httpCode = httpCode;
	}
}
