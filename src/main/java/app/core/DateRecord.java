/*
 * Holds a calendar date as year, month and day, mapped to the JSON names dfjahr, dfmonat and
 * dftag. The buffer constructor reads a two-byte year and then a one-byte month and a one-byte
 * day. write emits the three fields as zero-padded digit text, which is not the binary layout the
 * constructor reads. toDate turns the fields into a java.util.Date.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.codehaus.jackson.annotate.JsonProperty;

public class DateRecord implements Serializable {
	private static final long serialVersionUID = -1L;

	@JsonProperty("dfjahr")
	private Integer year;
	@JsonProperty("dfmonat")
	private Short month;
	@JsonProperty("dftag")
	private Short day;


	public DateRecord() { }
	public DateRecord(Integer year, Short month, Short day)
	{
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Each value passes through shortValue or byteValue, so it keeps Java's signed range. A day
	 * byte of 0xFF comes back as -1.
	 */
	public DateRecord(ByteBuffer src)
	{
		//Jahr
		this.year = (int) ShortByteCodec.readShortField(src).shortValue();

		//Monat
		this.month = (short) ShortByteCodec.readByteField(src).byteValue();

		//Tag
		this.day = (short) ShortByteCodec.readByteField(src).byteValue();

	}

	/**
	 * @return the year
	 */
	public Integer getYear() {
		return year;
	}
	/**
	 * @param year the year to set
	 */
	public void setYear(Integer year) {
		this.year = year;
	}
	/**
	 * @return the month
	 */
	public Short getMonth() {
		return month;
	}
	/**
	 * @param month the month to set
	 */
	public void setMonth(Short month) {
		this.month = month;
	}
	/**
	 * @return the day
	 */
	public Short getDay() {
		return day;
	}
	/**
	 * @param day the day to set
	 */
	public void setDay(Short day) {
		this.day = day;
	}

	public Date toDate() {
		// All three fields must be non-null because comparing them to 0 unboxes them. The all-zero
		// date yields null instead of a Date.
		if (year == 0 && month == 0 && day == 0) {
			return null;
		} else {
			Calendar cal = GregorianCalendar.getInstance();
			// Calendar months are zero-based, so a stored month of 3 becomes 2, which is March.
			// The time of day stays at the current time from getInstance.
			cal.set(year, month - 1, day);
			return cal.getTime();
		}
	}

	public void write(ByteBuffer dest) {
		// Each field is padded to its width and then cut to it, so month 7 becomes "07". When the
		// text is already longer than the width, substring keeps only the leading characters.
		ShortByteCodec.writeString(dest, HexUtil.padLeft(String.valueOf(year), 4, '0').substring(0, 4));
		ShortByteCodec.writeString(dest, HexUtil.padLeft(String.valueOf(month), 2, '0').substring(0, 2));
		ShortByteCodec.writeString(dest, HexUtil.padLeft(String.valueOf(day), 2, '0').substring(0, 2));
	}
}
