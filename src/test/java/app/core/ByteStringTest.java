package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** A byte string's text, hex and base64 forms and its hashes. */
public class ByteStringTest {

    @Test
    public void encodesAndHashes() {
        ByteString abc = ByteString.encodeUtf8("abc");
        assertEquals("616263", abc.hex());
        assertEquals("YWJj", abc.base64());
        assertEquals("900150983cd24fb0d6963f7d28e17f72", abc.md5().hex());
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", abc.sha1().hex());

        ByteString high = ByteString.of((byte) 0xfb, (byte) 0xff, (byte) 0xbf);
        assertEquals("+/+/", high.base64());
        assertEquals("-_-_", high.base64Url());
        assertEquals(high, ByteString.decodeBase64("-_-_"));
        assertEquals(high, ByteString.decodeBase64("+/+/"));
        assertNull(ByteString.decodeBase64("a!"));
        assertEquals("ABC", abc.toAsciiUppercase().utf8());
        assertEquals("bc", abc.substring(1).utf8());
    }

    @Test
    public void segmentedStringEqualsItsBytes() {
        Buffer2 buffer = new Buffer2();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 3000; i++) text.append((char) ('a' + i % 26));
        buffer.writeUtf8(text.toString());
        ByteString segmented = buffer.snapshot();
        ByteString plain = ByteString.encodeUtf8(text.toString());
        assertEquals(plain, segmented);
        assertEquals(plain.hashCode(), segmented.hashCode());
        assertEquals(plain.md5(), segmented.md5());
        assertEquals(plain.base64(), segmented.base64());
        assertEquals(text.substring(2040, 2060), segmented.substring(2040, 2060).utf8());
    }
}
