/*
 * Serializable record parsed in one pass from a ByteBuffer. The constructor reads a short, an int,
 * five fixed-width text fields, two more shorts, ten text fields, a byte and three final text
 * fields, all through UnsignedCodec. Because no offsets are passed, the call order alone decides
 * which part of the buffer each field receives, so reordering calls or changing a width shifts
 * every later field. The values are only exposed through getters, and nothing here writes the
 * record back out.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class TicketRecord2 implements Serializable {    
    private Short shortValue1;
    private Integer intValue1;
    private String textValue1;
    private String textValue2;
    private String textValue3;
    private String textValue4;
    private String textValue5;
    private Short shortValue2;
    private Short shortValue3;
    private String textValue6;
    private String textValue7;
    private String textValue8;
    private String textValue9;
    private String textValue10;
    private String textValue11;
    private String textValue12;
    private String textValue13;
    private String textValue14;
    private String textValue15;
    private byte byteValue1;
    private String textValue16;
    private String textValue17;
    private String textValue18;
	
	/**
	 * A fixed serialVersionUID keeps stored serialized copies readable while the fields stay
	 * compatible. Changing it makes those copies fail to deserialize.
	 */
	private static final long serialVersionUID = 6505165472926035689L;

    /**
     * The constructor does no bounds checking of its own; running out of data is left to
     * UnsignedCodec.
     */
    public TicketRecord2(ByteBuffer buffer) {
        super();
        // The numeric fields use the ASCII readers. The integer passed to readCharsetString is the
        // field width: 7 for textValue1, then 8 for textValue2, and so on.
        this.shortValue1 = UnsignedCodec.readAsciiShort(buffer);
        this.intValue1 = UnsignedCodec.readAsciiInt(buffer);
        this.textValue1 = UnsignedCodec.readCharsetString(buffer, 7);
        this.textValue2 = UnsignedCodec.readCharsetString(buffer, 8);
        this.textValue3 = UnsignedCodec.readCharsetString(buffer, 5);
        this.textValue4 = UnsignedCodec.readCharsetString(buffer, 2);
        this.textValue5 = UnsignedCodec.readCharsetString(buffer, 20);
        // These two shorts sit between the first five text fields, with total width 42, and the
        // next ten, with total width 105.
        this.shortValue2 = UnsignedCodec.readAsciiShort(buffer);
        this.shortValue3 = UnsignedCodec.readAsciiShort(buffer);
        this.textValue6 = UnsignedCodec.readCharsetString(buffer, 2);
        this.textValue7 = UnsignedCodec.readCharsetString(buffer, 20);
        this.textValue8 = UnsignedCodec.readCharsetString(buffer, 10);
        this.textValue9 = UnsignedCodec.readCharsetString(buffer, 7);
        this.textValue10 = UnsignedCodec.readCharsetString(buffer, 8);
        this.textValue11 = UnsignedCodec.readCharsetString(buffer, 8);
        this.textValue12 = UnsignedCodec.readCharsetString(buffer, 5);
        this.textValue13 = UnsignedCodec.readCharsetString(buffer, 20);
        this.textValue14 = UnsignedCodec.readCharsetString(buffer, 5);
        this.textValue15 = UnsignedCodec.readCharsetString(buffer, 20);
        // A single byte separates the 20-wide textValue15 from the last three text fields, which
        // have widths 6, 1 and 8.
        this.byteValue1 = UnsignedCodec.readAsciiByte(buffer);
        this.textValue16 = UnsignedCodec.readCharsetString(buffer, 6);
        this.textValue17 = UnsignedCodec.readCharsetString(buffer, 1);
        this.textValue18 = UnsignedCodec.readCharsetString(buffer, 8);
    }

    public Short getShortValue1() {
        return shortValue1;
    }

    public Integer getIntValue1() {
        return intValue1;
    }

    public String getTextValue1() {
        return textValue1;
    }

    public String getTextValue2() {
        return textValue2;
    }

    public String getTextValue3() {
        return textValue3;
    }

    public String getTextValue4() {
        return textValue4;
    }

    public String getTextValue5() {
        return textValue5;
    }

    public Short getShortValue2() {
        return shortValue2;
    }

    public Short getShortValue3() {
        return shortValue3;
    }

    public String getTextValue6() {
        return textValue6;
    }

    public String getTextValue7() {
        return textValue7;
    }

    public String getTextValue8() {
        return textValue8;
    }

    public String getTextValue9() {
        return textValue9;
    }

    public String getTextValue10() {
        return textValue10;
    }

    public String getTextValue11() {
        return textValue11;
    }

    public String getTextValue12() {
        return textValue12;
    }

    public String getTextValue13() {
        return textValue13;
    }

    public String getTextValue14() {
        return textValue14;
    }

    public String getTextValue15() {
        return textValue15;
    }

    public byte getByteValue1() {
        return byteValue1;
    }

    public String getTextValue16() {
        return textValue16;
    }

    public String getTextValue17() {
        return textValue17;
    }

    public String getTextValue18() {
        return textValue18;
    }
}
