/*
 * Holds an order type, order number and organisation number, mapped to the JSON keys orttyp, ortnr
 * and organisation. It also has a fixed binary layout. The ByteBuffer constructor and writeTo use
 * the same field order: one unsigned byte, the field handled by ShortByteCodec.readInt24 and
 * writeInt24, then a two-byte short.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrganisationRecord implements Serializable
{
    private static final long serialVersionUID = -1L;

    @JsonProperty( "orttyp" )
    private Short orderType;
    @JsonProperty( "ortnr" )
    private Integer orderNumber;
    @JsonProperty( "organisation" )
    private Integer organisation;

    /**
     * Zero defaults mean writeTo never unboxes a null field on a freshly built record.
     */
    public OrganisationRecord()
    {
	orderType = new Short( ( short )0 );
	orderNumber = new Integer( 0 );
	organisation = new Integer( 0 );
    }

    public OrganisationRecord( Short orderType, Integer orderNumber, Integer organisation )
    {
	this.orderType = orderType;
	this.orderNumber = orderNumber;
	this.organisation = organisation;
    }

    public OrganisationRecord( ByteBuffer buffer )
    {
	orderType = ShortByteCodec.unsignedByteToShort( buffer.get() );
	orderNumber = ShortByteCodec.readInt24( buffer );
	organisation = ShortByteCodec.unsignedShortToInt( buffer.getShort() );
    }

    public Short getOrderType()
    {
	return orderType;
    }

    public void setOrderType( Short orderType )
    {
	this.orderType = orderType;
    }

    public Integer getOrderNumber()
    {
	return orderNumber;
    }

    public void setOrderNumber( Integer orderNumber )
    {
	this.orderNumber = orderNumber;
    }

    public Integer getOrganisation()
    {
	return organisation;
    }

    public void setOrganisation( Integer organisation )
    {
	this.organisation = organisation;
    }

    public void writeTo( ByteBuffer buffer )
    {
	// Only the low 8 bits of orderType and the low 16 bits of organisation are written, so an
	// orderType of 300 goes out as 44. Every field must be non-null.
	buffer.put( ( byte )orderType.intValue() );
	ShortByteCodec.writeInt24( orderNumber.intValue(), buffer );
	buffer.putShort( ( short )organisation.intValue() );
    }
}
