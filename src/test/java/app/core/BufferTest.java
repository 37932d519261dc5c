package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.util.Arrays;

import org.junit.Test;

/** Bytes and text written through the sink interfaces and read back through the source ones. */
public class BufferTest {

    @Test
    public void writesAndReadsAcrossSegmentBoundaries() throws Exception {
        Buffer2 target = new Buffer2();
        ByteSink sink = Streams.bufferSink(target);
        StringBuilder text = new StringBuilder();
        // 3-byte and 4-byte UTF-8 sequences, so some characters straddle the 2048-byte segments.
        for (int i = 0; i < 700; i++) text.append("a\u20ac\ud83d\ude00");
        byte[] bytes = new byte[5000];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        sink.writeUtf8(text.toString()).writeByte('\n');
        sink.writeIntBe(0x01020304).writeLong(-2L).writeShort(0xfffe);
        sink.writeBytes(bytes);
        sink.writeDecimalLong(-1234567890123L).writeUtf8("\r\n");
        sink.flush();
        assertEquals(text.toString().getBytes("UTF-8").length + 1 + 4 + 8 + 2 + 5000 + 14 + 2, target.size());

        BufferSource source = Streams.buffer(new InputStreamSourceOver(target));
        assertEquals(text.toString(), source.readUtf8Line());
        assertEquals(0x01020304, source.readInt());
        assertEquals(-2L, source.readLong());
        assertEquals((short) 0xfffe, source.readShort());
        byte[] back = new byte[5000];
        source.readFully(back);
        assertArrayEquals(bytes, back);
        assertEquals("-1234567890123", source.readUtf8Line());
        assertTrue(source.exhausted());
        assertNull(source.readUtf8Line());
        try {
            source.readByte();
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void movesCopiesAndSkipsBetweenBuffers() throws Exception {
        Buffer2 a = new Buffer2();
        byte[] data = new byte[4500];
        Arrays.fill(data, (byte) 'x');
        data[2047] = 'y';
        data[2048] = 'z';
        a.writeBytes(data);

        Buffer2 copy = new Buffer2();
        a.copyTo(copy, 2040, 10);
        assertEquals("xxxxxxxyzx", copy.readUtf8All());
        assertEquals(4500, a.size());
        assertEquals(ByteString.of(data), a.snapshot());
        assertEquals(2047, a.indexOf((byte) 'y'));

        Buffer2 b = new Buffer2();
        b.write(a, 2048);
        assertEquals(2048, b.size());
        assertEquals(2452, a.size());
        assertEquals('z', a.readByte());
        b.skip(2047);
        assertEquals('y', b.readByte());
        assertTrue(b.exhausted());
        try {
            b.skip(1);
            fail();
        } catch (EOFException expected) {
        }
        assertFalse(a.exhausted());
    }

    /** A plain Source over a buffer, handing out at most 100 bytes a read. */
    private static final class InputStreamSourceOver implements Source {
        private final Buffer2 buffer;

        InputStreamSourceOver(Buffer2 buffer) {
            this.buffer = buffer;
        }

        @Override
        public long read(Buffer2 sink, long byteCount) {
            return buffer.read(sink, Math.min(byteCount, 100));
        }

        @Override
        public Timeout timeout() {
            return Timeout.NONE;
        }

        @Override
        public void close() {
        }
    }
}
