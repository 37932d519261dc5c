/*
 * Parses one block of headers from a stream whose bytes pass through a length-limited source and
 * an inflater before they are buffered. readHeaders adds the block's byte length to pendingBytes
 * and reads a count, then that many name and value pairs. It then confirms that the block was used
 * up, asking the inflating source for continuation data while bytes remain. pendingBytes is
 * package-visible and is the only mutable state this class keeps.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a sequence of headers.
 */
class HeaderBlockReader {
    private final InflatingSource continuation;
    private final BufferSource source;

    // Bytes of the current block that are still pending.
    int pendingBytes;

    public HeaderBlockReader(BufferSource source) {
        // Both collaborators receive this reader before construction finishes. Raw bytes are
        // limited first, then inflated, then buffered, and readHeaders reads only from the
        // buffered end.
        LengthLimitedSource lengthLimitedSource = new LengthLimitedSource(this, source);
        DictionaryInflater inflater = new DictionaryInflater(this);
        continuation = new InflatingSource(lengthLimitedSource, inflater);
        this.source = Streams.buffer(continuation);
    }

    public List<Header> readHeaders(int length) throws IOException {
        pendingBytes += length;
        int numberOfHeaders = source.readIntLe();
        if (numberOfHeaders < 0) {
            byte lengthSeed = encodedTable[56];
            throw new IOException(decodeString(encodedTable[68], lengthSeed, lengthSeed - 5).intern() + numberOfHeaders);
        }
        // Both bounds are checked before the ArrayList is sized from the count, so a negative
        // count or one above 1024 never reaches the allocation.
        if (numberOfHeaders > 1024) {
            throw new IOException(decodeString(52, encodedTable[14], encodedTable[4] + 1).intern() + numberOfHeaders);
        }

        List<Header> headers = new ArrayList<Header>(numberOfHeaders);
        for (int i = 0; i < numberOfHeaders; i++) {
            // Names are lowercased in ASCII before the empty-name check; values keep their bytes
            // as read.
            ByteString name = readByteString().toAsciiLowercase();
            ByteString values = readByteString();
            if (name.size() == 0) throw new IOException(decodeString(encodedTable[9] + 1, encodedTable[4] + 1, encodedTable[4] + 1).intern());
            headers.add(new Header(name, values));
        }
        checkBlockEnd();
        return headers;
    }

    private ByteString readByteString() throws EOFException, InterruptedIOException, ProtocolException {
        // Each string is an int length, read the same way as the header count, followed by that
        // many bytes.
        int length = source.readIntLe();
        return source.readByteString(length);
    }

    private void checkBlockEnd() throws IOException {
        // A count of zero or below skips the continuation read and is not reported. Otherwise only
        // exactly zero after the read passes, whether bytes are left over or too many were
        // consumed.
        if (pendingBytes <= 0) return;

        continuation.readContinuation();
        if (pendingBytes != 0) throw new IOException(decodeString(encodedTable[4] + 1, encodedTable[34], -encodedTable[4]).intern() + pendingBytes);
    }
    
    public void close() throws IOException {
    	source.close();
    }
    private static final byte[] encodedTable = new byte[] {82, -128, -38, 14, -1, -4, 10, 20, -28, 30, -15, 24, 15, 16, 8, -76, 37, -23, 24, 6, 9, 9, 13, -19, -6, 19, -1, -48, 76, -3, 24, -14, -62, 36, 7, -22, 23, 14, -1, -4, 10, 20, -28, 30, -15, 24, 15, 16, 8, -76, 35, -21, 23, 17, -19, 19, 5, 10, 9, -6, 21, 7, -7, 6, -17, 36, 11, 3, 18, -77, 37, -23, 23, 17, -19};

	private static int tableKey = 238;

    // Decodes an obfuscated string from the table.
    private static String decodeString(int offset, int lengthSeed, int valueSeed) {
		// The result has lengthSeed + 14 bytes. The first is 110 - 11 * valueSeed, and each later
		// byte adds the next table entry minus 7, reading upward from 55 - offset. For lengthSeed
		// 0 it reads 13 entries.
		int value = 110 - valueSeed * 11;
		byte[] table = encodedTable;
		int written = 0;
		int length = lengthSeed + 14;
		int index = 54 - offset;
		byte[] out = new byte[length];
		if (table == null) {
			value = value + length - 7;
		}
		while (true) {
			out[written++] = (byte) value;
			index++;
			if (written == length) {
				return new String(out, 0);
			}
			value = value + table[index] - 7;
		}
	}
}
