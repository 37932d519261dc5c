/*
 * Maps one row of a SQLCipher table to the key-value store inherited from DbRecord and back, and
 * supplies the table's create and upgrade SQL. Every column key and SQL fragment is rebuilt at
 * runtime by decodeString from the byte table. The static block, migrate, the constructors, the
 * typed setters and the getters therefore reach the same column only by repeating the same seed
 * triple. Constructors fill the store through the setters, and getters read it back, turning
 * stored millisecond longs into Date. CREATE_TABLE_SQL is assembled once during class
 * initialisation and reused by createTable.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CursorRow extends DbRecord {
    public static final String TICKET_ID = "ticketID";
    public static final String BARCODE = "barcode";
    public static final String STATUS = "status";
    public static final String PREIS_BEI_KAUF = "preisBeiKauf";
    public static final String ANZ_GUELTIG = "anzGueltig";
    public static final String ART_ID = "art_Id";
    public static final String BEZ_DNST_ID = "bezDnstId";
    public static final String ENTWERTUNGS_DATUM = "entwertungsDatum";
    public static final String GUELTIG_BIS = "gueltig_bis";
    public static final String PAYMENT_DATA = "paymentData";
    public static final String BC_RAW_DATA = "bc_raw_data";
    public final static String TABLE_NAME = "Tickets"; //$NON-NLS-1$
    private final static long serialVersionUID = 6491945016353081161L;
    /**
     * Step table read by decodeString. Each entry, plus one, is subtracted from one character code
     * to give the next, and each decode reads a run of consecutive entries. It is declared above
     * the static block because static initialisers run in textual order; placed after it, the
     * block would see a null table.
     */
    private static final byte[] ENCODED_BYTES = {34, 76, 8, -68, -9, -22, 5, -9, 5, -16, 0, 68, -52, -14, -13, 50, -47,
            15, -8, -9, 10, 1, -14, -13, 50, -47, 15, -8, -9, 10, 1, 37, -46, 7, 4, -14, 6, -13, -42, -6, -7, 14, -3,
            1, -14, 49, -47, -2, -6, 51, -47, -8, 8, -1, -3, 12, -5, -11, 48, -36, -5, 29, -23, -21, 14, -19, -22, 5,
            -9, 5, -16, 0, 68, -56, -10, -7, -4, 17, -14, -3, -2, 6, 6, -13, 46, -30, -20, -2, 7, -2, 18, -20, -2, 1,
            -22, 5, -9, 5, -16, 0, 68, -67, 14, -25, 11, 7, -10, -7, 47, -30, -20, 18, -4, -22, 53, -43, -6, -2, 42,
            -28, -42, -6, -7, 14, -3, 1, -14, 10, 5, -9, 5, -16, 42, 4, -22, 5, -9, 5, -16, 0, 68, -53, -2, 3, -20, 16,
            -23, 23, -6, 2, -20, 18, 11, -12, -9, 14, -14, 49, -53, 18, -2, -11, 6, 36, -53, -22, 5, -9, 5, -16, 0, 82,
            -34, -4, -1, 35, -36, -13, 2, -10, 7, -2, 45, -81, 14, -25, 11, 7, -10, -7, 47, -30, -20, 18, 64, -53, 14,
            -20, 3, 24, -14, -13, 50, -47, 15, -8, -9, 10, 1, -53, 14, -20, 3, 51, -47, -2, -6, 51, -47, -8, 8, -1,
            -37, 2, -20, 14, -16, 10, -5, 7, -18, -3, 20, 21, -28, -22, 5, -9, 5, -16, 0, 0, -18, 14, -13, 10, -2, -16,
            12, 3, -20, 14, 36, -53, 18, -2, -11, 6, 36, -53, 14, -20, 3, -22, 5, -9, 5, -16, 0, 68, -58, -15, 15, -8,
            -9, 10, 1, 7, -4, -8, -11, -22, 5, -9, 5, -16, 0, 68, -71, 10, 5, -9, 5, -16, 42, 4, -22, 5, -9, 5, -16, 0,
            68, -53, -4, -22, 53, -43, -6, -2, 42, -28, -11, 4, -15, 15, -8, -9, 10, 1, 7, -4, -8, -11, -2, 3, -20, 16,
            -23, 23, -6, 2, -20, 18, -10, -7, -4, 17, -14, -3, -2, 6, 6, -13, 46, -30, -20, -2, 7, -22, 5, -9, 5, -16,
            0, 68, -52, -18, -3, 20, 21, -28, -12, -9, 14, -14, 49, -53, 18, -2, -11, 6, 36, -53, -22, 5, -9, 5, -16, 0,
            82, -34, -4, -1, 35, -36, -13, 2, -10, 7, -2, 45, -81, -3, 12, -5, -11, 48, -36, -5, 29, -23, -21, 14, 69,
            -42, -6, -7, 14, -3, 1, -14, 22, -42, -6, -7, 14, -3, 1, -14, 49, -49, -3, 8, -5, 11, -18, -8, 56, -44, 5,
            -21, 56, -34, -21, 0, 4, 5, -6, 10, -16, 12, -9, 7, -10, -7, -22, 5, -9, 5, -16, 0, 68, -50, -11, 4, -22,
            5, -9, 5, -16, 0, 68, -70, -2, 18, -20, -2, 1, -22, 5, -9, 5, -16, 0, 68, -67, -3, 12, -5, -11, 48, -36,
            -5, 29, -23, -21, 14, -22, 5, -9, 5, -16, 0, 68, -53, 0, -18, 14, -13, 10, -2, 14, -25, 11, 7, -10, -7, 47,
            -30, -20, 18};
    /**
     * Seed term in several decode calls: DECODE_OFFSET - 2 gives indexSeed 148 and DECODE_OFFSET -
     * 1 gives 149. It is not final, so changing it alters every string decoded from it. Its
     * declaration above the static block ensures it already holds 150 when the block runs.
     */
    private static int DECODE_OFFSET = 150;
    /**
     * Assigned exactly once, by the static block below.
     */
    public final static String CREATE_TABLE_SQL;

    static {
        // Fragments are appended strictly in call order, so reordering calls changes the statement
        // text. The triples used here recur verbatim in the cursor constructor, the setters and
        // the getters; for example (84, 123, ENCODED_BYTES[36]) also keys setRawBarcodeData. That
        // repetition keeps the SQL and the stored keys in step, so a seed change must be made at
        // every site.
        StringBuffer sql = new StringBuffer();
        sql.append(decodeString(ENCODED_BYTES[175], ENCODED_BYTES[175] | 0xd0, ENCODED_BYTES[104]));
        // This triple is the same one migrate passes to DatabaseHelper.getColumnNames.
        sql.append(decodeString(-ENCODED_BYTES[12], 231, ENCODED_BYTES[6]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10], ENCODED_BYTES[10]));
        sql.append(decodeString(ENCODED_BYTES[194] - 1, 308, ENCODED_BYTES[21]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10] | 0x199, 32));
        // This triple is repeated before each column and decodes the same fragment every time.
        // With DECODE_OFFSET at 150 its indexSeed is 148, so reading starts at table index 152.
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(84, 123, ENCODED_BYTES[36]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10] | 0xcd, ENCODED_BYTES[55]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(ENCODED_BYTES[194] + 1, 226, ENCODED_BYTES[34]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[0], ENCODED_BYTES[17]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(ENCODED_BYTES[194] + 1, 196, ENCODED_BYTES[2]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[0], ENCODED_BYTES[17]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(ENCODED_BYTES[171] + 1, ENCODED_BYTES[171] + 3, ENCODED_BYTES[34]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[0], ENCODED_BYTES[17]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(66, 108, ENCODED_BYTES[33]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[0], ENCODED_BYTES[17]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(66, 237, ENCODED_BYTES[6]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10] | 0xff, ENCODED_BYTES[143]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(-ENCODED_BYTES[288], 310, -ENCODED_BYTES[4]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10] | 0xda, ENCODED_BYTES[33]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(66, 320, -ENCODED_BYTES[4]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10] | 0xff, ENCODED_BYTES[143]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(ENCODED_BYTES[404], 330, ENCODED_BYTES[41]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10] | 0xda, ENCODED_BYTES[33]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        // The triples here and two calls below are the ones migrate checks for, so a freshly
        // created table already has the columns that migrate would otherwise add.
        sql.append(decodeString(80, ENCODED_BYTES[15], ENCODED_BYTES[20]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10] | 0x74, ENCODED_BYTES[36]));
        sql.append(decodeString(ENCODED_BYTES[55], DECODE_OFFSET - 2, ENCODED_BYTES[10]));
        sql.append(decodeString(80, 498, -ENCODED_BYTES[4]));
        sql.append(decodeString(ENCODED_BYTES[10], ENCODED_BYTES[10] | 0xff, ENCODED_BYTES[143]));
        sql.append(decodeString(-ENCODED_BYTES[4], -ENCODED_BYTES[4] | 0x34, ENCODED_BYTES[10]));
        CREATE_TABLE_SQL = sql.toString();
    }

    /**
     * Runs the prebuilt statement as is, with no existence check of its own.
     */
    public static void createTable(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    /**
     * Runs the version-2 step only when an upgrade crosses version 2. Going from 1 to 3 runs it,
     * going from 2 to 3 does not, and a downgrade never does.
     */
    public static void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2 && newVersion >= 2) {
            // Reads the current column list first, so each column is added only if absent. The
            // step can then run again on a partly upgraded table without re-adding a column that
            // already exists.
            List<String> columnNames = DatabaseHelper.getColumnNames(db, decodeString(-ENCODED_BYTES[12], 231, ENCODED_BYTES[6]));
            // The name checked here is the key setPrice uses, and the next check uses the
            // setBarcode key.
            if (!columnNames.contains(decodeString(80, ENCODED_BYTES[15], ENCODED_BYTES[20]))) {
                db.execSQL(decodeString(ENCODED_BYTES[0] - 1, 358, ENCODED_BYTES[15]));
            }
            if (!columnNames.contains(decodeString(80, 498, -ENCODED_BYTES[4]))) {
                db.execSQL(decodeString(ENCODED_BYTES[0] - 1, DECODE_OFFSET - 1, ENCODED_BYTES[84]));
            }
        }
    }

    public CursorRow() {
        super();
    }

    public CursorRow(ContentValues values) {
        super(values);
    }

    /**
     * Copies the cursor's current row after super(cursor). Columns looked up with
     * getColumnIndexOrThrow must be in the projection, or an IllegalArgumentException is raised.
     * Payment data and status use getColumnIndex instead, which yields -1 for a missing column
     * rather than throwing at lookup.
     */
    public CursorRow(Cursor cursor) {
        super(cursor);
        setRawBarcodeData(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(84, 123, ENCODED_BYTES[36]))));
        setArtId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(ENCODED_BYTES[194] + 1, 226, ENCODED_BYTES[34]))));
        setValidCount(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(ENCODED_BYTES[194] + 1, 196, ENCODED_BYTES[2]))));
        setServiceId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(ENCODED_BYTES[171] + 1, ENCODED_BYTES[171] + 3, ENCODED_BYTES[34]))));
        setPaymentData(cursor.getString(cursor.getColumnIndex(decodeString(66, 237, ENCODED_BYTES[6]))));
        setStatus(cursor.getString(cursor.getColumnIndex(decodeString(66, 320, -ENCODED_BYTES[4]))));

        // Dates are stored as epoch-millisecond integers. isNull is checked first so that a NULL
        // cell becomes a null Date rather than whatever number getLong reports for it.
        int cancellationIndex = cursor.getColumnIndexOrThrow(decodeString(-ENCODED_BYTES[288], 310, -ENCODED_BYTES[4]));
        if (cursor.isNull(cancellationIndex)) {
            setCancellationDate((Date) null);
        } else {
            setCancellationDate(new Date(cursor.getLong(cancellationIndex)));
        }

        int validUntilIndex = cursor.getColumnIndexOrThrow(decodeString(ENCODED_BYTES[404], 330, ENCODED_BYTES[41]));
        if (cursor.isNull(validUntilIndex)) {
            setValidUntil((Date) null);
        } else {
            setValidUntil(new Date(cursor.getLong(validUntilIndex)));
        }

        setTicketId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(66, 108, ENCODED_BYTES[33]))));
        setPrice(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(80, ENCODED_BYTES[15], ENCODED_BYTES[20]))));
        setBarcode(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(80, 498, -ENCODED_BYTES[4]))));
    }

    /**
     * artId, validCount and ticketId go to setters that take int, so passing null for any of them
     * throws NullPointerException on unboxing. The other arguments may be null and are stored as
     * null entries.
     */
    public CursorRow(String rawData, Integer artId, Date cancellationDate, Date validUntil, String paymentData, String status, Integer validCount, Integer serviceId, Integer ticketId, Integer price, String barcodeString) {
        super();
        setRawBarcodeData(rawData);
        setArtId(artId);
        setCancellationDate(cancellationDate);
        setValidUntil(validUntil);
        setPaymentData(paymentData);
        setStatus(status);
        setValidCount(validCount);
        setServiceId(serviceId);
        setTicketId(ticketId);
        setPrice(price);
        setBarcode(barcodeString);
    }

    /**
     * validCount is read from values rather than passed in. getAsInteger returns null when that
     * key is absent, and unboxing null into int then throws NullPointerException. This constructor
     * sets no valid-until, payment-data or status entry of its own.
     */
    public CursorRow(String rawData, Integer artId, Date cancellationDate, Integer serviceId, Integer ticketId, Integer price, String barcodeString, ContentValues values) {
        super();
        setRawBarcodeData(rawData);
        setArtId(artId);
        setCancellationDate(cancellationDate);
        int validCount = values.getAsInteger(decodeString(ENCODED_BYTES[194] + 1, ENCODED_BYTES[90], ENCODED_BYTES[17]));
        setValidCount(validCount);
        setServiceId(serviceId);
        setTicketId(ticketId);
        setPrice(price);
        setBarcode(barcodeString);
    }

    /**
     * Dates, validCount and the raw barcode data come from the arguments, with barcodeString
     * stored as the raw barcode data. The barcode entry itself is copied from row. row must hold
     * art-id and ticket-id entries, since both go through setters that take int.
     */
    public CursorRow(ContentValues row, Date cancellationDate, Date validUntil, Integer validCount, String barcodeString) {
        super();
        setRawBarcodeData(barcodeString);
        setArtId(row.getAsInteger(decodeString(ENCODED_BYTES[194] + 1, 226, ENCODED_BYTES[34])));
        setCancellationDate(cancellationDate);
        setValidUntil(validUntil);
        setPaymentData(row.getAsString(decodeString(66, 237, ENCODED_BYTES[6])));
        setStatus(row.getAsString(decodeString(66, 320, -ENCODED_BYTES[4])));
        setValidCount(validCount);

        setServiceId(row.getAsInteger(decodeString(ENCODED_BYTES[171] + 1, ENCODED_BYTES[171] + 3, ENCODED_BYTES[34])));
        setTicketId(row.getAsInteger(decodeString(66, 108, ENCODED_BYTES[33])));
        setBarcode(row.getAsString(decodeString(80, 498, -ENCODED_BYTES[4])));

        setPrice(row.getAsInteger(decodeString(80, ENCODED_BYTES[15], ENCODED_BYTES[20])));
    }

    /**
     * Writes under the same decoded key that getStatus reads. A null status is stored as a null
     * entry.
     */
    public void setStatus(final String status) {
        this.values.put(decodeString(66, 320, -ENCODED_BYTES[4]), status);
    }

    /**
     * Because the parameter is an int, an entry written here is never null.
     */
    public void setTicketId(final int ticketId) {
        this.values.put(decodeString(66, 108, ENCODED_BYTES[33]), ticketId);
    }
    
    public void setRawBarcodeData(final String rawBarcodeData) {
        this.values.put(decodeString(84, 123, ENCODED_BYTES[36]), rawBarcodeData);
    }

    public void setArtId(final int artId) {
        this.values.put(decodeString(ENCODED_BYTES[194] + 1, 226, ENCODED_BYTES[34]), artId);
    }

    public void setValidCount(final int validCount) {
        this.values.put(decodeString(ENCODED_BYTES[194] + 1, 196, ENCODED_BYTES[2]), validCount);
    }

    /**
     * Nullable setters use putNull so the key is present with a null value, and the matching
     * getter then returns null.
     */
    public void setServiceId(final Integer serviceId) {
        if (serviceId == null) {
            this.values.putNull(decodeString(ENCODED_BYTES[171] + 1, ENCODED_BYTES[171] + 3, ENCODED_BYTES[34]));
        } else {
            this.values.put(decodeString(ENCODED_BYTES[171] + 1, ENCODED_BYTES[171] + 3, ENCODED_BYTES[34]), serviceId);
        }
    }

    public void setPaymentData(final String paymentData) {
        if (paymentData == null) {
            this.values.putNull(decodeString(66, 237, ENCODED_BYTES[6]));
        } else {
            this.values.put(decodeString(66, 237, ENCODED_BYTES[6]), paymentData);
        }
    }

    /**
     * Stores the instant as epoch milliseconds, so a Date one second after the epoch is kept as
     * 1000L.
     */
    public void setCancellationDate(final Date cancellationDate) {
        if (cancellationDate == null) {
            this.values.putNull(decodeString(-ENCODED_BYTES[288], 310, -ENCODED_BYTES[4]));
        } else {
            this.values.put(decodeString(-ENCODED_BYTES[288], 310, -ENCODED_BYTES[4]), cancellationDate.getTime());
        }
    }

    /**
     * Uses the same millisecond encoding as setCancellationDate, under the key getValidUntil
     * reads.
     */
    public void setValidUntil(final Date validUntil) {
        if (validUntil == null) {
            this.values.putNull(decodeString(ENCODED_BYTES[404], 330, ENCODED_BYTES[41]));
        } else {
            this.values.put(decodeString(ENCODED_BYTES[404], 330, ENCODED_BYTES[41]), validUntil.getTime());
        }
    }

    public void setBarcode(final String barcode) {
        if (barcode == null) {
            this.values.putNull(decodeString(80, 498, -ENCODED_BYTES[4]));
        } else {
            this.values.put(decodeString(80, 498, -ENCODED_BYTES[4]), barcode);
        }
    }

    public void setPrice(final Integer price) {
        if (price == null) {
            this.values.putNull(decodeString(80, ENCODED_BYTES[15], ENCODED_BYTES[20]));
        } else {
            this.values.put(decodeString(80, ENCODED_BYTES[15], ENCODED_BYTES[20]), price);
        }
    }

    /**
     * Returns Integer, so a ticket id that was never stored reads as null here.
     */
    public Integer getTicketId() {
        return this.values.getAsInteger(decodeString(66, 108, ENCODED_BYTES[33]));
    }

    public String getRawBarcodeData() {
        return this.values.getAsString(decodeString(84, 123, ENCODED_BYTES[36]));
    }

    /**
     * Unboxes into int, so it throws NullPointerException when no art-id entry has been stored.
     */
    public int getArtId() {
        return this.values.getAsInteger(decodeString(ENCODED_BYTES[194] + 1, 226, ENCODED_BYTES[34]));
    }

    /**
     * Follows the same unboxing rule as getArtId.
     */
    public int getValidCount() {
        return this.values.getAsInteger(decodeString(ENCODED_BYTES[194] + 1, 196, ENCODED_BYTES[2]));
    }

    /**
     * May be {@code null}.
     */
    public Integer getServiceId() {
        return this.values.getAsInteger(decodeString(ENCODED_BYTES[171] + 1, ENCODED_BYTES[171] + 3, ENCODED_BYTES[34]));
    }

    /**
     * May be {@code null}.
     */
    public String getPaymentData() {
        return this.values.getAsString(decodeString(66, 237, ENCODED_BYTES[6]));
    }

    public String getStatus() {
        return this.values.getAsString(decodeString(66, 320, -ENCODED_BYTES[4]));
    }

    /**
     * Returns null when the entry is absent or null. Otherwise it rebuilds the Date from stored
     * milliseconds, so 86400000L gives one day after the epoch.
     */
    public Date getCancellationDate() {
        Long cancellationDate = this.values.getAsLong(decodeString(-ENCODED_BYTES[288], 310, -ENCODED_BYTES[4]));
        if (cancellationDate != null) {
            return new Date(cancellationDate.longValue());
        }
        return null;
    }

    public Date getValidUntil() {
        Long validUntil = this.values.getAsLong(decodeString(ENCODED_BYTES[404], 330, ENCODED_BYTES[41]));
        if (validUntil != null) {
            return new Date(validUntil.longValue());
        }
        return null;
    }

    public String getBarcode() {
        return this.values.getAsString(decodeString(80, 498, -ENCODED_BYTES[4]));
    }

    public Integer getPrice() {
        return this.values.getAsInteger(decodeString(80, ENCODED_BYTES[15], ENCODED_BYTES[20]));
    }

    /**
     * Builds a fresh twelve-entry array on each call, so callers may modify it. Every entry shares
     * charSeed -ENCODED_BYTES[12], so all entries begin with the same character. The one computed
     * index seed, DECODE_OFFSET & 0x3eb, is 150 & 1003 = 130, so that entry starts reading at
     * table index 134.
     */
    public static String[] getColumnNames() {
        return new String[]{
                decodeString(-ENCODED_BYTES[12], 442, -ENCODED_BYTES[4]),
                decodeString(-ENCODED_BYTES[12], 277, ENCODED_BYTES[41]),
                decodeString(-ENCODED_BYTES[12], 345, ENCODED_BYTES[55]),
                decodeString(-ENCODED_BYTES[12], ENCODED_BYTES[21], ENCODED_BYTES[145]),
                decodeString(-ENCODED_BYTES[12], 452, ENCODED_BYTES[55]),
                decodeString(-ENCODED_BYTES[12], 484, -ENCODED_BYTES[14]),
                decodeString(-ENCODED_BYTES[12], 259, ENCODED_BYTES[77]),
                decodeString(-ENCODED_BYTES[12], 292, ENCODED_BYTES[17]),
                decodeString(-ENCODED_BYTES[12], DECODE_OFFSET & 0x3eb, ENCODED_BYTES[77]),
                decodeString(-ENCODED_BYTES[12], -ENCODED_BYTES[12] | 0xa, ENCODED_BYTES[412]),
                decodeString(-ENCODED_BYTES[12], 465, ENCODED_BYTES[90]),
                decodeString(-ENCODED_BYTES[12], 90, ENCODED_BYTES[77])
        };
    }

    // Rebuilds a string from the encoded table, starting at the given offset.
    private static String decodeString(int charSeed, int indexSeed, int lengthSeed) {
        // The first character code is charSeed + 32, the length is lengthSeed + 2, and reading
        // starts at indexSeed + 4. lengthSeed must therefore be at least -1, and the lengthSeed +
        // 1 step bytes from indexSeed + 4 must lie inside the table.
        int charCode = charSeed + 32;
        byte[] table = ENCODED_BYTES;
        int length = lengthSeed + 2;
        int pos = 0;
        int index = indexSeed + 4;
        byte[] result = new byte[length];
        if (table == null) {
            int previous = index;
            index++;
            charCode = previous + -charCode - 1;
        }
        // Each pass stores the current code and stops once length bytes are filled. Otherwise it
        // subtracts the next step plus one: a code of 42 and a step byte of 3 give 38.
        while (true) {
            result[pos++] = (byte) charCode;
            if (pos == length) {
                // new String(bytes, 0) maps each byte b to char (b & 0xff), so codes wrap modulo
                // 256. intern returns the pooled instance, so repeated decodes of one triple yield
                // the identical String object.
                return new String(result, 0).intern();
            }
            byte step = table[index];
            index++;
            charCode = charCode + -step - 1;
        }
    }
}
