/*
 * Holds one tagged fare record that is read from and written to a binary ByteBuffer and mapped to
 * JSON through Jackson property names. The ByteBuffer constructor reads a one-byte tag, which must
 * equal EXPECTED_TAG, and a one-byte length. It then reads the body fields in a fixed order,
 * delegating the birth date and the two travel options to DateRecord and TypeCountRecord. writeTo
 * emits the same body fields in the same order into a scratch buffer and hands it to
 * PacketWriter.writeFrame with EXPECTED_TAG. Exception messages are assembled from text fragments
 * that decodeString builds from DECODE_TABLE.
 */
package app.core;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

@Deprecated
public class FareRecord implements Serializable {

    /**
     * The ByteBuffer constructor accepts a record only if its first byte carries this value.
     * writeTo passes this constant, not the tag field, to writeFrame.
     */
    public static final short EXPECTED_TAG = 201;
    /**
     * Byte data that decodeString walks to produce the text fragments of the exception messages.
     */
    private static final byte[] DECODE_TABLE = {47, -108, -6, -87, 20, -3, -69, 76, -7, 9, -7, 13, -12, -72, 79, -9, -70, 66, 23, -5, -15, -69, 68, -3, 19, -19, -65, 73, 10, -83, 78, 1, 5, -84, 67, 12, 3, 0, -13, -2, 17, -70, 70, -19, 6, -71, 29, -29, 7, -7, 79, -9, -70, 84, 5, -9, -11, -69, 7, 20, -3, -69, 84, -19, 6, -71, 7, -7, 73, 10, -83, 78, 1, 5, -84, 67, 12, 3, 0, -13, -2, 17, -84, 8, 5, -12, 84, 5, -9, -11, -69, 7};
    /**
     * Not final; it is only combined by OR with constants to form decodeString arguments for the
     * tag-mismatch message.
     */
    private static int DECODE_OFFSET = 21;
    private static final long serialVersionUID = -1L;
    /**
     * Jackson serializes each field under the name given in its annotation, not under the Java
     * field name.
     */
    @JsonProperty("tag")
    private Short tag;
    @JsonProperty("len")
    private Short len;
    @JsonProperty("berbezahlartcode")
    private Short paymentTypeCode;
    @JsonProperty("efsfahrgasttypcode")
    private Short passengerTypeCode;
    @JsonProperty("efsfahrgastgeschlecht")
    private Short passengerGender;
    @JsonProperty("efsfahrgastgeburtsdatum")
    private DateRecord passengerBirthDate;
    @JsonProperty("efsmitnahme1")
    private TypeCountRecord travelOption1;
    @JsonProperty("efsmitnahme2")
    private TypeCountRecord travelOption2;
    @JsonProperty("efsverkehrsmittelkategorie")
    private Short vehicleCategory;
    @JsonProperty("efsserviceklasse")
    private Short serviceClass;
    @JsonProperty("efspreis")
    private Integer price;
    @JsonProperty("efsmwst")
    private Integer vatAmount;

    @Deprecated
    public FareRecord() {
    }

    @Deprecated
    public FareRecord(Short tag, Short len, Short paymentTypeCode,
                      Short passengerTypeCode, Short passengerGender, DateRecord passengerBirthDate,
                      TypeCountRecord mi1, TypeCountRecord mi2, Short vehicleCategory,
                      Short serviceClass, Integer price, Integer vatAmount) {
        this.tag = tag;
        this.len = len;
        this.paymentTypeCode = paymentTypeCode;
        this.passengerTypeCode = passengerTypeCode;
        this.passengerGender = passengerGender;
        this.passengerBirthDate = passengerBirthDate;
        this.travelOption1 = mi1;
        this.travelOption2 = mi2;
        this.vehicleCategory = vehicleCategory;
        this.serviceClass = serviceClass;
        this.price = price;
        this.vatAmount = vatAmount;
    }

    /**
     * Reads from the buffer's current position and advances it past the whole record. The tag and
     * length reads sit outside the try, so a buffer too short for those two bytes throws
     * BufferUnderflowException directly rather than IllegalArgumentException.
     */
    @Deprecated
    public FareRecord(ByteBuffer b) {
        // tag
        this.tag = ShortByteCodec.unsignedByteToShort(b.get());
        // check that the tag equals the expected tag value
        if (this.tag.shortValue() != EXPECTED_TAG) {
            // The message interleaves decoded fragments with the tag actually read, this class's
            // name and the expected value 201.
            throw new IllegalArgumentException((new StringBuilder(
                    decodeString(DECODE_OFFSET | 0x22, 45, (DECODE_TABLE[83])))).append(tag)
                    .append(decodeString(45, DECODE_TABLE[37], (DECODE_TABLE[28]))).append(getClass().getName()).append(decodeString((DECODE_OFFSET | 0x2a),
                            (DECODE_TABLE[37]), (DECODE_TABLE[40]))).append(201).append(decodeString(45,
                            (-DECODE_TABLE[39]), (DECODE_TABLE[37]))).toString());
        }
        // len
        this.len = ShortByteCodec.unsignedByteToShort(b.get());

        // One-byte fields go through ShortByteCodec.unsignedByteToShort and two-byte fields
        // through unsignedShortToInt. The stored len is not consulted; the reads follow the fixed
        // layout field by field.
        try {
            // berbezahlartcode
            this.paymentTypeCode = ShortByteCodec.unsignedByteToShort(b.get());
            // efsfahrgasttypcode
            this.passengerTypeCode = ShortByteCodec.unsignedByteToShort(b.get());
            // efsfahrgastgeschlecht
            this.passengerGender = ShortByteCodec.unsignedByteToShort(b.get());
            // efsfahrgastgeburtsdatum
            this.passengerBirthDate = new DateRecord(b);
            // efsmitnahme 1
            this.travelOption1 = new TypeCountRecord(b);
            // efsmitnahme 2
            this.travelOption2 = new TypeCountRecord(b);
            // efsverkehrsmittelkategorie
            this.vehicleCategory = ShortByteCodec.unsignedByteToShort(b.get());
            // efsserviceklasse
            this.serviceClass = ShortByteCodec.unsignedByteToShort(b.get());
            // efspreis
            this.price = ShortByteCodec.unsignedShortToInt(b.getShort());
            // efsmwst
            this.vatAmount = ShortByteCodec.unsignedShortToInt(b.getShort());

        } catch (BufferUnderflowException e) {
            // A buffer that ends anywhere in the body is reported as an IllegalArgumentException
            // naming the tag read and this class, instead of the raw underflow.
            int i;
            byte byte0;
            throw new IllegalArgumentException((new StringBuilder(decodeString(
                    byte0 = DECODE_TABLE[37], (i = byte0 | 0x2d), i)))
                    .append(tag).append(decodeString(DECODE_TABLE[14] + 1,
                            DECODE_TABLE[37], (DECODE_TABLE[83]))).append(getClass().getName()).toString());
        }
    }

    public Short getTag() {
        return tag;
    }

    public void setTag(Short tag) {
        this.tag = tag;
    }

    public Short getLen() {
        return len;
    }

    public void setLen(Short len) {
        this.len = len;
    }

    public Short getPaymentTypeCode() {
        return paymentTypeCode;
    }

    public void setPaymentTypeCode(Short paymentTypeCode) {
        this.paymentTypeCode = paymentTypeCode;
    }

    public Short getPassengerTypeCode() {
        return passengerTypeCode;
    }

    public void setPassengerTypeCode(Short passengerTypeCode) {
        this.passengerTypeCode = passengerTypeCode;
    }

    public Short getPassengerGender() {
        return passengerGender;
    }

    public void setPassengerGender(Short passengerGender) {
        this.passengerGender = passengerGender;
    }

    public DateRecord getPassengerBirthDate() {
        return passengerBirthDate;
    }

    public void setPassengerBirthDate(DateRecord passengerBirthDate) {
        this.passengerBirthDate = passengerBirthDate;
    }

    public TypeCountRecord getTravelOption1() {
        return travelOption1;
    }

    public void setTravelOption1(TypeCountRecord travelOption1) {
        this.travelOption1 = travelOption1;
    }

    public TypeCountRecord getTravelOption2() {
        return travelOption2;
    }

    public void setTravelOption2(TypeCountRecord travelOption2) {
        this.travelOption2 = travelOption2;
    }

    public Short getVehicleCategory() {
        return vehicleCategory;
    }

    public void setVehicleCategory(Short vehicleCategory) {
        this.vehicleCategory = vehicleCategory;
    }

    public Short getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(Short serviceClass) {
        this.serviceClass = serviceClass;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getVatAmount() {
        return vatAmount;
    }

    public void setVatAmount(Integer vatAmount) {
        this.vatAmount = vatAmount;
    }

    /**
     * Every field is unboxed, so each one must be non-null; after the no-argument constructor all
     * are null and this throws NullPointerException. The stored tag and len are not written here,
     * because writeFrame receives EXPECTED_TAG and the filled scratch buffer. One-byte fields keep
     * only their low 8 bits, so 200 is put as (byte) -56, bits 0xC8. Price and vatAmount keep only
     * their low 16 bits, so 70000 is put as 4464.
     */
    public void writeTo(ByteBuffer b) {
        // create internal buffer for this structure
        ByteBuffer valueb = PacketWriter.allocateBuffer();

        // berbezahlartcode
        valueb.put(paymentTypeCode.byteValue());
        // efsfahrgasttypcode
        valueb.put(passengerTypeCode.byteValue());
        // efsfahrgastgeschlecht
        valueb.put(passengerGender.byteValue());
        // efsfahrgastgeburtsdatum
        passengerBirthDate.write(valueb);
        // efsmitnahme1
        travelOption1.writeTo(valueb);
        // efsmitnahme2
        travelOption2.writeTo(valueb);
        // efsverkehrsmittelkategorie
        valueb.put(vehicleCategory.byteValue());
        // efsserviceklasse
        valueb.put(serviceClass.byteValue());
        // efspreis
        valueb.putShort(price.shortValue());
        // efsmwst
        valueb.putShort(vatAmount.shortValue());

        // flush the buffer to the output buffer
        PacketWriter.writeFrame(b, EXPECTED_TAG, valueb);
    }

    /**
     * Builds a string of k + 1 characters. The first byte is j + 39, and each following byte adds
     * the next DECODE_TABLE entry to the previous one, starting at index i + 4. For k = 2 it reads
     * two table entries and returns three characters.
     */
    private static String decodeString(int i, int j, int k) {
        byte abyte0[] = DECODE_TABLE;
        int l = j + 39;
        int i1 = k + 1;
        int j1 = -1;
        // Shifts the start so that the first table entry read is at index i + 4.
        i += 4;
        byte abyte1[] = new byte[i1];
        int k1 = i1 - 1;
        if (abyte0 == null) {
            l = i + l;
            i++;
        }
        // Each byte is stored before the count check, so the last byte is written without reading
        // another table entry.
        do {
            j1++;
            abyte1[j1] = (byte) l;
            if (j1 == k1) {
                // The String(byte[], int) constructor with high byte 0 turns each byte into one
                // char from 0 to 255, and intern returns the pooled copy.
                return (new String(abyte1, 0)).intern();
            }
            l += abyte0[i];
            i++;
        } while (true);
    }
}
