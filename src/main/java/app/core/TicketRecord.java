/*
 * Maps one ticket, joined from its ticket-type and ticket tables, between an Android Cursor row
 * and plain fields, and also reads and writes a tagged binary record for the same ticket.
 * loadFromCursor fills the cursor fields by looking up columns whose names decodeString rebuilds
 * from the encodedData byte table. The toTicketArt, toTicketArtWithId and toTicketDisplay methods
 * then copy those fields into the CursorRow and TicketArt types. The ByteBuffer constructor and
 * serialize handle the second field group: tag, length, ticket number, product, organisation and
 * two DosDateTime values, read and written in one fixed order. The two field groups share no
 * state.
 */
package app.core;

import android.database.Cursor;

import java.io.Serializable;
import java.nio.ByteBuffer;

import java.util.Date;
import java.util.Locale;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Holds one row of a query that joins TicketArt and Tickets. Fields are filled from the cursor at
 * construction and can be changed afterwards through the setters. It is also the ticket status
 * record of the binary codecs (tag 134), read from a buffer and written back with serialize.
 */
public class TicketRecord implements Serializable {
    /**
     * Column names are qualified as table.column, so columns with the same name in both joined
     * tables stay distinct in the cursor.
     */
    public static final String COL_TICKET_ART_KEY = "TicketArt.ticketart_id";
    public static final String COL_TICKET_ART_ID = "Tickets.art_Id";
    public static final String COL_DESCRIPTION_DE = "TicketArt.bez_de";
    public static final String COL_INFO_DE = "TicketArt.info_de";
    public static final String COL_ICON_ART = "TicketArt.iconArt";
    public static final String COL_PRICE = "TicketArt.preis";
    public static final String COL_VALID_DURATION = "TicketArt.gueltDauer";
    public static final String COL_DESCRIPTION_FR = "TicketArt.bez_fr";
    public static final String COL_INFO_FR = "TicketArt.info_fr";
    public static final String COL_DESCRIPTION_EN = "TicketArt.bez_en";
    public static final String COL_INFO_EN = "TicketArt.info_en";
    public static final String COL_CONTENT_VERSION = "TicketArt.inhaltsVersion";
    public static final String COL_UPDATE_DATE = "TicketArt.updateDatum";
    public static final String COL_VALID_START_COUNT = "TicketArt.anzGueltigAnfangs";
    public static final String COL_VALID_COUNT = "Tickets.anzGueltig";
    public static final String COL_VALID_UNTIL = "Tickets.gueltig_bis";
    public static final String COL_STATUS = "Tickets.status";
    public static final String COL_TICKET_ROW_ID = "Tickets._id";
    public static final String COL_TICKET_ID = "Tickets.ticketID";
    public static final String COL_CANCELLATION_DATE = "Tickets.entwertungsDatum";
    public static final String COL_BARCODE_RAW_DATA = "Tickets.bc_raw_data";
    public static final String COL_PAYMENT_DATA = "Tickets.paymentData";
    public static final String COL_SINGLE_TICKET_ART_ID = "TicketArt.single_ticketart_id";
    public static final String COL_PRODUCT_ORG_ID = "TicketArt.prod_org_id";
    public static final String COL_BARCODE = "Tickets.barcode";
    public static final String COL_SERVICE_ID = "Tickets.bezDnstId";
    public static final String COL_PURCHASE_PRICE = "Tickets.preisBeiKauf";
    /**
     * Each string that decodeString builds is a run in this table: the first value comes from its
     * arguments, and every later character adds one signed entry to the running value.
     */
    private static final byte[] encodedData = {52, -66, -124, -52, 21, -6, 8, -6, 15, -51, 49, 2, -70, 59, 5, -8, 9, -16, 6, 9, 5, -8, 9, -16, 7, 12, 21, -6, 8, -6, 15, -1, -69, 51, 13, 12, -51, 46, -16, 7, 8, -11, -2, 21, -6, 8, -6, 15, -51, 49, 2, -70, 52, 3, 21, -27, 7, 12, 13, 12, -51, 46, -16, 7, 8, -11, -2, -38, 45, -8, -5, 13, -7, 12, 2, -13, 4, 10, -49, 35, 4, -30, 22, 20, -15, 21, -6, 8, -6, 15, -51, 49, 2, -70, 59, 5, -8, 9, -16, 7, 12, 3, 21, -27, 5, 1, 21, -6, 8, -6, 15, -51, 49, 2, -70, 52, 3, 21, -27, 6, 9, -10, 5, -7, 5, -7, -6, 21, -11, -6, 8, -6, 15, -19, 17, 2, -21, 10, -5, 5, -8, 9, -16, 6, 9, 21, -6, 8, -6, 15, -51, 49, 2, -70, 59, 5, -6, -7, 11, 8, -1, -29, 15, 13, 1, -10, 6, -1, 14, -16, 7, 8, -48, 29, 20, -16, 13, 21, -6, 8, -6, 15, -1, -69, 55, 9, 6, 3, -18, 13, 2, 1, -7, -7, 12, -47, 29, 19, 1, -8, 1, -19, 19, 1, -2, 5, -8, 9, -16, 5, 1, 21, -6, 8, -6, 15, -51, 49, 2, -70, 70, -11, -6, 8, -6, 15, -19, 17, 2, -21, 10, -5, 21, -6, 8, -6, 15, -1, -69, 66, -15, 24, -12, -8, 9, 6, -48, 29, 19, -19, 3, 21, -27, 6, 9, 2, -13, 4, 10, 3, 21, -54, 42, 5, 1, -43, 27, -11, -6, 8, -6, 15, -43, -5, 21, -6, 8, -6, 15, -51, 49, 2, -70, 66, 2, -3, -11, -5, 16, 3, -11, -8, 10, -5, -5, -12, -3, 19, -15, -33, 29, 19, 1, -8, 21, -6, 8, -6, 15, -1, -69, 52, 1, -4, 19, -17, 22, -24, 5, -3, 19, -19, 21, -6, 8, -6, 15, -51, 49, 2, -70, 57, 14, -16, 7, 8, -48, 29, 20, -16, 13, 3, 21, -27, 7, 12, 13, 12, -51, 46, -16, 7, 8, -11, -2, -6, 12, -1, -45, 49, 2, 2, -3, -11, -5, 16, 3, -11, -8, 10, -5, -1, 17, -15, 12, -11, 1, 5, -6, -7, 11, 8, -1, -29, 15, 13, 1, -10, 6, -1, 21, -6, 8, -6, 15, -1, -69, 57, 14, -16, 7, 8, -11, -2, -8, 3, 7, 10, 21, -6, 8, -6, 15, -1, -69, 70, -11, -6, 8, -6, 15, -43, -5, 21, -6, 8, -6, 15, -1, -69, 52, 3, 21, -54, 42, 5, 1, -43, 27, 14, -16, 7, 8, -11, -2, -8, 3, 7, 10, 21, -6, 8, -6, 15, -51, 49, 2, -70, 52, 3, 21, -27, 5, 1, 1, -4, 19, -17, 22, -24, 5, -3, 19, -19, 9, 6, 3, -18, 13, 2, 1, -7, -7, 12, -47, 29, 19, 1, -8, 21, -6, 8, -6, 15, -51, 49, 2, -70, 51, 13, 12, -51, 46, -16, 7, 8, -11, -2, -38, 45, -8, -5, 13, -7, 12, 21, -6, 8, -6, 15, -51, 49, 2, -70, 66, 2, -13, 4, 10, 21, -6, 8, -6, 15, -1, -69, 51, 17, 2, -21, -22, 27, 21, -6, 8, -6, 15, -51, 49, 2, -70, 71, -5, -12, -3, 19, -15, -33, 29, 19, 1, -8, 21, -6, 8, -6, 15, -51, 49, 2, -70, 59, 5, -8, 9, -16, 5, 1, 21, -6, 8, -6, 15, -1, -69, 49, 10, -5, 21, -6, 8, -6, 15, -1, -69, 69, 1, -19, 19, 1, -2, 21, -6, 8, -6, 15, -51, 49, 2, -70, 69, -10, 5, -7, 5, -7, -6, 21, -11, -6, 8, -6, 15, -19, 17, 2, -21, 10, -5, 21, -6, 8, -6, 15, -1, -69, 66, 2, -13, 4, 10, -49, 35, 4, -30, 22, 20, -15, 21, -6, 8, -6, 15, -51, 49, 2, -70, 59, -6, 12, -1, -45, 49, 2, 21, -6, 8, -6, 15, -1, -69, 52, -1, 17, -15, 12, -11, 1, -15, 24, -12, -8, 9, 6, -48, 29, 19, -19, -11, -6, 8, -6, 15, -19, 17, 2, -21, 10, -5};
    /**
     * Static and not final, and mixed into the decodeString offsets with |, & and -, so changing
     * it moves where those lookups read in encodedData.
     */
    private static int decodeKey = 208;
    private String barcodeRawData;
    private String serviceId;
    private String paymentData;
    private String purchasePrice;
    private String descriptionDe;
    private String descriptionFr;
    private int validCount;
    private int ticketId;
    private int ticketRowId;
    private String infoEn;
    private Date validUntil;
    private int statusCode;
    private String contentVersion;
    private int singleTicketArtId;
    private int productOrgId;
    private String validStartInfo;
    private Date updateDate;
    private Date cancellationDate;
    private String barcode;
    /**
     * Boxed, but loadFromCursor always fills it from cursor.getInt, so after loading it holds a
     * number and is not null.
     */
    private Integer validStartCount;
    private String validDurationText;
    private Integer iconArtId;
    private int price;
    private int validDuration;
    private int ticketArtId;

    /**
     * The cursor must already point at a row. Any column looked up with getColumnIndexOrThrow that
     * is missing from the query throws IllegalArgumentException before the object is fully filled.
     */
    public TicketRecord(Cursor cursor) {
        loadFromCursor(cursor);
    }

    /**
     * Copies eleven cursor-derived fields, in this exact argument order, into a CursorRow. The
     * order must match the CursorRow constructor, because several neighbours share a type and a
     * swap would still compile.
     */
    public CursorRow toTicketArt() {
        return new CursorRow(
                getContentVersion(),
                getValidCount(),
                getUpdateDate(),
                getCancellationDate(),
                getValidStartInfo(),
                getBarcode(),
                getSingleTicketArtId(),
                getProductOrgId(),
                getValidStartCount(),
                getIconArtId(),
                getValidDurationText()
        );
    }

    /**
     * Builds a TicketArt from the other cursor fields, including the status code, which can only
     * be read here through the private getStatusCode.
     */
    public TicketArt toTicketDisplay() {
        return new TicketArt(
                getBarcodeRawData(),
                getServiceId(),
                getPaymentData(),
                getPurchasePrice(),
                getDescriptionDe(),
                getDescriptionFr(),
                getValidCount(),
                getTicketId(),
                getTicketArtId(),
                getTicketRowId(),
                getValidDuration(),
                getInfoEn(),
                getPrice(),
                getValidUntil(),
                getStatusCode()
        );
    }

    /**
     * Same as toTicketArt except that the second argument is the ticket id instead of the valid
     * count. For example, with validCount 3 and ticketId 17, toTicketArt passes 3 and this method
     * passes 17.
     */
    public CursorRow toTicketArtWithId() {
        return new CursorRow(
                getContentVersion(),
                getTicketId(),
                getUpdateDate(),
                getCancellationDate(),
                getValidStartInfo(),
                getBarcode(),
                getSingleTicketArtId(),
                getProductOrgId(),
                getValidStartCount(),
                getIconArtId(),
                getValidDurationText()
        );
    }

    public Integer getValidStartCount() {
        return this.validStartCount;
    }

    public int getValidDuration() {
        return this.validDuration;
    }

    public int getPrice() {
        return this.price;
    }

    public int getTicketArtId() {
        return this.ticketArtId;
    }

    public String getBarcode() {
        return this.barcode;
    }

    public String getBarcodeRawData() {
        return this.barcodeRawData;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public String getPaymentData() {
        return this.paymentData;
    }

    public String getPurchasePrice() {
        return this.purchasePrice;
    }

    public String getDescriptionDe() {
        return this.descriptionDe;
    }

    public String getDescriptionFr() {
        return this.descriptionFr;
    }

    public int getValidCount() {
        return this.validCount;
    }

    public int getTicketId() {
        return this.ticketId;
    }

    public int getTicketRowId() {
        return this.ticketRowId;
    }

    public String getInfoEn() {
        return this.infoEn;
    }

    public Date getValidUntil() {
        return this.validUntil;
    }

    public String getContentVersion() {
        return this.contentVersion;
    }

    public int getSingleTicketArtId() {
        return this.singleTicketArtId;
    }

    public int getProductOrgId() {
        return this.productOrgId;
    }

    public String getValidStartInfo() {
        return this.validStartInfo;
    }

    public Date getUpdateDate() {
        return this.updateDate;
    }

    public Date getCancellationDate() {
        return this.cancellationDate;
    }

    public String getValidDurationText() {
        return this.validDurationText;
    }

    public Integer getIconArtId() {
        return this.iconArtId;
    }

    /**
     * The int is autoboxed into the Integer field, so this setter cannot store null.
     */
    public void setValidStartCount(int value) {
        this.validStartCount = value;
    }

    public void setValidDuration(int value) {
        this.validDuration = value;
    }

    public void setTicketArtId(int value) {
        this.ticketArtId = value;
    }

    public void setPrice(int value) {
        this.price = value;
    }

    public void setBarcode(String value) {
        this.barcode = value;
    }

    public void setBarcodeRawData(String value) {
        this.barcodeRawData = value;
    }

    public void setServiceId(String value) {
        this.serviceId = value;
    }

    public void setPaymentData(String value) {
        this.paymentData = value;
    }

    public void setPurchasePrice(String value) {
        this.purchasePrice = value;
    }

    public void setDescriptionDe(String value) {
        this.descriptionDe = value;
    }

    public void setDescriptionFr(String value) {
        this.descriptionFr = value;
    }

    public void setValidCount(int value) {
        this.validCount = value;
    }

    public void setTicketId(int value) {
        this.ticketId = value;
    }

    public void setTicketRowId(int value) {
        this.ticketRowId = value;
    }

    public void setInfoEn(String value) {
        this.infoEn = value;
    }

    public void setValidUntil(Date date) {
        this.validUntil = date;
    }

    public void setContentVersion(String value) {
        this.contentVersion = value;
    }

    public void setSingleTicketArtId(int value) {
        this.singleTicketArtId = value;
    }

    public void setProductOrgId(int value) {
        this.productOrgId = value;
    }

    public void setValidStartInfo(String value) {
        this.validStartInfo = value;
    }

    /**
     * Private, so the status code is only exposed through toTicketDisplay.
     */
    private int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int value) {
        this.statusCode = value;
    }

    public void setUpdateDate(Date date) {
        this.updateDate = date;
    }

    public void setCancellationDate(Date date) {
        this.cancellationDate = date;
    }

    /**
     * Unlike the cursor load, this setter accepts null.
     */
    public void setIconArtId(Integer value) {
        this.iconArtId = value;
    }

    public void setValidDurationText(String value) {
        this.validDurationText = value;
    }

    /**
     * Rebuilds a fixed list of strings with decodeString. Each call passes a table start offset
     * and two keys; the third key is the same table-derived value for every entry.
     */
    public static String[] getDecodedStrings() {
        return new String[]{decodeString(573, -encodedData[188], -encodedData[299]), decodeString(403, encodedData[34], -encodedData[299]), decodeString(524, encodedData[8], -encodedData[299]), decodeString(encodedData[4], encodedData[158], -encodedData[299]), decodeString(583, encodedData[8], -encodedData[299]), decodeString(659, encodedData[168], -encodedData[299]), decodeString(299, encodedData[77], -encodedData[299]), decodeString(385, encodedData[77], -encodedData[299]), decodeString(172, encodedData[14], -encodedData[299]), decodeString(418, encodedData[25], -encodedData[299]), decodeString(444, encodedData[34], -encodedData[299]), decodeString(-encodedData[67], encodedData[34], -encodedData[299]), decodeString(101, encodedData[34], -encodedData[299]), decodeString(557, encodedData[25], -encodedData[299]), decodeString(decodeKey & 380, encodedData[25], -encodedData[299]), decodeString(encodedData[31], encodedData[25], -encodedData[299]), decodeString(decodeKey - 2, encodedData[24], -encodedData[299]), decodeString(140, encodedData[14], -encodedData[299]), decodeString(596, encodedData[105] - 1, -encodedData[299]), decodeString(269, encodedData[6], -encodedData[299]), decodeString(484, encodedData[11], -encodedData[299]), decodeString(decodeKey | 302, encodedData[168], -encodedData[299]), decodeString(317, encodedData[16], -encodedData[299]), decodeString(643, encodedData[25], -encodedData[299]), decodeString(537, encodedData[6], -encodedData[299]), decodeString(624, encodedData[16], -encodedData[299]), decodeString(227, encodedData[77], -encodedData[299])};
    }

    public String getLocalizedBarcodeData() {
        // getDisplayLanguage() names the language in the default locale's own language, and so do
        // Locale.GERMAN and Locale.ENGLISH below. A German device compares its own word for German
        // with itself, so the prefix match works whatever the UI language is.
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        // German picks barcodeRawData, English picks paymentData, and any other language falls
        // back to serviceId.
        return displayLanguage.startsWith(Locale.GERMAN.getDisplayLanguage()) ? getBarcodeRawData() : displayLanguage.startsWith(Locale.ENGLISH.getDisplayLanguage()) ? getPaymentData() : getServiceId();
    }

    public String getLocalizedDescription() {
        String displayLanguage = Locale.getDefault().getDisplayLanguage();
        // Same language test as getLocalizedBarcodeData, choosing purchasePrice for German,
        // descriptionFr for English and descriptionDe otherwise.
        return displayLanguage.startsWith(Locale.GERMAN.getDisplayLanguage()) ? getPurchasePrice() : displayLanguage.startsWith(Locale.ENGLISH.getDisplayLanguage()) ? getDescriptionFr() : getDescriptionDe();
    }

    /**
     * Each column name is decoded again on every call, with a different offset and key pair per
     * column. Moving or editing entries in encodedData therefore changes which column each setter
     * reads.
     */
    public void loadFromCursor(Cursor cursor) {
        setBarcodeRawData(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(96, encodedData[241] - 1, encodedData[197]))));
        setPurchasePrice(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(200, encodedData[82], encodedData[25]))));
        setServiceId(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(336, encodedData[241] - 1, encodedData[197]))));
        setDescriptionDe(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(encodedData[8], encodedData[82], encodedData[25]))));
        setPaymentData(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(decodeKey | 37, encodedData[241] - 1, encodedData[197]))));
        setDescriptionFr(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(134, encodedData[82], encodedData[25]))));
        // getInt is used for the numeric columns, so a null cell is read as whatever the cursor
        // returns for null instead of failing.
        setValidCount(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(683, encodedData[134], encodedData[105]))));
        setStatusCode(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(372, encodedData[8], encodedData[25]))));
        setTicketId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(116, encodedData[77], encodedData[11]))));
        setTicketArtId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(356, -encodedData[188], encodedData[14]))));
        setTicketRowId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(encodedData[0] + 1, encodedData[25], encodedData[83]))));
        setInfoEn(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(163, encodedData[197], encodedData[168]))));
        setValidDuration(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(decodeKey | 42, encodedData[241], encodedData[14]))));
        setPrice(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(350, encodedData[82], encodedData[25]))));
        // Checking isNull first keeps a null cell as a null Date, instead of building a Date from
        // the value getLong returns for a null cell. Otherwise the stored long is taken as
        // milliseconds since the epoch.
        if (cursor.isNull(cursor.getColumnIndexOrThrow(decodeString(289, -encodedData[188], encodedData[105] - 1)))) {
            setValidUntil((Date) null);
        } else {
            setValidUntil(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(decodeString(289, -encodedData[188], encodedData[105] - 1)))));
        }
        setContentVersion(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(262, encodedData[4], encodedData[105]))));
        setSingleTicketArtId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(341, encodedData[197], encodedData[83]))));
        setProductOrgId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(195, encodedData[241] - 1, encodedData[11]))));
        // This line and the next use getColumnIndex, which returns -1 rather than throwing when
        // the column is absent, so these two columns are looked up without the strict check used
        // everywhere else.
        setValidStartInfo(cursor.getString(cursor.getColumnIndex(decodeString(366, encodedData[82], encodedData[197]))));
        setBarcode(cursor.getString(cursor.getColumnIndex(decodeString(459, -encodedData[188], encodedData[197]))));
        if (cursor.isNull(cursor.getColumnIndexOrThrow(decodeString(434, -encodedData[188], encodedData[168])))) {
            setUpdateDate((Date) null);
        } else {
            setUpdateDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(decodeString(434, -encodedData[188], encodedData[168])))));
        }
        // Same null-to-null Date handling as the two date columns above.
        if (cursor.isNull(cursor.getColumnIndexOrThrow(decodeString(decodeKey | 261, encodedData[34], encodedData[288])))) {
            setCancellationDate((Date) null);
        } else {
            setCancellationDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(decodeString(decodeKey | 261, encodedData[34], encodedData[288])))));
        }
        setValidStartCount(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(decodeKey | 46, encodedData[83], encodedData[197]))));
        setValidDurationText(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(673, -encodedData[188], encodedData[14]))));
        // Wrapped with Integer.valueOf, so the boxed field always gets a number from the cursor,
        // even when the cell is null.
        setIconArtId(Integer.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(encodedData[595], encodedData[134], encodedData[14])))));
    }

    // Rebuilds a string from the delta-encoded byte table starting at the given offset.
    private static String decodeString(int offset, int lengthKey, int startKey) {
        // The output length is 29 minus lengthKey. For example, a lengthKey of 20 yields 9 bytes,
        // and lengthKey must stay at or below 28, since a length of 0 would make the first write
        // go out of range.
        int length = 29 - lengthKey;
        byte[] table = encodedData;
        byte[] decoded = new byte[length];
        // The first output byte is 117 minus startKey. Only later bytes read the table.
        int current = 117 - startKey;
        int index = 0;
        if (table == null) {
            current += offset + 4;
        }
        while (true) {
            decoded[index] = (byte) current;
            offset++;
            index++;
            if (index != length) {
                // Each later byte adds table[offset + 4] to the running value, after offset has
                // been advanced. The run therefore starts five entries past the given offset, and
                // the last entry read is offset + length + 3.
                current += table[offset + 4];
            } else {
                // The String(byte[], int) constructor with high byte 0 turns each byte into the
                // char 0..255 with the same unsigned value. Interning lets repeated decodes of the
                // same column name share one instance.
                return new String(decoded, 0).intern();
            }
        }
    }

    // The binary ticket status record (tag 134).

    private static final long serialVersionUID = -1L;
    /**
     * Byte table read only by decodeFrameString, which subtracts its entries to build the error
     * message pieces used by the ByteBuffer constructor.
     */
    private static final byte[] encodedBytes = new byte[] { 61, -94, 38, -95, 7, -79, 9, 70, -84, -5, 9, 11, 69, -7, -20, 3, 69, -84, 19, -6, 71, -7, 7, -73, -10, 83, -78, -1, -5, 84, -67, -12, -3, 0, 13, 2, -17, 84, -8 };
    private static int decodeSeed = 238;
    /**
     * Tag value that identifies this record in the binary stream.
     */
    public static final short expectedTag = 134;
    /**
     * Jackson property names for the binary fields. Renaming the Java fields keeps the JSON keys
     * unchanged.
     */
    @JsonProperty("tag")
    private Short tag;
    @JsonProperty("len")
    private Short length;
    @JsonProperty("id")
    private TicketNumber ticketNumber;
    @JsonProperty("produktid")
    private OrganisationNumber product;
    @JsonProperty("organisation")
    private Integer organisation;
    @JsonProperty("gueltigvon")
    private DosDateTime validFrom;
    @JsonProperty("gueltigbis")
    private DosDateTime validTo;

    /**
     * Leaves every field null. Jackson data binding needs a no-argument constructor to create the
     * object before setting properties.
     */
    public TicketRecord() {
    }

    /**
     * Stores each argument as given, with no null or range checks. serialize later unboxes
     * organisation and calls methods on the other body objects, so those must be non-null by then.
     */
    public TicketRecord(final Short tag, final Short length, final TicketNumber ticketNumber, final OrganisationNumber product, final Integer organisation, final DosDateTime validFrom, final DosDateTime validTo) {
        this.tag = tag;
        this.length = length;
        this.ticketNumber = ticketNumber;
        this.product = product;
        this.organisation = organisation;
        this.validFrom = validFrom;
        this.validTo = validTo;
    }

    /**
     * Reads consecutive fields from the buffer's current position and advances it. A buffer too
     * short for the record makes the ByteBuffer reads throw BufferUnderflowException.
     */
    public TicketRecord(final ByteBuffer byteBuffer) {
        this.tag = ShortByteCodec.unsignedByteToShort(byteBuffer.get());
        // The tag byte is widened to an unsigned value (0..255) before this check, so only an
        // exact 134 passes. Any other value throws with a message that includes the tag read, this
        // class's name and the expected 134.
        if (this.tag != 134) {
            throw new RuntimeException(new StringBuilder(decodeFrameString(45, -TicketRecord.encodedBytes[38], TicketRecord.encodedBytes[6]).intern()).append(this.tag).append(decodeFrameString(TicketRecord.encodedBytes[33], -TicketRecord.encodedBytes[24], TicketRecord.encodedBytes[27]).intern()).append(this.getClass().getName()).append(decodeFrameString(TicketRecord.encodedBytes[33], -TicketRecord.encodedBytes[36], -TicketRecord.encodedBytes[36]).intern()).append(134).append(decodeFrameString(TicketRecord.encodedBytes[35], TicketRecord.encodedBytes[33], TicketRecord.encodedBytes[27]).intern()).toString());
        }
        // The length byte is stored as read. Nothing in this constructor uses it to limit or check
        // how many bytes the fields below consume.
        this.length = ShortByteCodec.unsignedByteToShort(byteBuffer.get());
        // The order of these nested reads must match the write order in serialize, or a round trip
        // will shift every later field.
        this.ticketNumber = new TicketNumber(byteBuffer);
        this.product = new OrganisationNumber(byteBuffer);
        // Read as unsigned, so the two bytes 0xFF 0xFF become 65535 rather than -1.
        this.organisation = ShortByteCodec.unsignedShortToInt(byteBuffer.getShort());
        this.validFrom = new DosDateTime(byteBuffer);
        this.validTo = new DosDateTime(byteBuffer);
    }

    public Short getTag() {
        return this.tag;
    }

    public void setTag(final Short tag) {
        this.tag = tag;
    }

    public Short getLength() {
        return this.length;
    }

    public void setLength(final Short length) {
        this.length = length;
    }

    public TicketNumber getTicketNumber() {
        return this.ticketNumber;
    }

    public void setTicketNumber(final TicketNumber ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public OrganisationNumber getProduct() {
        return this.product;
    }

    public void setProduct(final OrganisationNumber product) {
        this.product = product;
    }

    public Integer getOrganisation() {
        return this.organisation;
    }

    public void setOrganisation(final Integer organisation) {
        this.organisation = organisation;
    }

    public DosDateTime getValidFrom() {
        return this.validFrom;
    }

    public void setValidFrom(final DosDateTime validFrom) {
        this.validFrom = validFrom;
    }

    public DosDateTime getValidTo() {
        return this.validTo;
    }

    public void setValidTo(final DosDateTime validTo) {
        this.validTo = validTo;
    }

    /**
     * Writes the body into a separate buffer first, in the same order the ByteBuffer constructor
     * reads it. The stored tag and length fields are not written directly; the frame uses the
     * constant 134 and the body buffer.
     */
    public void serialize(final ByteBuffer byteBuffer) {
        final ByteBuffer bb = PacketWriter.allocateBuffer();
        this.ticketNumber.serialize(bb);
        this.product.writeTo(bb);
        // shortValue keeps the low 16 bits, so 65535 is written as (short) -1, which is the bytes
        // 0xFF 0xFF again and reads back as 65535. Values above 65535 lose their high bits, and a
        // null organisation throws NullPointerException on unboxing.
        bb.putShort(this.organisation.shortValue());
        this.validFrom.writeTo(bb);
        this.validTo.writeTo(bb);
        // Hands the finished body to PacketWriter.writeFrame together with tag 134 and the
        // destination buffer.
        PacketWriter.writeFrame(byteBuffer, (short)134, bb);
    }

    // Decodes a string from the byte table
    private static String decodeFrameString(final int seed, final int lengthKey, final int offset) {
        int outIndex = 0;
        // The first output byte is seed + 39. Later bytes come from the table.
        int current = seed + 39;
        // The output length is lengthKey + 1. For example, a lengthKey of 5 gives 6 bytes, and a
        // negative lengthKey below -1 makes the array allocation fail.
        final int length = lengthKey + 1;
        final byte[] encodedBytes = TicketRecord.encodedBytes;
        // Reading starts just past offset + 4, because the index is incremented before each
        // access.
        int readIndex = offset + 4;
        byte[] bytes = new byte[length];
        final int lastIndex = length - 1;
        if (encodedBytes == null) {
            current = readIndex + -current;
        }
        while (true) {
            bytes[outIndex] = (byte)current;
            if (outIndex == lastIndex) {
                break;
            }
            // Each step subtracts the next table entry from the running value. This mirrors
            // decodeString, which adds instead.
            current += -encodedBytes[++readIndex];
            ++outIndex;
        }
        // As in decodeString, high byte 0 maps each byte to its unsigned char value. Unlike
        // decodeString, the result is not interned here; callers intern it.
        return new String(bytes, 0);
    }
}
