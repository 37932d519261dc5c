/*
 * Serializable record of one type code and two numbers, named for JSON through Jackson 1
 * annotations and laid out in binary as five bytes: one byte, then two shorts in the buffer's byte
 * order. The ByteBuffer constructor and writeTo use the same layout, so a record written and then
 * read back at the same position round-trips while values fit in 8 and 16 bits.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class OrganisationRecord2 implements Serializable
{
  private static final long serialVersionUID = -1L;

  @JsonProperty("typcode")
  private Short typeCode;

  @JsonProperty("nr")
  private Integer number;

  @JsonProperty("organisation")
  private Integer organisation;

  /**
   * Zero defaults let writeTo run at once; the three-argument constructor accepts nulls, and
   * writeTo then throws NullPointerException.
   */
  public OrganisationRecord2()
  {
    this.typeCode = new Short((short)0);
    this.number = new Integer(0);
    this.organisation =new Integer(0);
  }

  public OrganisationRecord2( Short typeCode, Integer number, Integer organisation)
  {
    this.typeCode = typeCode;
    this.number = number;
    this.organisation = organisation;
  }

  /**
   * Consumes five bytes and throws BufferUnderflowException if fewer remain.
   */
  public OrganisationRecord2( ByteBuffer buf)
  {
    this.typeCode = ShortByteCodec.unsignedByteToShort(buf.get());
    this.number = ShortByteCodec.unsignedShortToInt(buf.getShort());
    this.organisation = ShortByteCodec.unsignedShortToInt(buf.getShort());
  }

  public Short getTypeCode()
  {
    return typeCode;
  }

  public void setTypeCode( Short typeCode)
  {
    this.typeCode = typeCode;
  }

  public Integer getNumber()
  {
    return number;
  }

  public void setNumber( Integer number)
  {
    this.number = number;
  }

  public Integer getOrganisation()
  {
    return organisation;
  }

  public void setOrganisation( Integer organisation)
  {
    this.organisation = organisation;
  }

  /**
   * Keeps only the low 8 or 16 bits, so number 70000 is written as 4464; needs five bytes of room.
   */
  public void writeTo(ByteBuffer buf)
  {
    buf.put(typeCode.byteValue());
    buf.putShort(number.shortValue());
    buf.putShort(organisation.shortValue());
  }
}
