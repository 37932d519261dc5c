package de.norsalin.neoreadersdk;

/**
 * This class contains the parameters of an MEBKM QR Code.
 */
public class MebkmParameters extends CodeParameters {

    /**
     * The URL contained in the QR Code
     */
    private String url = null;

    /**
     * This is the title defined in the QR Code
     */

    private String title = null;

    /**
     * This is the constructor to parse the MEBKM code.
     *
     * @param parameters The MEBKM parameters as String.
     */
     MebkmParameters(String parameters) {

        // The first six characters are dropped without a check, so input shorter than six
        // characters throws StringIndexOutOfBoundsException.
        parameters = parameters.substring(6);

        // With len 0 decode returns one character. split treats it as a regular expression, not as
        // a literal.
        String[] parameter_strings = parameters.split(
                decode((MebkmParameters.data[1]) + 1, MebkmParameters.data[43], MebkmParameters.data[43]));

        // Each matching segment overwrites its field, so when a key repeats, the last one wins. A
        // field with no matching segment stays null.
        for(int i=0;i< parameter_strings.length;i++) {
            // Keys match case-insensitively because only the segment is upper-cased, and the value
            // keeps its case. Off 11 and len 5 give a six-character key, which substring(6) skips.
            if(parameter_strings[i].toUpperCase().startsWith(decode(-MebkmParameters.data[8], -MebkmParameters.data[8] >>> 1, -MebkmParameters.data[13]))) {
                this.title = parameter_strings[i].substring(6).trim();
            } else if (parameter_strings[i].toUpperCase().startsWith(decode(-MebkmParameters.data[37], MebkmParameters.data[14], 26))) {
                // This key decodes with len 3, so it is four characters long.
                String url_str = parameter_strings[i].substring(4).trim();
                String check_str = url_str.toUpperCase();

                // The first branch whose prefix matches wins. Each substring length equals the
                // length of the tested prefix: len 7 here gives eight characters, and key & 30 = 8
                // below gives nine.
                if( check_str.startsWith(decode((MebkmParameters.data[1]) + 1, (MebkmParameters.data[1]) + 1 >>> 2, MebkmParameters.data[21] + 1))){
                    this.url  = decode(MebkmParameters.key >>> 2, 6, 45) + url_str.substring(8);


                } else if (check_str.startsWith(decode(-MebkmParameters.data[5], MebkmParameters.key & 30, (MebkmParameters.key & 30) + 5))){

                    this.url  = decode(MebkmParameters.data[43], MebkmParameters.data[43] | 7, 45) + url_str.substring(9);

                } else if ( check_str.startsWith(decode(6, 6, MebkmParameters.data[21] + 1)) || check_str.startsWith(decode((MebkmParameters.data[50])+1, 7, MebkmParameters.data[21] + 1)) ) {
                    // A value starting with either of these two prefixes is kept as written.
                    this.url = url_str;
                } else {
                    // Any other value gets the same seven-character prefix as the first branch
                    // prepended.
                    this.url = decode(MebkmParameters.key >>> 2, 6, 45) + url_str;
                }
            }
        }
    }

    /**
     * Gets the URL.
     *
     * @return The URL.
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * Gets the title.
     *
     * @return The title.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getFormat() {
        return 7;
    }

    /**
     * Entries also serve as numeric arguments in the constructor, so editing one value changes
     * both decoded text and offsets.
     */
    private static final byte data[] = {97,28,49, -73, -34, -22, -18, 32, -11, -22, -34, -22, -18, -25,3, -11, -22, -34, -22,
        -18, -34, 12, -11, -22, -34, -22, -18, -25,-31, 12, -11, -22, -19, -16, -4, -11, -33, -14, -15, -11, -34,-22, -18, 0, -11, -22,
         -34,-22, -18, -25, 35, -11, -22};

    private static int key = 168;

    /**
     * Decodes a string from the data table.
     *
     * @param off Selects the start position in the table
     * @param len Length of the result minus one
     * @param firstcon Seed of the first character
     * @return The decoded, interned String
     */
    private static String decode(int off,int len,int firstcon){

        final byte[] idx = MebkmParameters.data;

        // Reads upward from index 46 - off. Each next character is the previous one minus data[i]
        // minus 22, and the result has len + 1 characters.
        int i = 46 - off;
        int pos = 0;
        int con = firstcon + 59;
        int size = len + 1;
        byte[] value = new byte[size];

        if (idx == null) {
            int start = i;
            i++;
            con = start + -size - 22;
        }

        while (true) {
            value[pos++] = (byte) con;
            if (pos == size) {
                return new String(value, 0).intern();
            }
            byte step = idx[i];
            i++;
            con = con + -step - 22;
        }
    }
}
