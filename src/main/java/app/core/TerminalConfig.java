/*
 * Typed view over a JSONObject with eight values: a Long, a String, three Bytes and three
 * Integers. Each accessor builds its key with decodeString, which here interns the result itself,
 * from seed and fixed entries of decodeData; a getter and its setter pass the same arguments, so
 * they meet on one key. The wrapped object is shared with callers through getJson, and each
 * JSONException is rethrown as a RuntimeException whose message starts with one common decoded
 * prefix. Byte-typed getters read an int and narrow it, so only the low eight bits survive.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TerminalConfig {

    private final JSONObject json;
    private static final byte[] decodeData;
    private static final int seed;
    private static final String SESSION_ID_KEY = "sessionid";
    private static final String STATUS_KEY = "status";
    private static final String CSAM_KEY = "csam";
    private static final String TERMINAL_TYPE_KEY = "terminaltyp";
    private static final String EMERGENCY_KEY_USE_KEY = "usenotfallschluessel";
    private static final String TERMINAL_NUMBER_KEY = "terminalnummer";
    private static final String TERMINAL_ORG_ID_KEY = "terminalorgid";
    private static final String TRANSACTION_OPERATOR_ID_KEY = "logtransaktionsoperatorid";

    public TerminalConfig() {
        this(new JSONObject());
    }

    public TerminalConfig(final JSONObject json) {
        this.json = json;
    }

    /**
     * Fills a fresh object field by field in argument order; under org.json a null argument leaves
     * that key absent, and the matching getter then throws.
     */
    public TerminalConfig(final Long sessionId, final Byte status, final String csam, final Byte terminalType, final Byte emergencyKeyUse, final Integer terminalNumber, final Integer terminalOrgId, final Integer transactionOperatorId) {
        this();
        this.setSessionId(sessionId);
        this.setStatus(status);
        this.setCsam(csam);
        this.setTerminalType(terminalType);
        this.setEmergencyKeyUse(emergencyKeyUse);
        this.setTerminalNumber(terminalNumber);
        this.setTerminalOrgId(terminalOrgId);
        this.setTransactionOperatorId(transactionOperatorId);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Long getSessionId() {
        try {
            // seed is 92, so seed >>> 1 passes 46 as the value seed; the same shift also feeds the
            // status key.
            return this.json.getLong(decodeString(TerminalConfig.seed >>> 1, TerminalConfig.decodeData[58], TerminalConfig.decodeData[18]));
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            // The prefix call fixes lengthSeed at 26, so the prefix is 30 bytes long whatever b
            // holds.
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public void setSessionId(final Long sessionId) {
        try {
            this.json.put(decodeString(TerminalConfig.seed >>> 1, TerminalConfig.decodeData[58], TerminalConfig.decodeData[18]), sessionId);
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public Byte getStatus() {
        try {
            final int valueSeed = TerminalConfig.seed >>> 1;
            // valueSeed & 0xF5 clears bits 1 and 3, turning 46 into 36, which becomes the offset
            // seed and so picks where the table is read.
            return new Integer(this.json.getInt(decodeString(valueSeed, valueSeed & 0xF5, TerminalConfig.decodeData[17]))).byteValue();
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public void setStatus(final Byte status) {
        try {
            final int valueSeed = TerminalConfig.seed >>> 1;
            this.json.put(decodeString(valueSeed, valueSeed & 0xF5, TerminalConfig.decodeData[17]), status);
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public String getCsam() {
        try {
            // The value seed is one more than the first table entry, so editing that entry changes
            // this key.
            return this.json.getString(decodeString(TerminalConfig.decodeData[0] + 1, 58, TerminalConfig.decodeData[14]));
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public void setCsam(final String csam) {
        try {
            this.json.put(decodeString(TerminalConfig.decodeData[0] + 1, 58, TerminalConfig.decodeData[14]), csam);
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public Byte getTerminalType() {
        try {
            final byte b = TerminalConfig.decodeData[38];
            // byteValue keeps the low eight bits, so a stored 130 comes back as -126.
            return new Integer(this.json.getInt(decodeString(b, b | 7, TerminalConfig.decodeData[49])))
                .byteValue();
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public void setTerminalType(final Byte terminalType) {
        try {
            final byte b = TerminalConfig.decodeData[38];
            // b | 7 sets the three low bits of the table entry to form the offset seed; getter and
            // setter repeat the same expression.
            this.json.put(decodeString(b, b | 7, TerminalConfig.decodeData[49]), terminalType);
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public Byte getEmergencyKeyUse() {
        try {
            // decodeData[38] - 1 and decodeData[81] also feed the terminal-number key, so changing
            // either entry moves both keys.
            return new Integer(this.json.getInt(decodeString(TerminalConfig.decodeData[38] - 1, TerminalConfig.decodeData[81], TerminalConfig.decodeData[6]))).byteValue();
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public void setEmergencyKeyUse(final Byte emergencyKeyUse) {
        try {
            this.json.put(decodeString(TerminalConfig.decodeData[38] - 1, TerminalConfig.decodeData[81], TerminalConfig.decodeData[6]), emergencyKeyUse);
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public Integer getTerminalNumber() {
        try {
            // The int from getInt is autoboxed to Integer; a missing key or a non-numeric value
            // goes to the catch instead of returning null.
            return this.json.getInt(decodeString(TerminalConfig.decodeData[38] - 1, 31, TerminalConfig.decodeData[81]));
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public void setTerminalNumber(final Integer terminalNumber) {
        try {
            this.json.put(decodeString(TerminalConfig.decodeData[38] - 1, 31, TerminalConfig.decodeData[81]), terminalNumber);
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public Integer getTerminalOrgId() {
        try {
            return this.json.getInt(decodeString(TerminalConfig.decodeData[38] - 1, 99, TerminalConfig.decodeData[25]));
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public void setTerminalOrgId(final Integer terminalOrgId) {
        try {
            this.json.put(decodeString(TerminalConfig.decodeData[38] - 1, 99, TerminalConfig.decodeData[25]), terminalOrgId);
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public Integer getTransactionOperatorId() {
        try {
            // The offset seed comes from decodeData[14], the same entry the error path uses, so
            // editing it changes this key and the message prefix together.
            return this.json.getInt(decodeString(39, TerminalConfig.decodeData[14], TerminalConfig.decodeData[42]));
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    public void setTransactionOperatorId(final Integer transactionOperatorId) {
        try {
            this.json.put(decodeString(39, TerminalConfig.decodeData[14], TerminalConfig.decodeData[42]), transactionOperatorId);
        }
        catch (JSONException e) {
            final byte b = TerminalConfig.decodeData[14];
            throw new RuntimeException(decodeString(b, b | 0x57, 26) + e.getMessage());
        }
    }

    // Decodes and interns a string from the encoded byte table.
    private static String decodeString(final int valueSeed, final int offsetSeed, final int lengthSeed) {
        final byte[] array = TerminalConfig.decodeData;
        // The read position starts at 103 - offsetSeed and moves forward one entry per byte, so a
        // larger offset seed starts the walk earlier in the table.
        int key = 103 - offsetSeed;
        int index = 0;
        // Length is lengthSeed + 4, so 26 in the error path gives 30; the first byte is valueSeed
        // + 69 and each later one subtracts the next entry and adds 2.
        final int length = lengthSeed + 4;
        int value = valueSeed + 69;
        final byte[] decoded = new byte[length];
        if (array == null) {
            key++;
            value = value + -length + 2;
        }
        while (true) {
            final int position = index;
            index++;
            decoded[position] = (byte)value;
            if (index == length) {
                // Interning here gives callers one shared instance per distinct key, whereas the
                // other classes leave interning to their callers.
                return new String(decoded, 0).intern();
            }
            final byte encoded = array[key];
            key++;
            value = value + -encoded + 2;
        }
    }
    
    static {
        // Table bytes serve both as seeds read directly by the accessors and as the steps
        // decodeString walks, so any edit can shift several keys at once.
        decodeData = new byte[] { 29, -115, -103, 125, 17, -11, 7, 6, -3, 15, -9, -1, -1, 13, 0, 7, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -14, 20, -10, 4, 16, -7, 1, -3, 16, 7, -9, 2, -5, 18, -3, -2, -7, 18, -12, 2, 16, -5, 1, 21, -17, 1, 4, 17, -11, 7, 6, -3, 15, -9, 0, -5, 10, 2, 10, -11, 16, -12, 2, 12, -4, 3, 7, 7, 17, -11, 7, 6, -3, 15, -9, -6, -3, 11, -1, 10, -11, 4, 19, -11, -3, 20, -8, -7, 13, -4, 3, -3, 6, 1, 13, -11, 19, -17, 7, -1, 11, 7 };
        seed = 92;
    }
}
