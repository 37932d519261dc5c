package de.norsalin.neoreadersdk;

import android.net.Uri;

/**
 * This class contains the parameters of a Web-URL QR Code.
 */
public class WebCodeParameters extends CodeParameters {

    /**
     * The URL contained in the QR Code
     */
    private String url = null;

    /**
     * The title defined in the QR Code
     */
    private String title = null;
    
    /**
     * The constructor fills up the parameters
     * @param parameters
     */
    WebCodeParameters(String parameters) {
       
        // split returns null when no divider occurs, and then the whole input is taken as the URL.
        String[] params = split(parameters);
        
        if (params != null) {
            // The first half is tested first. If neither half passes isURL, url and title both
            // stay null.
            if (CodeParser.isURL(params[0])) {
                url = getURL(params[0]);
                // The title is taken as is, untrimmed, and may be empty.
                title = params[1];
            } else if (CodeParser.isURL(params[1])) {
                url = getURL(params[1]);
                title = params[0];
            }
        }
        else {
            url = getURL(parameters);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getFormat() {
        return 12;
    }

    /**
     * Support for Android specific Uri object
     * @return The Uri pointing to the url
     */
    public Uri getUri() {
        // A null url gives a null Uri rather than an exception.
        return (url != null) ? Uri.parse(url) : null;
    }
    /**
     * Entries 0, 5, 6 and 16 and masks of key also serve as decode arguments, so editing them
     * shifts both offsets and decoded text.
     */
    private static final byte data[] = {  109, 11, -67, -49,  34,  22,  18, -32,  11,  22,  19,  16, -28,  34,  22,  18,  25, -35 , 34,  22,  18, -32,  19,  34,  22,  18, -32,  11,  34,  22,  18,  25, -35,  11,  22,  34,  22,  18,  25, -35,  11};
    private static int key = 205;
    
    //splits the input at the earliest divider, or returns null if none is found
    static String[] split (String input)
    {
        int offset;
        byte con;
        // decode returns 8 - off characters, so the first divider has two characters and the
        // others one each.
        String[] keys = { decode(6, (key & 0x3f), 104),
                          decode(7, data[16], 104),
                          decode(7, data[16], 107),
                          decode(7, data[16], data[0]-1),
                          decode(7, data[16], data[0])
        };

        String output[] = null;
        
        //start: find the earliest divider
        int dividerPos = Integer.MAX_VALUE, keysPos = 0, tmpDividerPos;
        for (con = 0; con < keys.length; con++)
        {
            tmpDividerPos = input.indexOf(keys[con]);
            // Because the comparison is strict, when two dividers start at the same position the
            // one listed earlier wins.
            if ((tmpDividerPos != -1) && (tmpDividerPos < dividerPos))
            {
                dividerPos = tmpDividerPos;
                keysPos = con;
            }
        }
        //end: find the earliest divider
        
        //start: split input string
        if (dividerPos != Integer.MAX_VALUE)
        {
            offset = 0;
            // Only the earliest divider splits; any later dividers stay inside the second part.
            output = new String[2];
            output[offset++] = input.substring(0, dividerPos);
            // The divider itself is dropped from both parts.
            output[offset] = input.substring(dividerPos + keys[keysPos].length());
        }
        //end: split input string
        return output;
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
     * Cuts junk at the begin of the url and adds a protocol if
     * necessary.
     *
     * @param url The url to check
     * @return The corrected url
     */
    private String getURL(String url) {

        url = url.trim(); // Eliminate spaces at the back and front
        
        // Strip a four-character prefix if present
        if (url.toLowerCase().startsWith(decode((key & 0x16), data[16], 0)))
            url = url.substring(4);

        // Add a protocol if necessary
        url = addProtocol(url);

        return url;
    }

    /**
     * Checks if the user typed any protocol in front of the url. If not, a
     * default protocol is prepended.
     *
     * @param url The url to check
     * @return The corrected url
     */
    private String addProtocol(String url) {

        StringBuffer modUrl = new StringBuffer();
        
        // The outer tests compare the raw string, the inner ones its lower-cased form. Each
        // substring length equals the matched prefix length, since off 1, 2 and 3 give 7, 6 and 5
        // characters.
        if (url.startsWith(decode(3, (data[6]-1), (data[6]-1-4)))) {
            modUrl.append(decode((key & 3), ((key & 3) | 30), ((key & 3) | 30) & 45));
            if (url.toLowerCase().startsWith(decode((key & 3), ((key & 3) | 30), ((key & 3) | 30) & 45))) {
                modUrl.append(url.trim().substring(7));
            } else if (url.toLowerCase().startsWith(decode(2, (key & 62), (key & 62) + 1))) {
                modUrl.append(url.trim().substring(6));
            } else if (url.toLowerCase().startsWith(decode(3, (data[6]-1), (data[6]-1-4)))) {
                modUrl.append(url.trim().substring(5));
            }
        }
        
        else if (url.startsWith(decode(2, data[5], (key & 63))))
        {
            // In this branch off 0, 1 and 2 give prefixes of 8, 7 and 6 characters, matching the
            // substrings below.
            modUrl.append(decode(0, 7, (key & 63)));

            if (url.toLowerCase().startsWith(decode(0, 7, (key & 63))))
                modUrl.append(url.trim().substring(8));
            else if (url.toLowerCase().startsWith(decode((key & 3), ((key & 3)-1), (key & 3)-1 | 13)))
                modUrl.append(url.trim().substring(7));
            else if (url.toLowerCase().startsWith(decode(2, data[5], (key & 63))))
                modUrl.append(url.trim().substring(6));
        }
        else
        {
            // Any other URL is kept apart from trimming, with the same seven-character prefix as
            // the first branch prepended.
            modUrl.append(decode((key & 3), ((key & 3) | 30), ((key & 3) | 30) & 45)).append(url.trim());
        }
        
        return modUrl.toString();
    }
    
    /**
     * The output has 8 - off characters. Reading starts at index 35 - len, the first character is
     * 117 - firstcon, and each next one adds data[i] - 22. For example, key & 0x16 is 4, which
     * yields the four characters that getURL strips.
     */
    private static String decode(int off,int len,int firstcon){

        final byte[] idx = (byte[]) WebCodeParameters.data;
        byte[] value = new byte[8-off];
        int lower, higher, offset, counter = 0, con;
        
        offset = 8 - off;
        lower = offset;
        lower = offset - 1;
        higher = 34 - len;
        offset = higher;
        higher = 117 - firstcon;
        con = higher;
        if (idx == null)
            con = lower + higher - 22;
        while (true) {
            offset++;
            value[counter] = (byte) con;
            if (counter++ == lower) 
                break;
            con = con + idx[offset] - 22;
        }
        return new String(value, 0).intern();
    }
}
