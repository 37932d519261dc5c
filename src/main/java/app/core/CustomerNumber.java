/*
 * Holds a customer number and an organisation as two Integers that Jackson maps to JSON, and that
 * are carried in binary as two 16-bit fields in a row.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

@SuppressWarnings({ "UnusedDeclaration", "UnnecessaryUnboxing", "WeakerAccess" })
public class CustomerNumber implements Serializable
{
	private static final long serialVersionUID = -1;

	@JsonProperty("nummer")
	private Integer number;

	@JsonProperty("organisation")
	private Integer organisation;

	public CustomerNumber()
	{
		this.number = new Integer( 0 );
		this.organisation = new Integer( 0 );
	}

	public CustomerNumber( Integer number, Integer organisation )
	{
		this.number = number;
		this.organisation = organisation;
	}

	public CustomerNumber( ByteBuffer buffer )
	{
		// Reads the number first and then the organisation, which moves the buffer position
		// forward four bytes. writeTo uses the same order.
		this( ShortByteCodec.unsignedShortToInt(buffer.getShort()), ShortByteCodec.unsignedShortToInt(buffer.getShort()) );
	}

	public Integer getNumber()
	{
		return number;
	}

	public void setNumber( Integer number )
	{
		this.number = number;
	}

	public Integer getOrganisation()
	{
		return organisation;
	}

	public void setOrganisation( Integer organisation )
	{
		this.organisation = organisation;
	}

	// Writes only the low 16 bits of each value, so 70000 is written as 4464. A null field throws
	// NullPointerException here.
	public void writeTo( ByteBuffer buffer )
	{
		buffer.putShort( this.number.shortValue() );
		buffer.putShort( this.organisation.shortValue() );
	}
}
