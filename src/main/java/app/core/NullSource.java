/*
 * Serves as an empty response body: no media type, a length of zero, and a new Buffer2 source on
 * each call.
 */
package app.core;

final class NullSource extends ResponseBody {

	@Override
	public MediaType contentType() {
		return null;
	}

	@Override
	public long contentLength() {
		return 0l;
	}

	@Override
	public BufferSource source() {
		return new Buffer2();
	}
}
