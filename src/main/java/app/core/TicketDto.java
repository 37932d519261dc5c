/*
 * Holds one ticket record as a JSONObject and exposes eleven values through getter and setter
 * pairs: product org id, quantity, day, month, year, hour, minute, hash, payment data, user token
 * and ticket id. Each pair asks decodeText for its JSON key with the same fixed argument triple,
 * so getter and setter address one key, and writes go straight into the held object. The full
 * constructor fills a fresh object by calling every setter in turn. Any JSONException from a
 * lookup or write comes back as a RuntimeException with one shared decoded prefix and the library
 * message.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketDto {
    private static final String PROD_ORG_ID_KEY = "prodorgid";
    private static final String CNT_GUELTIG_KEY = "cntgueltig";
    private static final String MANDANT_KEY = "mandant";
    private static final String USER_TOKEN_KEY = "usertoken";
    private static final String KAUFDATUM_KEY = "kaufdatum";
    private static final String TICKET_ID_KEY = "ticketid";
    private static final String BEZ_DNST_ID_KEY = "bezdnstid";
    private static final String AMOUNT_KEY = "amount";
    private static final String HASH_KEY = "hash";
    private static final String PROD_ID_KEY = "prodid";
    private static final String PAYMENT_DATA_KEY = "paymentdata";
    private final JSONObject json;
    private static final byte[] encodedData = {10, -68, -15, 8, 0, 5, 13, -9, -1, 13, 0, 7, 0, 5, 13, -3, 7, -9, -4, 15, -12, 18, -5, -6, 13, 4, 9, -16, 13, 13, 8, -6, 8, -13, 13, 7, 4, 16, -11, 0, 7, 6, 8, -7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, 17, -22, 14, 10, -7, -4, 18, 5, -17, 21, 12, -18, 17, 4, 5, -17, 1, 10, 14, -11, 12, 5, -11, -4, -1, -19, 24, -8, -3, 1, 13, 7, -10, 0, -4, 9, -4};
    private static int seed = 129;

    // Rebuilds an obfuscated string from the deltas stored in encodedData.
    private static String decodeText(int start, int length, int offset) {
        // The result has length + 4 characters, so length 3 yields 7; length must be at least -3
        // or the first write fails. The first char is 69 + start, and each later one is the
        // previous minus data[position] plus 2, with position starting at offset + 4.
        int value = 69 + start;
        int position = offset + 4;
        byte[] data = encodedData;
        int size = length + 4;
        int index = -1;
        byte[] out = new byte[size];
        int last = size - 1;
        if (data == null) {
            value = last + -value + 2;
            ++position;
        }
        while (true) {
            out[++index] = (byte) value;
            if (index == last) {
                // The result is interned here, so every getter and setter receives the pooled
                // instance of its key without interning it again.
                return new String(out, 0).intern();
            }
            value = value + -data[position] + 2;
            ++position;
        }
    }

    public TicketDto() {
        this(new JSONObject());
    }

    public TicketDto(JSONObject json) {
        this.json = json;
    }

    public TicketDto(String prodOrgId, Integer quantity, Integer day, Integer month, Integer year, Integer hour, Integer minute, String hash, String paymentData, String userToken, String ticketId) {
        // Delegating to the no-arg constructor first means json exists before any setter runs;
        // each setter then adds one key.
        this();
        this.setProdOrgId(prodOrgId);
        this.setQuantity(quantity);
        this.setDay(day);
        this.setMonth(month);
        this.setYear(year);
        this.setHour(hour);
        this.setMinute(minute);
        this.setHash(hash);
        this.setPaymentData(paymentData);
        this.setUserToken(userToken);
        this.setTicketId(ticketId);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public String getProdOrgId() {
        try {
            // getString throws JSONException when the key is absent, and the catch turns it into a
            // RuntimeException.
            return this.json.getString(decodeText((encodedData[66] - 1), encodedData[25], (encodedData[99] + 1)));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            // data and encodedData name the same array, so every catch in this class produces the
            // same prefix text.
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setProdOrgId(String value) {
        try {
            // put replaces any earlier value under this key, so calling a setter twice keeps only
            // the last value.
            this.json.put(decodeText((encodedData[66] - 1), encodedData[25], (encodedData[99] + 1)), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public Integer getQuantity() {
        try {
            // getInt throws unless the value converts to an int. The result is boxed, so the
            // quantity getter and the date and time getters never return null.
            return this.json.getInt(decodeText((encodedData[72] + 1), encodedData[5], (encodedData[5] | 88)));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setQuantity(Integer value) {
        try {
            this.json.put(decodeText((encodedData[72] + 1), encodedData[5], (encodedData[5] | 88)), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public Integer getDay() {
        try {
            // Day, month and year are three separate integer keys; nothing here checks that
            // together they form a valid date.
            return this.json.getInt(decodeText(encodedData[72], encodedData[45], 101));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setDay(Integer value) {
        try {
            this.json.put(decodeText(encodedData[72], encodedData[45], 101), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public Integer getMonth() {
        try {
            return this.json.getInt(decodeText(-encodedData[44], encodedData[45], encodedData[3]));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setMonth(Integer value) {
        try {
            // Month shares its first argument, the negated encodedData[44], with year and payment
            // data; the other two arguments tell the keys apart.
            this.json.put(decodeText(-encodedData[44], encodedData[45], encodedData[3]), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public Integer getYear() {
        try {
            return this.json.getInt(decodeText(-encodedData[44], encodedData[5], encodedData[4]));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setYear(Integer value) {
        try {
            this.json.put(decodeText(-encodedData[44], encodedData[5], encodedData[4]), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public Integer getHour() {
        try {
            return this.json.getInt(decodeText(30, encodedData[41], encodedData[6]));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setHour(Integer value) {
        try {
            // Hour and minute are stored as plain integers with no range enforced, so any int is
            // accepted.
            this.json.put(decodeText(30, encodedData[41], encodedData[6]), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public Integer getMinute() {
        try {
            return this.json.getInt(decodeText(-encodedData[62], encodedData[65], (encodedData[65] | 84)));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setMinute(Integer value) {
        try {
            this.json.put(decodeText(-encodedData[62], encodedData[65], (encodedData[65] | 84)), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public String getHash() {
        try {
            // The hash is read back exactly as stored; this class neither computes nor checks it.
            return this.json.getString(decodeText(35, encodedData[4], -encodedData[74]));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setHash(String value) {
        try {
            this.json.put(decodeText(35, encodedData[4], -encodedData[74]), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public String getPaymentData() {
        try {
            // Payment data is an opaque string; a JSON payload given here is kept as text, not as
            // a nested object.
            return this.json.getString(decodeText(-encodedData[44], encodedData[11], 69));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setPaymentData(String value) {
        try {
            this.json.put(decodeText(-encodedData[44], encodedData[11], 69), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public String getUserToken() {
        try {
            // The third argument is seed >>> 2, which is 32 while seed holds 129; seed is private
            // and not written in this class.
            return this.json.getString(decodeText(encodedData[66], encodedData[5], seed >>> 2));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setUserToken(String value) {
        try {
            // Uses the same seed-based offset as getUserToken, so a change to seed would move both
            // to another key together.
            this.json.put(decodeText(encodedData[66], encodedData[5], seed >>> 2), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public String getTicketId() {
        try {
            // Read with getString, matching setTicketId, which stores the id as a String.
            return this.json.getString(decodeText(38, encodedData[5], (encodedData[5] | 74)));
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }

    public void setTicketId(String value) {
        try {
            // This is the last of the eleven setters the full constructor calls, so the ticket id
            // is the final key written there.
            this.json.put(decodeText(38, encodedData[5], (encodedData[5] | 74)), value);
        }
        catch (JSONException e) {
            byte[] data = encodedData;
            throw new RuntimeException(decodeText(encodedData[4], (data[4] | 26), (-data[62])) + e.getMessage());
        }
    }
}
