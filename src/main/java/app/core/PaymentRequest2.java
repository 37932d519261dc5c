/*
 * Builds the JSON body of a payment request and reads the reply into a payment id, redirect and
 * continue URLs, and a token found inside a links array. The constructor fixes the intent and the
 * query parameters. serialize combines the intent, a transactions object from the subclass hooks
 * buildItems and buildDetails, and a one-element array holding amount, description and items; it
 * passes that element to readFields. When parse finds a required value missing, it calls validate,
 * which hands the parsed reply to parseError. Every JSON key comes from decode.
 */
package app.core;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentRequest2 extends JsonErrorParser {

    private static final byte[] encodedBytes3 = {33, 36, -44, -58, 12, -9, 28, 5, 15, -9, 21, -8, 21, 3, -1, 11, 17, 10, 3, 15, 3, -5, 34, -10, 23, 30, 9, -2, 17, 13, 1, 27, -15, 29, -1, 16, 9, 5, 8, -7, 23, 15, -8, 12, 27, -1, 16, 9, 15, -3, 17, -1, 29, -5, 9, 5, 29, -3, 24, 6, 16, 7, -5, 12, 24, 5, 15, -9, 21, 25, 3, 0, 15, 15, 3, 2, 20, 15, 15, 11, 8, 13, 2, 2, 19, 16, 9, 21, -5, 18, -4, 23, 7, 20, 11, 11, -9, 29, -5, 27, 34, -31, 27, 21, -53, 45, 27, 27, 12, 4, 1, 23, -59, 30, 61, 10, 8, 1, 3, 29, 9, -1, 16, 9, -55, 38, 37, 21, -5, 18, 16, 28, 7, 10, -3, 19, -1, 32, 11, 25, -9, 18, 13, 17, 25, -3, 6, 29, -5, 4, 31, -1, 14, 2, 11, 24, -6, 25, 1, 17, 14, -1, 16, 9, 27, 34, -31, 27, 21, -53, 32, 51, 7, 6, 19, 16, -61, 42, 34, 25, -9, 13, 7, 29, -9, -42, 38, 37, 27, 34, -31, 27, 21, -53, 47, 29, 22, 14, -6, 24, 11, -61, 38, 37, -5, 34, -2, 2, 19, 16, -11, 24, 2, 25, -2, 17, -1, -9, 33, 22, 12, 16, 3, 16, 15, 16, -5, 19, 16};
    private static int decodeKey3 = 113;

    /**
     * Default String Decode Method
     *
     * @return String
     */
    private static String decode(int lengthOffset, int valueOffset, int posOffset) {
        int pos = 224 - posOffset;                                          // current encoded
        int value = 116 - valueOffset;                                      // decoded value
        int i2 = 0;                                                         // output index
        // The output has 29 - lengthOffset characters and starts at 116 - valueOffset. Each
        // following character adds table[pos] - 10, reading from index 224 - posOffset onward.
        int length = 29 - lengthOffset;                                     // cipher text length
        byte[] table = encodedBytes3;
        byte[] bArr = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = value + last - 10;
            pos++;
        }
        while (true) {                                                      // decode loop
            // The (byte) cast and the zero high byte of new String(bArr, 0) map each stored byte
            // to a char between 0 and 255.
            bArr[i2] = (byte) value;
            if (i2 == last) {
                return new String(bArr, 0).intern();                        // return plain text
            }
            i2++;
            value = value + table[pos] - 10;
            pos++;
        }
    }

    public String clientToken;

    private com.paypal.android.sdk.ev money;

    private LineItem[] items;

    private String description;
    private String intent;

    private boolean live;

    private String paymentId;
    private String redirectUrl;
    private String approvalToken;
    private String continueUrl;

    /**
     * extraParams may be null or empty; serialize then leaves the extra amount entry out.
     */
    private Map extraParams;

    /**
     * Constructor for a payment request.
     * 
     * @param apiConfig API configuration
     * @param handler   results handler
     * @param labels    text labels
     * @param methodName method name
     * @param clientServerKey client server key
     * @param clientToken client token
     * @param money money
     * @param extraParams extra amount parameters
     * @param items line items
     * @param description description
     * @param live live flag
     * @param ppid optional parameter, added only when not blank
     * @param sic optional parameter, added only when not blank
     * @param intent intent, a default is used when blank
     */
    public PaymentRequest2(ApiConfig apiConfig, ResultHandler handler, TextLabels labels, String methodName, String clientServerKey, String clientToken, com.paypal.android.sdk.ev money, Map extraParams, LineItem[] items, String description, boolean live, String ppid, String sic, String intent) {
        super(apiConfig, handler, labels, methodName);
        this.clientToken = clientToken;
        this.money = money;
        this.extraParams = extraParams;
        this.items = items;
        this.description = description;
        this.live = live;
        this.intent = intent;

        // A blank intent is replaced by a decoded default before lowercasing.
        if (StringUtils.isBlank(this.intent)) {
            this.intent = decode(encodedBytes3[69], encodedBytes3[30], encodedBytes3[30] | 0xd4);
        }
        this.intent = this.intent.toLowerCase(Locale.US);

        // clientServerKey is always added, even when blank, while ppid and sic are added only when
        // not blank.
        putParam(decode(encodedBytes3[4], encodedBytes3[1], encodedBytes3[1]), clientServerKey);
        if (StringUtils.isNotBlank(ppid)) {
            putParam(decode(encodedBytes3[71], encodedBytes3[1], encodedBytes3[1] | 0x59), ppid);
        }
        if (StringUtils.isNotBlank(sic)) {
            putParam(decode(encodedBytes3[109], encodedBytes3[1], encodedBytes3[1] | 0x18), sic);
        }
    }

    /**
     * readFields gets the single amount-and-description object after serialize has built it.
     */
    abstract void readFields(JSONObject details) throws JSONException;

    protected abstract String buildDetails();

    protected JSONArray buildItems() throws JSONException {
        // Returning null here makes serialize leave the items entry out of transactions.
        return null;
    }

    @Override
    public final String serialize() throws JSONException {
        JSONObject body = new JSONObject();
        body.accumulate(decode(encodedBytes3[24], encodedBytes3[15], encodedBytes3[71]), intent);

        JSONObject transactions = new JSONObject();

        JSONArray items = buildItems();
        if (items != null) {
            transactions.accumulate(decode(encodedBytes3[17], encodedBytes3[152], 155), items);
        }

        // buildDetails returns a String, so its text is stored as a JSON string value, not as a
        // nested object.
        String detailsString = buildDetails();
        transactions.accumulate(decode(encodedBytes3[8], encodedBytes3[109], encodedBytes3[76]), detailsString);
        body.accumulate(decode(encodedBytes3[58], encodedBytes3[109], 203), transactions);

        // The total comes from the money object's ˊ method. toPlainString writes it without
        // exponent form, so 1E+1 appears as 10.
        BigDecimal total = getMoney().ˊ();
        JSONObject amount = new JSONObject();
        amount.accumulate(decode(encodedBytes3[10], encodedBytes3[16], encodedBytes3[16] | 0x4c), getMoney().ˋ().getCurrencyCode());
        amount.accumulate(decode(encodedBytes3[58], encodedBytes3[71], encodedBytes3[71] | 0x9f), total.toPlainString());

        // Of the three keys, only those present in extraParams are copied. When none are present,
        // an empty object is still added under the extra amount key.
        if (this.extraParams != null && !this.extraParams.isEmpty()) {
            JSONObject extras = null;
            if (this.extraParams != null && !this.extraParams.isEmpty()) {
                extras = new JSONObject();

                if (this.extraParams.containsKey(decode(encodedBytes3[10], encodedBytes3[30], 210))) {
                    extras.accumulate(decode(encodedBytes3[10], encodedBytes3[30], 210), this.extraParams.get(decode(encodedBytes3[10], encodedBytes3[30], 210)));
                }
                if (this.extraParams.containsKey(decode(encodedBytes3[10], encodedBytes3[30], 220))) {
                    extras.accumulate(decode(encodedBytes3[10], encodedBytes3[30], 220), this.extraParams.get(decode(encodedBytes3[10], encodedBytes3[30], 220)));
                }
                if (this.extraParams.containsKey(decode(encodedBytes3[31]-1, encodedBytes3[71], encodedBytes3[61]))) {
                    extras.accumulate(decode(encodedBytes3[31]-1, encodedBytes3[71], encodedBytes3[61]), this.extraParams.get(decode(encodedBytes3[31]-1, encodedBytes3[71], encodedBytes3[61])));
                }
            }
            amount.accumulate(decode(encodedBytes3[196], encodedBytes3[35], encodedBytes3[35] | 0x46), extras);
        }

        JSONObject amountDetails = new JSONObject();
        amountDetails.accumulate(decode(encodedBytes3[24], encodedBytes3[84], encodedBytes3[7]), amount);
        amountDetails.accumulate(decode(encodedBytes3[89], encodedBytes3[35], 70), this.description);

        // The item list is added only for a non-empty array, so a null items field never reaches
        // LineItem.toJsonArray from here.
        if (this.items != null && this.items.length > 0) {
            JSONObject itemList = new JSONObject();
            itemList.accumulate(decode(encodedBytes3[58], encodedBytes3[15], decodeKey3 & 0x1ef), LineItem.toJsonArray(this.items));
            amountDetails.accumulate(decode(encodedBytes3[76], encodedBytes3[15], 137), itemList);
        }

        JSONArray related = new JSONArray();
        related.put(amountDetails);

        // readFields runs after amountDetails is placed in related but before the body is turned
        // into text.
        readFields(amountDetails);


        // parse reads the links array from the reply under this same key.
        body.accumulate(decode(encodedBytes3[16], encodedBytes3[71], encodedBytes3[71] | 0xba), related);

        return body.toString();
    }

    @Override
    public final void parse() throws JSONException {
        JSONObject response = parseJsonObject();
        try {
            // getString throws when the payment id is missing, and the catch then calls validate
            // to read the reply as an error. The redirect and continue URLs use optString and
            // become empty strings when absent.
            this.paymentId = response.getString(decode(encodedBytes3[58], encodedBytes3[30], encodedBytes3[30] | 0x80));
            this.redirectUrl = response.optString(decode(encodedBytes3[31], encodedBytes3[15], encodedBytes3[15] | 0xb0));
            this.continueUrl = response.optString(decode(encodedBytes3[89], encodedBytes3[16], decodeKey3 & 0x1dc));

            // A missing links array also throws and leads to validate, but only after paymentId
            // and both URLs have been set.
            JSONArray links = response.getJSONArray(decode(encodedBytes3[16], encodedBytes3[71], encodedBytes3[71] | 0xba));
            this.approvalToken = extractFirstValue(links);

        } catch (JSONException e) {
            // validate parses the body again instead of reusing response.
            validate();
        }
    }

    @Override
    public final void validate() throws JSONException {
        JSONObject jsonResponse = this.parseJsonObject();
        this.parseError(jsonResponse);
    }

    /**
     * Reads a nested value starting from the first element of the array; returns null when any part is missing.
     */
    private static String extractFirstValue(JSONArray arr) {
        // Each getter below throws JSONException when a value is missing or has the wrong type,
        // including index 0 of an empty array. The catch swallows it, so the method returns null.
        // The final key is the one parse uses for redirectUrl.
        if (arr == null) return null;

        String result = null;
        try {
            JSONObject first = arr.getJSONObject(0);
            if (first == null) return null;

            JSONArray inner = first.getJSONArray(decode(encodedBytes3[4], encodedBytes3[75], encodedBytes3[75] | 0xad));
            if (inner == null) return null;

            JSONObject innerFirst = inner.getJSONObject(0);
            if (innerFirst == null) return null;

            JSONObject target = innerFirst.getJSONObject(decode(encodedBytes3[35], encodedBytes3[84], 199));
            if (target == null) return null;

            result = target.optString(decode(encodedBytes3[31], encodedBytes3[15], encodedBytes3[15] | 0xb0));

        } catch (JSONException ignored) {

        }

        return result;
    }

    public final boolean isLive() {
        return live;
    }

    protected final com.paypal.android.sdk.ev getMoney() {
        return money;
    }

    /**
     * paymentId, redirectUrl, continueUrl and approvalToken stay null until parse sets them.
     */
    public final String getPaymentId() {
        return paymentId;
    }

    public final String getRedirectUrl() {
        return redirectUrl;
    }

    public final String getIntent() {
        return intent;
    }

    public final String getContinueUrl() {
        return continueUrl;
    }

    public final String getApprovalToken() {
        return approvalToken;
    }
}
