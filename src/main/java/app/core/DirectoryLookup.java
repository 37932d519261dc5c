/*
 * Looks up a certificate for a common name through a JNDI directory and wraps its bytes in a
 * ResponseMessage. lookupCertificate builds the connection environment from strings rebuilt by
 * decode, with useSSL choosing one of two values for a single entry. It then opens an
 * InitialDirContext, runs a subtree search and reads at most the first match. One binary attribute
 * is preferred, with a fallback to a second that may arrive as bytes or as text. The method
 * returns null when nothing is found or anything throws, and it closes the results and the context
 * in every case.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.Hashtable;

import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class DirectoryLookup {
    /**
     * Delta table for decode. Offsets count back from 234, so a larger offset starts earlier in
     * the table.
     */
    private static final byte[] encodedData = new byte[]{112, -37, 28, 79, -7, -2, 16, -53, -10, 1, 62, -7, -2, 16, -66, 74, -17, 19, -72,
            61, 7, 0, -63, 71, -14, 8, -6, 15, -13, -1, -52, 55, 2, -53, 53, -37, 40, 2, 60, 12, -48, -7, -2, 16, -53,
            -10, 1, 72, -17, 19, -71, 71, -14, 15, 2, -69, 71, -14, 8, -6, 15, -13, -1, -52, 55, 2, -42, -6, 6, 2, -9,
            53, -37, 40, 2, 12, -8, 22, -20, -50, 65, -12, 13, -3, 6, -6, -56, 57, -4, 3, 18, -4, 4, 8, -74, 60, 6, -4,
            12, -10, -7, 12, -8, 22, -20, -50, 65, -12, 13, -3, 6, -6, -56, 63, -7, -2, 16, -65, 52, 20, 1, -1, -8, -6,
            20, 0, -14, 15, -68, 53, 8, 6, -12, 18, 8, -1, -29, 35, 14, 3, -10, -2, 4, -5, -1, 20, -14, -41, 40, 8, 6,
            -12, 18, 8, 13, -1, -62, 70, 3, -6, -63, 61, 5, -9, 6, -58, 63, -7, -2, 16, -65, 31, 25, -2, 16, -44, 50, 5,
            -49, 28, 3, 18, -4, 4, 8, -33, 3, 35, 14, 3, -10, -2, 4, -5, -1, 20, -14, -8, 22, -20, -50, 65, -12, 13, -3,
            6, -6, -56, 67, 3, -2, 8, -12, -4, 2, 14, -67, 72, -2, -5, 2, 0, -8, 20, -50, 35, 14, 3, -10, -2, 4, -5, -1,
            20, -14, -8, 22, -20, -50, 65, -12, 13, -3, 6, -6, -56, 70, -13, -1, 19, -2, -8, 12, 6, -74, 52, 21, 0, -11,
            -2, 10, 7, -10, -5, -1, 20, -10, 7, 0};
    /**
     * Static input to decode arguments: decodeKey + 3 is 159 and 159 & 122 is 26 for the first
     * entry, and decodeKey + 4 is 160 for the name attribute.
     */
    private static int decodeKey = 156;

    public static ResponseMessage lookupCertificate(String cn, boolean useSSL) {
        DirContext dirContext = null;
        NamingEnumeration<SearchResult> results = null;
        ResponseMessage mobileTransClientCertResp = null;
        Hashtable hashtable = new Hashtable();
        hashtable.put(decode(decodeKey + 3, (decodeKey + 3) & 122, -encodedData[14]), decode(81, encodedData[171], encodedData[38] - 1));
        // Both branches set the same key, so useSSL only picks which value the environment holds.
        if (useSSL) {
            hashtable.put(decode(38, encodedData[77] + 1, -encodedData[14]), decode(231, 34, -encodedData[128]));
        } else {
            hashtable.put(decode(38, encodedData[77] + 1, -encodedData[14]), decode(194, encodedData[137] - 1, -encodedData[128]));
        }
        hashtable.put(decode(encodedData[21], encodedData[21] | 34, -encodedData[14]), decode(encodedData[27], encodedData[89], encodedData[157]));
        // The values put here and on the next line use the same decode arguments as the attribute
        // names later read for derTag and binTag, so they are the same strings.
        hashtable.put(decode(133, -encodedData[185], -encodedData[14]), decode(encodedData[176], encodedData[39], encodedData[38] - 1));
        hashtable.put(decode(133, -encodedData[185], -encodedData[14]), decode(encodedData[39], encodedData[39], encodedData[38] - 1));
        hashtable.put(decode(133, -encodedData[185], -encodedData[14]), decode(100, encodedData[17], encodedData[17] | 40));
        try {
            // Any failure while connecting, searching or reading goes to the Throwable handler
            // below, which only prints the trace.
            dirContext = new InitialDirContext(hashtable);
            SearchControls searchControls = new SearchControls();
            searchControls.setSearchScope(SearchControls.SUBTREE_SCOPE);
            // The name is passed as the argument for the {0} placeholder, which JNDI encodes into
            // the filter, instead of being pasted into the filter text. The empty base name starts
            // the search at the context itself.
            results = dirContext.search("", new StringBuilder(decode(197, encodedData[89], encodedData[21])).append("{0}").append(decode(194, encodedData[21], encodedData[9])).toString(), new Object[]{PacketWriter.removePrefix(cn)}, searchControls);
            // Only the first result is read; any further matches are ignored.
            if (results.hasMore()) {
                Attributes attrs = results.next().getAttributes();
                Attribute attr = attrs.get(decode(decodeKey + 4, encodedData[9], encodedData[9] | 58));
                Attribute derTag = attrs.get(decode(encodedData[176], encodedData[39], encodedData[38] - 1));
                Attribute binTag = attrs.get(decode(encodedData[39], encodedData[39], encodedData[38] - 1));
                // If the entry lacks this attribute, attr is null and this call throws, which ends
                // in the handler with a null return.
                String cn_str = (String) attr.get();
                byte[] der = null;
                // The first tag wins whenever it is present, even if its value turns out null; the
                // second tag is then not consulted.
                if (derTag != null) {
                    der = (byte[]) derTag.get();
                } else if (binTag != null) {
                    try {
                        der = (byte[]) binTag.get();
                    } catch (ClassCastException e) {
                        // A value stored as text is converted through HexUtil into bytes instead
                        // of being cast.
                        der = HexUtil.hexToBytes(HexUtil.charsToHex((String) binTag.get(), false, true));
                    }
                }
                // When neither attribute yields bytes, no ResponseMessage is created and the
                // method returns null.
                if (der != null) {
                    mobileTransClientCertResp = new ResponseMessage(ByteBuffer.wrap(der), true);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Failures while closing are swallowed so they never replace the result.
            if (results != null) {
                try {
                    results.close();
                } catch (Exception e) {
                }
            }
            if (dirContext != null) {
                try {
                    dirContext.close();
                } catch (Exception e) {
                }
            }
        }
        return mobileTransClientCertResp;
    }

    // Rebuilds a string from the running sum of deltas stored in the data table.
    private static String decode(int offset, int size, int seed) {
        byte[] data = encodedData;
        // The string is size + 1 bytes. Reading starts at index 234 - offset and takes deltas from
        // the entries after it, so offset 38 reads from data[197] onward.
        int length = size + 1;
        int index = (234 - offset) + 0;
        // The first byte is seed + 40; each later byte adds the next delta and subtracts 1,
        // truncated to a byte.
        int value = seed + 40;
        int count = -1;
        byte[] stringBytes = new byte[length];
        int last = length + -1;
        if (data == null) {
            value = (index + value) + -1;
        }
        while (true) {
            count++;
            stringBytes[count] = (byte) value;
            if (count == last) {
                return new String(stringBytes, 0).intern();
            }
            index++;
            value = (value + data[index]) + -1;
        }
    }
}
