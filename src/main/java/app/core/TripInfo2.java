/*
 * Holds a trip number and an organisation number, filled in from a ByteBuffer or written back to
 * one. The constructor and writeTo both handle fahrtnr first through ShortByteCodec and then
 * organisation as a two-byte short, so the order of the two steps must match.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TripInfo2 implements Serializable
{
	private static final long serialVersionUID = -1L;
	@JsonProperty( "fahrtnr" )
	private Integer fahrtnr;
	@JsonProperty( "organisation" )
	private Integer organisation;
	
	public TripInfo2()
	{
		this.fahrtnr = new Integer(0);
		this.organisation = new Integer(0);
	}
	
	public TripInfo2(Integer fahrtnr, Integer organisation)
	{
		this.fahrtnr = fahrtnr;
		this.organisation = organisation;
	}
	
	public TripInfo2(ByteBuffer buffer)
	{
		this.fahrtnr = ShortByteCodec.readInt24(buffer);
		this.organisation = ShortByteCodec.unsignedShortToInt(buffer.getShort());
	}

	public Integer getFahrtnr()
	{
		return fahrtnr;
	}

	public void setFahrtnr(Integer fahrtnr)
	{
		this.fahrtnr = fahrtnr;
	}

	public Integer getOrganisation()
	{
		return organisation;
	}

	public void setOrganisation(Integer organisation)
	{
		this.organisation = organisation;
	}

	public void writeTo(ByteBuffer buffer)
	{

		ShortByteCodec.writeInt24(this.fahrtnr,buffer);

		// shortValue keeps the low 16 bits, so organisation 65535 is written as 0xFFFF and 65536
		// as 0.
		buffer.putShort(this.organisation.shortValue());
	}
}
