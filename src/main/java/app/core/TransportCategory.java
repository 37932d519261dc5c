/*
 * Deprecated Serializable holder for three Short values: tag, length and a category code. Jackson
 * maps them under the annotated property names. The no-argument constructor leaves all three null.
 */
package app.core;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

@Deprecated
public class TransportCategory implements Serializable
{
  private static final long serialVersionUID = -1L;

  @JsonProperty("tag")
  private Short tag;

  @JsonProperty("len")
  private Short length;

  /**
   * The JSON name comes from this annotation, not the field, so renaming the field leaves
   * serialized data unchanged.
   */
  @JsonProperty("efsverkehrsmittelkategoriecode")
  private Short transportCategoryCode;

  @Deprecated
  public TransportCategory()
  {
  }

  @Deprecated
  public TransportCategory( Short tag, Short length, Short efsTransportCategoryCode)
  {
    this.tag = tag;
    this.length = length;
    this.transportCategoryCode = efsTransportCategoryCode;
  }

  public Short getTag()
  {
    return tag;
  }

  public void setTag( Short tag)
  {
    this.tag = tag;
  }

  public Short getLength()
  {
    return length;
  }

  public void setLength( Short length)
  {
    this.length = length;
  }

  public Short getTransportCategoryCode()
  {
    return transportCategoryCode;
  }

  public void setTransportCategoryCode( Short efsTransportCategoryCode)
  {
    this.transportCategoryCode = efsTransportCategoryCode;
  }

}
