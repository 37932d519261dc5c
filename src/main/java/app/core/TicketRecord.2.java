package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Fixed-layout record that is readable from a buffer and writable back into a framed buffer, and
 * that also maps to JSON fields.
 */
public class TicketRecord implements Serializable {
    private static final long serialVersionUID = -1L;
    private static final byte[] encodedBytes = new byte[] { 61, -94, 38, -95, 7, -79, 9, 70, -84, -5, 9, 11, 69, -7, -20, 3, 69, -84, 19, -6, 71, -7, 7, -73, -10, 83, -78, -1, -5, 84, -67, -12, -3, 0, 13, 2, -17, 84, -8 };
    private static int decodeSeed = 238;
    /**
     * Must equal the literal checked in the buffer constructor and written by serialize.
     */
    public static final short expectedTag = 134;
    @JsonProperty("tag")
    private Short tag;
    @JsonProperty("len")
    private Short length;
    @JsonProperty("id")
    private TicketNumber ticketId;
    @JsonProperty("produktid")
    private OrganisationNumber product;
    @JsonProperty("organisation")
    private Integer organisation;
    @JsonProperty("gueltigvon")
    private DosDateTime validFrom;
    @JsonProperty("gueltigbis")
    private DosDateTime validTo;

    public TicketRecord() {
    }

    public TicketRecord(final Short tag, final Short length, final TicketNumber ticketId, final OrganisationNumber product, final Integer organisation, final DosDateTime validFrom, final DosDateTime validTo) {
        this.tag = tag;
        this.length = length;
        this.ticketId = ticketId;
        this.product = product;
        this.organisation = organisation;
        this.validFrom = validFrom;
        this.validTo = validTo;
    }

    /**
     * Fields are read in wire order: tag, length, ticket number, product, organisation and two
     * DosDateTime values. Reordering these reads misaligns every later field.
     */
    public TicketRecord(final ByteBuffer byteBuffer) {
        this.tag = ShortByteCodec.unsignedByteToShort(byteBuffer.get());
        // 134 does not fit a signed byte, so this only matches because the tag is widened to 0–255
        // first. Any other tag aborts before the buffer is consumed further.
        if (this.tag != 134) {
            throw new RuntimeException(new StringBuilder(decodeString(45, -TicketRecord.encodedBytes[38], TicketRecord.encodedBytes[6]).intern()).append(this.tag).append(decodeString(TicketRecord.encodedBytes[33], -TicketRecord.encodedBytes[24], TicketRecord.encodedBytes[27]).intern()).append(this.getClass().getName()).append(decodeString(TicketRecord.encodedBytes[33], -TicketRecord.encodedBytes[36], -TicketRecord.encodedBytes[36]).intern()).append(134).append(decodeString(TicketRecord.encodedBytes[35], TicketRecord.encodedBytes[33], TicketRecord.encodedBytes[27]).intern()).toString());
        }
        // The stored length is taken as read and is not checked against the bytes that follow.
        this.length = ShortByteCodec.unsignedByteToShort(byteBuffer.get());
        this.ticketId = new TicketNumber(byteBuffer);
        this.product = new OrganisationNumber(byteBuffer);
        this.organisation = ShortByteCodec.unsignedShortToInt(byteBuffer.getShort());
        this.validFrom = new DosDateTime(byteBuffer);
        this.validTo = new DosDateTime(byteBuffer);
    }

    public Short getTag() {
        return this.tag;
    }

    public void setTag(final Short tag) {
        this.tag = tag;
    }

    public Short getLength() {
        return this.length;
    }

    public void setLength(final Short length) {
        this.length = length;
    }

    public TicketNumber getTicketId() {
        return this.ticketId;
    }

    public void setTicketId(final TicketNumber ticketId) {
        this.ticketId = ticketId;
    }

    public OrganisationNumber getProduct() {
        return this.product;
    }

    public void setProduct(final OrganisationNumber product) {
        this.product = product;
    }

    public Integer getOrganisation() {
        return this.organisation;
    }

    public void setOrganisation(final Integer organisation) {
        this.organisation = organisation;
    }

    public DosDateTime getValidFrom() {
        return this.validFrom;
    }

    public void setValidFrom(final DosDateTime validFrom) {
        this.validFrom = validFrom;
    }

    public DosDateTime getValidTo() {
        return this.validTo;
    }

    public void setValidTo(final DosDateTime validTo) {
        this.validTo = validTo;
    }

    /**
     * The tag and length fields are not written from this object. The body goes to a scratch
     * buffer, and writeFrame receives the constant 134.
     */
    public void serialize(final ByteBuffer byteBuffer) {
        final ByteBuffer bb = PacketWriter.allocateBuffer();
        this.ticketId.serialize(bb);
        this.product.writeTo(bb);
        // shortValue keeps the low 16 bits, so 40000 is stored as the bit pattern 0x9C40. A null
        // organisation throws here.
        bb.putShort(this.organisation.shortValue());
        this.validFrom.writeTo(bb);
        this.validTo.writeTo(bb);
        PacketWriter.writeFrame(byteBuffer, (short)134, bb);
    }

    // Decodes a string from the byte table
    private static String decodeString(final int seed, final int lengthKey, final int offset) {
        int outIndex = 0;
        int current = seed + 39;
        final int length = lengthKey + 1;
        final byte[] encodedBytes = TicketRecord.encodedBytes;
        int readIndex = offset + 4;
        byte[] bytes = new byte[length];
        final int lastIndex = length - 1;
        if (encodedBytes == null) {
            current = readIndex + -current;
        }
        while (true) {
            bytes[outIndex] = (byte)current;
            if (outIndex == lastIndex) {
                break;
            }
            current += -encodedBytes[++readIndex];
            ++outIndex;
        }
        return new String(bytes, 0);
    }
}
