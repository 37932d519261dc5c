/*
 * Formats money amounts as text and checks currency codes and amounts, using only static members.
 * The static initializer rebuilds two things from the byte table through decode: a list of
 * supported codes and a string of codes that get the default pattern. formatAmount,
 * formatAmountForCurrency and formatLocalCurrency each pick a US or German DecimalFormat and pass
 * it to formatAmountPattern, which chooses between two patterns. formatLocalCurrency also puts the
 * currency symbol before or after the number, based on a currency format kept for the device
 * locale. isValidAmount relies on isSupportedCurrency, which builds its Currency list the first
 * time it is needed.
 */
package app.core;

import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class CurrencyFormatter {
    /**
     * Every decoded literal in the class is read from this table as a run of deltas, so changing
     * one byte changes every string whose span covers it. Single entries such as encoded[210] are
     * also read directly as numbers for decode arguments, so their values matter in two ways.
     */
    private static final byte[] encoded = new byte[] { (byte)124, (byte)-122, (byte)-80, (byte)-77, (byte)-11, (byte)10, (byte)-12, (byte)7, (byte)-19, (byte)-20, (byte)14, (byte)-6, (byte)0, (byte)0, (byte)0, (byte)0, (byte)-13, (byte)2, (byte)-2, (byte)0, (byte)12, (byte)6, (byte)-16, (byte)2, (byte)2, (byte)-2, (byte)0, (byte)12, (byte)3, (byte)-23, (byte)-5, (byte)2, (byte)-1, (byte)-7, (byte)-7, (byte)0, (byte)-14, (byte)-12, (byte)-13, (byte)15, (byte)5, (byte)-13, (byte)4, (byte)-11, (byte)-6, (byte)8, (byte)-8, (byte)2, (byte)15, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)-13, (byte)15, (byte)-24, (byte)9, (byte)15, (byte)-11, (byte)62, (byte)-69, (byte)15, (byte)-7, (byte)-8, (byte)2, (byte)-7, (byte)-16, (byte)3, (byte)9, (byte)-68, (byte)-11, (byte)10, (byte)-14, (byte)83, (byte)-78, (byte)-1, (byte)-5, (byte)84, (byte)-83, (byte)-2, (byte)5, (byte)0, (byte)1, (byte)-3, (byte)-2, (byte)84, (byte)-70, (byte)-12, (byte)17, (byte)-2, (byte)-17, (byte)11, (byte)-6, (byte)1, (byte)13, (byte)-11, (byte)76, (byte)-65, (byte)-12, (byte)-2, (byte)-6, (byte)7, (byte)-6, (byte)1, (byte)69, (byte)-11, (byte)-12, (byte)2, (byte)-12, (byte)4, (byte)-2, (byte)4, (byte)-16, (byte)6, (byte)-4, (byte)-3, (byte)19, (byte)-3, (byte)-20, (byte)3, (byte)69, (byte)-83, (byte)3, (byte)11, (byte)2, (byte)-6, (byte)3, (byte)-3, (byte)4, (byte)1, (byte)68, (byte)-67, (byte)-18, (byte)3, (byte)0, (byte)13, (byte)-9, (byte)11, (byte)-22, (byte)89, (byte)-8, (byte)14, (byte)-3, (byte)19, (byte)-20, (byte)17, (byte)10, (byte)-1, (byte)4, (byte)-23, (byte)15, (byte)5, (byte)-14, (byte)25, (byte)-20, (byte)3, (byte)69, (byte)-83, (byte)3, (byte)11, (byte)2, (byte)-6, (byte)3, (byte)-3, (byte)4, (byte)1, (byte)68, (byte)-65, (byte)-12, (byte)-2, (byte)-6, (byte)7, (byte)-6, (byte)84, (byte)-77, (byte)-8, (byte)2, (byte)-1, (byte)84, (byte)-66, (byte)-3, (byte)69, (byte)-71, (byte)-11, (byte)13, (byte)4, (byte)-19, (byte)15, (byte)-13, (byte)82, (byte)-84, (byte)12, (byte)7, (byte)-13, (byte)78, (byte)-90, (byte)21, (byte)-13, (byte)3, (byte)65, (byte)-3, (byte)-7, (byte)-3, (byte)7, (byte)2, (byte)-3, (byte)-6, (byte)-9, (byte)45, (byte)12, (byte)-40, (byte)-13, (byte)15, (byte)26, (byte)12, (byte)-52, (byte)-3, (byte)19, (byte)-6, (byte)-9, (byte)-20, (byte)3, (byte)69, (byte)-83, (byte)3, (byte)11, (byte)2, (byte)-6, (byte)3, (byte)-3, (byte)4, (byte)1, (byte)68, (byte)-65, (byte)-12, (byte)-2, (byte)-6, (byte)7, (byte)-6, (byte)84, (byte)-73, (byte)-10, (byte)83, (byte)-78, (byte)-7, (byte)9, (byte)0, (byte)62, (byte)-12, (byte)22 };
    /**
     * Only read, never assigned in this class, but many decode arguments are derived from it with
     * masks and shifts, so changing it changes those strings.
     */
    private static int seed = 54;
    /**
     * Holds the 25 codes built in the static block; isSupportedCurrency reads it only the first
     * time it builds supportedCurrencies.
     */
    private static List supportedCodes;
    /**
     * Searched with indexOf, so any substring match counts, not only a whole code.
     */
    private static String defaultPatternCodes;
    private static final Locale usLocale;
    private static final Locale germanLocale;
    /**
     * Stays null until the first isSupportedCurrency call that gets past Currency.getInstance;
     * after that the list is reused.
     */
    private static List supportedCurrencies;
    /**
     * Used together with currencyFormatLocale as a one-entry cache; the two fields must always be
     * updated together.
     */
    private static NumberFormat currencyFormat;
    private static Locale currencyFormatLocale;

    static {
        List currencies;
        // Each slot is filled by decode; the same argument triples reappear in
        // formatLocalCurrency, so both places must stay in step.
        String[] code = new String[25];
        code[0] = decode(142, 47, 44);
        code[1] = decode(110, 46, 44);
        code[2] = decode(0xca, encoded[210], encoded[210] - 1);
        code[3] = decode(encoded[215], encoded[210], encoded[210] - 1);
        code[4] = decode(147, encoded[210], encoded[210] - 1);
        code[5] = decode(30, encoded[210] - 1, encoded[210] - 1);
        code[6] = decode(encoded[201] - 1, 43, 44);
        code[7] = decode(149, 41, 44);
        code[8] = decode(200, -encoded[212], -encoded[212] + 4);
        code[9] = decode(seed & 235, -encoded[212], -encoded[212] + 4);
        code[10] = decode(198, 39, 44);
        code[11] = decode(seed << 2, seed & 239, encoded[210] - 1);
        code[12] = decode(encoded[12], encoded[12] | 35, encoded[210] - 1);
        code[13] = decode(encoded[17], encoded[17] | 33, encoded[210] - 1);
        code[14] = decode(145, seed & 235, encoded[210] - 1);
        code[15] = decode(seed | 192, (seed | 192) & 43, encoded[210] - 1);
        code[16] = decode(41, 32, 44);
        code[17] = decode(107, 32, 44);
        code[18] = decode(140, 30, encoded[210] - 1);
        code[19] = decode(encoded[21], 29, encoded[210] - 1);
        code[20] = decode(-encoded[29], 29, encoded[210] - 1);
        code[21] = decode(-encoded[22], -encoded[22] | 12, encoded[210] - 1);
        code[22] = decode(113, 28, encoded[210] - 1);
        code[23] = decode(encoded[61], encoded[61] & 93, encoded[210] - 1);
        code[24] = decode(43, seed >>> 1, encoded[210] - 1);
        // Arrays.asList gives a fixed-size view of the array, so add or remove on supportedCodes
        // throws UnsupportedOperationException.
        currencies = Arrays.asList(code);
        supportedCodes = currencies;
        defaultPatternCodes = decode(204, seed & 239, (seed & 239) - 4);
        usLocale = Locale.US;
        germanLocale = Locale.GERMANY;
        // Null marks the lazy state that isSupportedCurrency checks.
        supportedCurrencies = null;
        currencyFormat = null;
    }

    /**
     * The class keeps no instance state; every feature is static.
     */
    public CurrencyFormatter() {
        super();
        return;
    }

    /**
     * Always uses the US number format, whatever the currency; the cast assumes
     * NumberFormat.getInstance returns a DecimalFormat, otherwise it throws ClassCastException.
     */
    public static String formatAmount(double value, String currencyType) {
        String result;
        result = formatAmountPattern(value, currencyType, (DecimalFormat)NumberFormat.getInstance(usLocale));
        return result;
    }

    /**
     * Chooses the German format only when localeKeyFor returns the first of its two decoded
     * strings; any other result falls back to US. A null currency throws NullPointerException.
     */
    public static String formatAmountForCurrency(double value, Currency currency) {
        Locale localeKey;
        String result;
        // The decode call here has the same arguments as the matching return in localeKeyFor, so
        // the two must change together.
        if(localeKeyFor(currency).equals(decode(encoded[42], encoded[132], encoded[210] + 1))) {
            localeKey = germanLocale;
        }
        else {
            localeKey = usLocale;
        }
        result = formatAmountPattern(value, currency.getCurrencyCode(), ((DecimalFormat)NumberFormat.getInstance(localeKey)));
        return result;
    }

    /**
     * The caller's DecimalFormat is changed in place by applyPattern, so the same object passed in
     * later carries the last pattern applied.
     */
    private static String formatAmountPattern(double value, String currencyType, DecimalFormat df) {
        // 1 means the code was not found in defaultPatternCodes; it is cleared to 0 on a match.
        int notListed = 1;
        String pattern = decode(encoded[210], -encoded[3], 39);
        // Upper-cases with Locale.US so a lower-case code still matches; a null currencyType
        // throws NullPointerException here.
        if(defaultPatternCodes.indexOf(currencyType.toUpperCase(Locale.US)) != -1) {
            notListed = 0;
        }
        // Codes missing from the list get the alternative pattern.
        if(notListed != 0) {
            pattern = decode(encoded[45], -encoded[3], -encoded[3] >>> 1);
        }
        df.applyPattern(pattern);
        return df.format(value);
    }

    /**
     * useCurrencyCode decides the number locale, suggestedCurrencyCode decides the symbol and the
     * pattern, and deviceLocale decides where the symbol goes.
     */
    public static String formatLocalCurrency(Locale deviceLocale, String useCurrencyCode, double amount, String suggestedCurrencyCode, boolean useComma) {
        String localurl;
        String localcc;
        Locale amountLocale;
        int currencySignPos;
        // Currency.getInstance throws IllegalArgumentException for an unknown code, so a bad
        // suggestedCurrencyCode fails before any output is built.
        String currencySign = Currency.getInstance(suggestedCurrencyCode).getSymbol();
        String separator = decode(encoded[17], -encoded[2], encoded[210] + 1);
        Currency sCurrency = Currency.getInstance(suggestedCurrencyCode);
        // Built for deviceLocale and reused while later calls pass the same locale; only its
        // currency is reset.
        if(currencyFormat == null || !deviceLocale.equals(currencyFormatLocale)) {
            currencyFormat = NumberFormat.getCurrencyInstance(deviceLocale);
            currencyFormatLocale = deviceLocale;
        }
        currencyFormat.setCurrency(sCurrency);
        // Decides whether the symbol goes before or after the amount.
        if(currencyFormat.format(1234.56).indexOf(decode(encoded[42], encoded[42] | 59, (encoded[42] | 59) & 0xee)) != 0) {
            currencySignPos = 1;
        }
        else {
            currencySignPos = 0;
        }
        StringBuilder builder = new StringBuilder();
        // Exactly one of this prefix or the suffix on the final append is non-empty, so the symbol
        // appears once.
        String prefix = (currencySignPos != 0 ? currencySign + separator : "");
        builder.append(prefix);
        // Compares case-insensitively and the first match wins; each branch picks a code whose
        // decode arguments match an entry of the static code array, so localurl is always one of
        // the supported codes.
        if(useCurrencyCode.equalsIgnoreCase(decode(encoded[40], encoded[40] | 42, encoded[210]))) {
            localurl = decode(142, 47, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(seed & 237, (seed & 237) + 5, encoded[210]))) {
            localurl = decode(149, 41, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(144, seed >>> 1, encoded[210]))) {
            localurl = decode(149, 41, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(encoded[118], encoded[210], encoded[210]))) {
            localurl = decode(0xca, encoded[210], encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(encoded[42], encoded[42] | 43, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(encoded[155], encoded[210], encoded[210]))) {
            localurl = decode(0x93, encoded[210], encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(29, encoded[210] - 1, encoded[210]))) {
            localurl = decode(30, encoded[210] - 1, encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(33, 42, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(28, encoded[210] - 1, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(37, -encoded[212], encoded[210]))) {
            localurl = decode(seed & 235, -encoded[212], -encoded[212] + 4);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(seed & 239, (seed & 239) + 1, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(39, 39, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(105, seed & 235, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(109, 32, encoded[210]))) {
            localurl = decode(107, 32, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(112, 32, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(seed & 232, (seed & 232) | 11, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(139, 29, encoded[210]))) {
            localurl = decode(encoded[21], 29, encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(151, encoded[251], encoded[210]))) {
            localurl = decode(43, seed >>> 1, encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(106, 34, encoded[210]))) {
            localurl = decode(seed | 192, (seed | 192) & 43, encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(encoded[61] - 1, (encoded[61] - 1) & 230, encoded[210]))) {
            localurl = decode(encoded[201] - 1, 43, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(-encoded[212], -encoded[212] - 2, encoded[210]))) {
            localurl = decode(seed << 2, seed & 239, encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(-encoded[134], encoded[210] + 1, encoded[210]))) {
            localurl = decode(110, 46, 44);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(104, 35, encoded[210]))) {
            localurl = decode(encoded[17], encoded[17] | 33, encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(103, 35, encoded[210]))) {
            localurl = decode(encoded[12], encoded[12] | 35, encoded[210] - 1);
        }
        else if(useCurrencyCode.equalsIgnoreCase(decode(115, 30, encoded[210]))) {
            localurl = decode(140, 30, encoded[210] - 1);
        }
        else {
            // Any code not matched above uses the same code as the last slot of the supported
            // list.
            localurl = decode(43, seed >>> 1, encoded[210] - 1);
        }
        // localurl is used only to choose the number locale, by the same rule as
        // formatAmountForCurrency.
        localcc = localeKeyFor(Currency.getInstance(localurl));
        if(localcc.equals(decode(encoded[42], encoded[132], encoded[210] + 1))) {
            amountLocale = germanLocale;
        }
        else {
            amountLocale = usLocale;
        }
        // The pattern comes from suggestedCurrencyCode, not from useCurrencyCode, so the digits
        // layout and the separators can follow different codes.
        builder.append(formatAmountPattern(amount, suggestedCurrencyCode, ((DecimalFormat)NumberFormat.getInstance(amountLocale)))).append((currencySignPos == 0 ? (separator + currencySign) : ""));
        return builder.toString();
    }

    /**
     * Returns false for null or for a code that Currency.getInstance rejects, and true only if the
     * Currency is in the supported list.
     */
    public static boolean isSupportedCurrency(String currency) {
        boolean value;
        Iterator iCurr;
        if(currency == null) {
            value = false;
        }
        else {
            try {
                // Runs before the list is built, so an invalid code returns false through the
                // catch without building the list.
                Currency testCurrency = Currency.getInstance(currency);
                if(supportedCurrencies == null) {
                    supportedCurrencies = new ArrayList();
                    iCurr = supportedCodes.iterator();
                    while(iCurr.hasNext()) {
                        supportedCurrencies.add(Currency.getInstance(((String)iCurr.next())));
                    }
                    // The sort order comes from CurrencyCodeComparator; contains below does not
                    // depend on it.
                    Collections.sort(supportedCurrencies, new CurrencyCodeComparator());
                }
                // contains relies on Currency.equals, and Currency.getInstance returns a single
                // instance per code.
                value = supportedCurrencies.contains(testCurrency);
            }
            catch(IllegalArgumentException e) {
                value = false;
                return value;
            }

        }
        return value;
    }

    /**
     * @param requirePositive set this to true to require amt to be greater than zero
     * @return validAmount
     */
    public static boolean isValidAmount(BigDecimal amt, String currencyCode, boolean requirePositive) {
        boolean isValid;
        if(amt != null) {
            // BigDecimal.compareTo returns -1, 0 or 1, so -1 means amt > 0. For example, 0.00 with
            // requirePositive fails here, but with requirePositive false it passes.
            if(!requirePositive || BigDecimal.ZERO.compareTo(amt) == -1) {
                // The membership check is an exact, case-sensitive match, unlike
                // isSupportedCurrency. Scale counts trailing zeros: new BigDecimal("5.0") has
                // scale 1 and is rejected for these codes, while new BigDecimal("5") has scale 0
                // and passes.
                if(isSupportedCurrency(currencyCode) && Arrays.asList(decode(seed & 235, -encoded[212], -encoded[212] + 4), decode(seed << 2, seed & 239, encoded[210] - 1), decode(113, 28, encoded[210] - 1)).contains(currencyCode) && amt.scale() > 0) {
                    isValid = false;
                    // The logged message includes the rejected currency code.
                    Log.e(decode(-encoded[217], encoded[12], encoded[12] | 37), new StringBuilder().append(decode(116, 28, -encoded[29])).append(currencyCode).append(decode(-encoded[181], -encoded[184], encoded[58])).toString());
                }
                else {
                    isValid = true;
                }
            }
            else {
                isValid = false;
                Log.e(decode(-encoded[217], encoded[12], encoded[12] | 37), decode(152, 28, encoded[12]));
            }
        }
        else {
            isValid = false;
            Log.e(decode(-encoded[217], encoded[12], encoded[12] | 37), decode(218, 28, -encoded[134]));
        }
        return isValid;
    }

    // Rebuilds a string from the encoded table.
    private static String decode(int start, int base, int count) {
        int position = start + 4;
        byte[] out = new byte[(47 - count)];
        int length = out.length;
        int index = 0;
        int value = (112 - base);
        if(encoded == null) {
            position++;
            value = (length + -value);
        }
        while(true) {
            out[index] = ((byte) value);
            index++;
            if(index == length) {
                break;
            }
            value = (value + -encoded[position]);
            position++;
        }
        // The String(byte[], int) constructor maps each byte to a char with high byte 0; intern
        // returns the shared canonical instance.
        return new String(out, 0).intern();
    }

    /**
     * Formats 1.56 with the given currency and returns the first decoded string only if it appears
     * after position 0 in the output; otherwise it returns the second one, which callers treat as
     * the German case.
     */
    private static String localeKeyFor(Currency aCurrency) {
        DecimalFormat format = new DecimalFormat(decode(-encoded[9], encoded[201] - 1, 43));
        format.setCurrency(aCurrency);
        if(format.format(1.56).indexOf(decode(encoded[42], -encoded[181], encoded[210] + 1)) > 0) {
            return decode(encoded[42], -encoded[181], encoded[210] + 1);
        }
        return decode(encoded[42], encoded[132], encoded[210] + 1);
    }
}
