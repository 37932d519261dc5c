package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The ticket data that the barcode screen checks (BarcodeClickListener): hex text, read with
 * BinaryReader; the product part (o.\u05d2, loaded by name) yields the identification medium whose
 * number is the device hash.
 */
@RunWith(RobolectricTestRunner.class)
public class BinaryTicketDataTest {

    private static final String DEVICE_HASH = "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b";

    /** Encoded data as the app's codecs write it: a system element, then the medium, framed. */
    private static String encodedData(String mediumNumber) {
        ByteBuffer part = PacketWriter.allocateBuffer();
        new SystemData(SystemData.MAGIC, (short) 1, (short) 200).writeTo(part);
        new MediumRecord(MediumRecord.EXPECTED_TAG, (short) 0, (short) 2, mediumNumber).setPayload(part);
        ByteBuffer data = PacketWriter.allocateBuffer();
        PacketWriter.writeFrame(data, o.\u05d2.EXPECTED_TAG, part);
        return HexUtil.bytesToHex(Arrays.copyOf(data.array(), data.position()));
    }

    /** The steps of BarcodeClickListener.fetchVerificationCode, up to the record it compares. */
    private static ShortRecord readMedium(String encodedData) throws Throwable {
        BinaryReader reader = new BinaryReader(ByteBuffer.wrap(HexUtil.hexToBytes(encodedData)));
        if (!reader.readTag().equals(BinaryReader.TypeTag.ENTRY)) {
            return null;
        }
        Serializable ticketObject = reader.readEntry().getValue();
        Method medium = ClassLoaderHelper.loadClass("o.\u05d2").getMethod("\u02bd", new Class[] {});
        return (ShortRecord) medium.invoke(ticketObject);
    }

    @Test
    public void writtenMediumIsReadBackWithItsNumberAndType() throws Throwable {
        ShortRecord medium = readMedium(encodedData(DEVICE_HASH.toUpperCase()));

        assertEquals(DEVICE_HASH, medium.getName2().toLowerCase());
        assertEquals(Short.valueOf((short) 2), medium.getFlags());
        assertEquals(MediumRecord.EXPECTED_TAG, medium.getCode());
    }

    @Test
    public void malformedDataIsRefused() throws Throwable {
        String good = encodedData(DEVICE_HASH);
        // Cut short: the part's length runs past the data.
        try {
            readMedium(good.substring(0, good.length() - 8));
            fail();
        } catch (RuntimeException expected) {
        }
        // The medium's length byte claims more than the part holds.
        String overlong = good.replaceFirst("d715", "d740");
        assertNotEquals(good, overlong);
        try {
            readMedium(overlong);
            fail();
        } catch (RuntimeException expected) {
        }
        // Data that does not start with the product part yields no record.
        assertNull(readMedium("C00101" + good));
    }

    @Test
    public void longBodiesUseTheLongLengthFieldAndOddFieldsAreRefused() {
        for (int length : new int[] {127, 200, 300, 40000}) {
            ByteBuffer body = PacketWriter.allocateBuffer();
            body.put(new byte[length]);
            ByteBuffer frame = ByteBuffer.allocate(length + 8);
            PacketWriter.writeFrame(frame, 0x9a, body);
            frame.flip();
            assertEquals(0x9a, frame.get() & 0xff);
            assertEquals(Integer.valueOf(length), PacketWriter.readInteger(frame));
            assertEquals(length, frame.remaining());
        }
        assertEquals("81c8", PacketWriter.encodeLength(200).toLowerCase());
        assertEquals("82012c", PacketWriter.encodeLength(300).toLowerCase());
        for (String field : new String[] {"80", "8501020304"}) {
            try {
                PacketWriter.readInteger(ByteBuffer.wrap(HexUtil.hexToBytes(field)));
                fail(field);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /** Route lists with 2-byte ids and with raw target bytes are read back as they were written. */
    @Test
    public void routeListsAreReadBackAsWritten() {
        RouteMessage shortIds = readBack(new RouteMessage(null, (short) 0, (short) 4, 7, 300L, 11L, 12L, new Long[] {13L}));
        assertEquals(Long.valueOf(300), shortIds.getRoomNumber());
        assertEquals(Long.valueOf(12), shortIds.getToTp());
        assertEquals(Arrays.asList(13L), Arrays.asList(shortIds.getViaTp()));

        RouteMessage raw = new RouteMessage(null, (short) 0, (short) 41, 7, 0L, 0L, 0L, new Long[0]);
        raw.setStartHost(5L);
        raw.setTargetHostsBytes(new byte[] {1, 2, 3});
        RouteMessage rawRead = readBack(raw);
        assertEquals(Long.valueOf(5), rawRead.getStartHost());
        assertEquals("010203", HexUtil.bytesToHex(rawRead.getTargetHostsBytes()));
    }

    private static RouteMessage readBack(RouteMessage message) {
        ByteBuffer frame = PacketWriter.allocateBuffer();
        message.writeTo(frame);
        frame.flip();
        return new RouteMessage(frame);
    }
}
