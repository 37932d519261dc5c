package app.core;

import java.net.URI;
import java.net.URL;
import java.util.List;

/** A raw HTTP request. */
public final class HttpRequest {
  private static final byte[] ENCODED = { 66, -107, -12, 88, 31, -66, 22, 25, 66, 31, -65, 38, 13, 61, 0, 7, 15, 35, 5, 18, 12, 33, 27, 4, 31, 12, 30, 58 };
  private static int seed = 9;

  private final HttpUrl url;
  private final String method;
  private final Headers headers;
  private final RequestBody body;
  private final Object tag;

  private volatile URI cachedUri;
  private volatile CacheControl cacheControl; // Lazily computed.

  /**
   * url is non-null here because build() checks it before calling this constructor.
   */
  private HttpRequest(RequestBuilder requestBuilder) {
    this.url = requestBuilder.url;
    this.method = requestBuilder.method;
    this.headers = requestBuilder.headersBuilder.build();
    this.body = requestBuilder.body;
    // A null tag makes the request its own tag, so tag() never returns null.
    this.tag = requestBuilder.tag != null ? requestBuilder.tag : this;
  }

  public HttpUrl url() {
    return url;
  }

  public String method() {
    return method;
  }

  public Headers headers() {
    return headers;
  }

  public String header(String name) {
    return headers.get(name);
  }

  public List<String> values(String name) {
    return headers.values(name);
  }

  public RequestBody body() {
    return body;
  }

  public Object tag() {
    return tag;
  }

  /**
   * Because a defaulted tag is the request itself, a request rebuilt from this builder keeps this
   * request as its tag rather than defaulting to itself.
   */
  public RequestBuilder newBuilder() {
    return new RequestBuilder(this);
  }

  /**
   * Returns the cache control directives parsed from this request's headers; the result is
   * cached after it is first computed.
   */
  public CacheControl cacheControl() {
    // The volatile field is read once into a local so the null check and the return see the same
    // value. Concurrent first calls may each parse and store.
    CacheControl result = cacheControl;
    return result != null ? result : (cacheControl = CacheControl.parse(headers));
  }

  public boolean isHttps() {
    return url.isHttps();
  }

  @Override public String toString() {
    StringBuilder result = new StringBuilder();
    int lengthBase = seed & 7;
    result.append(decode(lengthBase, ENCODED[14], ENCODED[14] + 1).intern()).append(method);
    result.append(decode(ENCODED[14], ENCODED[14] + 2, ENCODED[14]).intern()).append(url);
    result.append(decode(ENCODED[14], ENCODED[14] + 1, ENCODED[14]).intern());
    // A tag that is the request itself is printed as null, which keeps toString from calling
    // itself without end.
    result.append(tag != this ? tag : null);
    result.append('}');
    return result.toString();
  }

  // Rebuilds a string from the encoded table.
  private static String decode(int lengthBase, int position, int valueBase) {
    // Example: lengthBase 0 gives 6 bytes and lengthBase 1 gives 15.
    int length = lengthBase * 9 + 6;
    int value = valueBase * 38 + 44;
    int out = 0;
    // Each unit of position moves the start back by 5 entries. Position 0 starts at 14 and
    // position 2 at 4.
    int index = 14 - position * 5;
    byte[] data = ENCODED;
    byte[] result = new byte[length];
    int last = length - 1;
    if (data == null) {
      value = index + -last + 19;
      index++;
    }
    while (true) {
      result[out] = (byte) value;
      if (out++ == last) {
        return new String(result, 0);
      }
      // Each byte is the previous one minus the entry plus 19.
      value = value + -data[index] + 19;
      index++;
    }
  }

  /**
   * Chained setters fill these fields. build() copies the url, method, body and tag references,
   * and the builder stays usable afterwards.
   */
  public static class RequestBuilder {
    private static final byte[] ENCODED = { 88, -15, 73, -94, -7, -9, 19, -8, -11, -2, 17, -15, -1, -68, 85, -3, -6, -50, -26, 77, 8, -2, 1, -84, 78, 1, 5, -84, 72, -7, 21, -17, -69, 65, -65, 82, -13, 12, 4, -16, 14, 1, -84, 66, 13, -11, 21, -75, -1, 4, 1, -15, 19, -17, 5, 12, 0, -4, 3, -57, -4, -57, 77, 8, -2, 1, -84, 72, -7, 21, -17, -69, 65, -65, 82, -13, 12, 4, -16, 14, 1, -84, 66, 13, -11, 21, -75, 12, 0, -4, -54, -3, -4, 3, -4, 0, -57, 1, 7, -7, 15, -15, -8, 15, -12, 7, -11, -68, 29, 0, -29, 78, 7, -9, 0, -76, 92, 0, -92, 77, -8, 15, -12, 7, -11, -54, 62, -7, 9, -7, 13, -12, -64, 1, -9, 29, 0, -29, 16, 5, -1, -2, 15, -3, -6, -76, 29, 0, -29, 78, 7, -9, 0, -8, 15, -12, 7, -11, -68, 30, 2, 5, -3, -56, 22, 44, -1, 6, -2, -3, -3 };
    private static int seed = 47;

    private HttpUrl url;
    private String method;
    private Headers.Builder headersBuilder;
    private RequestBody body;
    private Object tag;

    public RequestBuilder() {
      // The default method is the same string get() sets, with no body.
      this.method = decode(seed & 0xf3, ENCODED[6] - 1, seed & 0xf7);
      this.headersBuilder = new Headers.Builder();
    }

    private RequestBuilder(HttpRequest request) {
      this.url = request.url;
      this.method = request.method;
      this.body = request.body;
      this.tag = request.tag;
      this.headersBuilder = request.headers.newBuilder();
    }

    public RequestBuilder url(HttpUrl url) {
      if (url == null) throw new IllegalArgumentException(decode(27, ENCODED[138], ENCODED[14]));
      this.url = url;
      return this;
    }

    /**
     * Sets the URL target of this request.
     *
     * @throws IllegalArgumentException if {@code url} is null or {@link HttpUrl#parse} returns
     *     null for it.
     */
    public RequestBuilder url(String url) {
      if (url == null) throw new IllegalArgumentException(decode(27, ENCODED[138], ENCODED[14]));

      // Replace a matching 3- or 4-character prefix before parsing.
      int base = seed & 0xf3;
      // The prefix comparison ignores case and covers only the first 3 characters. The 4-character
      // check runs only when this one fails.
      if (url.regionMatches(true, 0, decode(base, base | 0x40, ENCODED[0] - 1), 0, 3)) {
        // substring(3) drops exactly the matched prefix before the replacement is prepended.
        url = decode(seed & 0xf1, ENCODED[28], ENCODED[28]) + url.substring(3);
      } else if (url.regionMatches(true, 0, decode(seed & 0xf2, ENCODED[33], ENCODED[33] | 0x16), 0, 4)) {
        int replacementBase = seed & 0xf0;
        url = decode(replacementBase, replacementBase | 0x48, ENCODED[28]) + url.substring(4);
      }

      // Parsing runs after the rewrite, so the error message shows the rewritten text.
      HttpUrl parsed = HttpUrl.parse(url);
      if (parsed == null) throw new IllegalArgumentException(decode(ENCODED[164], 155, ENCODED[14]) + url);
      return url(parsed);
    }

    /**
     * Sets the URL target of this request.
     *
     * @throws IllegalArgumentException if {@code url} is null or {@link HttpUrl#fromUrl} returns
     *     null for it.
     */
    public RequestBuilder url(URL url) {
      if (url == null) throw new IllegalArgumentException(decode(27, ENCODED[138], ENCODED[14]));
      HttpUrl parsed = HttpUrl.fromUrl(url);
      if (parsed == null) throw new IllegalArgumentException(decode(ENCODED[164], 155, ENCODED[14]) + url);
      return url(parsed);
    }

    /**
     * Sets the header named {@code name} to {@code value}. If this request already has any headers
     * with that name, they are all replaced.
     */
    public RequestBuilder addHeader(String name, String value) {
      headersBuilder.set(name, value);
      return this;
    }

    /** Adds a header with {@code name} and {@code value}. */
    public RequestBuilder header(String name, String value) {
      headersBuilder.add(name, value);
      return this;
    }

    public RequestBuilder removeHeader(String name) {
      headersBuilder.removeAll(name);
      return this;
    }

    /** Removes all headers on this builder and adds {@code headers}. */
    public RequestBuilder headers(Headers headers) {
      // headers must be non-null. Every header set earlier on this builder is discarded.
      this.headersBuilder = headers.newBuilder();
      return this;
    }

    /**
     * Sets the header for {@code cacheControl}, replacing any already present. If the string form
     * of {@code cacheControl} is empty, that header is removed instead.
     */
    public RequestBuilder cacheControl(CacheControl cacheControl) {
      // cacheControl must be non-null.
      String value = cacheControl.toString();
      if (value.isEmpty()) return removeHeader(decode(25, ENCODED[56], ENCODED[56] | 0x23));
      // addHeader replaces any existing values, so only this one value remains.
      return addHeader(decode(25, ENCODED[56], ENCODED[56] | 0x23), value);
    }

    public RequestBuilder get() {
      return method(decode(seed & 0xf3, ENCODED[6] - 1, seed & 0xf7), null);
    }

    public RequestBuilder head() {
      return method(decode(seed & 0xf2, -ENCODED[13], seed & 0xf8), null);
    }

    public RequestBuilder post(RequestBody body) {
      int base = seed & 0xf2;
      return method(decode(base, base | 0x4d, seed + 1), body);
    }

    public RequestBuilder delete(RequestBody body) {
      int base = seed & 0xf0;
      return method(decode(base, ENCODED[126], ENCODED[126] & 0xe5), body);
    }

    public RequestBuilder delete() {
      // This sends an empty body rather than null, so whether it is accepted depends on
      // TokenChecks.isVariantThree, which tells whether a method may carry a body.
      return delete(RequestBody.create(null, new byte[0]));
    }

    public RequestBuilder put(RequestBody body) {
      return method(decode(seed & 0xf3, ENCODED[30] - 1, seed + 1), body);
    }

    public RequestBuilder patch(RequestBody body) {
      return method(decode(seed & 0xf1, 108, seed + 1), body);
    }

    public RequestBuilder method(String method, RequestBody body) {
      if (method == null || method.length() == 0) {
        throw new IllegalArgumentException(decode(ENCODED[56], -ENCODED[59], ENCODED[19]));
      }
      // The checks run in order: empty method, then a body where none is permitted, then a missing
      // body where one is required. The first failure throws before any field changes.
      if (body != null && !TokenChecks.isVariantThree(method)) {
        throw new IllegalArgumentException(decode(ENCODED[159] + 1, ENCODED[167], ENCODED[19]) + method
            + decode(ENCODED[20], ENCODED[20] | 0x84, ENCODED[56]));
      }
      if (body == null && TokenChecks.isVariantTwo(method)) {
        throw new IllegalArgumentException(decode(ENCODED[159] + 1, ENCODED[167], ENCODED[19]) + method + decode(ENCODED[37], 97, ENCODED[56]));
      }
      this.method = method;
      this.body = body;
      return this;
    }

    /**
     * Attaches {@code tag} to the request. If the tag is unspecified or null, the built request
     * uses itself as its tag.
     */
    public RequestBuilder tag(Object tag) {
      this.tag = tag;
      return this;
    }

    public HttpRequest build() {
      // An unset url fails here with IllegalStateException, while url(null) fails earlier with
      // IllegalArgumentException.
      if (url == null) throw new IllegalStateException(decode(27, ENCODED[138], ENCODED[14]));
      return new HttpRequest(this);
    }

    // Rebuilds an interned string from the encoded table.
    private static String decode(int lengthBase, int position, int valueBase) {
      int out = 0;
      // lengthBase must stay below 38. Example: 30 gives 8 bytes.
      int length = 38 - lengthBase;
      byte[] data = ENCODED;
      // The first entry read is at 159 - position. Unlike the outer decode, each step adds the
      // entry with no constant.
      int index = 158 - position;
      int value = valueBase + 32;
      byte[] result = new byte[length];
      int last = length - 1;
      if (data == null) {
        value = last + index;
      }
      while (true) {
        index++;
        result[out] = (byte) value;
        if (out++ == last) {
          return new String(result, 0).intern();
        }
        value += data[index];
      }
    }
  }
}
