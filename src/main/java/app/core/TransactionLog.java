/*
 * Holds one transaction log entry that Jackson maps to JSON through the annotated field names and
 * that can also be read from or written to a binary ByteBuffer. The buffer constructor checks a
 * one-byte tag against TAG_CODE, then reads the length byte and every field in a fixed order.
 * writeTo emits the same body fields in that order and hands them with TAG_CODE to
 * PacketWriter.writeFrame. The nested transaction id, terminal, time and location parts read and
 * write themselves on the same buffer, so their sizes set the offsets of every field after them.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TransactionLog implements Serializable {

    /**
     * Expected first byte of the binary form; the buffer constructor throws on any other value.
     */
    public static final short TAG_CODE = 0x89;
    public static final short LEN_CODE = 0x1b;

    private static final long serialVersionUID = -1L;
    @JsonProperty("tag")
    private Short tag;
    @JsonProperty("len")
    private Short len;
    @JsonProperty("logapplikationsseqnummer")
    private Integer logSequenceNumber;
    /**
     * Transaktion-ID
     */
    @JsonProperty("lognmtransaktionid")
    private TransactionId transactionId;
    /**
     * Operator Applikations-ID
     */
    @JsonProperty("logtransaktionsoperatorid")
    private Integer operatorId;
    /**
     * Terminal-ID
     */
    @JsonProperty("logterminalid")
    private OrganisationRecord2 terminalId;
    /**
     * Transaktionszeitpunkt
     */
    @JsonProperty("logtransaktionszeitpunkt")
    private DosDateTime transactionTime;
    @JsonProperty("logtransaktionsortid")
    private OrganisationRecord locationId;
    @JsonProperty("logtransaktionstyp")
    private Short transactionType;

    /**
     * Defaults: the tag is TAG_CODE, numbers are -1 and nested parts use their no-argument
     * constructors, so no field starts out null.
     */
    public TransactionLog() {
        tag = new Short(TAG_CODE);
        len = new Short((short) -1);
        logSequenceNumber = new Integer(-1);
        transactionId = new TransactionId();
        operatorId = new Integer(-1);
        terminalId = new OrganisationRecord2();
        transactionTime = new DosDateTime();
        locationId = new OrganisationRecord();
        transactionType = new Short((short) -1);
    }

    /**
     * Stores the values as given; writeTo needs every field except tag and len to be non-null.
     */
    public TransactionLog(
            Short tag,
            Short len,
            Integer logSequenceNumber,
            TransactionId transactionId,
            Integer operatorId,
            OrganisationRecord2 terminalId,
            DosDateTime transactionTime,
            OrganisationRecord locationId,
            Short transactionType) {
        this.tag = tag;
        this.len = len;
        this.logSequenceNumber = logSequenceNumber;
        this.transactionId = transactionId;
        this.operatorId = operatorId;
        this.terminalId = terminalId;
        this.transactionTime = transactionTime;
        this.locationId = locationId;
        this.transactionType = transactionType;
    }

    public TransactionLog(ByteBuffer codeBuffer) {
        // With TAG_CODE at 0x89, the check below passes only if the codec turns this byte into
        // 137.
        this.tag = ShortByteCodec.unsignedByteToShort(codeBuffer.get());
        // The boxed tag is unboxed, so the comparison is numeric. On a mismatch the message joins
        // decode fragments with the found tag, class name and expected TAG_CODE, and nothing
        // further is read.
        if(tag != TAG_CODE) throw new RuntimeException(
                decode(ENCODED_BYTES[38], ENCODED_BYTES[38] | 0x25, (ENCODED_BYTES[38] | 0x25) & 0x16).intern()
                        + tag
                        + decode(ENCODED_BYTES[24], ENCODED_BYTES[33], -ENCODED_BYTES[6]).intern()
                        + getClass().getName()
                        + decode(ENCODED_BYTES[36], ENCODED_BYTES[33], ENCODED_BYTES[33]).intern()
                        + TAG_CODE
                        + decode(ENCODED_BYTES[33], -ENCODED_BYTES[35], -ENCODED_BYTES[6]).intern());
        // The length byte is stored but does not bound the reads below; each field's size comes
        // from the read order alone.
        this.len = ShortByteCodec.unsignedByteToShort(codeBuffer.get());
        // Each nested constructor consumes its own bytes, so this order must match writeTo
        // exactly.
        this.logSequenceNumber = ShortByteCodec.unsignedShortToInt(codeBuffer.getShort());
        this.transactionId = new TransactionId(codeBuffer);
        this.operatorId = ShortByteCodec.unsignedShortToInt(codeBuffer.getShort());
        this.terminalId = new OrganisationRecord2(codeBuffer);
        this.transactionTime = new DosDateTime(codeBuffer);
        this.locationId = new OrganisationRecord(codeBuffer);
        // Reading advances the caller's buffer position past the whole entry.
        this.transactionType = ShortByteCodec.unsignedByteToShort(codeBuffer.get());
    }

    public Short getTag() {
        return tag;
    }

    public void setTag(Short ptag) {
        tag = ptag;
    }

    public Short getLen() {
        return len;
    }

    public void setLen(Short plen) {
        len = plen;
    }

    /**
     * Laufende Applikationstransaktions-Nummer.
     */
    public Integer getLogSequenceNumber() {
        return logSequenceNumber;
    }

    public void setLogSequenceNumber(Integer plogapplikationsseqnummer) {
        logSequenceNumber = plogapplikationsseqnummer;
    }

    public TransactionId getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(TransactionId plognmtransaktionid) {
        transactionId = plognmtransaktionid;
    }

    public Integer getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(Integer plogtransaktionsoperatorid) {
        operatorId = plogtransaktionsoperatorid;
    }

    public OrganisationRecord2 getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(OrganisationRecord2 plogterminalid) {
        terminalId = plogterminalid;
    }

    public DosDateTime getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(DosDateTime plogtransaktionszeitpunkt) {
        transactionTime = plogtransaktionszeitpunkt;
    }

    public OrganisationRecord getLocationId() {
        return locationId;
    }

    public void setLocationId(OrganisationRecord plogtransaktionsortid) {
        locationId = plogtransaktionsortid;
    }

    public Short getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(Short plogtransaktionstyp) {
        transactionType = plogtransaktionstyp;
    }

    /**
     * The body goes into a fresh buffer from PacketWriter.allocateBuffer; this object's tag and
     * len fields are not written, and TAG_CODE is passed to writeFrame instead.
     */
    public void writeTo(ByteBuffer output) {
        ByteBuffer buffer = PacketWriter.allocateBuffer();
        // shortValue keeps the low 16 bits: 40000 becomes -25536, bytes 0x9C40, which an unsigned
        // read turns back into 40000; the default -1 goes out as 0xFFFF.
        buffer.putShort(logSequenceNumber.shortValue());
        transactionId.writeTo(buffer);
        buffer.putShort(operatorId.shortValue());
        terminalId.writeTo(buffer);
        transactionTime.writeTo(buffer);
        locationId.writeTo(buffer);
        // byteValue keeps the low 8 bits, so 200 is written as 0xC8.
        buffer.put(transactionType.byteValue());
        PacketWriter.writeFrame(output, TAG_CODE, buffer);
    }

    /**
     * Table read only by decode, for the wrong-tag exception message.
     */
    private static final byte[] ENCODED_BYTES = {
        0x3, (byte)0x87, 0x1c, (byte)0xa8, (byte)0xf9, 0x4f, (byte)0xf7, (byte)0xba, 0x54, 0x5, (byte)0xf7, (byte)0xf5, (byte)0xbb, 
        0x7, 0x14, (byte)0xfd, (byte)0xbb, 0x54, (byte)0xed, 0x6, (byte)0xb9, 0x7, (byte)0xf9, 0x49, 0xa, (byte)0xad, 0x4e, 0x1, 0x5, 
        (byte)0xac, 0x43, 0xc, 0x3, 0x0, (byte)0xf3, (byte)0xfe, 0x11, (byte)0xac, 0x8
    };

    private static int KEY_SEED = 0xd;

    // Decodes an obfuscated string from ENCODED_BYTES
    private static String decode(int lastIndex, int base, int offset) {
        // Builds lastIndex + 1 bytes: the first is base + 39, and each later one adds
        // ENCODED_BYTES[index], reading upward from index 22 - 2 * offset; callers intern the
        // result themselves.
        int written = 0;
        byte[] bytes = ENCODED_BYTES;
        int index = 21 - offset * 2;
        int length = lastIndex + 1;
        int value = base + 39;
        byte[] decoded = new byte[length];
        if (bytes == null) {
            value = index + value;
        }
        while (true) {
            int position = written;
            index++;
            written++;
            decoded[position] = (byte) value;
            if (written == length) {
                // String(byte[], 0) maps each byte to a char with a zero high byte.
                return new String(decoded, 0);
            }
            value += bytes[index];
        }
    }
}
