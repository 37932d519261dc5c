/*
 * Loads and decodes bitmaps while limiting memory use. The asset loader builds an asset path
 * around a given file name and wraps the decoded image in a BitmapDrawable. The resource, stream
 * and byte-array decoders share one two-pass pattern: a bounds-only decode fills the image size,
 * calculateInSampleSize picks a power-of-two sample size, then a full decode runs with that size.
 * copyStream buffers a stream's bytes so the bounds pass can read a copy instead of the caller's
 * stream.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapLoader {
    private static final byte[] encodedStrings = {38, -100, 99, 29, 60, -8, -13, 8, -23, 16, -28, -5, 4, -13, -60};
    private static int seed = 181;

    public static Drawable loadAssetDrawable(Context context, String filename) throws IOException {
        int keyIndex = seed & 3;
        int keyIndex2 = keyIndex + 1;
        // The asset path is a prefix from decodeString, then filename, then a suffix from
        // decodeString. decodeStream returns null when the data is not a decodable image, and that
        // null is passed on to the drawable.
        Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(context.getResources().getAssets().open(new StringBuilder(decodeString(keyIndex, keyIndex2, keyIndex2 - 2).intern()).append(filename).append(decodeString(0, -1, 1).intern()).toString())));
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Doubles the sample size while both halved dimensions, divided by it, still exceed the
     * request. For a 4000x3000 image with a 1000x750 request, the halves are 2000x1500: 1500/1>750
     * and 2000/1>1000 give 2, then 1500/2=750 is not >750, so it returns 2. Images already within
     * the request return 1.
     */
    public static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        Options options = new Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be computed first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This flag must be cleared before the second call, or that call would again return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The stream must support mark/reset, because reset rewinds it to its marked position before
     * each pass. Any exception, including a failed reset, makes this return null.
     */
    public static Bitmap decodeSampledStream(InputStream inputStream, int reqWidth, int reqHeight) {
        try {
            inputStream.reset();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Copies the bytes so the bounds pass consumes a byte array rather than the caller's
            // stream.
            copyStream(inputStream, baos);
            InputStream byteArrayInputStream = new ByteArrayInputStream(baos.toByteArray());
            Options options = new Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(byteArrayInputStream, null, options);
            byteArrayInputStream.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            // Rewinds the original stream so the real decode starts at the marked position again.
            inputStream.reset();
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It writes exactly the count each read returns,
     * and it neither closes nor flushes either stream.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int length = is.read(buffer);
            if (-1 != length) {
                os.write(buffer, 0, length);
            } else {
                return;
            }
        }
    }

    /**
     * A null image throws NullPointerException at image.length before any decoding.
     */
    public static Bitmap decodeSampledByteArray(byte[] image, int reqWidth, int reqHeight) {
        Options options = new Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(image, 0, image.length, options);
    }

    // Decodes a string from the encoded byte table.
    private static String decodeString(int base, int offset, int lengthStep) {
        // The first output byte is base*54+46, and each later byte adds the next table byte plus
        // 6, read from index offset+5 onward.
        int position = offset + 4;
        // lengthStep 0 gives 9 bytes and 1 gives 4.
        int length = 9 - lengthStep * 5;
        int value = base * 54 + 46;
        byte[] source = encodedStrings;
        int index = 0;
        byte[] result = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = last + value + 6;
        }
        while (true) {
            result[index] = (byte) value;
            position++;
            if (index++ == last) {
                return new String(result, 0);
            }
            value = value + source[position] + 6;
        }
    }
}
