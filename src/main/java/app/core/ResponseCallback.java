/*
 * Callback3 that records the outcome of a Transport call in the Event passed at construction. A
 * failure stores the exception message as the body, and a response stores the whole body text.
 * Each path also appends reporter.describe() and a decodeText result to a StringBuilder.
 */
package app.core;

import java.io.IOException;

final class ResponseCallback implements Callback3
{
    private final Event reporter;

    private ResponseCallback(final HttpCallClient mainActivity, final Event reporter)
    {
        super();
        this.reporter = reporter;
    }

    ResponseCallback(final HttpCallClient mainActivity, final Event reporter, final byte aB)
    {
        this(mainActivity, reporter);
    }

    @Override
    public final void onFailure(final Transport call, final IOException e)
    {
        // Throwable.getMessage can be null, in which case setBody receives null.
        final String body = e.getMessage();
        reporter.setBody(body);
        final String tag = HttpCallClient.TAG;
        final StringBuilder sb = new StringBuilder().append(reporter.describe()).append(
                        decodeText(0, 1, 0).intern());
        sb.append(e.getMessage());
    }

    @Override
    public final void onResponse(final Transport call, final HttpResponse3 response) throws IOException
    {
        final ResponseBody body = response.body();
        // The body is read fully into one String before setBody; an IOException from that read
        // leaves the reporter unchanged and propagates, as onResponse declares.
        final String body2 = body.string();
        reporter.setBody(body2);
        final String tag = HttpCallClient.TAG;
        final StringBuilder sb = new StringBuilder().append(reporter.describe()).append(
                        decodeText(0, 0, 1).intern());
    }

    // Decodes an obfuscated string from ENCODED_BYTES.
    private static String decodeText(final int charBase, final int offset, final int lengthBase)
    {
        // Both call sites are fixed: (0, 1, 0) yields 10 bytes using ENCODED_BYTES[4..12], and (0,
        // 0, 1) yields 8 bytes using [13..19], which ends exactly at the last element.
        final byte[] encoded = ENCODED_BYTES;
        int index = 12 - offset * 9;
        int value = 32 - charBase * 2;
        final int length = 10 - lengthBase * 2;
        int i = -1;
        final byte[] chars = new byte[length];
        final int last = length - 1;
        if (encoded == null)
        {
            value = value + index + 20;
        }
        while (true)
        {
            index++;
            i++;
            chars[i] = (byte)value;
            if (i == last)
            {
                return new String(chars, 0);
            }
            value += (encoded[index] + 20);
        }
    }

    private static int SEED = 137;
    private static final byte[] ENCODED_BYTES =
    { 18, -89, -53, -92, 50, -25, -12, -17, -11, -23, -33, -63, -46, 63, -18, -38, -20, -18, -6, -20 };
}
