/*
 * Maps one row of the TicketArt table to an inherited values store and back. Every column key and
 * the CREATE TABLE text are produced at run time by decodeString from the shared encodedBytes
 * array. The setters, getters, cursor constructor and column list each call it with the same
 * arguments for the same field, so a key read in one place matches the key written in another.
 * Records are built from a Cursor, from ContentValues or field by field, and the localized getters
 * pick the German, English or French text by the default locale.
 */
package app.core;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Date;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Represents an entry in the database table "TicketArt".
 */
public class TicketArt extends DbRecord {
	private static final long serialVersionUID = 6491945016353081161L;
	public static final String COL_BEZ_EN = "bez_en";
	public static final String COL_INFO_DE = "info_de";
	public static final String COL_INFO_FR = "info_fr";
	public static final String COL_SINGLE_TICKETART_ID = "single_ticketart_id";
	public static final String COL_PROD_ORG_ID = "prod_org_id";
	public static final String COL_ANZ_GUELTIG_ANFANGS = "anzGueltigAnfangs";
	public static final String COL_UPDATE_DATUM = "updateDatum";
	public static final String COL_PREIS = "preis";
	public static final String COL_GUELT_DAUER = "gueltDauer";
	public static final String TABLE_NAME = "TicketArt";
	public static final String COL_BEZ_DE = "bez_de";
	public static final String COL_ICON_ART = "iconArt";
	public static final String COL_INFO_EN = "info_en";
	public static final String COL_INHALTS_VERSION = "inhaltsVersion";
	public static final String COL_BEZ_FR = "bez_fr";
	public static final String COL_TICKETART_ID = "ticketart_id";

	/**
	 * Shared source for every decoded key and SQL fragment; decodeString treats the entries as
	 * running deltas, so changing one entry alters every string whose read window covers it, and
	 * shifts the arguments taken from indexed entries too.
	 */
	private static final byte[] encodedBytes = new byte[] { 15,-63,21,-46,21,-6,8,-6,15,-51,49,2,-70,59,5,-8,9,-16,6,9,8,5,-8,9,-16,7,12,21,-6,8,-6,15,-51,49,2,-70,52,3,21,-27,7,12,13,12,-51,46,-16,7,8,-11,-2,-38,45,-8,-5,13,-7,12,41,5,6,-15,2,-2,13,-50,46,1,5,-52,46,7,-9,0,21,-6,8,-6,15,-51,49,2,-70,59,5,-8,9,-16,7,12,3,21,-27,5,1,21,-6,8,-6,15,-51,49,2,-70,52,3,21,-27,6,9,-10,5,-7,5,-7,-6,21,-11,-6,8,-6,15,-19,17,2,-21,10,-5,5,-8,9,-16,6,9,14,-16,7,8,-48,29,20,-16,13,21,-6,8,-6,15,-51,49,2,-70,59,5,-6,-7,11,8,-1,-29,15,13,1,-10,6,-1,18,5,-8,9,-16,5,1,21,-6,8,-6,15,-51,49,2,-70,70,-11,-6,8,-6,15,-19,17,2,-21,10,-5,3,21,-27,6,9,2,-13,4,10,21,-6,8,-6,15,-51,49,2,-70,66,2,-3,-11,-5,16,3,-11,-8,10,-5,36,-3,19,-15,15,-11,4,-8,-37,46,1,5,-52,46,7,-9,0,-5,-12,-3,19,-15,-33,29,19,1,-8,-12,21,-6,8,-6,15,-51,49,2,-70,57,14,-16,7,8,-48,29,20,-16,13,3,21,-27,7,12,52,-15,19,-4,-52,46,1,5,-52,46,7,-9,0,-6,12,-1,-45,49,2,2,-3,-11,-5,16,3,-11,-8,10,-5,21,-6,8,-6,15,-51,49,2,-70,49,10,-5,5,-6,-7,11,8,-1,-29,15,13,1,-10,6,-1,21,-6,8,-6,15,-51,49,2,15,-13,-4,19,-15,-37,52,-19,1,10,-7,-37,10,-5,21,-6,8,-6,15,-51,49,2,-70,52,3,21,-27,5,1,21,-6,8,-6,15,-51,49,2,-70,51,13,12,-51,46,-16,7,8,-11,-2,-38,45,-8,-5,13,-7,12,21,-6,8,-6,15,-51,49,2,-70,66,2,-13,4,10,21,-6,8,-6,15,-51,49,2,-70,71,-5,-12,-3,19,-15,-33,29,19,1,-8,21,-6,8,-6,15,-51,49,2,-70,59,5,-8,9,-16,5,1,41,5,6,-15,2,-2,13,-50,48,2,-9,4,-12,17,7,-57,43,-6,20,-57,33,20,-1,-5,-6,5,-11,15,-13,8,-8,9,6,21,-6,8,-6,15,-51,49,2,-70,69,-10,5,-7,5,-7,-6,21,-11,-6,8,-6,15,-19,17,2,-21,10,-5,21,-6,8,-6,15,-51,49,2,-70,59,-6,12,-1,-45,49,2,-11,-6,8,-6,15,-19,17,2,-21,10,-5 };
	/**
	 * Must hold its value when the class initializes, because several call sites derive
	 * decodeString start offsets from it (keyOffset|0xc8 gives 249 for setBezFr's key); it is
	 * declared before CREATE_TABLE_SQL so it is already set when that field is built.
	 */
	private static int keyOffset = 49;
	
	// SQL statement that creates the table
	public static final String CREATE_TABLE_SQL = "" +
		decodeString(182,encodedBytes[156],-encodedBytes[65]) + decodeString(190,encodedBytes[25],encodedBytes[462]) + 
		decodeString(keyOffset|0x1c2,encodedBytes[73],encodedBytes[73]|0x55) + decodeString(170,encodedBytes[67],encodedBytes[2]+1) + 
		decodeString(77,keyOffset&0xe8,85) + decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + 
		decodeString(203,encodedBytes[26],encodedBytes[26]) + decodeString(152+309,encodedBytes[0],85) + 
		decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + decodeString(429,encodedBytes[201],encodedBytes[225]) + 
		decodeString(244,encodedBytes[26],85) + decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + 
		decodeString(keyOffset|0xc8,encodedBytes[201],encodedBytes[225]) + decodeString(244,encodedBytes[26],85) + 
		decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + decodeString(276+49,encodedBytes[201],encodedBytes[225]) + 
		decodeString(244,encodedBytes[26],85) + decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + 
		decodeString(352,encodedBytes[14],encodedBytes[26]) + decodeString(244,encodedBytes[26],85) + 
		decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + decodeString(498,encodedBytes[14],encodedBytes[26]) + 
		decodeString(244,encodedBytes[26],85) + decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + 
		decodeString(391,encodedBytes[14],encodedBytes[26]) + decodeString(244,encodedBytes[26],85) + 
		decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + decodeString(encodedBytes[73],encodedBytes[126],encodedBytes[67]) + 
		decodeString(152+309,encodedBytes[0],85) + decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + 
		decodeString(409,encodedBytes[123],encodedBytes[11]) + decodeString(152+309,encodedBytes[0],85) + 
		decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + decodeString(225,encodedBytes[16],encodedBytes[14]) + 
		decodeString(152+309,encodedBytes[0],85) + decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + 
		decodeString(477,encodedBytes[0],encodedBytes[140]) + decodeString(152+309,encodedBytes[0],85) + 
		decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + decodeString(320,encodedBytes[37],encodedBytes[14]) + 
		decodeString(152+309,encodedBytes[0],85) + decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + 
		decodeString(385,encodedBytes[6],encodedBytes[134]) + decodeString(244,encodedBytes[26],85) + 
		decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + decodeString(231,encodedBytes[14],encodedBytes[26]) + 
		decodeString(152+309,encodedBytes[0],85) + decodeString(269,encodedBytes[73],encodedBytes[73]|0x49) + 
		decodeString(279,encodedBytes[16],encodedBytes[73]) + decodeString(533-237,encodedBytes[217],encodedBytes[217]|0x45) + 
		decodeString(353,encodedBytes[73],encodedBytes[73]|0x4c);
	
	/**
	 * Runs the prebuilt statement on the given SQLCipher database; an SQL error from execSQL
	 * propagates to the caller.
	 */
	public static void createTable(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE_SQL);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	public TicketArt(ContentValues cv) {
		super(cv);
	}
	
	public TicketArt() {
		super();
	}
	
	/**
	 * Copies the fifteen fields of the cursor's current row into values through the setters, so
	 * the cursor must already be positioned on a row and must contain every column;
	 * getColumnIndexOrThrow throws IllegalArgumentException for a missing one.
	 */
	public TicketArt(Cursor cursor) {
		super(cursor);
		setBezDe(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(429,encodedBytes[201],encodedBytes[225]))));
		setInfoDe(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(352,encodedBytes[14],encodedBytes[26]))));
		setBezFr(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(keyOffset|0xc8,encodedBytes[201],encodedBytes[225]))));
		setInfoFr(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(498,encodedBytes[14],encodedBytes[26]))));
		setBezEn(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(276+49,encodedBytes[201],encodedBytes[225]))));
		setInfoEn(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(391,encodedBytes[14],encodedBytes[26]))));
		setInhaltsVersion(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(encodedBytes[73],encodedBytes[126],encodedBytes[67]))));
		setTicketartId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(409,encodedBytes[123],encodedBytes[11]))));
		setSingleTicketartId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(225,encodedBytes[16],encodedBytes[14]))));
		setProdOrgId(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(477,encodedBytes[0],encodedBytes[140]))));
		setIconArt(cursor.getString(cursor.getColumnIndexOrThrow(decodeString(385,encodedBytes[6],encodedBytes[134]))));
		setAnzGueltigAnfangs(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(320,encodedBytes[37],encodedBytes[14]))));
		setPreis(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(231,encodedBytes[14],encodedBytes[26]))));
		// The date column is tested for SQL NULL first so a missing date stays null rather than
		// being read through getLong; otherwise the stored long is read as milliseconds, matching
		// what setUpdateDatum writes.
		if (cursor.isNull(cursor.getColumnIndexOrThrow(decodeString(279,encodedBytes[16],encodedBytes[73])))) 
			setUpdateDatum((Date)null);
		else 
			setUpdateDatum(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(decodeString(279,encodedBytes[16],encodedBytes[73])))));
		setGueltDauer(cursor.getInt(cursor.getColumnIndexOrThrow(decodeString(203,encodedBytes[26],encodedBytes[26]))));
	}
	
	/**
	 * Private, like setTicketartId, so these two fields are set only by the constructors here;
	 * getGueltDauer and the cursor constructor pass the same decodeString arguments, which keeps
	 * the key consistent.
	 */
	private void setGueltDauer(int gueltDauer) {
		values.put(decodeString(203,encodedBytes[26],encodedBytes[26]), gueltDauer);
		
	}

	private void setTicketartId(int ticketartId) {
		values.put(decodeString(409,encodedBytes[123],encodedBytes[11]), ticketartId);
	}
	
	public void setSingleTicketartId(int singleTicketartId) {
		values.put(decodeString(225,encodedBytes[16],encodedBytes[14]), singleTicketartId);
	}
	
	public void setAnzGueltigAnfangs(int anzGueltigAnfangs) {
		values.put(decodeString(320,encodedBytes[37],encodedBytes[14]), anzGueltigAnfangs);
	}
	
	public void setPreis(int preis) {
		values.put(decodeString(231,encodedBytes[14],encodedBytes[26]), preis);
	}
	
	/**
	 * The three bez setters differ only in the start offset passed to decodeString (429,
	 * keyOffset|0xc8 and 276+49), each matching its getter; a null string is passed straight to
	 * put.
	 */
	public void setBezDe(String bezDe) {
		values.put(decodeString(429,encodedBytes[201],encodedBytes[225]), bezDe);
	}

	public void setBezFr(String bezFr) {
		values.put(decodeString(keyOffset|0xc8,encodedBytes[201],encodedBytes[225]), bezFr);
	}
	
	public void setBezEn(String bezEn) {
		values.put(decodeString(276+49,encodedBytes[201],encodedBytes[225]), bezEn);
	}
	
	/**
	 * The info setters follow the same pattern with starts 352, 498 and 391 and share the other
	 * two arguments.
	 */
	public void setInfoDe(String infoDe) {
		values.put(decodeString(352,encodedBytes[14],encodedBytes[26]), infoDe);
	}
	
	public void setInfoFr(String infoFr) {
		values.put(decodeString(498,encodedBytes[14],encodedBytes[26]), infoFr);
	}

	public void setInfoEn(String infoEn) {
		values.put(decodeString(391,encodedBytes[14],encodedBytes[26]), infoEn);
	}

	public void setInhaltsVersion(int inhaltsVersion) {
		values.put(decodeString(encodedBytes[73],encodedBytes[126],encodedBytes[67]), inhaltsVersion);
	}

	public void setProdOrgId(int prodOrgId) {
		values.put(decodeString(477,encodedBytes[0],encodedBytes[140]), prodOrgId);
	}
	
	public void setIconArt(String iconArt) {
		
		// A null icon is written explicitly with putNull; any other value goes through put under
		// the same key that getIconArt reads.
		if(iconArt==null)
			values.putNull(decodeString(385,encodedBytes[6],encodedBytes[134]));
		else
			values.put(decodeString(385,encodedBytes[6],encodedBytes[134]), iconArt);
	}
	/**
	 * Stores the date as epoch milliseconds from getTime, or an explicit null; getUpdateDatum and
	 * the cursor constructor convert the long back, so a Date of 0 ms round-trips as a Date, not
	 * as null.
	 */
	public void setUpdateDatum(Date updateDatum) {
		if (updateDatum == null)
			values.putNull(decodeString(279,encodedBytes[16],encodedBytes[73]));
		else
			values.put(decodeString(279,encodedBytes[16],encodedBytes[73]), updateDatum.getTime());		
	}

	public String getBezDe() {
		return values.getAsString(decodeString(429,encodedBytes[201],encodedBytes[225]));
	}
	
	public String getBezFr() {
		return values.getAsString(decodeString(keyOffset|0xc8,encodedBytes[201],encodedBytes[225]));
	}
	
	public String getBezEn() {
		return values.getAsString(decodeString(276+49,encodedBytes[201],encodedBytes[225]));
	}
	public String getInfoDe() {
		return values.getAsString(decodeString(352,encodedBytes[14],encodedBytes[26]));
	}
	
	public String getInfoFr() {
		return values.getAsString(decodeString(498,encodedBytes[14],encodedBytes[26]));
	}
	
	public String getInfoEn() {
		return values.getAsString(decodeString(391,encodedBytes[14],encodedBytes[26]));
	}
	
	/**
	 * The Integer from getAsInteger is unboxed to int, so if the key holds no value this and the
	 * other int getters throw NullPointerException instead of returning 0.
	 */
	public int getInhaltsVersion() {
		return values.getAsInteger(decodeString(encodedBytes[73],encodedBytes[126],encodedBytes[67]));
	}
	
	public int getTicketartId() {
		return values.getAsInteger(decodeString(409,encodedBytes[123],encodedBytes[11]));
	}

	public int getSingleTicketartId() {
		return values.getAsInteger(decodeString(225,encodedBytes[16],encodedBytes[14]));
	}
	public int getProdOrgId() {
		return values.getAsInteger(decodeString(477,encodedBytes[0],encodedBytes[140]));
	}
	public int getAnzGueltigAnfangs() {
		return values.getAsInteger(decodeString(320,encodedBytes[37],encodedBytes[14]));
	}
	public String getIconArt() {
		return values.getAsString(decodeString(385,encodedBytes[6],encodedBytes[134]));
	}
	public int getPreis() {
		return values.getAsInteger(decodeString(231,encodedBytes[14],encodedBytes[26]));
	}
	
	public int getGueltDauer() {
		return values.getAsInteger(decodeString(203,encodedBytes[26],encodedBytes[26]));
		
	}
	public Date getUpdateDatum() {
		// Read as a boxed Long so an absent or null date can be detected and returned as null
		// instead of failing on unboxing.
		Long value = values.getAsLong(decodeString(279,encodedBytes[16],encodedBytes[73]));
		if (value != null)
			return new Date(value);
		return null;		
	}	
	
	/**
	 * Sets all fifteen fields through the setters, so the private id and duration setters and the
	 * null handling for icon and date apply here too.
	 */
	public TicketArt(String bezDe, String bezFr, String bezEn, String infoDe, String infoFr, String infoEn, 
			int inhaltsVersion, int ticketartId, int singleTicketartId, int prodOrgId, int anzGueltigAnfangs, 
			String iconArt, int preis,Date updateDatum, int gueltDauer) {
		super();
		setBezDe(bezDe);
		setBezFr(bezFr);
		setBezEn(bezEn);
		setInfoDe(infoDe);
		setInfoFr(infoFr);
		setInfoEn(infoEn);
		setAnzGueltigAnfangs(anzGueltigAnfangs);
		setInhaltsVersion(inhaltsVersion);
		setTicketartId(ticketartId);
		setSingleTicketartId(singleTicketartId);
		setProdOrgId(prodOrgId);
		setIconArt(iconArt);
		setPreis(preis);
		setUpdateDatum(updateDatum);
		setGueltDauer(gueltDauer);
	}

	/**
	 * Builds a fresh array of sixteen decoded names on every call, so callers may change it
	 * freely; each entry passes encodedBytes[462] as its third argument and differs in start and
	 * length, e.g. the literal 25 gives a 27-character name.
	 */
	public static String[] getColumnNames() {
		return new String[] { 
				decodeString(215,encodedBytes[156],encodedBytes[462]),
				decodeString(376,encodedBytes[2]+1,encodedBytes[462]),
				decodeString(168,encodedBytes[134],encodedBytes[462]),
				decodeString(492,encodedBytes[134],encodedBytes[462]),
				decodeString(424,encodedBytes[134],encodedBytes[462]),
				decodeString(93,encodedBytes[0],encodedBytes[462]),
				decodeString(keyOffset|0x18c,encodedBytes[0],encodedBytes[462]),
				decodeString(515,encodedBytes[0],encodedBytes[462]),
				decodeString(346,encodedBytes[140],encodedBytes[462]),
				decodeString(keyOffset-5,-encodedBytes[39],encodedBytes[462]),
				decodeString(316,encodedBytes[225],encodedBytes[462]),
				decodeString(153,25,encodedBytes[462]),
				decodeString(keyOffset|0x4e,encodedBytes[42],encodedBytes[462]),
				decodeString(268,encodedBytes[166],encodedBytes[462]),
				decodeString(encodedBytes[217],encodedBytes[0],encodedBytes[462]),
				decodeString(keyOffset|0x40,encodedBytes[225],encodedBytes[462])
		};
	}

	/**
	 * Compares display names of languages, all rendered in the default locale's language, so a
	 * default of German (Switzerland) yields a name starting with the German name and returns the
	 * German text; English defaults return the English text, and any other language, Italian for
	 * example, falls back to French.
	 */
	public String getLocalizedBez() {
		String userLanguage = Locale.getDefault().getDisplayLanguage();
		if (userLanguage.startsWith(Locale.GERMAN.getDisplayLanguage())) {
			return getBezDe();
		}
		else if(userLanguage.startsWith(Locale.ENGLISH.getDisplayLanguage())){
			return getBezEn();
		}
		else {
			return getBezFr();
		}
	}
	
	/**
	 * Uses the same language test as getLocalizedBez, so for a given default locale both pick
	 * texts of the same language.
	 */
	public String getLocalizedInfo() {
		String userLanguage = Locale.getDefault().getDisplayLanguage();
		if (userLanguage.startsWith(Locale.GERMAN.getDisplayLanguage())) {
			return getInfoDe();
		}
		else if(userLanguage.startsWith(Locale.ENGLISH.getDisplayLanguage())){
			return getInfoEn();
		}
		else {
			return getInfoFr();
		}
	}

	// Rebuilds a string as a running sum over encodedBytes
	private static String decodeString(int start, int constant, int keyFlowStart) {
		// Output length is constant + 2; a constant below -2 makes the array size negative and
		// throws NegativeArraySizeException.
		int size = constant+2;
		int j = 0;
		// The first output byte is 117 - keyFlowStart, truncated to a byte by the cast in the
		// loop.
		int keyFlow = 117-keyFlowStart;
		// k turns start into an index counted back from 518; for start 182, k is 336, so the first
		// delta read is encodedBytes[337].
		int k = 518-start;
		byte[] data = encodedBytes;
		byte[] result = new byte[size];
		int last = size-1;
		{
			if (data == null)
				keyFlow += k; 
		}
		for(;;) {
			// Each step emits the low eight bits of the running sum, then adds the next table
			// entry, so every output byte depends on all deltas read before it.
			result[j] = (byte)keyFlow;
			// The loop stops right after writing index last, so size bytes are written and size -
			// 1 deltas consumed; String(byte[], int) with high byte 0 maps each byte to a char
			// from 0 to 255, and intern returns the shared canonical instance.
			if(j++==last)
				return new String(result,0).intern();
			// k + size - 1 must stay within encodedBytes, otherwise ArrayIndexOutOfBoundsException
			// is thrown.
			k++;keyFlow+=data[k];
		}
	}	
}
