/*
 * Holds a route description that is parsed from and written to a compact binary frame. Jackson
 * maps it to JSON through the annotated property names. The parsing constructor checks a one-byte
 * version tag and reads a one-byte body length. It then dispatches on a list-type byte to helper
 * readers, which fill the room, from/to/via, tp, start-host, target-host or raw-byte fields.
 * writeTo reverses this: it builds the body from the same fields and frames it through
 * PacketWriter. List types come in pairs, where 1, 5, … 41 use 3-byte ids and the partner three
 * higher uses 2-byte ids, on both the read and the write side.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class RouteMessage implements Serializable {
   private static final byte[] encodedBytes = new byte[]{
           (byte) 0x25, (byte) 0x8a, (byte) 0x0e, (byte) 0x8a, (byte) 0xf7, (byte) 0xf9, (byte) 0x4e, (byte) 0xfb, (byte) 0xfa, (byte) 0x05, (byte) 0x0c, (byte) 0xac,
           (byte) 0x42, (byte) 0x03, (byte) 0x06, (byte) 0xf6, (byte) 0x0d, (byte) 0x00, (byte) 0x06, (byte) 0xac, (byte) 0x4c, (byte) 0x08, (byte) 0xba, (byte) 0xf2, (byte) 0x33, (byte) 0x1d, (byte) 0xf5, (byte) 0xfe, (byte) 0xbd, (byte) 0x28,
           (byte) 0xfc, (byte) 0x1b, (byte) 0xe3, (byte) 0x0d, (byte) 0xfe, (byte) 0xdf, (byte) 0xf4, (byte) 0x33, (byte) 0xdb, (byte) 0x03, (byte) 0x02, (byte) 0x33,
           (byte) 0x00, (byte) 0xbb, (byte) 0xf9, (byte) 0x4f, (byte) 0xf7, (byte) 0xba, (byte) 0x54, (byte) 0x05, (byte) 0xf7, (byte) 0xf5, (byte) 0xbb, (byte) 0x07,
           (byte) 0x14, (byte) 0xfd, (byte) 0xbb, (byte) 0x54, (byte) 0xed, (byte) 0x06, (byte) 0xb9, (byte) 0x07, (byte) 0x1d, (byte) 0x0a, (byte) 0x01, (byte) 0xf1,
           (byte) 0x09, (byte) 0x06, (byte) 0x05, (byte) 0xf7, (byte) 0xb0, (byte) 0x07, (byte) 0xf9, (byte) 0x49, (byte) 0x0a, (byte) 0xad, (byte) 0x4e, (byte) 0x01,
           (byte) 0x05, (byte) 0xac, (byte) 0x43, (byte) 0x0c, (byte) 0x03, (byte) 0x00, (byte) 0xf3, (byte) 0xfe, (byte) 0x11, (byte) 0xac, (byte) 0x08
   };
   private static int seed = 87;
    private static final long serialVersionUID = -1L;


    /**
     * Every parsed frame must carry this tag (0xdc, which is 220), and writeTo frames its output
     * with it.
     */
    public static final Short VERSION = (short) 0xdc;
    /**
     * The JsonProperty annotations fix the JSON keys that Jackson reads and writes. Renaming a
     * Java field leaves the JSON form unchanged, but changing an annotation value changes it.
     */
    @JsonProperty("starthst")
    private Long startHost;

    @JsonProperty(value = "zielhsts")
    private Long[] targetHosts;
    @JsonProperty(value = "len")
    private Short length;
    @JsonProperty(value = "listentyp")
    private Short listType;
    @JsonProperty(value = "organisation")
    private Integer organisation;
    @JsonProperty(value = "raumnr")
    private Long roomNumber;
    @JsonProperty(value = "vontp")
    private Long fromTp;
    @JsonProperty(value = "nachtp")
    private Long toTp;
    @JsonProperty(value = "viatp")
    private Long[] viaTp;
    @JsonProperty(value = "tps")
    private Long[] tps;
    /**
     * Holds the raw body bytes for list types 37, 40, 41 and 44, under the JSON key payload.
     */
    @JsonProperty(value = "payload")
    private byte[] targetHostsBytes;

    public Short getTag() {
        return tag;
    }

    public void setTag(Short tag) {
        this.tag = tag;
    }

    /**
     * This is the first byte of a parsed frame, and the parsing constructor rejects any value
     * other than VERSION.
     */
    @JsonProperty("tag")
    private Short tag;

    /**
     * The defaults are zero ids, list type 1 and empty arrays. With them, writeTo emits type 1,
     * organisation 0, three zero ids and no via ids. startHost, targetHosts and tag stay null, so
     * any type that writes a start host or target hosts needs those set first.
     */
    public RouteMessage() {
        length = new Short((short) 0);
        listType = new Short((short) 1);
        organisation = new Integer(0);
        roomNumber = new Long(0);
        fromTp = new Long(0);
        toTp = new Long(0);
        viaTp = new Long[0];
        tps = new Long[0];
        targetHostsBytes = new byte[0];
    }
    /**
     * The arguments are stored as given. startHost, tps, targetHosts and targetHostsBytes stay
     * null, so this form suits the list types that use only room, from/to and via ids.
     */
    public RouteMessage(Short tag, Short length, Short envelopeType, Integer organisation, Long roomNumber, Long fromTpId, Long toTpId, Long[] viaTpIds) {
        super();
        this.tag = tag;
        this.length = length;
        this.listType = envelopeType;
        this.organisation = organisation;
        this.roomNumber = roomNumber;
        this.fromTp = fromTpId;
        this.toTp = toTpId;
        this.viaTp = viaTpIds;
    }

    /**
     * The frame is read as an unsigned tag byte, an unsigned length byte, then exactly that many
     * body bytes. The body is copied into its own buffer, so each reader can treat remaining() as
     * the end of the body without touching the outer buffer.
     */
    public RouteMessage(final ByteBuffer buf) {
        this.tag = ShortByteCodec.unsignedByteToShort(buf.get());
        if( !tag.equals( VERSION ) ) {
            // A wrong tag throws. The message includes the tag, this class name, VERSION and the
            // outer buffer's whole backing array in hex.
            throw new RuntimeException( decodeString( encodedBytes[ 53 ], encodedBytes[ 24 ] - 1, encodedBytes[ 24 ] - 6 ) + tag + decodeString( encodedBytes[ 66 ], encodedBytes[ 29 ], encodedBytes[ 17 ] ) + getClass().getName() + decodeString( seed & 0x38,
                    seed & 0x1ec, encodedBytes[ 17 ] ) + VERSION + decodeString( encodedBytes[ 17 ], encodedBytes[ 17 ], encodedBytes[ 40 ] ) + HexUtil.bytesToHex( buf.array() ) );
        }
        // The length is read unsigned, so the body is 0 to 255 bytes. If fewer bytes remain,
        // buf.get throws BufferUnderflowException.
        this.length = ShortByteCodec.unsignedByteToShort(buf.get());

        final byte[] bytes = new byte[this.length.shortValue()];
        buf.get( bytes );
        final ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        // The body starts with the list type (1 byte) and the organisation (2 bytes, unsigned),
        // followed by the type-specific ids.
        this.listType = ShortByteCodec.unsignedByteToShort(byteBuffer.get());
        this.organisation = ShortByteCodec.unsignedShortToInt(byteBuffer.getShort());
        final byte listType = this.listType.byteValue();
        // Only values from 1 to 44 that are a multiple of 4 or one more than a multiple of 4 are
        // accepted. The listed cases 2, 3, 6 … 43 fall through to default together with every
        // other value, and throw with the list type in the message.
        switch(listType) {
            case 1:
                readRoomVonNachAndVia(byteBuffer, true);
                break;
            case 2:
            case 3:
            case 6:
            case 7:
            case 10:
            case 11:
            case 14:
            case 15:
            case 18:
            case 19:
            case 22:
            case 23:
            case 26:
            case 27:
            case 30:
            case 31:
            case 34:
            case 35:
            case 38:
            case 39:
            case 42:
            case 43:
            default:
                throw new RuntimeException(decodeString(encodedBytes[66], 58, encodedBytes[0]) + this.listType + decodeString(encodedBytes[0] + 1, encodedBytes[64], encodedBytes[17]));
            case 4:
                readRoomVonNachAndVia(byteBuffer, false);
                break;
            case 5:
                readRoomAndTpList(byteBuffer, true);
                break;
            case 8:
                readRoomAndTpList(byteBuffer, false);
                break;
            case 9:
                readVonNachVia(byteBuffer, true);
                break;
            case 12:
                readVonNachVia(byteBuffer, false);
                break;
            case 13:
                readTpList(byteBuffer, true);
                break;
            case 16:
                readTpList(byteBuffer, false);
                break;
            case 17:
                readStartAndFullRoute(byteBuffer, true);
                break;
            case 20:
                readStartAndFullRoute(byteBuffer, false);
                break;
            case 21:
                readStartAndRoomTps(byteBuffer, true);
                break;
            case 24:
                readStartAndRoomTps(byteBuffer, false);
                break;
            case 25:
                readStartAndViaList(byteBuffer, true);
                break;
            case 28:
                readStartAndViaList(byteBuffer, false);
                break;
            case 29:
                readStartAndTpList(byteBuffer, true);
                break;
            case 32:
                readStartAndTpList(byteBuffer, false);
                break;
            case 33:
                readStartAndTargets(byteBuffer, true);
                break;
            case 36:
                readStartAndTargets(byteBuffer, false);
                break;
            case 37:
                readRawBytes(byteBuffer, true);
                break;
            case 40:
                readRawBytes(byteBuffer, false);
                break;
            case 41:
                readStartAndBytes(byteBuffer, true);
                break;
            case 44:
                readStartAndBytes(byteBuffer, false);
        }

    }

    /**
     * Reads the start host first, then keeps every remaining body byte raw.
     */
    private void readStartAndBytes(final ByteBuffer buf, final boolean bowwowwaaaa) {
        this.startHost = this.readHostId( buf, bowwowwaaaa );
        this.readRawBytes(buf, bowwowwaaaa);
    }


    /**
     * Takes all bytes left in the body; the size flag has no effect here.
     */
    private void readRawBytes(final ByteBuffer buf, final boolean bowwowwaaaa) {
        this.targetHostsBytes = new byte[buf.remaining()];
        buf.get(this.targetHostsBytes);
    }

    /**
     * After the start host, every following whole id becomes a target host, and readCount derives
     * the count from the bytes left.
     */
    private void readStartAndTargets(final ByteBuffer buf, final boolean bowwowwaaaa) {
        this.startHost = this.readHostId( buf, bowwowwaaaa );
        final int n = this.readCount(buf, bowwowwaaaa);
        if (n < 0) {
            return;
        }

        this.targetHosts = new Long[n];
        for (int i = 0; i < n; ++i) {
            this.targetHosts[i] = this.readHostId(buf, bowwowwaaaa);
        }
    }

    /**
     * Reads the start host prefix, then the tp list from the rest of the body.
     */
    private void readStartAndTpList(final ByteBuffer buf, final boolean large) {
        this.startHost = this.readHostId(buf, large);
        this.readTpList(buf, large);
    }

    /**
     * Reads the start host prefix, then the from, to and via ids.
     */
    private void readStartAndViaList(final ByteBuffer buf, final boolean le) {
        this.startHost = this.readHostId(buf, le);
        this.readVonNachVia(buf, le);
    }

    /**
     * Reads the start host prefix, then the room id and tp list.
     */
    private void readStartAndRoomTps(final ByteBuffer buf, final boolean bowwowwaaaa) {
        this.startHost = this.readHostId(buf, bowwowwaaaa);
        this.readRoomAndTpList(buf, bowwowwaaaa);
    }

    /**
     * Reads the start host prefix, then the room, from/to and via ids, in the order writeTo emits
     * them for types 17 and 20.
     */
    private void readStartAndFullRoute(final ByteBuffer buf, final boolean nicej) {
        this.startHost = this.readHostId(buf, nicej);
        this.readRoomVonNachAndVia(buf, nicej);
    }

    /**
     * Every id in the rest of the body becomes a tp.
     */
    private void readTpList(final ByteBuffer buf, final boolean zeyintl) {
        final int n = this.readCount(buf, zeyintl);
        if (n < 0) {
            return;
        }

        this.tps = new Long[n];
        for (int i = 0; i < n; ++i) {
            this.tps[i] = this.readHostId(buf, zeyintl);
        }
    }

    /**
     * The from and to ids are fixed, and the rest become via ids. For example, with 3-byte ids and
     * 12 bytes left, from and to take 6 bytes, which leaves 2 via ids.
     */
    private void readVonNachVia(final ByteBuffer buf, final boolean opopo) {
        this.fromTp = this.readHostId(buf, opopo);
        this.toTp = this.readHostId(buf, opopo);
        final int n = this.readCount(buf, opopo);
        if (n < 0) {
            return;
        }

        this.viaTp = new Long[n];
        for (int i = 0; i < n; ++i) {
            this.viaTp[i] = this.readHostId(buf, opopo);
        }
    }

    /**
     * Reads the room id, then treats the rest of the body as tps.
     */
    private void readRoomAndTpList(final ByteBuffer buf, final boolean neeeeice) {
        this.roomNumber = this.readHostId(buf, neeeeice);
        final int n = this.readCount(buf, neeeeice);
        this.tps = new Long[n];
        for (int i = 0; i < n; ++i) {
            this.tps[i] = this.readHostId(buf, neeeeice);
        }
    }

    /**
     * Reads the room id, then reads from and to only if bytes remain. When the body ends after the
     * room id, from and to become 0 and the via list is empty.
     */
    private void readRoomVonNachAndVia(final ByteBuffer buf, final boolean ahgrrrr) {
        this.roomNumber = this.readHostId(buf, ahgrrrr);
        if (buf.remaining() > 0) {
            this.fromTp = this.readHostId(buf, ahgrrrr);
            this.toTp = this.readHostId(buf, ahgrrrr);
        } else {
            this.fromTp = 0L;
            this.toTp = 0L;
        }
        final int n = this.readCount(buf, ahgrrrr);
        this.viaTp = new Long[n];
        for (int i = 0; i < n; ++i) {
            this.viaTp[i] = this.readHostId(buf, ahgrrrr);
        }
    }

    // Entries are 3 bytes wide in large mode, otherwise 2 bytes.
    private int readCount(final ByteBuffer buf, final boolean large) {
        // Integer division drops leftover bytes. For example, 8 bytes in large mode give 2 entries
        // and leave 2 bytes unread.
        return buf.remaining() / (large ? 3 : 2);
    }

    /**
     * Large mode reads a 3-byte value through ShortByteCodec.readInt24; otherwise it reads an
     * unsigned 2-byte short. Either way, the result is widened to a Long.
     */
    private Long readHostId(final ByteBuffer buf, final boolean ihrduepp) {
        return ihrduepp ? ShortByteCodec.unsignedIntToLong(ShortByteCodec.readInt24(buf)) :
                ShortByteCodec.unsignedIntToLong(ShortByteCodec.unsignedShortToInt(buf.getShort()));
    }


    /**
     * @return the length
     */
    public Short getLength() {
        return length;
    }

    /**
     * @return the listType
     */
    public Short getListType() {
        return listType;
    }

    /**
     * @return the organisation
     */
    public Integer getOrganisation() {
        return organisation;
    }

    /**
     * @return the roomNumber
     */
    public Long getRoomNumber() {
        return roomNumber;
    }

    /**
     * @return the fromTp
     */
    public Long getFromTp() {
        return fromTp;
    }

    /**
     * @return the toTp
     */
    public Long getToTp() {
        return toTp;
    }

    /**
     * @return the viaTp
     */
    public Long[] getViaTp() {
        return viaTp;
    }

    /**
     * @param length the length to set
     */
    public void setLength(final Short length) {
        this.length = length;
    }

    /**
     * @param envelopeType the listType to set
     */
    public void setListType(final Short envelopeType) {
        this.listType = envelopeType;
    }

    /**
     * @param hostId the organisation to set
     */
    public void setOrganisation(final Integer hostId) {
        this.organisation = hostId;
    }

    /**
     * @param roomNumber the roomNumber to set
     */
    public void setRoomNumber(final Long roomNumber) {
        this.roomNumber = roomNumber;
    }

    /**
     * @param fromTpId the fromTp to set
     */
    public void setFromTp(final Long fromTpId) {
        this.fromTp = fromTpId;
    }

    /**
     * @param toTpId the toTp to set
     */
    public void setToTp(final Long toTpId) {
        this.toTp = toTpId;
    }

    /**
     * @param viaTpIds the viaTp to set
     */
    public void setViaTp(final Long[] viaTpIds) {
        this.viaTp = viaTpIds;
    }

    /**
     * This varargs form sets the same field as setViaTp, so callers can list via ids inline.
     */
    public void setViaTpIds(final Long ... viaTpIds) {
        this.viaTp = viaTpIds;
    }

    public Long getStartHost() {
        return this.startHost;
    }

    public Long[] getTps() {
        return this.tps;
    }

    public Long[] getTargetHosts() {
        return this.targetHosts;
    }

    public byte[] getTargetHostsBytes() {
        return this.targetHostsBytes;
    }

    public void setStartHost(final Long startHost) {
        this.startHost = startHost;
    }

    public void setTps(final Long[] tps) {
        this.tps = tps;
    }

    public void setTargetHosts(final Long[] targetHosts) {
        this.targetHosts = targetHosts;
    }

    public void setTargetHostsBytes(final byte[] targetHostsBytes) {
        this.targetHostsBytes = targetHostsBytes;
    }

    /**
     * Builds the body in a fresh buffer, then PacketWriter frames it with VERSION. Ids are written
     * as readHostId reads them and no counts are written, so a reader recovers list sizes from the
     * body length.
     */
    public void writeTo(final ByteBuffer buf) {
        final ByteBuffer b = PacketWriter.allocateBuffer();
        // The leading layout matches what the parser expects. The organisation is written as a
        // short, so only its low 16 bits survive. For example, 70000 goes out as 4464 and is read
        // back as 4464.
        b.put(this.listType.byteValue());
        b.putShort(this.organisation.shortValue());
        // Switching on the Short unboxes it, so a null list type throws NullPointerException. Each
        // case writes exactly the fields its matching reader fills, in the same order, and writes
        // no counts.
        switch (this.listType) {
            default:
                // Types outside the accepted pairs throw with the same message the parser uses.
                throw new RuntimeException(decodeString(encodedBytes[66], 58, encodedBytes[0]) + this.listType + decodeString(encodedBytes[0] + 1, encodedBytes[64], encodedBytes[17]));
            case 1:
            case 4:
                // The arrays a case loops over must be non-null. The default constructor's empty
                // viaTp and tps arrays satisfy this, but the second constructor leaves tps null.
                writeHostId(this.roomNumber, b);
                writeHostId(this.fromTp, b);
                writeHostId(this.toTp, b);
                for (int i = 0; i < this.viaTp.length; ++i) {
                    writeHostId(this.viaTp[i], b);
                }
                break;
            case 37:
            case 40:
                b.put(this.targetHostsBytes);
                break;
            case 41:
            case 44:
                writeHostId(this.getStartHost(), b);
                b.put(this.targetHostsBytes);
                break;
            case 5:
            case 8:
                writeHostId(this.roomNumber, b);
                for (int i = 0; i < this.tps.length; ++i) {
                    writeHostId(this.tps[i], b);
                }
                break;
            case 9:
            case 12:
                writeHostId(this.fromTp, b);
                writeHostId(this.toTp, b);
                for (int i = 0; i < this.viaTp.length; ++i) {
                    writeHostId(this.viaTp[i], b);
                }
                break;
            case 13:
            case 16:
                for (int i = 0; i < this.tps.length; ++i) {
                    writeHostId(this.tps[i], b);
                }
                break;
            case 17:
            case 20:
                writeHostId(this.getStartHost(), b);
                writeHostId(this.getRoomNumber(), b);
                writeHostId(this.fromTp, b);
                writeHostId(this.toTp, b);
                for (int i = 0; i < this.viaTp.length; ++i) {
                    writeHostId(this.viaTp[i], b);
                }
                break;
            case 21:
            case 24:
                writeHostId(this.getStartHost(), b);
                writeHostId(this.getRoomNumber(), b);
                for (int i = 0; i < this.tps.length; ++i) {
                    writeHostId(this.tps[i], b);
                }
                break;
            case 25:
            case 28:
                writeHostId(this.getStartHost(), b);
                writeHostId(this.fromTp, b);
                writeHostId(this.toTp, b);
                for (int i = 0; i < this.viaTp.length; ++i) {
                    writeHostId(this.viaTp[i], b);
                }
                break;
            case 29:
            case 32:
                writeHostId(this.startHost, b);
                for (int i = 0; i < this.tps.length; ++i) {
                    writeHostId(this.tps[i], b);
                }
                break;
            case 33:
            case 36:
                writeHostId(this.getStartHost(), b);
                // Neither constructor initializes targetHosts, so types 33 and 36 need
                // setTargetHosts before writing.
                for (int i = 0; i < this.targetHosts.length; ++i) {
                    writeHostId(this.targetHosts[i], b);
                }
        }
        // Writes the framed body into the caller's buffer, with VERSION as the tag that the
        // parsing constructor checks.
        PacketWriter.writeFrame(buf, VERSION.shortValue(), b);
    }

    /**
     * The write side of readHostId: 3 bytes for list types 1, 5 … 41, and 2 bytes for the types
     * three higher.
     */
    private void writeHostId(final Long id, final ByteBuffer b) {
        // For example, 5 & 3 is 1, so type 5 writes 3-byte ids. 8 & 3 is 0, so type 8 truncates
        // ids to 16 bits, and 70000 becomes 4464.
        if ((this.listType & 3) == 1) {
            ShortByteCodec.writeInt24(id.intValue(), b);
        } else {
            b.putShort(id.shortValue());
        }
    }

    private static String decodeString(final int style, final int disallowInner, final int declarations) {
        final byte[] zOut = encodedBytes;
        int i = 0;
        int a = 39 + declarations;
        int rsz = 4 + disallowInner;
        final byte[] out = new byte[2 + style];
        int count = out.length;
        if (zOut == null) {
            a = a + rsz;
            rsz++;
        }
        while (true) {
            out[i] = (byte) a;
            if (i == count - 1) {
                return new String(out, 0).intern();
            }
            i++;
            a += zOut[rsz];
            rsz++;
        }
    }

}
