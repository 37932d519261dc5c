/*
 * Maps one row of a terms table to and from the ContentValues inherited from DbRecord. The row
 * holds a key, texts in three languages, and accepted and checked times stored as epoch
 * milliseconds. Column names and SQL statements are built at runtime by decodeString, and the same
 * argument triples serve as keys in the setters, getters, cursor constructor and getColumns, so
 * these must stay in step. Static helpers create or upgrade the table on an SQLCipher database,
 * and getLocalizedText picks a text by the default locale.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.Date;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

public class TermsRecord extends DbRecord {

    private static final long serialVersionUID = 6491245026353088166L;

    private static final byte[] lookupBytes = {
            27, -77, 43, 93, 8,
            -3, 51, 8, -3, 51,
            -18, 4, 8, -3, -10,
            17, 15, 3, -8, 8,
            1, 43, 7, 8, -13,
            4, 0, 15, -48, 48,
            3, 7, -50, 48, 9,
            -7, 2, 20, 16, -1,
            3, -46, 54, -17, 3,
            12, -5, -35, 35, 8,
            -3, 51, 8, -3, 51,
            -18, 4, 8, -3, -12,
            19, 21, -2, -46, 3,
            38, -1, 21, -13, 17,
            -9, 6, -6, -35, 48,
            3, 7, -50, 48, 9,
            -7, 2, -10, 8, -3,
            51, -18, 4, 4, 2,
            4, 13, 6, -13, 1,
            -3, 23, -9, 6, -6,
            54, -13, 21, -2, -50,
            48, 3, 7, -50, 48,
            9, -7, 2, 38, -1,
            21, -13, 17, -9, 6,
            -6, 8, -3, 51, -18,
            4, 8, -3, -12, 19,
            21, -2, -44, 14, 8,
            -3, 51, -18, 4, 8,
            -3, -12, 19, 21, -2,
            -45, 11, 12, -3, 17,
            -11, -2, 21, -13, -35,
            54, -17, 3, 12, -5,
            -35, 43, -1, -36, 48,
            3, 7, -50, 39, 21,
            -13, 12, 3, 1, -49,
            43, 7, 8, -13, 4,
            0, 15, -48, 50, 4,
            -7, 6, -10, 19, 9,
            -55, 45, -4, 22, -55,
            35, 22, 1, -3, -4,
            7, -9, 17, -11, 10,
            -6, 11, 8, 8, -3,
            51, -18, 6, 7, -1,
            0, 10, -4, 1, -3,
            23, -9, 6, -6
    };

    private static int lookupSeed = 0x55;

    // Rebuilds an obfuscated string from the lookup table.
    private static String decodeString(int nBytes, int n2, int n3) {
        byte[] arrby = lookupBytes;
        int n4 = n3 + 4;
        int bytes = nBytes + 1;
        int n6 = 0;
        int n7 = n2 + 32;
        byte[] byteArray = new byte[bytes];
        if (arrby == null) {
            n4++;
            n7 = bytes + n7 - 2;
        }
        do {
            byteArray[n6++] = (byte) n7;
            if (n6 == bytes) {
                return new String(byteArray, 0).intern();
            }
            n7 = n7 + arrby[n4++] - 2;
        } while (true);
    }

    public static final String TABLE_NAME = "AGBs";

    public static final String COLUMN_TEXT_DE = "AGBs_agbTextDE";

    public static final String COLUMN_TEXT_EN = "AGBs_agbTextEN";

    public static final String COLUMN_TEXT_FR = "AGBs_agbTextFR";

    public static final String COLUMN_AGB_VERSION = "AGBs_agbVersion";

    public static final String COLUMN_ACCEPTED_TIME = "AGBs_accepted_time";

    public static final String COLUMN_CHECKED_TIME = "AGBs_checked_time";

    /**
     * Built once at class initialisation from decoded pieces. Several pieces use the same argument
     * triples as the accessor keys, so the column names in the statement match those written by
     * the setters.
     */
    public static final String CREATE_TABLE_SQL = new StringBuffer()
            .append(decodeString(lookupBytes[0] - 1, lookupBytes[48], 145))
            .append(decodeString(lookupBytes[17], 33, lookupBytes[26]))
            .append(decodeString(lookupBytes[26], lookupBytes[4], 33))
            .append(decodeString(lookupBytes[36], lookupBytes[36] | 0x3d, 143))
            .append(decodeString(33, lookupBytes[26], lookupBytes[26] | 0xab))
            .append(decodeString(lookupBytes[20], lookupBytes[45], lookupBytes[45] | 0x42))
            .append(decodeString(lookupBytes[133], 33, lookupBytes[17]))
            .append(decodeString(lookupBytes[38], lookupBytes[26], lookupBytes[15]))
            .append(decodeString(lookupBytes[20], lookupBytes[45], lookupBytes[45] | 0x42))
            .append(decodeString(lookupBytes[91], 33, lookupBytes[29]))
            .append(decodeString(lookupBytes[91], lookupBytes[26], lookupBytes[26] | 0x60))
            .append(decodeString(lookupBytes[20], lookupBytes[45], lookupBytes[45] | 0x42))
            .append(decodeString(lookupBytes[91], 33, 117))
            .append(decodeString(lookupBytes[91], lookupBytes[26], lookupBytes[26] | 0x60))
            .append(decodeString(lookupBytes[20], lookupBytes[45], lookupBytes[45] | 0x42))
            .append(decodeString(lookupBytes[91], 33, 130))
            .append(decodeString(lookupBytes[91], lookupBytes[26], lookupBytes[26] | 0x60))
            .append(decodeString(lookupBytes[20], lookupBytes[45], lookupBytes[45] | 0x42))
            .append(decodeString(lookupBytes[38], 33, 204))
            .append(decodeString(lookupBytes[15], lookupBytes[26], lookupBytes[26] | 0x3d))
            .append(decodeString(lookupBytes[20], lookupBytes[45], lookupBytes[45] | 0x42))
            .append(decodeString(lookupBytes[15], 33, 79))
            .append(decodeString(lookupBytes[4], lookupBytes[26], lookupBytes[26] | 0x6d))
            .append(decodeString(lookupBytes[20], lookupBytes[34], 33)).toString();

    public static void createTable(SQLiteDatabase database) {
        database.execSQL(CREATE_TABLE_SQL);

    }

    /**
     * n1 is not read. When the new version n2 is 4 or lower, one extra decoded statement runs
     * first. The create statement then runs in every case.
     */
    public static void upgrade(SQLiteDatabase database, int n1, int n2) {
        if (n2 <= 4) {
            database.execSQL(decodeString(lookupBytes[133], -lookupBytes[163], -lookupBytes[163] - 2));
        }

        database.execSQL(CREATE_TABLE_SQL);
    }

    public TermsRecord(ContentValues contentValues) {
        super(contentValues);
    }

    public TermsRecord() {

    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks a column, so the
     * query must select at least the key, text and time columns, for example by using
     * getColumns().
     */
    public TermsRecord(Cursor cursor) {
        super(cursor);
        this.setKey(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(lookupBytes[133], 33, lookupBytes[17]))));
        this.setTextDe(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(lookupBytes[91], 33, lookupBytes[29]))));
        this.setTextEn(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(lookupBytes[91], 33, 130))));
        this.setTextFr(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(lookupBytes[91], 33, 117))));

        // The isNull check keeps a NULL column as a null Date. Calling getLong on NULL would
        // instead give 0, which is the epoch date.
        if (cursor.isNull(cursor.getColumnIndexOrThrow(decodeString(lookupBytes[38], 33, 204)))) {
            this.setAcceptedTime((Date) null);
        } else {
            this.setAcceptedTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(decodeString(lookupBytes[38], 33, 204)))));
        }

        if (cursor.isNull(cursor.getColumnIndexOrThrow(decodeString(lookupBytes[15], 33, 79)))) {
            this.setCheckedTime((Date) null);
        } else {
            this.setCheckedTime(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(decodeString(lookupBytes[15], 33, 79)))));
        }
    }

    /**
     * The second argument is the German text, the third the French and the fourth the English,
     * which is a different order from the getters and the cursor constructor.
     */
    public TermsRecord(int n, String string, String string2, String string3, Date date, Date date2) {
        this.setKey(n);
        this.setTextDe(string);
        this.setTextFr(string2);
        this.setTextEn(string3);
        this.setAcceptedTime(date);
        this.setCheckedTime(date2);
    }

    public void setKey(int n) {
        this.values.put(decodeString(lookupBytes[133], 33, lookupBytes[17]), n);
    }

    public void setTextDe(String string) {
        this.values.put(decodeString(lookupBytes[91], 33, lookupBytes[29]), string);
    }

    public void setTextEn(String string) {
        this.values.put(decodeString(lookupBytes[91], 33, 130), string);
    }

    public void setTextFr(String string) {
        this.values.put(decodeString(lookupBytes[91], 33, 117), string);
    }

    public void setCheckedTime(Date date) {
        // A null Date is stored as an explicit SQL NULL through putNull. Any other date is stored
        // as milliseconds since the epoch.
        if (date == null) {
            this.values.putNull(decodeString(lookupBytes[15], 33, 79));
        } else {
            this.values.put(decodeString(lookupBytes[15], 33, 79), date.getTime());
        }
    }

    public void setAcceptedTime(Date date) {
        if (date == null) {
            this.values.putNull(decodeString(lookupBytes[38], 33, 204));
        } else {
            this.values.put(decodeString(lookupBytes[38], 33, 204), date.getTime());
        }
    }

    public int getKey() {
        // getAsInteger returns an Integer that is unboxed here, so the key must have been set
        // first, or a NullPointerException follows.
        return this.values.getAsInteger(decodeString(lookupBytes[133], 33, lookupBytes[17]));
    }

    public String getTextDe() {
        return this.values.getAsString(decodeString(lookupBytes[91], 33, lookupBytes[29]));
    }

    public String getTextEn() {
        return this.values.getAsString(decodeString(lookupBytes[91], 33, 130));
    }

    public String getTextFr() {
        return this.values.getAsString(decodeString(lookupBytes[91], 33, 117));
    }

    public Date getCheckedTime() {
        // A missing or NULL value gives null. Otherwise the stored milliseconds are turned back
        // into a Date.
        Long l = this.values.getAsLong(decodeString(lookupBytes[15], 33, 79));

        if (l != null) {
            return new Date(l);
        }

        return null;
    }

    public Date getAcceptedTime() {
        Long l = this.values.getAsLong(decodeString(lookupBytes[38], 33, 204));

        if (l != null) {
            return new Date(l);
        }

        return null;
    }

    public static String[] getColumns() {
        // Returns a new array on each call, with seven decoded column names in this order, for use
        // as a query projection.
        return new String[] {decodeString(lookupBytes[36], lookupBytes[36] | 0x3d, 143),
                decodeString(lookupBytes[133], 33, lookupBytes[17]),
                decodeString(lookupBytes[91], 33, lookupBytes[29]),
                decodeString(lookupBytes[91], 33, 130),
                decodeString(lookupBytes[91], 33, 117),
                decodeString(lookupBytes[38], 33, 204),
                decodeString(lookupBytes[15], 33, 79)
        };
    }

    public String getLocalizedText() {
        // Both sides are language names shown in the default locale's own language. For a German
        // default locale, "Deutsch" matches Locale.GERMAN, so the German text is returned if it is
        // non-empty. If the German text is empty, the English check fails ("Deutsch" does not
        // start with "Englisch"), so the French text is returned, and that text may itself be null
        // or empty.
        String language = Locale.getDefault().getDisplayLanguage();

        if (language.startsWith(Locale.GERMAN.getDisplayLanguage()) && !TextUtils.isEmpty(this.getTextDe())) {
            return this.getTextDe();
        } else if (language.startsWith(Locale.ENGLISH.getDisplayLanguage()) && !TextUtils.isEmpty(this.getTextEn())) {
            return this.getTextEn();
        } else {
            return this.getTextFr();
        }
    }
}
