/*
 * Wraps JSON entries as session records: an entry's array and object, found under computed keys,
 * feed one ItemList, and every SessionInfo2 getter except getRefreshToken reads from it. fromJson
 * collects records from a single object and from each object in an array, keeping only those whose
 * ItemList is not empty.
 */
package app.core;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectionInfo implements SessionInfo2 {
    private final ItemList details;
    private final String label;

    /**
     * optJSONArray and optJSONObject return null for a missing or mistyped key, so ItemList may
     * get null for either; label is resolved once here and is what getRefreshToken returns.
     */
    private ConnectionInfo(JSONObject object) {
        this.label = ErrorMapper.resolveKey(ResourceIds.LABEL);
        this.details =
                new ItemList(
                        object.optJSONArray(
                                decodeString(decodeTable[5], decodeTable[5] | 0x16, decodeTable[5])
                                        .intern()),
                        object.optJSONObject(
                                decodeString(decodeTable[21], -decodeTable[5], decodeTable[21])
                                        .intern()));
    }

    private boolean hasResults() {
        return details.size() > 0;
    }

    /**
     * Order is the lone object first, then array entries by index; null inputs are skipped, so two
     * nulls give an empty list of ConnectionInfo.
     */
    public static ArrayList fromJson(JSONObject object, JSONArray array) {
        ArrayList results = new ArrayList();
        if (object != null) {
            ConnectionInfo c = new ConnectionInfo(object);
            if (c.hasResults()) {
                results.add(c);
            }
        }

        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    ConnectionInfo c = new ConnectionInfo(array.getJSONObject(i));
                    if (c.hasResults()) {
                        results.add(c);
                    }
                } catch (JSONException ex) {
                    // entries that are not objects are skipped
                }
            }
        }

        return results;
    }

    public final ItemList getDetails() {
        return details;
    }

    /**
     * True only for exactly one item; fromJson has already dropped records with none.
     */
    public final boolean isExact() {
        return details.size() == 1;
    }

    @Override
    public final String getAccessToken() {
        return details.getDetail();
    }

    @Override
    public final String getRefreshToken() {
        return label;
    }

    @Override
    public final String getUserId() {
        return details.getPrimaryName();
    }

    @Override
    public final String getSessionKey() {
        return details.getSummary();
    }

    @Override
    public final boolean isActive() {
        return details.isFlagged();
    }

    private static final byte[] decodeTable =
            new byte[] {
                107, 64, 66, 76, -2, 1, 7, 9, -6, -18, 6, 14, -8, -11, 4, 4, -8, -9, 9, 4, 4, 0, -3,
                2, -9, -9, 8, 5, 14, -8, -11, 4, 4, -8, -9, 19, -5, 5, -4, -16, 1, 13
            };

    private static int seed = 55;

    /**
     * Makes 25 - 10c bytes starting at 98 + 4a; next is bumped before each step, so the first
     * table entry read is at b + 5, and each step adds entry + 1.
     */
    private static String decodeString(int a, int b, int c) {
        int sa;
        int j = 98;
        byte[] s;
        sa = a * 4;
        j += sa;
        int i = 0;
        int next = b + 4;
        s = new byte[25 - c * 10];
        int endIndex = s.length - 1;
        if (decodeTable == null) {
            j = j + next + 0x1;
        }
        while (true) {
            next += 1;
            s[i] = (byte) j;
            if (i == endIndex) {
                break;
            }
            i += 1;
            j = j + decodeTable[next] + 1;
        }

        return new String(s, 0);
    }
}
