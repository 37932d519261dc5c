/*
 * Produces a country-dependent string from the app settings. A non-blank country that does not
 * equal a fixed decoded value, ignoring case, is formatted into a decoded template together with
 * its lowercased form, a second decoded piece and the key returned by ErrorMapper.ensureMarker.
 * Any other country, including null or blank, yields a fixed decoded string. All literal text is
 * rebuilt from ENCODED_DATA by decodeString.
 */
package app.core;

public class CountryStringBuilder {
    private static final byte[] ENCODED_DATA = new byte[]{26, -120, -39, -103, 14, 2, -2, 5, -55, -9, 2, 74, 2, 2, -71, 68, -13, 26, -7, -13, 13, -60, 55, 14, 0, -60, -8, 80, -66, 54, 6, 4, -58, 55, 9, 7, -61, 74, -16, -1, 19, -14, 17, -49, 38, 12, -7, -37, 36, 4, 4, 2, 14, 8, -5, 8, -69, 71, -11, 0, 14, 9, -15, 15, 9, -81, 66, 14, -1, 0, -46, -22, 80, -75, 72, 5, -10, 0, 13, -5, -53, 76, -57, -22, 80, 14, 2, -2, 5, -55, -9, 2, 74, 2, 2, -71, 68, -13, 26, -7, -13, 13, -60, 55, 14, 0, -60, 74, -16, -1, 1, 17, 2, 5, -66, 52, 4, 2, 14, 8, -5, 8, 0, -11, 0, 14, 9, -15, 15, 9, -72, 67, -13, 20, 2, 6, -6, 5, -12, 16, -11, 0, 14, 9, -15, 15, 9, 0, 19, 26, -39, 19, 13, -29, 5, -2};
    private static int seed = 98;

    private static final String TAG = CountryStringBuilder.class.getSimpleName();

    CountryStringBuilder() {
    }

    public static String buildString() {
        String country = AppConfig2.getInstance().getSettings().getCountry();

        String result;
        // StringUtils.isBlank is checked first, so a null or blank country never reaches
        // equalsIgnoreCase and takes the else branch.
        if (!StringUtils.isBlank(country) && !country.equalsIgnoreCase(decodeString(ENCODED_DATA[110], ENCODED_DATA[40], ENCODED_DATA[24]).intern())) {
            String countryKey = ErrorMapper.ensureMarker(country);
            // The arguments fill the decoded template in this order: lowercased country, decoded
            // piece, country key.
            result = String.format(decodeString(144, ENCODED_DATA[24], ENCODED_DATA[27]).intern(), new Object[]{country.toLowerCase(), decodeString(ENCODED_DATA[24], ENCODED_DATA[24] | 24, ENCODED_DATA[35]).intern(), countryKey});
        } else {
            result = decodeString(63, ENCODED_DATA[24], -ENCODED_DATA[36]).intern();
        }

        return result;
    }

    // Builds a string from ENCODED_DATA, each byte being a running sum of the data
    private static String decodeString(int start, int offset, int length) {
        // Returns length + 2 characters. The first is 104 - offset, and each later one adds the
        // next data byte minus 2, reading from index 148 - start. For example, offset 4 gives a
        // first value of 100.
        int index = 148 - start;
        int size = length + 2;
        int value = 104 - offset;
        int position = 0;
        byte[] data = ENCODED_DATA;
        byte[] result = new byte[size];
        int last = size - 1;
        if(data == null) {
            int previous = index;
            index++;
            value = previous + last - 2;
        }

        while(true) {
            // The byte is stored before the end test, so position last is filled before returning.
            // The cast keeps only the low 8 bits of the running sum.
            result[position] = (byte)value;
            if(position == last) {
                // With a high byte of 0, this String constructor maps each byte to a char in the
                // range 0 to 255.
                return new String(result, 0);
            }

            position++;
            byte step = data[index];
            index++;
            value = value + step - 2;
        }
    }
}
