/*
 * Parses and writes a tagged binary record holding a room, a route, point lists, stations or raw
 * payload, and exposes the fields for JSON mapping through Jackson annotations. The ByteBuffer
 * constructor checks a one-byte tag, reads a one-byte body length and remembers where the body
 * begins. It then reads the list type and organisation and dispatches on the list type to one of
 * the read helpers. The helpers share bodyStart and length to work out how many values remain, and
 * read each value at 24-bit or 16-bit width. writeTo builds a frame through PacketWriter, but only
 * in the room-and-route layout.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TripRecord3 implements Serializable {
    private static final long serialVersionUID = -1;
    public static final Short HEADER_TAG = Short.valueOf((short) 217);
    /**
     * Table read by decodeString; single entries also serve as numeric arguments to its calls when
     * the constructor builds exception messages.
     */
    private static final byte[] lookupBytes = new byte[]{(byte) 81, (byte) 42, (byte) -56, (byte) 78, (byte) 9, (byte) 7, (byte) -78, (byte) 5, (byte) 6, (byte) -5, (byte) -12, (byte) 84, (byte) -66, (byte) -3, (byte) -6, (byte) 10, (byte) -13, (byte) 0, (byte) -6, (byte) 84, (byte) -76, (byte) -8, (byte) 70, (byte) 14, (byte) -51, (byte) -29, (byte) 11, (byte) 2, (byte) 67, (byte) -40, (byte) 4, (byte) -27, (byte) 29, (byte) -13, (byte) 2, (byte) 33, (byte) 12, (byte) -51, (byte) 37, (byte) -3, (byte) -2, (byte) -51, (byte) 0, (byte) 69, (byte) 7, (byte) -79, (byte) 9, (byte) 70, (byte) -84, (byte) -5, (byte) 9, (byte) 11, (byte) 69, (byte) -7, (byte) -20, (byte) 3, (byte) 69, (byte) -84, (byte) 19, (byte) -6, (byte) 71, (byte) -7, (byte) -29, (byte) -10, (byte) -1, (byte) 15, (byte) -9, (byte) -6, (byte) -5, (byte) 9, (byte) 80, (byte) -7, (byte) 7, (byte) -73, (byte) -10, (byte) 83, (byte) -78, (byte) -1, (byte) -5, (byte) 84, (byte) -67, (byte) -12, (byte) -3, (byte) 0, (byte) 13, (byte) 2, (byte) -17, (byte) 84, (byte) -8};
    private static int baseValue = 129;
    @JsonProperty("starthst")
    private Long startStation;
    @JsonProperty("viatp")
    private Long[] viaPoints;
    @JsonProperty("tps")
    private Long[] points;
    @JsonProperty("zielhsts")
    private Long[] destinationStations;
    @JsonProperty("len")
    private Short length;
    @JsonProperty("listentyp")
    private Short listType;
    @JsonProperty("organisation")
    private Integer organisation;
    @JsonProperty("nachtp")
    private Long toPoint;
    @JsonProperty("raumnr")
    private Long roomNumber;
    @JsonProperty("vontp")
    private Long fromPoint;
    @JsonProperty("tag")
    private Short tag;
    @JsonProperty("payload")
    private byte[] payload;
    /**
     * Buffer position just after the length byte. The length value counts body bytes from here, so
     * bodyStart + length marks the end of the record.
     */
    private int bodyStart;

    /**
     * Gives non-null zero defaults to every field writeTo reads, so a fresh instance can be
     * written; tag, startStation and destinationStations stay null.
     */
    public TripRecord3() {
        this.length = new Short((short) 0);
        this.listType = new Short((short) 0);
        this.organisation = new Integer(0);
        this.roomNumber = new Long(0);
        this.fromPoint = new Long(0);
        this.toPoint = new Long(0);
        this.viaPoints = new Long[0];
        this.points = new Long[0];
        this.payload = new byte[0];
    }

    /**
     * Stores the arguments as given, including the viaPoints array reference; startStation,
     * points, destinationStations and payload are left null.
     */
    public TripRecord3(Short tag, Short length, Short listType, Integer organisation, Long roomNumber, Long fromPoint, Long toPoint, Long[] viaPoints) {
        this.tag = tag;
        this.length = length;
        this.listType = listType;
        this.organisation = organisation;
        this.roomNumber = roomNumber;
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
        this.viaPoints = viaPoints;
    }

    /**
     * Reads one record from the buffer's current position and leaves the position after the last
     * field consumed. Fields the chosen layout does not fill stay null, because the no-arg
     * constructor's defaults are not applied here.
     */
    public TripRecord3(ByteBuffer input) {
        this.tag = ShortByteCodec.unsignedByteToShort(input.get());
        // A tag other than 217 stops parsing with a RuntimeException. Its message includes the tag
        // read, the class name, the expected tag and the whole backing array passed through
        // HexUtil.bytesToHex.
        if (!this.tag.equals(HEADER_TAG)) {
            StringBuilder stringBuilder2 = new StringBuilder();
            int length = lookupBytes[5];
            int i = lookupBytes[17];
            stringBuilder2 = stringBuilder2.append(decodeString(length, i, i | 49));
            stringBuilder2 = stringBuilder2.append(this.tag);
            length = lookupBytes[4];
            i = lookupBytes[4];
            stringBuilder2 = stringBuilder2.append(decodeString(length, i | 36, 39));
            stringBuilder2 = stringBuilder2.append(getClass().getName());
            stringBuilder2 = stringBuilder2.append(decodeString(lookupBytes[65] + 1, 45, (int) lookupBytes[28]));
            stringBuilder2 = stringBuilder2.append(HEADER_TAG);
            i = lookupBytes[17];
            stringBuilder2 = stringBuilder2.append(decodeString(i, i | 43, (int) lookupBytes[64]));
            throw new RuntimeException(stringBuilder2.append(HexUtil.bytesToHex(input.array())).toString());
        }
        this.length = ShortByteCodec.unsignedByteToShort(input.get());
        // Taken before listType is read, so listType and the two organisation bytes count toward
        // length.
        this.bodyStart = input.position();
        this.listType = ShortByteCodec.unsignedByteToShort(input.get());
        this.organisation = ShortByteCodec.unsignedShortToInt(input.getShort());
        switch (this.listType.shortValue()) {
            case (short) 1:
                readRoomRoute(input, true);
                return;
            case (short) 4:
                readRoomRoute(input, false);
                return;
            case (short) 5:
                readRoomPoints(input, true);
                return;
            case (short) 8:
                readRoomPoints(input, false);
                return;
            case (short) 9:
                readRoute(input, true);
                return;
            case (short) 12:
                readRoute(input, false);
                return;
            case (short) 13:
                readPoints(input, true);
                return;
            case (short) 16:
                readPoints(input, false);
                return;
            case (short) 17:
                readStartAndRoomRoute(input, true);
                return;
            case '\u0014':
                readStartAndRoomRoute(input, false);
                return;
            case '\u0015':
                readStartAndRoomPoints(input, true);
                return;
            case '\u0018':
                readStartAndRoomPoints(input, false);
                return;
            case '\u0019':
                readStartAndRoute(input, true);
                return;
            case '\u001c':
                readStartAndRoute(input, false);
                return;
            case '\u001d':
                readStartAndPoints(input, true);
                return;
            case ' ':
                readStartAndPoints(input, false);
                return;
            case '!':
                readStartAndDestinations(input, true);
                return;
            case '$':
                readStartAndDestinations(input, false);
                return;
            case '%':
                readPayload(input, true);
                return;
            case '(':
                readPayload(input, false);
                return;
            case ')':
                readStartAndPayload(input, true);
                return;
            case ',':
                readStartAndPayload(input, false);
                return;
            // Any other code, such as 2 or 45, throws with the list type in the message; by then
            // the buffer has already moved past the five header bytes.
            default:
                StringBuilder stringBuilder = new StringBuilder();
                int length = lookupBytes[4];
                int i = -lookupBytes[21];
                stringBuilder = stringBuilder.append(decodeString(length, i, i | 49));
                stringBuilder = stringBuilder.append(this.listType);
                throw new RuntimeException(stringBuilder.append(decodeString(lookupBytes[38] + 1, 45, (int) lookupBytes[17])).toString());
        }
    }

    /**
     * The start station is read at the chosen width, and everything left in the body becomes
     * payload.
     */
    private void readStartAndPayload(ByteBuffer in, boolean is24Bit) {
        this.startStation = readValue(in, is24Bit);
        readPayload(in, is24Bit);
    }

    /**
     * The width flag goes unused because payload is copied raw. If the position is already past
     * the body end, payload stays null; if it sits exactly at the end, an empty array is stored.
     */
    private void readPayload(ByteBuffer in, boolean _is24Bit) {
        int bytesLeft = (this.bodyStart + this.length.shortValue()) - in.position();
        if (bytesLeft >= 0) {
            this.payload = new byte[bytesLeft];
            in.get(this.payload);
        }
    }

    /**
     * Same shape as readPoints, but fills destinationStations after a leading start station.
     */
    private void readStartAndDestinations(ByteBuffer in, boolean is24Bit) {
        this.startStation = readValue(in, is24Bit);
        int count = readCount(in, is24Bit);
        if (count >= 0) {
            this.destinationStations = new Long[count];
            for (int i = 0; i < count; i++) {
                this.destinationStations[i] = readValue(in, is24Bit);
            }
        }
    }

    private void readStartAndPoints(ByteBuffer in, boolean is24Bit) {
        this.startStation = readValue(in, is24Bit);
        readPoints(in, is24Bit);
    }

    private void readStartAndRoute(ByteBuffer in, boolean is24Bit) {
        this.startStation = readValue(in, is24Bit);
        readRoute(in, is24Bit);
    }

    private void readStartAndRoomPoints(ByteBuffer in, boolean is24Bit) {
        this.startStation = readValue(in, is24Bit);
        readRoomPoints(in, is24Bit);
    }

    private void readStartAndRoomRoute(ByteBuffer in, boolean is24Bit) {
        this.startStation = readValue(in, is24Bit);
        readRoomRoute(in, is24Bit);
    }

    private void readPoints(ByteBuffer in, boolean is24Bit) {
        int count = readCount(in, is24Bit);
        if (count >= 0) {
            this.points = new Long[count];
            for (int i = 0; i < count; i++) {
                this.points[i] = readValue(in, is24Bit);
            }
        }
    }

    /**
     * Worked example with bodyStart 2, length 12 and list type 9: the header ends at position 5,
     * and from and to take six bytes to reach position 11. readCount then gives (2 + 12 - 11) / 3
     * = 1 via point.
     */
    private void readRoute(ByteBuffer in, boolean is24Bit) {
        this.fromPoint = readValue(in, is24Bit);
        this.toPoint = readValue(in, is24Bit);
        int count = readCount(in, is24Bit);
        if (count >= 0) {
            this.viaPoints = new Long[count];
            for (int i = 0; i < count; i++) {
                this.viaPoints[i] = readValue(in, is24Bit);
            }
        }
    }

    private void readRoomPoints(ByteBuffer in, boolean is24Bit) {
        this.roomNumber = readValue(in, is24Bit);
        int count = readCount(in, is24Bit);
        if (count >= 0) {
            this.points = new Long[count];
            for (int i = 0; i < count; i++) {
                this.points[i] = readValue(in, is24Bit);
            }
        }
    }

    /**
     * Room, from and to are fixed fields ahead of the variable via list, so the count is taken
     * only after they are read.
     */
    private void readRoomRoute(ByteBuffer in, boolean is24Bit) {
        this.roomNumber = readValue(in, is24Bit);
        this.fromPoint = readValue(in, is24Bit);
        this.toPoint = readValue(in, is24Bit);
        int count = readCount(in, is24Bit);
        if (count >= 0) {
            this.viaPoints = new Long[count];
            for (int i = 0; i < count; i++) {
                this.viaPoints[i] = readValue(in, is24Bit);
            }
        }
    }

    // Number of values left in the record body, each 3 or 2 bytes wide.
    private int readCount(ByteBuffer in, boolean is24Bit) {
        // Integer division drops a trailing partial value and leaves those bytes unread. A
        // negative result makes every caller skip the array, which then stays null.
        return ((this.bodyStart + this.length.shortValue()) - in.position()) / (is24Bit ? 3 : 2);
    }

    // Reads an unsigned 24-bit or 16-bit value.
    private Long readValue(ByteBuffer in, boolean is24Bit) {
        // Consumes three bytes when is24Bit is set and two otherwise, advancing the buffer; both
        // paths widen the result to Long through ShortByteCodec.
        return is24Bit ? ShortByteCodec.unsignedIntToLong(ShortByteCodec.readInt24(in)) : ShortByteCodec.unsignedIntToLong(ShortByteCodec.unsignedShortToInt(in.getShort()));
    }

    public Short getTag() {
        return this.tag;
    }

    public void setTag(Short tag) {
        this.tag = tag;
    }

    public Short getLength() {
        return this.length;
    }

    public void setLength(Short length) {
        this.length = length;
    }

    public Short getListType() {
        return this.listType;
    }

    public void setListType(Short listType) {
        this.listType = listType;
    }

    public Integer getOrganisation() {
        return this.organisation;
    }

    public void setOrganisation(Integer organisation) {
        this.organisation = organisation;
    }

    public Long getRoomNumber() {
        return this.roomNumber;
    }

    public void setRoomNumber(Long roomNumber) {
        this.roomNumber = roomNumber;
    }

    public Long getFromPoint() {
        return this.fromPoint;
    }

    public void setFromPoint(Long fromPoint) {
        this.fromPoint = fromPoint;
    }

    public Long getToPoint() {
        return this.toPoint;
    }

    public void setToPoint(Long toPoint) {
        this.toPoint = toPoint;
    }

    /**
     * Returns the stored array itself, so edits made by the caller change this record.
     */
    public Long[] getViaPoints() {
        return this.viaPoints;
    }

    public void setViaPoints(Long[] viaPoints) {
        this.viaPoints = viaPoints;
    }

    /**
     * Varargs form: setViaPointsVarargs(1L, 2L) stores a two-element array, and a call with no
     * arguments stores an empty array.
     */
    public void setViaPointsVarargs(Long... viaPoints) {
        this.viaPoints = viaPoints;
    }

    public Long getStartStation() {
        return this.startStation;
    }

    public Long[] getPoints() {
        return this.points;
    }

    public Long[] getDestinationStations() {
        return this.destinationStations;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public void setStartStation(Long startStation) {
        this.startStation = startStation;
    }

    public void setPoints(Long[] points) {
        this.points = points;
    }

    public void setDestinationStations(Long[] destinationStations) {
        this.destinationStations = destinationStations;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    /**
     * Emits the room-and-route layout with 24-bit values whatever listType holds, so startStation,
     * points, destinationStations and payload are not written. roomNumber, fromPoint, toPoint,
     * viaPoints and each via element must be non-null.
     */
    public void writeTo(ByteBuffer stream) {
        ByteBuffer record = PacketWriter.allocateBuffer();
        // Only the low byte of listType and the low 16 bits of organisation are written.
        record.put(this.listType.byteValue());
        record.putShort(this.organisation.shortValue());
        ShortByteCodec.writeInt24(this.roomNumber.intValue(), record);
        ShortByteCodec.writeInt24(this.fromPoint.intValue(), record);
        ShortByteCodec.writeInt24(this.toPoint.intValue(), record);
        for (int i = 0; i < this.viaPoints.length; i++) {
            ShortByteCodec.writeInt24(this.viaPoints[i].intValue(), record);
        }
        // The assembled record is framed with HEADER_TAG by PacketWriter.writeFrame.
        PacketWriter.writeFrame(stream, HEADER_TAG.shortValue(), record);
    }

    // Rebuilds an obfuscated string from the differences stored in lookupBytes.
    private static String decodeString(int n, int m, int stringID) {
        // The index starts four past stringID and is incremented before every read, so the first
        // table entry used is lookup[stringID + 5].
        int i = stringID + 4;
        byte[] lookup = lookupBytes;
        // The output has n + 2 bytes. For n = 1, three bytes are produced, consuming
        // lookup[stringID + 5] and lookup[stringID + 6].
        int size = n + 2;
        int offset = 0;
        // The first output byte is 84 - m; each later byte is the previous one minus the next
        // table entry.
        m = 84 - m;
        byte[] result = new byte[size];
        int length = size - 1;
        if (lookup == null) {
            m += -i;
        }
        while (true) {
            i++;
            result[offset] = (byte) m;
            if (offset != length) {
                offset++;
                m += -lookup[i];
            } else {
                // Passing hibyte 0 turns each byte b into the char (b & 0xFF); intern returns the
                // shared instance for equal strings.
                return new String(result, 0).intern();
            }
        }
    }
}
