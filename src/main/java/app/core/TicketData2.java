/*
 * Keeps four ticket fields in one JSONObject: a terminal id and a bezdns tid as ints, a ticket id
 * as a string, and a valid-until date stored as its millisecond time value. Each getter and its
 * setter derive the same three decodeString arguments from encodedBytes entries with bitwise
 * steps, which is what keeps the pair on one key. A JSONException, such as a missing key or a
 * value of the wrong type, becomes a RuntimeException with a decoded prefix. The four-argument
 * constructor starts from an empty object and calls all four setters in order.
 */
package app.core;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/// Domain object for ticket data
public class TicketData2 {
	private static final String VALID_UNTIL_KEY = "gueltigbis";

	private static final String TERMINAL_ID_KEY = "terminalid";

	private static final String DNS_TID_KEY = "bezdnstid";

	private static final String TICKET_ID_KEY = "ticketid";

	private static final byte[] encodedBytes = { 59, -126, 46, -95, 12, -18, 5,
			6, -13, -4, -7, 5, 8, -13, -8, 6, -8, 13, -13, -7, -17, 11, -7, -6,
			3, -15, 9, -5, -7, 43, -2, -5, 1, -84, 85, -17, -1, 1, -9, -71, 63,
			0, -2, 0, 12, -2, -85, 40, 7, -6, -3, -48, 66, -5, 17, -21, -41,
			-28, 1, 19, -24, 8, 3, -1, -13, -7 };
	private static int decodeSeed = 37;
	private final JSONObject json;

	public TicketData2() {
		this(new JSONObject());
	}

	public TicketData2(JSONObject jsonObject) {
		this.json = jsonObject;
	}

	/**
	 * setValidUntil calls getTime on its argument, so a null validUntil fails here with
	 * NullPointerException before the ticket id and bezdns tid are written.
	 */
	public TicketData2(Integer terminalId, Date validUntil, String ticketId,
			Integer bezdnsTid) {
		this();
		setTerminalId(terminalId);
		setValidUntil(validUntil);
		setTicketId(ticketId);
		setBezdnsTid(bezdnsTid);
	}

	public JSONObject getJson() {
		return this.json;
	}

	public Integer getTerminalId() {
		try {
			// Negating entry 30, then ORing with 0x2D and ANDing with 0xF6, yields the three
			// arguments. setTerminalId repeats these steps exactly, so any change must be made in
			// both methods.
			int i = -encodedBytes[30];
			int i2 = i | 0x2D;
			int i3 = i2 & 0xF6;
			return Integer.valueOf(this.json.getInt(decodeString(i, i2, i3)));
		} catch (JSONException localJSONException) {
			int i = encodedBytes[41];
			int i2 = i | 0x1D;
			// Every accessor in this class builds its error prefix from 22, entry 41 and entry 41
			// | 0x1D, so all failures share one prefix.
			throw new RuntimeException(decodeString(22, i, i2)
					+ localJSONException.getMessage());
		}
	}

	public void setTerminalId(Integer terminalId) {
		try {
			int i = -encodedBytes[30];
			int i2 = i | 0x2D;
			int i3 = i2 & 0xF6;
			this.json.put(decodeString(i, i2, i3), terminalId);
			return;
		} catch (JSONException localJSONException) {
			int i = encodedBytes[41];
			int i2 = i | 0x1D;
			throw new RuntimeException(decodeString(22, i, i2)
					+ localJSONException.getMessage());
		}
	}

	public Date getValidUntil() {
		try {
			int i = -encodedBytes[30];
			// Valid-until shares its first argument with terminal id, the negated entry 30, but
			// ORs in 0x20 and then 0x14 for the other two arguments.
			int i2 = i | 0x20;
			int i3 = i2 | 0x14;
			// The stored long is treated as milliseconds, matching the getTime value written by
			// setValidUntil.
			return new Date(this.json.getLong(decodeString(i, i2, i3)));
		} catch (JSONException localJSONException) {
			int i = encodedBytes[41];
			int i2 = i | 0x1D;
			throw new RuntimeException(
					decodeString(22, i, i2)
							+ localJSONException.getMessage());
		}
	}

	public void setValidUntil(Date validUntil) {
		try {
			int i = -encodedBytes[30];
			int i2 = i | 0x20;
			int i3 = i2 | 0x14;
			this.json.put(decodeString(i, i2, i3), validUntil.getTime());
			return;
		} catch (JSONException localJSONException) {
			int i = encodedBytes[41];
			int i2 = i | 0x1D;
			throw new RuntimeException(decodeString(22, i, i2)
					+ localJSONException.getMessage());
		}
	}

	public String getTicketId() {
		 try {
		        // Ticket id and bezdns tid use entry 41 itself rather than its negation; the third
		        // argument here is the ORed value minus 2.
		        int i = encodedBytes[41];
			    int i2 = i | 0x2F;
                int i3 = i2 - 2;
                return this.json.getString(decodeString(i, i2, i3));
              } 
			  catch (JSONException localJSONException) {
		     int i = encodedBytes[41];
			int i2 = i | 0x1D;
			throw new RuntimeException(
					decodeString(22, i, i2)
							+ localJSONException.getMessage());
		 }
	}

	public void setTicketId(String ticketId) {
		try {
            int i = encodedBytes[41];
			int i2 = i | 0x2F;
			int i3 = i2 - 2;
			this.json.put(decodeString(i, i2, i3), ticketId);
			return;
		} catch (JSONException localJSONException) {
			int i = encodedBytes[41];
			int i2 = i | 0x1D;
			throw new RuntimeException(decodeString(22, i, i2)
					+ localJSONException.getMessage());
		}
	}

	public Integer getBezdnsTid() {
	    try {
            // Bezdns tid takes entry 32 as the first argument, entry 32 | 0x1C as the second, and
            // entry 41 unchanged as the third.
            int i = encodedBytes[32];
            int i2 = i | 0x1C;
            int i3 = encodedBytes[41];
            return Integer.valueOf(this.json.getInt(decodeString(i, i2, i3)));
        } catch (JSONException localJSONException) {
            int i = encodedBytes[41];
            int i2 = i | 0x1D;
            throw new RuntimeException(decodeString(22, i, i2)
                    + localJSONException.getMessage());
        }
	}

	public void setBezdnsTid(Integer bezdnsTid) {
        try {
            int i = encodedBytes[32];
            int i2 = i | 0x1C;
            int i3 = encodedBytes[41];
            this.json.put(decodeString(i, i2, i3), bezdnsTid);
            return;
        } catch (JSONException localJSONException) {
            int i = encodedBytes[41];
            int i2 = i | 0x1D;
            throw new RuntimeException(decodeString(22, i, i2)
                    + localJSONException.getMessage());
        }
	}

    /**
     * Makes i + 8 bytes. The first byte is i2 + 69, cast to a byte. Each later byte adds
     * encodedBytes[n] + 2 to the running value, with n starting at 58 - i3. For example, i = 2
     * gives 10 bytes and reads 9 entries from 58 - i3 upward. Every index read must lie inside
     * encodedBytes, or ArrayIndexOutOfBoundsException is thrown.
     */
    private static String decodeString(int i, int i2, int i3){
                    byte[] abyte0 = encodedBytes;
                    i3 = 58 - i3;
                    int j = 0;
                    i2 += 69;
                    i += 8;
                    // i must end up at least 1 after adding 8: at 0 the first write fails, because
                    // the byte is stored before the end test, and below 0 the array size is
                    // negative.
                    byte abyte1[] = new byte[i];
                    int k = i - 1;
                    if(abyte0 == null)
                    {
                        i2 = k + i3++ + 2;
                    }
                    do
                    {
                        abyte1[j] = (byte)i2;
                        if(j++ == k)
                            return (new String(abyte1, 0)).intern();
                        i2 = i2 + abyte0[i3] + 2;
                        i3++;
                    } while(true);
                }

}
