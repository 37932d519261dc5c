package app.core;

/**
 * Builds a formatted description of the app version.
 */
public class VersionInfo {

	private static final String tag = VersionInfo.class.getSimpleName();


    private static final byte[] encodedKey = {

            109, 11, -67, -49, -12, 0, 4, -3, 57, 11, 0, -72, 0, 0, 73, -66, 15, -24, 9, 15, -11, 62, -53, -12, 2, 62, -68, 10, 2,
            -7, -7, 5, 65, -50, -2, 0, -12, -6, 7, -6, 53, -36, -12, -6, 7, -6, 2, -7, 75, -74, 59, 24, -78, 77, -70, -3, 12, 2, -11,
            7, 55, -74, 59, 24, -78
    };

    private static int decodeSeed = 65;

    VersionInfo() {
    }

    /**
     * Builds a string of len * 4 + 62 chars. The first is 104 - 4 * base and each next one
     * subtracts encodedKey[idx], reading from index 4 - 4 * offset onward.
     */
    private static String decodeString(int len, int base, int offset) {
        byte[] key = encodedKey;
        int idx = 3 - offset * 4;
        int length = len * 4 + 62;
        int v = 104 - base * 4;
        byte[] result = new byte[length];

        if (key == null) {
            v = idx + -length;
        }
        for (int i = 0; ; ) {
            result[i] = (byte) v;
            i++;
            idx++;
            if (i == length) {
                return new String(result, 0);
            }
            v += -key[idx];
        }
    }

    /**
     * Reads the version from the app settings and derives a marker from it with
     * ErrorMapper.ensureMarker.
     */
    public static String describe() {

        String version = AppConfig2.getInstance()
                .getSettings().getVersion();
        String marker = ErrorMapper.ensureMarker(version);

		// The format string receives version and marker as its two arguments, in that order.
		// Specifiers that do not match them make String.format throw an IllegalFormatException.
		final String formatString = decodeString(
				encodedKey[5], encodedKey[5], encodedKey[5]).intern();
		return String.format(formatString, version, marker);
	}
}
