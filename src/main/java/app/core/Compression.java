/*
 * Static helpers for byte data: compress deflates a string into zlib-format bytes at the highest
 * level, and decompress inflates such bytes back. hexToBytes parses hex text into bytes, and
 * gzipFile writes a gzip copy of a file. The methods are independent and keep no state.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;

public class Compression implements Serializable {
    private static final long serialVersionUID = -836442367850323969L;

    public static byte[] compress(String input) throws IOException {
        byte[] data = ByteConverter.toBytes(input);
        Deflater deflater = new Deflater();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        try {
            // Level 9 is Deflater.BEST_COMPRESSION. finish() marks the input complete, so
            // deflate() keeps draining output until finished() turns true.
            deflater.setLevel(9);
            deflater.setInput(data);
            deflater.finish();
            byte[] buffer = new byte[1024];
            while (!deflater.finished()) {
                int count = deflater.deflate(buffer);
                baos.write(buffer, 0, count);
            }
        } finally {
            // end() frees the native zlib memory even if deflate throws, and the Deflater can't be
            // used after it.
            deflater.end();
        }
        baos.close();
        byte[] output = baos.toByteArray();
        return output;
    }

    public static byte[] hexToBytes(CharSequence hex) {
        StringBuffer hexString = new StringBuffer(hex);
        // Odd-length input gets a leading zero, so "abc" is read as "0abc" and gives two bytes,
        // 0x0a and 0xbc.
        if (hexString.length() % 2 > 0) {
            hexString.insert(0, '0');
        }
        ByteBuffer buffer = ByteBuffer.allocate(hexString.length() / 2);
        for (int i = 0; i < hexString.length(); i += 2) {
            CharSequence hexStr = hexString.subSequence(i, i + 2);
            // Each pair parses as 0 to 255, and byteValue wraps values above 127, so "bc" (188) is
            // stored as -68. A non-hex pair throws NumberFormatException.
            int j = Integer.valueOf(hexStr.toString(), 16).byteValue();
            buffer.put((byte)j);
        }
        return buffer.array();
    }

    public static byte[] decompress(byte[] input)
            throws IOException, DataFormatException {
        Inflater decompresser = new Inflater();
        ByteArrayOutputStream bao = new ByteArrayOutputStream(input.length);
        try {
            decompresser.setInput(input);
            // Decompress the data
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                bao.write(buf, 0, count);
                // inflate() also returns 0 when input is truncated or a dictionary is needed, so
                // that case is reported as a DataFormatException.
                if (count == 0) {
                    if (!decompresser.finished())
                        throw new DataFormatException("Incomplete compressed data");
                    break;
                }
            }
        } finally {
            // Runs in finally so that a DataFormatException still releases the Inflater's native
            // memory.
            decompresser.end();
        }
        bao.close();

        byte[] output = bao.toByteArray();
        return output;
    }

    public static void gzipFile(String input, String output) throws IOException {
        GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(output));
        try {
            FileInputStream in = new FileInputStream(input);
            try {
                byte[] buffer = new byte[1024];
                int len;
                // read() returns -1 at end of file, which ends the copy.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // finish() writes the gzip trailer before close(). close() runs in finally, so the
            // output file is closed even when reading fails.
            out.finish();
        } finally {
            out.close();
        }
    }
}
