package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Organisation number class
 */
public class OrganisationNumber implements Serializable {

    /**
     * Serial version ID
     */
    private static final long serialVersionUID = -1;

    /**
     * ID
     */
    @JsonProperty("nummer")
    private Integer number;

    /**
     * Organisation
     */
    @JsonProperty("organisation")
    private Integer organisation;

    /**
     * Constructor
     */
    public OrganisationNumber() {
    }

    /**
     * Constructor
     *
     * @param number       id
     * @param organisation organisation
     */
    public OrganisationNumber(Integer number, Integer organisation) {
        this.number = number;
        this.organisation = organisation;
    }

    /**
     * Constructor
     *
     * @param codeNumberData byte buffer
     */
    public OrganisationNumber(ByteBuffer codeNumberData) {
        this.number = ShortByteCodec.unsignedShortToInt(codeNumberData.getShort());
        this.organisation = ShortByteCodec.unsignedShortToInt(codeNumberData.getShort());
    }

    /**
     * Getter for number
     *
     * @return number
     */
    public Integer getNumber() {
        return this.number;
    }

    /**
     * Setter for number
     *
     * @param number id
     */
    public void setNumber(Integer number) {
        this.number = number;
    }

    /**
     * Getter for organisation
     *
     * @return organisation
     */
    public Integer getOrganisation() {
        return this.organisation;
    }

    /**
     * Setter for organisation
     *
     * @param organisation organisation number
     */
    public void setOrganisation(Integer organisation) {
        this.organisation = organisation;
    }

    /**
     * Writes number and organisation as shorts
     *
     * @param output byte buffer
     */
    public void writeTo(ByteBuffer output) {
        output.putShort(this.number.shortValue());
        output.putShort(this.organisation.shortValue());
    }
}
