package app.core;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * An http or https URL, parsed into its parts and kept in canonical form: the host lowercase, the
 * default port left out of the text, the path and query percent-encoded.
 */
public final class HttpUrl {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	static final String USERNAME_ENCODE_SET = " \"':;<=>@[]^`{}|/\\?#";
	static final String PASSWORD_ENCODE_SET = " \"':;<=>@[]^`{}|/\\?#";
	static final String PATH_SEGMENT_ENCODE_SET = " \"<>^`{}|/\\?#";
	static final String QUERY_ENCODE_SET = " \"'<>#";
	static final String FRAGMENT_ENCODE_SET = "";

	private final String scheme;
	private final String username;
	private final String password;
	private final String host;
	private final int port;
	private final List<String> pathSegments;
	private final String query;
	private final String fragment;
	private final String url;

	private HttpUrl(Builder builder) {
		this.scheme = builder.scheme;
		this.username = builder.encodedUsername;
		this.password = builder.encodedPassword;
		this.host = builder.host;
		this.port = builder.effectivePort();
		this.pathSegments = Collections.unmodifiableList(new ArrayList<String>(builder.encodedPathSegments));
		this.query = builder.encodedQuery;
		this.fragment = builder.encodedFragment;
		this.url = builder.toString();
	}

	public String scheme() {
		return scheme;
	}

	public boolean isHttps() {
		return scheme.equals("https");
	}

	public String host() {
		return host;
	}

	public int port() {
		return port;
	}

	/** Returns 80 for http, 443 for https and -1 otherwise. */
	public static int defaultPort(String scheme) {
		if (scheme.equals("http")) return 80;
		if (scheme.equals("https")) return 443;
		return -1;
	}

	/** The path with its leading slash, percent-encoded, e.g. "/a/b%20c". */
	public String encodedPath() {
		StringBuilder out = new StringBuilder();
		for (String segment : pathSegments) {
			out.append('/').append(segment);
		}
		return out.toString();
	}

	/** The query as sent, without '?', or null if the URL has none. */
	public String encodedQuery() {
		return query;
	}

	/** The query decoded, or null if the URL has none. */
	public String query() {
		return query != null ? decodeComponent(query, false) : null;
	}

	/** The decoded value of the first query parameter called name, or null. */
	public String queryParameter(String name) {
		if (query == null) return null;
		for (String pair : query.split("&", -1)) {
			int equals = pair.indexOf('=');
			String encodedName = equals != -1 ? pair.substring(0, equals) : pair;
			if (name.equals(decodeComponent(encodedName, true))) {
				return equals != -1 ? decodeComponent(pair.substring(equals + 1), true) : null;
			}
		}
		return null;
	}

	public URI uri() {
		try {
			return new URI(url);
		} catch (URISyntaxException e) {
			throw new IllegalStateException("not a valid URI: " + url, e);
		}
	}

	/** Returns the URL that link leads to from this one, or null if it isn't a valid http(s) URL. */
	public HttpUrl resolve(String link) {
		Builder builder = new Builder();
		Builder.ParseResult result = builder.parse(this, link);
		return result == Builder.ParseResult.SUCCESS ? builder.build() : null;
	}

	/** Returns the URL for text, or null if it isn't a valid http(s) URL. */
	public static HttpUrl parse(String url) {
		Builder builder = new Builder();
		Builder.ParseResult result = builder.parse(null, url);
		return result == Builder.ParseResult.SUCCESS ? builder.build() : null;
	}

	public static HttpUrl fromUrl(URL url) {
		return parse(url.toString());
	}

	/** Like parse, but says why a URL was refused. */
	static HttpUrl getChecked(String url) throws MalformedURLException, UnknownHostException {
		Builder builder = new Builder();
		Builder.ParseResult result = builder.parse(null, url);
		switch (EnumSwitchMap2.$SwitchMap$app$core$UrlParser$Builder$ParseResult[result.ordinal()]) {
		case 1:
			return builder.build();
		case 2:
			throw new UnknownHostException("Invalid host: " + url);
		default:
			throw new MalformedURLException("Invalid URL: " + result + " for " + url);
		}
	}

	/** Percent-decodes input; with plusIsSpace '+' also becomes a space. */
	public static String decodeComponent(String input, boolean plusIsSpace) {
		int limit = input.length();
		for (int i = 0; i < limit; i++) {
			char c = input.charAt(i);
			if (c == '%' || (c == '+' && plusIsSpace)) {
				Buffer2 out = new Buffer2();
				out.writeUtf8Range(input, 0, i);
				for (int pos = i; pos < limit;) {
					int codePoint = input.codePointAt(pos);
					int d1, d2;
					if (codePoint == '%' && pos + 2 < limit
							&& (d1 = Character.digit(input.charAt(pos + 1), 16)) != -1
							&& (d2 = Character.digit(input.charAt(pos + 2), 16)) != -1) {
						out.writeByte((d1 << 4) + d2);
						pos += 3;
						continue;
					} else if (codePoint == '+' && plusIsSpace) {
						out.writeByte(' ');
					} else {
						out.writeUtf8CodePoint(codePoint);
					}
					pos += Character.charCount(codePoint);
				}
				return out.readUtf8All();
			}
		}
		return input;
	}

	/**
	 * Percent-encodes the code points of input that need it: controls, those in encodeSet, '%'
	 * unless alreadyEncoded (and, when strict, well-formed), '+' when plusIsSpace, and non-ASCII
	 * when asciiOnly.
	 */
	public static String canonicalizeComponent(String input, String encodeSet, boolean alreadyEncoded, boolean strict,
			boolean plusIsSpace, boolean asciiOnly) {
		int limit = input.length();
		Buffer2 out = null;
		for (int pos = 0; pos < limit;) {
			int codePoint = input.codePointAt(pos);
			boolean encode = codePoint < 0x20 || codePoint == 0x7f || (codePoint >= 0x80 && asciiOnly)
					|| encodeSet.indexOf(codePoint) != -1
					|| (codePoint == '%' && (!alreadyEncoded || (strict && !percentEncoded(input, pos, limit))))
					|| (codePoint == '+' && plusIsSpace);
			if (encode && out == null) {
				out = new Buffer2();
				out.writeUtf8Range(input, 0, pos);
			}
			if (out != null) {
				if (!encode) {
					out.writeUtf8CodePoint(codePoint);
				} else if (codePoint == '+' && plusIsSpace) {
					out.writeUtf8(alreadyEncoded ? "+" : "%2B");
				} else {
					Buffer2 utf8 = new Buffer2().writeUtf8CodePoint(codePoint);
					while (!utf8.exhausted()) {
						int b = utf8.readByte() & 0xff;
						out.writeByte('%');
						out.writeByte(HEX_DIGITS[(b >> 4) & 0xf]);
						out.writeByte(HEX_DIGITS[b & 0xf]);
					}
				}
			}
			pos += Character.charCount(codePoint);
		}
		return out != null ? out.readUtf8All() : input;
	}

	private static boolean percentEncoded(String s, int pos, int limit) {
		return pos + 2 < limit && s.charAt(pos) == '%' && Character.digit(s.charAt(pos + 1), 16) != -1
				&& Character.digit(s.charAt(pos + 2), 16) != -1;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof HttpUrl && ((HttpUrl) o).url.equals(url);
	}

	@Override
	public int hashCode() {
		return url.hashCode();
	}

	@Override
	public String toString() {
		return url;
	}

	/** Collects the parts of a URL while it is parsed. */
	public static final class Builder {
		/** Why a text was or wasn't accepted as a URL. */
		enum ParseResult {
			SUCCESS, MISSING_SCHEME, UNSUPPORTED_SCHEME, INVALID_PORT, INVALID_HOST
		}

		String scheme;
		String encodedUsername = "";
		String encodedPassword = "";
		String host;
		int port = -1;
		final List<String> encodedPathSegments = new ArrayList<String>();
		String encodedQuery;
		String encodedFragment;

		Builder() {
			encodedPathSegments.add("");
		}

		int effectivePort() {
			return port != -1 ? port : defaultPort(scheme);
		}

		HttpUrl build() {
			if (scheme == null) throw new IllegalStateException("scheme == null");
			if (host == null) throw new IllegalStateException("host == null");
			return new HttpUrl(this);
		}

		ParseResult parse(HttpUrl base, String input) {
			int pos = Util.skipLeadingAsciiWhitespace(input, 0, input.length());
			int limit = Util.skipTrailingAsciiWhitespace(input, pos, input.length());

			int schemeDelimiter = schemeDelimiterOffset(input, pos, limit);
			if (schemeDelimiter != -1) {
				if (input.regionMatches(true, pos, "https:", 0, 6)) {
					scheme = "https";
					pos += 6;
				} else if (input.regionMatches(true, pos, "http:", 0, 5)) {
					scheme = "http";
					pos += 5;
				} else {
					return ParseResult.UNSUPPORTED_SCHEME;
				}
			} else if (base != null) {
				scheme = base.scheme;
			} else {
				return ParseResult.MISSING_SCHEME;
			}

			int slashCount = 0;
			while (pos + slashCount < limit && (input.charAt(pos + slashCount) == '/' || input.charAt(pos + slashCount) == '\\')) {
				slashCount++;
			}
			if (slashCount >= 2 || base == null || !base.scheme.equals(scheme)) {
				pos += slashCount;
				int authorityEnd = Util.delimiterOffset(input, pos, limit, "/\\?#");
				int at = input.lastIndexOf('@', authorityEnd - 1);
				if (at >= pos) {
					int colon = Util.delimiterOffset(input, pos, at, ':');
					encodedUsername = canonicalizeComponent(input.substring(pos, colon), USERNAME_ENCODE_SET, true, false, false, true);
					if (colon != at) {
						encodedPassword = canonicalizeComponent(input.substring(colon + 1, at), PASSWORD_ENCODE_SET, true, false, false, true);
					}
					pos = at + 1;
				}
				int portColon = portColonOffset(input, pos, authorityEnd);
				host = canonicalizeHost(input, pos, portColon);
				if (portColon + 1 < authorityEnd) {
					port = parsePort(input, portColon + 1, authorityEnd);
					if (port == -1) return ParseResult.INVALID_PORT;
				} else {
					port = defaultPort(scheme);
				}
				if (host == null) return ParseResult.INVALID_HOST;
				pos = authorityEnd;
			} else {
				encodedUsername = base.username;
				encodedPassword = base.password;
				host = base.host;
				port = base.port;
				encodedPathSegments.clear();
				encodedPathSegments.addAll(base.pathSegments);
				if (pos == limit || input.charAt(pos) == '#') {
					encodedQuery = base.query;
				}
			}

			int pathEnd = Util.delimiterOffset(input, pos, limit, "?#");
			resolvePath(input, pos, pathEnd);
			pos = pathEnd;

			if (pos < limit && input.charAt(pos) == '?') {
				int queryEnd = Util.delimiterOffset(input, pos, limit, '#');
				encodedQuery = canonicalizeComponent(input.substring(pos + 1, queryEnd), QUERY_ENCODE_SET, true, false, false, true);
				pos = queryEnd;
			}
			if (pos < limit && input.charAt(pos) == '#') {
				encodedFragment = canonicalizeComponent(input.substring(pos + 1, limit), FRAGMENT_ENCODE_SET, true, false, false, false);
			}
			return ParseResult.SUCCESS;
		}

		private void resolvePath(String input, int pos, int limit) {
			if (pos == limit) return;
			char c = input.charAt(pos);
			if (c == '/' || c == '\\') {
				encodedPathSegments.clear();
				encodedPathSegments.add("");
				pos++;
			} else {
				encodedPathSegments.set(encodedPathSegments.size() - 1, "");
			}
			for (int i = pos; i < limit;) {
				int segmentEnd = Util.delimiterOffset(input, i, limit, "/\\");
				boolean hasTrailingSlash = segmentEnd < limit;
				String segment = canonicalizeComponent(input.substring(i, segmentEnd), PATH_SEGMENT_ENCODE_SET, true, false, false, true);
				if (segment.equals(".") || segment.equalsIgnoreCase("%2e")) {
					if (!hasTrailingSlash) encodedPathSegments.set(encodedPathSegments.size() - 1, "");
				} else if (segment.equals("..") || segment.equalsIgnoreCase("%2e.") || segment.equalsIgnoreCase(".%2e")
						|| segment.equalsIgnoreCase("%2e%2e")) {
					String removed = encodedPathSegments.remove(encodedPathSegments.size() - 1);
					if (removed.isEmpty() && !encodedPathSegments.isEmpty()) {
						encodedPathSegments.set(encodedPathSegments.size() - 1, "");
					} else {
						encodedPathSegments.add("");
					}
				} else {
					if (encodedPathSegments.get(encodedPathSegments.size() - 1).isEmpty()) {
						encodedPathSegments.set(encodedPathSegments.size() - 1, segment);
					} else {
						encodedPathSegments.add(segment);
					}
					if (hasTrailingSlash) encodedPathSegments.add("");
				}
				i = hasTrailingSlash ? segmentEnd + 1 : segmentEnd;
			}
		}

		/** Returns the offset of the ':' ending a scheme, or -1 if input starts with none. */
		private static int schemeDelimiterOffset(String input, int pos, int limit) {
			if (limit - pos < 2) return -1;
			char c0 = input.charAt(pos);
			if ((c0 < 'a' || c0 > 'z') && (c0 < 'A' || c0 > 'Z')) return -1;
			for (int i = pos + 1; i < limit; i++) {
				char c = input.charAt(i);
				if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '+' || c == '-' || c == '.') {
					continue;
				} else if (c == ':') {
					return i;
				} else {
					return -1;
				}
			}
			return -1;
		}

		/** Finds the ':' before the port, skipping an IPv6 literal in brackets; limit if none. */
		private static int portColonOffset(String input, int pos, int limit) {
			for (int i = pos; i < limit; i++) {
				switch (input.charAt(i)) {
				case '[':
					while (++i < limit) {
						if (input.charAt(i) == ']') break;
					}
					break;
				case ':':
					return i;
				default:
				}
			}
			return limit;
		}

		private static String canonicalizeHost(String input, int pos, int limit) {
			String percentDecoded = decodeComponent(input.substring(pos, limit), false);
			if (percentDecoded.startsWith("[") && percentDecoded.endsWith("]")) {
				try {
					java.net.InetAddress address = java.net.InetAddress.getByName(percentDecoded);
					return address instanceof java.net.Inet6Address ? address.getHostAddress().toLowerCase(Locale.US) : null;
				} catch (UnknownHostException e) {
					return null;
				}
			}
			return Util.toCanonicalHost(percentDecoded);
		}

		private static int parsePort(String input, int pos, int limit) {
			try {
				int i = Integer.parseInt(input.substring(pos, limit));
				return i > 0 && i <= 65535 ? i : -1;
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		@Override
		public String toString() {
			StringBuilder result = new StringBuilder();
			result.append(scheme).append("://");
			if (!encodedUsername.isEmpty() || !encodedPassword.isEmpty()) {
				result.append(encodedUsername);
				if (!encodedPassword.isEmpty()) result.append(':').append(encodedPassword);
				result.append('@');
			}
			if (host.indexOf(':') != -1) {
				result.append('[').append(host).append(']');
			} else {
				result.append(host);
			}
			int effectivePort = effectivePort();
			if (effectivePort != defaultPort(scheme)) result.append(':').append(effectivePort);
			for (String segment : encodedPathSegments) {
				result.append('/').append(segment);
			}
			if (encodedQuery != null) result.append('?').append(encodedQuery);
			if (encodedFragment != null) result.append('#').append(encodedFragment);
			return result.toString();
		}
	}
}
