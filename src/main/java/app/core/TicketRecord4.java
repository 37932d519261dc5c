/*
 * Parses one fixed-layout ticket record from a ByteBuffer in a set order: an ASCII short id, an
 * ASCII int serial, then fields of widths 4, 20, 12, 1, 2 and 2 for tag, name, date text, flag,
 * code and region. Only the name is trimmed, and the date text is converted by DateParser. The
 * constructor advances the buffer past everything it reads.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Date;

public class TicketRecord4 implements Serializable {

  private static final long serialVersionUID = -4930229889623360168L;

  private Short id;
  private String tag;
  private String name;
  private Date date;
  private char flag;
  private String code;
  private String region;
  private Integer serial;

  public TicketRecord4(ByteBuffer b) {
    id = UnsignedCodec.readAsciiShort(b);
    serial = UnsignedCodec.readAsciiInt(b);
    tag = UnsignedCodec.readDefaultString(b, 4);
    name = UnsignedCodec.readDefaultString(b, 20).trim();
    date = DateParser.parseDate(UnsignedCodec.readDefaultString(b, 12));
    flag = UnsignedCodec.readChars(b, 1)[0];
    code = UnsignedCodec.readDefaultString(b, 2);
    region = UnsignedCodec.readDefaultString(b, 2);
  }

  public Short getId() {
    return id;
  }

  public String getTag() {
    return tag;
  }

  public String getName() {
    return name;
  }

  public Date getDate() {
    return date;
  }

  public char getFlag() {
    return flag;
  }

  public String getCode() {
    return code;
  }

  public String getRegion() {
    return region;
  }

  public Integer getSerial() {
    return serial;
  }
}
