/*
 * Builds a funding-source request in one of two shapes and renders its JSON items and an endpoint
 * string. The first constructor keeps an invoice number and passes the client token up to
 * PaymentRequest2. The second stores card brand, number, expiry, amount, quantity and holder, and
 * passes a null token. Chained setters add an optional reference, card number and holder name,
 * which readFields writes later. Every JSON key and text fragment is rebuilt at call time by
 * decode from the ENCODED table, using arguments taken from that table and from seed, which this
 * class never reassigns.
 */
package app.core;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request of type FUNDING_SOURCE built one of two ways. Whether cardBrand is null picks the branch
 * in buildItems and getEndpoint: card fields when it is set, invoice number and client token when
 * it is null.
 */
public final class FundingSourceItem extends PaymentRequest2 {

    /**
     * Delta table read by decode. The call sites also index it directly to compute decode's
     * length, offset and start arguments, so changing one entry can alter both the produced text
     * and the arguments of other calls.
     */
    private static final byte[] ENCODED = {34, -28, 48, 127, -1, -1, -1, -1, -1, -1, -1, -1, -1, -72, -1, -1, -1, 9, -11, 75,
            6, -9, -12, 2, 12, -81, 23, -25, 62, 11, 1, 5, -8, 5, -83, 23, 64, -90, 64, 17, -4, -1, -14, 8, -12, 21,
            -88, 23, -25, 50, -3, -16, -35, 9, 70, 10, -16, 7, -15, 12, -4, 9, 0, -83, 23, 64, 1, -82, -11, 77, -16, 23,
            -21, -1, -68, 23, -33, -50, 90, -82, -11, 70, -6, -67, 23, -25, 13, 20, 17, -40, 1, 0, -1, 0, 35, -37, -1,
            3, -8, 4, -1, -3, -3, -17, 9, 17, -3, 0, -6, -3, 6, -9, -12, 2, 12, 18, -9, -8, 8, -14, -7, 25, -21, -5, 16,
            81, -6, 4, -20, 10, -75, 23, -25, 14, -14, -2, 4, 10, -22, 3, -3, 16, -15, -6, 9, -6, 14, -14, -2, 4, 10,
            -22, 3, -3, 16, -15, 77, -16, 23, -13, -9, 8, 5, -22, 13, -9, 14, -13, 6, -12, -67, 23, -25, 64, 14, -14,
            -2, 4, 10, -22, 3, -3, 16, -15, -67, 90, -82, -90, 74, -9, 12, -16, 4, -8, 12, 5, -22, 9, -6, -67, 23, -25,
            45, -6, -1, 4, 3, -11, 0, 0, -22, -3, 35, -22, 14, -50, 90, -82, -11, 79, -14, 6, -12, 18, -16, -2, -6, 18,
            -14, 13, -5, 5, -4, -16, 1, 13, -82, 23, 18, -1, -69, 80, 0, -20, 18, -16, -68, 23, -25, 62, 14, -1, 1, -4,
            6, -18, -2, -67, 9, -11, 81, -3, -18, 12, 4, -19, 1, 16, -12, 5, -2, 4, -82, 23, 31, -90, 80, -19, 10, -8,
            -68, 23, 64, -90, 62, 11, 1, 5, -8, 5, -83, 23, 64, -90, 64, 17, -4, -1, -14, 8, -12, 21, -88, 23, -25, 50,
            -3, -16, -35, 9, -11, 81, -6, 4, -20, 10, -75, 23, -25, 14, -14, -2, 4, 10, -22, 3, -3, 16, -15, -6, 20, -6,
            -5, -7, 8, 9, -11, 66, 18, -9, -8, 8, -14, -7, 25, -21, -5, 16, -81, 23, -25, 9, -11, 81, 4, -10, -12, -68,
            23, -25, 51, -14, 9, -19, -32, 90, 18, -9, -8, 8, -14, -7, 13, 1, -2, 5, -13, 77, -16, 16, -14, 8, 5, -22,
            16, -16, 23, -13, -9, 8, 5, -83, 23, -25, 45, -16, 23, -45, 3, 0, 0, 0, 0, 0, 0, 0, 0, -10, 0, 0, 0, 0, 0,
            0, 1, 0, -24, 9, -11, 80, 0, -20, 18, -16, -68, 23, -25, 64, 11, -3, 2, -5, -8, 14, -16, -2, -67, 90, -1,
            -33, 31, -33, 31, 90, -82, -11, 65, 0, 13, -17, 14, -10, 6, 3, -12, 5, -2, -77, 23, -25, 38, -42, 64, 11,
            -78, 64, -66, 82, -19, 12, -6, 10, 4, -90, 66, 4, -4, -3, 7, -76, 79, -16, 23, -13, -9, 8, 5, -71, -13, 9,
            4, -10, -12, -5, -10, 13, -22, 4, 0, 13, -17, 14, -10, 6, 3, -6, 2, 4, 7, -8, -7, -7, 1, -7, 14, 6, -9, -12,
            2, 12, -90, 70, -6, -67, 23, -25, 45, -16, 23, -45, 8, 27, 3, -32, -8, 4, 2, -6, 31, -18, -12, -8, 1, 5, -9,
            4, 15, 5, -7, 19, -7, 6, -37, 34, -56, 9, -11, 70, 4, 5, -16, 8, 5, -83, 23, -25, 80, -19, 10, -8, -68, 9,
            -11, 64, 14, -14, -5, 18, -16, -7, 20, -12, 3, -9, -68, 23, -27, 1, 15, -3, 0, 2, -8, 2, 1, -6, 3, 0, 33,
            -35, -1, 7, -9, 6, 0, -7, 4, 32, -57, 9, -11, 82, -6, -13, -4, 18, -16, -7, 20, -12, 3, -9, -68, 23, -27, 1,
            15, -3, 0, 2, -8, 2, 1, -6, 3, 0, 33, -35, -1, 7, -9, 6, 0, -6, -6, 41, -57, 9, -11, 77, -16, 23, -21, 12,
            -81, 23, 64, -90, 67, 14, -8, -11, 4, 4, -8, -9, 9, 4, 4, 0, -3, 2, -9, -9, 8, 5, -2, -82, 23, 32, 31, -90,
            64, 14, -14, -2, 4, 10, -22, 3, -3, 16, -15, -67, 23, 64, -90, 66, 18, -9, -8, 8, -14, -7, 13, 1, -2, 5,
            -13, -71, 23, -25, 31, -16, 23, -21, 12, -20, 9, -6};

    /**
     * Mixed into decode offsets with | or +. With the value 128, seed | 0x177 is 0x1F7 = 503 and
     * seed + 1 is 129.
     */
    private static int seed = 128;

    /**
     * Set by the card constructor and replaceable through setHolderName; whichever call comes last
     * wins, and readFields writes it only when it is not blank.
     */
    private String holderName;
    private String cardNumber;

    private int quantity;
    private String reference;
    private String invoiceNumber;
    /**
     * A null value selects the invoice path in buildItems and getEndpoint; the invoice constructor
     * never assigns it, so it stays null there.
     */
    private String cardBrand;
    /**
     * Int amount put into the card JSON and the endpoint text; it is separate from the money value
     * that getEndpoint formats via getMoney.
     */
    private int amount;
    private String fullNumber;
    private String expiry;

    public final int getAmount() { return amount; }

    public final String getFullNumber() { return fullNumber; }

    public final int getQuantity() { return quantity; }

    public final String getCardBrand() { return cardBrand; }

    public final String getExpiry() { return expiry; }

    /**
     * Invoice form: the card fields keep their defaults (null strings, zero ints), so cardBrand
     * stays null and the invoice branches run.
     */
    public FundingSourceItem(ResultHandler requestHandler, TextLabels textLabels,
                             String host, String clientId, String invoiceNumber, String token,
                             com.paypal.android.sdk.ev sdkData, Map headers, LineItem[] lineItems, String description,
                             boolean enabled, String custom, String descriptor,
                             String code) {
        super(ApiConfig.FUNDING_SOURCE, requestHandler, textLabels, host, clientId, token,
                sdkData, headers, lineItems, description, enabled, custom, descriptor,
                code);
        this.invoiceNumber = invoiceNumber;
    }

    public FundingSourceItem(ResultHandler requestHandler, TextLabels textLabels,
                             String host, String clientId, String cardBrand,
                             String fullNumber, String expiry, int amount,
                             int quantity, String holder,
                             com.paypal.android.sdk.ev sdkData, Map headers, LineItem[] lineItems, String description,
                             boolean enabled, String custom, String descriptor,
                             String code) {
        // Card form: passes null where the invoice constructor passes its token, so the
        // invoice-only data is absent.
        super(ApiConfig.FUNDING_SOURCE, requestHandler, textLabels, host, clientId, null,
                sdkData, headers, lineItems, description, enabled, custom, descriptor,
                code);
        this.cardBrand = cardBrand;
        this.fullNumber = fullNumber;
        this.expiry = expiry;
        this.amount = amount;
        this.quantity = quantity;
        this.holderName = holder;
    }

    /**
     * Returns this so calls can be chained after construction, e.g. new
     * FundingSourceItem(...).setReference(r).setHolderName(h).
     */
    public final FundingSourceItem setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public final FundingSourceItem setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public final FundingSourceItem setHolderName(String holderName) {
        this.holderName = holderName;
        return this;
    }

    /**
     * Only fields passing StringUtils.isNotBlank are written. accumulate on a key that is already
     * present turns its value into a JSONArray, so each key is added once.
     */
    @Override
    final void readFields(JSONObject object) throws JSONException {
        if (StringUtils.isNotBlank(cardNumber))
            object.accumulate(decode(ENCODED[24], seed | 0x177, ENCODED[87]), cardNumber);
        if (StringUtils.isNotBlank(holderName))
            object.accumulate(decode(ENCODED[99], ENCODED[99] | 0x61, ENCODED[531] - 1), holderName);
        if (StringUtils.isNotBlank(reference))
            object.accumulate(decode(ENCODED[86], seed | 0x169, ENCODED[55]), reference);
    }

    // Decodes an obfuscated string stored in ENCODED.
    private static String decode(int length, int offset, int start) {
        // Output is length + 2 bytes. The first byte is 125 - start, and each later one adds
        // ENCODED[index] + 1 to the previous value, with index starting at offset + 4. For length
        // 3 that gives five bytes built from ENCODED[offset + 4] through ENCODED[offset + 7].
        int index = offset + 4;
        int value = 125 - start;
        int position = -1;
        int size = length + 2;
        byte[] data = ENCODED;
        byte[] result = new byte[size];
        int last = size - 1;
        if ( data == null ) {
            index++;
            value = last + value + 1;
        }
        while ( true ) {
            position++;
            // The cast keeps only the low 8 bits, so the int value may run past the byte range
            // between steps without error.
            result[position] = (byte) value;
            if ( position == last ) {
                // String(byte[], int hibyte) with hibyte 0 turns each byte into one char from 0 to
                // 255, with negative bytes becoming 128 to 255; intern returns the canonical
                // instance.
                return new String(result, 0).intern();
            }
            byte delta = data[index];
            index++;
            value = value + delta + 1;
        }
    }

    @Override
    protected final JSONArray buildItems() throws JSONException {
        JSONArray items = new JSONArray();
        if (cardBrand != null) {
            JSONObject card = new JSONObject();
            // Card branch: expiry, amount, quantity, full number and brand go into one object,
            // which is then nested under a single key in a one-element array.
            card.accumulate(decode(ENCODED[23], ENCODED[23] | 0xe8, ENCODED[531] - 1), expiry);
            card.accumulate(decode(ENCODED[55], ENCODED[55] | 0x160, -ENCODED[416]), amount);
            card.accumulate(decode(ENCODED[17], ENCODED[17] | 0x66, -ENCODED[416]), quantity);
            card.accumulate(decode(ENCODED[99], 106, ENCODED[546]), fullNumber);
            card.accumulate(decode(ENCODED[23], ENCODED[23] | 0x1e4, ENCODED[17]), cardBrand);
            JSONObject wrapper = new JSONObject();
            // Uses the same decode arguments as buildDetails, so the card object sits under
            // exactly the string that buildDetails returns.
            wrapper.accumulate(decode(ENCODED[17], seed | 0xe, ENCODED[531] - 1), card);
            items.put(wrapper);
            return items;
        }
        // Invoice branch: pairs the inherited clientToken with the invoice number under its own
        // wrapper key.
        JSONObject details = new JSONObject();
        details.accumulate(decode(ENCODED[20], seed | 0x245, ENCODED[86]), clientToken);
        details.accumulate(decode(ENCODED[24], seed + 1, ENCODED[531] - 1), invoiceNumber);
        JSONObject wrapper = new JSONObject();
        wrapper.accumulate(decode(ENCODED[546], 315, 26), details);
        items.put(wrapper);
        return items;
    }

    @Override
    protected final String buildDetails() {
        // Returns the card wrapper key for both shapes, while invoice items wrap under a key built
        // from different decode arguments.
        return decode(ENCODED[17], seed | 0xe, ENCODED[531] - 1);
    }

    @Override
    public final String getEndpoint() {
        // getMoney is inherited; its value is reduced to a double before CurrencyFormatter renders
        // it with the currency.
        double value = getMoney().getValue().doubleValue();
        String formattedAmount = CurrencyFormatter.formatAmount(value, getMoney().getCurrency());
        String lastDigits;
        if (cardBrand != null) {
            // Keeps the last four characters, e.g. "123456789012" gives "9012". A shorter number
            // throws StringIndexOutOfBoundsException, and a null one throws NullPointerException.
            lastDigits = fullNumber.substring(fullNumber.length() - 4);
        } else {
            // Invoice requests take this slot's text from decode, since fullNumber is null there.
            lastDigits = decode(ENCODED[24], ENCODED[62], ENCODED[31]);
        }
        // Alternates decoded fragments with amount, quantity, lastDigits and formattedAmount,
        // which is appended twice; the order of the appends fixes the layout of the result.
        StringBuilder builder = new StringBuilder(decode(seed | 0x3f, 516, ENCODED[23])).append(amount).append(decode(ENCODED[546], 331, ENCODED[78] + 1)).append(quantity).append(decode(ENCODED[55], ENCODED[86], ENCODED[78] + 1)).append(lastDigits).append(decode(ENCODED[133], 347, 91)).append(decode(ENCODED[30], -ENCODED[13], ENCODED[62])).append(decode(ENCODED[274] - 1, seed | 0x18, ENCODED[78] + 1)).append(decode(ENCODED[607], ENCODED[607] | 0xcd, ENCODED[78] + 1)).append(decode(ENCODED[62], ENCODED[62] | 0x2c4, ENCODED[0])).append(decode(ENCODED[121], -ENCODED[416], -ENCODED[416] | 0x43)).append(decode(ENCODED[57], 121, ENCODED[78] + 1)).append(formattedAmount).append(decode(ENCODED[202] + 1, seed | 0x137, ENCODED[78] + 1)).append(decode(ENCODED[45], ENCODED[49], ENCODED[78] + 1)).append(decode(ENCODED[49], ENCODED[49] | 0x85, ENCODED[23])).append(decode(ENCODED[202] - 1, 270, ENCODED[0])).append(formattedAmount);
        // Two final fragments close the text before it is returned.
        String endpoint = builder.append(decode(ENCODED[531] - 1, ENCODED[188], ENCODED[188] | 0x11)).append(decode(ENCODED[446], ENCODED[446] | 0x134, ENCODED[78] + 1)).toString();
        return endpoint;
    }
}
