/*
 * Holds a vehicle identifier that maps to JSON through Jackson names and to a fixed five-byte
 * binary layout: a one-byte type code, then a two-byte number and a two-byte organisation. The
 * ByteBuffer constructor reads these from the buffer's current position in that order, and writeTo
 * puts them back in the same order with no tag or length around them.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class VehicleId implements Serializable {


    private static final long serialVersionUID = -1L;
    @JsonProperty("fahrzeugtypcode")
    private Short vehicleTypeCode;
    @JsonProperty("fahrzeugnr")
    private Integer vehicleNumber;
    @JsonProperty("organisation")
    private Integer organisation;


    /**
     * Zero defaults keep writeTo from unboxing null after the no-argument constructor.
     */
    public VehicleId() {
        vehicleTypeCode = (short) 0;
        vehicleNumber = new Integer(0);
        organisation = new Integer(0);
    }

    public VehicleId(Short vehicleTypeCode, Integer vehicleNumber, Integer organisation) {
        this.vehicleTypeCode = vehicleTypeCode;
        this.vehicleNumber = vehicleNumber;
        this.organisation = organisation;
    }

    /**
     * Needs five remaining bytes; with fewer, ByteBuffer throws BufferUnderflowException. The
     * two-byte reads follow the buffer's byte order.
     */
    public VehicleId(ByteBuffer b) {
        // fahrzeugtypcode
        this.vehicleTypeCode = ShortByteCodec.unsignedByteToShort(b.get());
        // fahrzeugnr
        this.vehicleNumber = ShortByteCodec.unsignedShortToInt(b.getShort());
        // organisation
        this.organisation = ShortByteCodec.unsignedShortToInt(b.getShort());
    }

    public Short getVehicleTypeCode() {
        return vehicleTypeCode;
    }

    public void setVehicleTypeCode(Short vehicleTypeCode) {
        this.vehicleTypeCode = vehicleTypeCode;
    }

    public Integer getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(Integer vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    public Integer getOrganisation() {
        return organisation;
    }

    public void setOrganisation(Integer organisation) {
        this.organisation = organisation;
    }

    /**
     * Any null field throws NullPointerException on unboxing. Only the low 8 or 16 bits are
     * written, so a vehicle number of 70000 is put as 4464.
     */
    public void writeTo(ByteBuffer b) {
        // fahrzeugtypcode
        b.put(vehicleTypeCode.byteValue());
        // fahrzeugnr
        b.putShort(vehicleNumber.shortValue());
        // organisation
        b.putShort(organisation.shortValue());
    }
}
