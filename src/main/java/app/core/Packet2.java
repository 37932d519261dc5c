/*
 * Holds one framed record whose type byte must equal EXPECTED_TYPE and whose version byte must
 * equal SUPPORTED_VERSION. The ByteBuffer constructor reads fields in a fixed order: type,
 * version, a 16-bit id, a component, a CustomerNumber, a second component and CustomerNumber, a
 * 24-bit count, two shorts, 8 data bytes and a flags byte. Each component is built from a class
 * loaded by name through ClassLoaderHelper. write puts everything from id onward in that same
 * order into a buffer from PacketWriter.allocateBuffer, then hands it to PacketWriter.writeFrame
 * with EXPECTED_TYPE. write itself puts no version byte. The other constructors build a default
 * instance marked with -1 or store every field as given.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class Packet2 {

    public static final short SUPPORTED_VERSION = 0x26;
    private static final byte[] encodedStrings = {96, 39, -85, 117, 9, 7, -79, 9, 70, -84, -5, 9, 11, 69, -7, -20, 3, 69, -84, 19, -6, 71, -7, 12, -66, -23, 5, 15, 69, -68, 3, -19, 19, 65, -82, 13, -8, 12, -8, -5, 5, -5, 7, 71, -29, 29, 7, -73, -10, 83, -78, -1, -5, 84, -67, -12, -3, 0, 13, 2, -17, 84, -8, -5, 12, -84, -5, 9, 11, 69, -7, 19, -6, 71, -29, 29, -7, -20, 3, 69, -76, 7, -9, 7, -13, 12, 72, -79, 9, 70, -66, -23, 5, 15, 69, -68, 3, -19, 19, 65, -73, -10, 83, -78, -1, -5, 84, -67, -12, -3, 0, 13, 2, -17, 76, -69, -8, 2, -1, 84, -66, -3, 69, -29, 29, -19, -5, 12, 12, -78, 13, -12, 8, 1, 68, -76, 7, -9, 7, -13, 12, 72, -29, 29};

    private static int seed = 243;
    /**
     * The type read from a buffer must equal 157, as converted by
     * ShortByteCodec.unsignedByteToShort, or the constructor throws.
     */
    public static final Short EXPECTED_TYPE = (short) 0x9d;
    private Short type;
    private Short version;
    public Integer id;
    public Serializable firstComponent;
    public CustomerNumber firstSection;
    public Serializable secondComponent;
    public CustomerNumber secondSection;
    public int count;
    public Short checksumA;
    public Short checksumB;
    public byte[] data;
    public Short flags;

    /**
     * The component class's no-argument constructor is called reflectively, and id, count, both
     * shorts and flags start at -1.
     */
    public Packet2() throws Throwable {
        this.data = new byte[8];
        this.type = new Short(EXPECTED_TYPE.shortValue());
        this.version = new Short((short) -1);
        this.id = new Integer(-1);
        try {
            this.firstComponent = (Serializable) ClassLoaderHelper.loadClass("o.\u071d").getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
            // Reflection wraps a constructor's own exception in InvocationTargetException, and
            // getCause rethrows that original exception.
            throw e.getCause();
        }
        this.firstSection = new CustomerNumber();
        try {
            this.secondComponent = (Serializable) ClassLoaderHelper.loadClass("o.\u071d").getDeclaredConstructor(null).newInstance(null);
        } catch (Throwable e) {
            throw e.getCause();
        }
        this.secondSection = new CustomerNumber();
        this.count = new Integer(-1);
        this.checksumA = new Short((short) -1);
        this.checksumB = new Short((short) -1);
        this.flags = new Short((short) -1);
    }

    /**
     * Stores every reference as given without copying. data is first set to 8 bytes and then
     * replaced by the argument, so write later puts whatever length was passed.
     */
    public Packet2(Short type, Short version, Integer id, Serializable firstComponent, CustomerNumber firstSection,
            Serializable secondComponent, CustomerNumber secondSection, int count, Short checksumA, Short checksumB,
            byte[] data, Short flags) {
        this.data = new byte[8];
        this.type = type;
        this.version = version;
        this.id = id;
        this.firstComponent = firstComponent;
        this.firstSection = firstSection;
        this.secondComponent = secondComponent;
        this.secondSection = secondSection;
        this.count = count;
        this.checksumA = checksumA;
        this.checksumB = checksumB;
        this.data = data;
        this.flags = flags;
    }

    public Packet2(ByteBuffer in) throws Throwable {
        this.data = new byte[8];
        this.type = ShortByteCodec.unsignedByteToShort(in.get());
        if (!EXPECTED_TYPE.equals(this.type)) {
            // The message combines table strings with the actual type, this class's name and the
            // expected type.
            throw new RuntimeException(decodeString(encodedStrings[12], 45, encodedStrings[132]) + this.type + decodeString(encodedStrings[133], encodedStrings[57], -encodedStrings[48]) + getClass().getName() + decodeString(42, encodedStrings[57], -encodedStrings[60]) + EXPECTED_TYPE + decodeString(encodedStrings[133], encodedStrings[59], encodedStrings[57]));
        }
        this.version = ShortByteCodec.unsignedByteToShort(in.get());
        // Counts the bytes left after the type and version bytes, cast to short.
        short available = (short) (in.limit() - in.position());
        // The version must be 38 (0x26), so the second test in effect requires at least 38 bytes
        // remaining. With 30 bytes left, this throws.
        if (((int) this.version.shortValue()) != SUPPORTED_VERSION || this.version.shortValue() > available) {
            throw new RuntimeException(decodeString(-encodedStrings[47], 45, -encodedStrings[54]) + this.version + decodeString(encodedStrings[19], encodedStrings[26], -encodedStrings[25]) + available + decodeString(encodedStrings[57], encodedStrings[59], encodedStrings[133]) + decodeString(-encodedStrings[54], encodedStrings[114] + 1, -encodedStrings[20]) + this.type + decodeString(59, encodedStrings[57], encodedStrings[132]) + getClass().getName());
        }
        // The id is unsigned 16-bit, 0 to 65535.
        this.id = ShortByteCodec.unsignedShortToInt(in.getShort());
        try {
            // The component's ByteBuffer constructor reads its own bytes from the same buffer and
            // advances its position. Every later field depends on this exact read order.
            this.firstComponent = (Serializable) ClassLoaderHelper.loadClass("o.\u071d").getDeclaredConstructor(ByteBuffer.class).newInstance(new Object[]{in});
        } catch (Throwable e) {
            throw e.getCause();
        }
        this.firstSection = new CustomerNumber(in);
        try {
            this.secondComponent = (Serializable) ClassLoaderHelper.loadClass("o.\u071d").getDeclaredConstructor(ByteBuffer.class).newInstance(new Object[]{in});
        } catch (Throwable e) {
            throw e.getCause();
        }
        this.secondSection = new CustomerNumber(in);
        // Reads the count as a 24-bit value through ShortByteCodec.readInt24.
        this.count = ShortByteCodec.readInt24(in);
        this.checksumA = Short.valueOf(in.getShort());
        this.checksumB = Short.valueOf(in.getShort());
        // Fills exactly the 8-byte array and throws BufferUnderflowException if fewer bytes
        // remain.
        in.get(this.data);
        this.flags = ShortByteCodec.unsignedByteToShort(in.get());
    }

    public Short getType() {
        return this.type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public Short getVersion() {
        return this.version;
    }

    public void setVersion(Short version) {
        this.version = version;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Serializable getFirstComponent() {
        return this.firstComponent;
    }

    public void setFirstComponent(Serializable firstComponent) {
        this.firstComponent = firstComponent;
    }

    public CustomerNumber getFirstSection() {
        return this.firstSection;
    }

    public void setFirstSection(CustomerNumber firstSection) {
        this.firstSection = firstSection;
    }

    /**
     * The field order here must mirror the reading constructor. The short id written here is read
     * back as unsigned 0 to 65535.
     */
    public void write(ByteBuffer out) throws Throwable {
        ByteBuffer buffer = PacketWriter.allocateBuffer();
        buffer.putShort(this.id.shortValue());
        try {
            // Invokes the component's own writer reflectively on the shared buffer, and a thrown
            // cause is rethrown unwrapped.
            ClassLoaderHelper.loadClass("o.\u071d").getMethod("\u02ca", ByteBuffer.class).invoke(this.firstComponent, new Object[]{buffer});
        } catch (Throwable e) {
            throw e.getCause();
        }
        this.firstSection.writeTo(buffer);
        try {
            ClassLoaderHelper.loadClass("o.\u071d").getMethod("\u02ca", ByteBuffer.class).invoke(this.secondComponent, new Object[]{buffer});
        } catch (Throwable e) {
            throw e.getCause();
        }
        this.secondSection.writeTo(buffer);
        ShortByteCodec.writeInt24(this.count, buffer);
        buffer.putShort(this.checksumA.shortValue());
        buffer.putShort(this.checksumB.shortValue());
        // Puts all of data. The reading constructor takes back exactly 8 bytes.
        buffer.put(this.data);
        // Only the low byte of flags is written, matching the single unsigned byte read back.
        buffer.put(this.flags.byteValue());
        // The type is not in the buffer; it is passed separately to writeFrame.
        PacketWriter.writeFrame(out, EXPECTED_TYPE.shortValue(), buffer);
    }

    public Serializable getSecondComponent() {
        return this.secondComponent;
    }

    public CustomerNumber getSecondSection() {
        return this.secondSection;
    }

    public int getCount() {
        return this.count;
    }

    public Short getChecksumA() {
        return this.checksumA;
    }

    public Short getChecksumB() {
        return this.checksumB;
    }

    public byte[] getData() {
        return this.data;
    }

    public Short getFlags() {
        return this.flags;
    }

    // Decodes a string from the encoded byte table.
    private static String decodeString(int offset, int initial, int lastIndex) {
        int index = 0;
        // The first output byte is initial+39. Each later byte subtracts the next table byte,
        // starting at index offset+4. The result is interned.
        int value = initial + 39;
        int length = lastIndex + 1;
        int position = offset + 4;
        byte[] source = encodedStrings;
        byte[] result = new byte[length];
        int last = length - 1;
        if (source == null) {
            value = last + -position++;
        }
        while (true) {
            result[index] = (byte) value;
            if (index == last) {
                return new String(result, 0).intern();
            }
            index++;
            byte delta = source[position];
            position++;
            value += -delta;
        }
    }
}
