/*
 * Message holding a tag, a length and a TransactionId, usable through Java serialization, Jackson
 * via the JsonProperty names, or a binary ByteBuffer form. The ByteBuffer constructor reads one
 * byte each for tag and length, rejects any tag other than expectedTag, then lets TransactionId
 * consume the rest. writeTo goes the other way: it encodes the id into a scratch buffer and has
 * PacketWriter frame it under expectedTag.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TransactionMessage implements Serializable {

    private static final byte[] stringTable = {93, 37, 9, -81, -7, 79, -9, -70, 84, 5, -9, -11, -69, 7, 20, -3, -69, 84, -19, 6, -71, 7, -7, 73, 10, -83, 78, 1, 5, -84, 67, 12, 3, 0, -13, -2, 17, -84, 8};
    private static int decodeKey = 50;
    private static final long serialVersionUID = -1L;

    /**
     * 0x99 is 153; as a Short it equals only another Short of 153, which is what the tag check in
     * the ByteBuffer constructor requires.
     */
    public static final Short expectedTag = (short) 0x99;

    @JsonProperty("tag")
    private Short tag;
    @JsonProperty("len")
    private Short length;
    @JsonProperty("nmtransaktionid")
    private TransactionId transactionId;

    /**
     * default constructor
     */
    public TransactionMessage() {
    }

    /**
     * create and fill the fields
     */
    public TransactionMessage(Short tag, Short len,
                              TransactionId transactionId) {

        this.tag = tag;
        this.length = len;
        this.transactionId = transactionId;
    }

    /**
     * create from bytebuffer
     */
    public TransactionMessage(ByteBuffer byteBuffer) {
        this.tag = ShortByteCodec.unsignedByteToShort(byteBuffer.get());
        // The failure message is assembled from decoded fragments around the received tag, this
        // class name and expectedTag; the exception stops parsing before length or id are read.
        if (!expectedTag.equals(tag)) {
            throw new RuntimeException(new StringBuilder(decodeString(stringTable[33], stringTable[38], stringTable[38] - 4).intern()).append(tag).append(decodeString(decodeKey - 5, stringTable[24], stringTable[2]).intern()).append(this.getClass().getName()).append(decodeString(decodeKey - 5, stringTable[36], stringTable[33]).intern()).append(expectedTag).append(decodeString(43, stringTable[33], stringTable[2]).intern()).toString());
        }
        // The length byte is stored as read; how many bytes follow is decided by TransactionId's
        // own constructor.
        this.length = ShortByteCodec.unsignedByteToShort(byteBuffer.get());

        this.transactionId = new TransactionId(byteBuffer);
    }

    /**
     * @return the tag
     */
    public Short getTag() {
        return tag;
    }

    /**
     * @param tag the tag to set
     */
    public void setTag(Short tag) {
        this.tag = tag;
    }

    /**
     * @return the length
     */
    public Short getLength() {
        return length;
    }

    /**
     * @param length the length to set
     */
    public void setLength(Short length) {
        this.length = length;
    }

    /**
     * @return the transactionId
     */
    public TransactionId getTransactionId() {
        return transactionId;
    }

    /**
     * @param transactionId the transactionId to set
     */
    public void setTransactionId(TransactionId transactionId) {
        this.transactionId = transactionId;
    }

    public void writeTo(ByteBuffer buffer) {
        // The id is written to a separate buffer first so PacketWriter can frame its content; the
        // tag and length fields are not consulted, and expectedTag is always written instead.
        ByteBuffer tmp = PacketWriter.allocateBuffer();
        transactionId.writeTo(tmp);
        PacketWriter.writeFrame(buffer, expectedTag.shortValue(), tmp);
    }

    // Decodes an obfuscated string from the string table.
    private static String decodeString(int seed, int lastIndex, int position) {
        // Reads from index 22 - position * 2, starts at 84 - seed and emits lastIndex + 1 bytes,
        // each after the first adding the next table byte to the previous value.
        int index = 22 - position * 2;
        int value = 84 - seed;
        byte[] table = stringTable;
        int size = lastIndex + 1;
        int pos = 0;
        byte[] result = new byte[size];
        int end = size - 1;
        if (table == null) {
            value = end + index;
            index++;
        }
        while (true) {
            result[pos] = (byte) value;
            if (pos++ == end) {
                return new String(result, 0);
            }
            value += table[index];
            index++;
        }
    }


}
