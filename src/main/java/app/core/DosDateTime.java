/*
 * Holds a date and a time as two packed 16-bit integers and converts them to and from Date, text
 * and a ByteBuffer. The date keeps years since 1990 in its top seven bits, the month in the next
 * four and the day in the low five. The time keeps hours, minutes and halved seconds in five, six
 * and five bits. setDate, parseString and the Date constructor write both fields, while toDate,
 * formatPacked and writeTo read them back. Every calendar conversion uses the shared static
 * defaultZone.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.codehaus.jackson.annotate.JsonProperty;

public class DosDateTime implements Serializable {

  private static final long serialVersionUID = -1L;
  private static final byte[] encodedBytes = {113, -118, 67, 115, -7, 47, -38,
    -7, 24, -82, -7, -7, -7, 82, -47, -7, 7, -58, -7, 44, -64, -7};
  /**
   * Every decode call here passes offset minus four as its arguments, so with the value four they
   * come out as zero; changing it changes every separator and pattern string this class builds.
   */
  private static int offset = 4;
  @JsonProperty("date")
  private Integer datePacked;
  @JsonProperty("time")
  private Integer timePacked;
  /**
   * Public and mutable, so changing it affects toDate, parseString and setDate for all instances;
   * a value packed under one zone reads back as a different instant under another.
   */
  public static TimeZone defaultZone = TimeZone.getDefault();

  /**
   * With both fields zero, toDate yields day 0 of month 0 in 1990, which the lenient calendar
   * rolls back to 30 November 1989.
   */
  public DosDateTime() {
    datePacked = new Integer(0);
    timePacked = new Integer(0);
  }

  public DosDateTime(Integer datePacked, Integer timePacked) {
    this.datePacked = datePacked;
    this.timePacked = timePacked;
  }

  public DosDateTime(Date d) {
    setDate(d);
  }

  /**
   * Reads the date short and then the time short, in the same order writeTo uses, at the buffer's
   * current position and in its byte order.
   */
  public DosDateTime(ByteBuffer buffer) {
    datePacked = ShortByteCodec.unsignedShortToInt(buffer.getShort());
    timePacked = ShortByteCodec.unsignedShortToInt(buffer.getShort());
  }

  public Integer getDatePacked() {
    return datePacked;
  }

  public void setDatePacked(Integer datePacked) {
    this.datePacked = datePacked;
  }

  public Integer getTimePacked() {
    return timePacked;
  }

  public void setTimePacked(Integer timePacked) {
    this.timePacked = timePacked;
  }

  public void writeTo(ByteBuffer buffer) {
    // shortValue keeps only the low 16 bits, so a field above 65535 is truncated on write.
    buffer.putShort(datePacked.shortValue());
    buffer.putShort(timePacked.shortValue());
  }

  /**
   * Returns s unchanged when it is already n characters or longer.
   */
  private static String padLeft(String s, int n) {
    StringBuffer sb = new StringBuffer(s);
    while (sb.length() < n)
      sb.insert(0, '0');
    return sb.toString();
  }

  public Date toDate() {
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTimeZone(defaultZone);
    // toBinaryString drops leading zeros, and the fixed substring positions below need all 16
    // bits; for example, 5231 gives 13 digits and gets three zeros in front.
    String dateValue = Integer.toBinaryString(datePacked);
    if (dateValue.length() != 16)
      dateValue = padLeft(dateValue, 16);
    // The field numbers are Calendar constants: 1 is YEAR, 2 is MONTH (zero-based, hence the minus
    // one) and 5 is DAY_OF_MONTH. For 5231 the padded bits 0001010, 0011 and 01111 give 2000,
    // March and 15.
    cal.set(1, Integer.parseInt(dateValue.substring(0, 7), 2) + 1990);
    cal.set(2, Integer.parseInt(dateValue.substring(7, 11), 2) - 1);
    cal.set(5, Integer.parseInt(dateValue.substring(11, 16), 2));
    String timeValue = Integer.toBinaryString(timePacked);
    if (timeValue.length() != 16)
      timeValue = padLeft(timeValue, 16);
    // 11 is HOUR_OF_DAY, 12 MINUTE, 13 SECOND and 14 MILLISECOND. For time 28079 this gives 13:45,
    // and the 5-bit seconds value 15 is doubled to 30.
    cal.set(11, Integer.parseInt(timeValue.substring(0, 5), 2));
    cal.set(12, Integer.parseInt(timeValue.substring(5, 11), 2));
    cal.set(13, Integer.parseInt(timeValue.substring(11, 16), 2) * 2);
    cal.set(14, 0);
    return cal.getTime();
  }

  /**
   * Unpacks the same bit fields as toDate but builds text directly: day, one-based month, year,
   * hours, minutes and seconds, with no zero padding and no time zone involved.
   */
  public String formatPacked() {
    String dateValue = Integer.toBinaryString(datePacked);
    if (dateValue.length() != 16)
      dateValue = padLeft(dateValue, 16);
    String year = dateValue.substring(0, 7);
    String month = dateValue.substring(7, 11);
    String day = dateValue.substring(11, 16);
    int inYear = Integer.parseInt(year, 2) + 1990;
    int inMonth = Integer.parseInt(month, 2);
    int inDay = Integer.parseInt(day, 2);
    String timeValue = Integer.toBinaryString(timePacked);
    if (timeValue.length() != 16)
      timeValue = padLeft(timeValue, 16);
    String hours = timeValue.substring(0, 5);
    String minutes = timeValue.substring(5, 11);
    String seconds = timeValue.substring(11, 16);
    int inHours = Integer.parseInt(hours, 2);
    int inMinutes = Integer.parseInt(minutes, 2);
    int inSeconds = Integer.parseInt(seconds, 2) * 2;

    // The two date parts share one separator and the two time parts share another, with a third
    // between date and time; each is a single-byte string from decode.
    String result = (new StringBuilder())
      .append(inDay)
      .append(decode(offset - 4, encodedBytes[16], encodedBytes[16] >>> 2).intern())
      .append(inMonth)
      .append(decode(offset - 4, encodedBytes[16], encodedBytes[16] >>> 2).intern())
      .append(inYear)
      .append(decode(offset - 4, offset - 4, offset - 4 + 1).intern())
      .append(inHours)
      .append(decode(offset - 4, offset - 4 | 13, (offset - 4 | 13) & 3).intern())
      .append(inMinutes)
      .append(decode(offset - 4, offset - 4 | 13, (offset - 4 | 13) & 3).intern())
      .append(inSeconds).toString();
    return result;
  }

  @Override
  public String toString() {
    return formatPacked();
  }

  /**
   * Parses with a SimpleDateFormat pattern produced by decode, in defaultZone. Empty or
   * unparseable text falls back to the current time instead of throwing, and setDate then packs
   * the result.
   */
  public void parseString(String s) {
    Date date = null;
    if (!s.isEmpty()) {
      try {
        SimpleDateFormat format = new SimpleDateFormat(decode(offset - 3, 34, offset - 4).intern());
        format.setTimeZone(defaultZone);
        date = format.parse(s);
      } catch (ParseException e) {
        date = new Date();
      }
    } else {
      date = new Date();
    }
    setDate(date);
  }

  /**
   * Reads the calendar fields in defaultZone. Seconds are halved by integer division, so 13:45:31
   * packs the same as 13:45:30.
   */
  public void setDate(Date d) {
    Calendar cal = Calendar.getInstance();
    cal.setTimeZone(defaultZone);
    cal.setTime(d);
    // Shift binds looser than subtraction and addition, so each term is (field)<<n. For 15 March
    // 2000 this is 5120+96+15 = 5231. Years outside 1990 to 2117 do not fit the seven bits.
    datePacked = (cal.get(1) - 1990 << 9) + (cal.get(2) + 1 << 5) +
      cal.get(5);
    int hours = cal.get(11);
    int minutes = cal.get(12);
    int seconds = cal.get(13);
    // For 13:45:30 this is 26624+1440+15 = 28079; the division applies to the seconds only,
    // because / binds tighter than +.
    timePacked = (hours << 11) + (minutes << 5) + seconds
      / 2;
  }

  // Each output byte is the previous one minus the next table byte minus seven.
  private static String decode(int lengthUnits, int startValue, int position) {
    // The output is 18*lengthUnits+1 bytes long, so a lengthUnits of zero yields one byte taken
    // from startValue alone, without reading the table.
    int length = lengthUnits * 18 + 1;
    byte[] bb = new byte[length];
    int count = 0;
    // The first byte is startValue*2+32 narrowed to a byte, and table reading starts at index
    // position*18+4.
    int value = startValue * 2 + 32;
    int index = position * 18 + 4;
    byte[] source = encodedBytes;
    if (source == null)
      value = length + -index++ - 7;
    while (true) {
      bb[count++] = (byte) value;
      // The loop stops once the last byte is stored, so it reads exactly length-1 table entries.
      // The String(byte[], int) constructor takes each char's low byte from the array and uses
      // zero as the high byte.
      if (count == length)
        return new String(bb, 0);
      byte b = source[index];
      index++;
      value = value + -b - 7;
    }
  }
}
