/*
 * Holds a number and an organisation, bound to JSON as "nummer" and "organisation". It can be read
 * from and written to a ByteBuffer as six bytes: a 4-byte int followed by a 2-byte short.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TicketNumber implements Serializable {
    private static final long serialVersionUID = -1L;
    @JsonProperty("nummer")
    private Long number;
    @JsonProperty("organisation")
    private Integer organisation;

    public TicketNumber() {
    }

    public TicketNumber(final Long number, final Integer organisation) {
        this.number = number;
        this.organisation = organisation;
    }

    /**
     * Reads the int and then the short, the same order serialize writes, so the buffer advances
     * six bytes.
     */
    public TicketNumber(final ByteBuffer byteBuffer) {
        this.number = ShortByteCodec.unsignedIntToLong(byteBuffer.getInt());
        this.organisation = ShortByteCodec.unsignedShortToInt(byteBuffer.getShort());
    }

    public Long getNumber() {
        return this.number;
    }

    public void setNumber(final Long number) {
        this.number = number;
    }

    public Integer getOrganisation() {
        return this.organisation;
    }

    public void setOrganisation(final Integer organisation) {
        this.organisation = organisation;
    }

    /**
     * intValue and shortValue keep only the low 32 and 16 bits, so a number of 4294967296 is
     * written as 0. Null fields throw NullPointerException when unboxed.
     */
    public void serialize(final ByteBuffer byteBuffer) {
        byteBuffer.putInt(this.number.intValue());
        byteBuffer.putShort(this.organisation.shortValue());
    }
}
