/*
 * In-memory sink that gathers written bytes in a private buffer, with an optional byte limit set
 * at construction. Writes append to the buffer and fail once the limit would be passed. Closing
 * makes later writes fail, and close throws if fewer bytes than the limit were written. writeTo
 * copies the buffered bytes into a fresh buffer and writes that buffer to another sink. flush does
 * nothing, because no data leaves except through writeTo.
 */
package app.core;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

public final class FixedLengthSink implements Sink {
   private static int seed = 5;
   private static final byte[] keyBytes = new byte[]{
      57,
      52,
      24,
      -3,
      13,
      0,
      7,
      -14,
      10,
      7,
      -70,
      64,
      -6,
      10,
      -6,
      14,
      -11,
      -71,
      81,
      3,
      -2,
      -1,
      -3,
      11,
      -13,
      0,
      -67,
      67,
      24,
      -4,
      -14,
      15,
      20,
      -20,
      3,
      1,
      0,
      2,
      0,
      -67,
      68,
      13,
      0,
      7,
      -14,
      10,
      7,
      -70,
      64,
      -6,
      10,
      -6,
      14,
      -11,
      -71,
      77,
      -2,
      5,
      -3,
      12,
      -83,
      80,
      -8,
      -69,
      67,
      24,
      -4,
      -14,
      15,
      -70,
      -11,
      67,
      20,
      0,
      -83,
      83,
      -12,
      -1,
      3,
      5,
      14,
      -16,
      0,
      -67,
      10,
      4,
      5,
      -13,
      0};
   /**
    * Byte limit; -1 means no limit, which is what the no-argument constructor sets.
    */
   private final int maxBytes;
   /**
    * Set by the first close; after that, writes throw and further closes do nothing.
    */
   private boolean closed;
   private final Buffer2 buffer = new Buffer2();

   public FixedLengthSink(int maxBytes) {
      this.maxBytes = maxBytes;
   }

   public FixedLengthSink() {
      this(-1);
   }

   @Override
   public void close() throws ProtocolException {
      if (!this.closed) {
         this.closed = true;
         // Only an underfilled sink fails. With a limit of 10 and 7 bytes buffered, close throws;
         // with a limit of -1 a non-negative size is never below it.
         if (this.buffer.size() < (long)this.maxBytes) {
            throw new ProtocolException(decodeString(keyBytes[27], keyBytes[61], keyBytes[19]) + this.maxBytes + decodeString(keyBytes[5], keyBytes[32], keyBytes[85]) + this.buffer.size());
         }
      }
   }

   @Override
   public void write(Buffer2 source, long byteCount) throws ProtocolException {
      if (this.closed) {
         throw new IllegalStateException(decodeString(keyBytes[27], keyBytes[5], keyBytes[5] | 9));
      } else {
         // Bounds-checks byteCount against the source size before anything is copied.
         Util.checkOffsetAndCount(source.size(), 0L, byteCount);
         // Subtracting byteCount from the limit, instead of adding it to the size, keeps the sum
         // from overflowing. With a limit of 10 and 8 bytes buffered, writing 3 fails because 8 >
         // 7.
         if (this.maxBytes != -1 && this.buffer.size() > (long)this.maxBytes - byteCount) {
            throw new ProtocolException(
               decodeString(-keyBytes[63], keyBytes[1], keyBytes[5]) + this.maxBytes + decodeString(keyBytes[5], keyBytes[0], keyBytes[0] & 15)
            );
         } else {
            this.buffer.write(source, byteCount);
         }
      }
   }

   @Override
   public void flush() {
   }

   @Override
   public Timeout timeout() {
      return Timeout.NONE;
   }

   public long getBufferedSize() {
      return this.buffer.size();
   }

   /**
    * Writes a copy of all buffered bytes to the given sink in a single write call.
    */
   public void writeTo(Sink sink) throws EOFException, InterruptedIOException, ProtocolException {
      Buffer2 buffer = new Buffer2();
      this.buffer.copyTo(buffer, 0L, this.buffer.size());
      sink.write(buffer, buffer.size());
   }

   // Decodes a string from the byte table.
   private static String decodeString(int first, int index, int size) {
      // The output has 33 - 3*size bytes. It starts at first + 32, and each later byte adds the
      // next table entry minus one, reading from 84 - index onward.
      int length = 33 - size * 3;
      int count = 0;
      byte[] table = keyBytes;
      int position = 84 - index;
      int value = first + 32;
      byte[] result = new byte[length];
      int last = length - 1;
      if (table == null) {
         position++;
         value = last + value - 1;
      }

      while (true) {
         result[count] = (byte) value;
         if (count == last) {
            return new String(result, 0).intern();
         }

         count++;
         byte delta = table[position];
         position++;
         value = value + delta - 1;
      }
   }
}
