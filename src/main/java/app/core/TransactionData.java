/*
 * Keeps eight transaction fields in one JSONObject: currency, number, tidRw, tidKind and auth as
 * strings, and category, erw and kind as ints. Each getter and its setter compute the same three
 * decodeString arguments from encodedBytes entries, constants and, for erw, decodeSeed, so both
 * reach the same key. A getter fails when its key is missing or holds the wrong type. Any
 * JSONException is rethrown as a RuntimeException whose message is a decoded prefix plus the
 * original message. The eight-argument constructor starts from an empty object and runs every
 * setter in turn.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

/// Domain object for transaction data, such as currency, category, kind and authorization
public class TransactionData {

    private static final String KIND_KEY = "kind";
    private static final String ERW_KEY = "erw";
    private static final byte[] encodedBytes = { 61, -71, 99, 49, -16, 5, -11,
            -3, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12,
            2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21, 41, 28, -18, 3, 14,
            13, 7, -5, 4, -3, 12, 13, 7, 1, -11, -3, 4, -3, 12, 4, -17 };
    /**
     * Not final, and read by getErw and setErw when they build the erw key, so assigning it would
     * move that key.
     */
    private static int decodeSeed = 124;
    private final JSONObject json;

    private static final String AUTH_KEY = "auth";

    private static final String TIDKIND_KEY = "tidkind";

    private static final String TIDRW_KEY = "tiderw";

    private static final String NUMBER_KEY = "n";

    private static final String CURRENCY_KEY = "cur";

    private static final String CATEGORY_KEY = "cat";

    public TransactionData() {
        this(new JSONObject());
    }

    public TransactionData(JSONObject jsonObject) {
        this.json = jsonObject;
    }

    /**
     * Each argument goes straight to JSONObject.put, which removes the entry for a null value
     * instead of storing null, so the matching getter then throws.
     */
    public TransactionData(String currency, Integer category, Integer erw,
            Integer kind, String number, String tidRw, String tidKind,
            String auth) {
        this();
        setCurrency(currency);
        setCategory(category);
        setErw(erw);
        setKind(kind);
        setNumber(number);
        setTidRw(tidRw);
        setTidKind(tidKind);
        setAuth(auth);
    }

    /**
     * Returns the backing object itself, so changes made through it are seen by every getter and
     * setter here.
     */
    public JSONObject getJson() {
        return this.json;
    }

     public String getCurrency() {
            try {
			                // Entry 35 becomes the first argument and entry 20 the second, which
			                // sets the length. Entry 20 ORed with 0x2e gives the third argument,
			                // which sets where the table walk starts. setCurrency repeats these
			                // steps exactly.
			                byte byte0 = encodedBytes[35];
			                byte byte2 = encodedBytes[20];
			                byte byte4 = encodedBytes[20];
			                byte byte6 = (byte4 |= 0x2e);
		    					                return json.getString(decodeString(byte0, byte2, byte6));
		    			            } 
		    			catch(JSONException jsonexception)
		    			{		        
		    				  // Every accessor here builds its error prefix from entry 20, entry
		    				  // 20 | 0x1d and entry 20 | 0x2e, so all failures carry the same
		    				  // prefix.
		    				  byte byte1 = encodedBytes[20];
		    				  byte byte3 = (byte) (byte1 | 0x1d);
		    				  byte byte5 = (byte) (byte1 | 0x2e);
		    				  throw new RuntimeException((new StringBuilder().append(decodeString(byte1, byte3, byte5))).append(jsonexception.getMessage()).toString());
		    			}
		    		}

	public void setCurrency(String currency) {
		   try
	       {
	         byte byte0 = encodedBytes[35];
	         byte byte2 = encodedBytes[20];
	         byte byte4 = encodedBytes[20];
	         byte byte6 = (byte4 |= 0x2e);
	         json.put(decodeString(byte0, byte2, byte6), currency);
	         return;
	       }
		    		catch(JSONException jsonexception)
		    		{
		    			  byte byte1 = encodedBytes[20];
		    			  byte byte3 = (byte) (byte1 | 0x1d);
		    			  byte byte5 = (byte) (byte1 | 0x2e);
		    			  throw new RuntimeException((new StringBuilder().append(decodeString(byte1, byte3, byte5))).append(jsonexception.getMessage()).toString());
		    		}	
	}

	public Integer getCategory() {
		try
	    {
	        // Category and number share the constant first argument 30 and the length from entry
	        // 9. They differ only in the start argument: entry 20 here, entry 9 | 0x30 for number.
	        byte byte0 = 30;
	        byte byte2 = encodedBytes[9];
	        byte byte4 = encodedBytes[20];
	      return Integer.valueOf(this.json.getInt(decodeString(byte0, byte2, byte4)));
	    }
	    catch (JSONException localJSONException)
	    {
	      byte byte1 = encodedBytes[20];
	      byte byte3 = (byte) (byte1 | 0x1d);
	      byte byte5 = (byte) (byte1 | 0x2e);
	      throw new RuntimeException(decodeString(byte1, byte3, byte5) + localJSONException.getMessage());
	    }
	}

	public void setCategory(Integer category) {
		
		try
	    {
	        byte byte0 = 30;
	        byte byte2 = encodedBytes[9];
	        byte byte4 = encodedBytes[20];
	      this.json.put(decodeString(byte0, byte2, byte4), category);
	      return;
	    }
	    catch (JSONException localJSONException)
	    {
	      byte byte1 = encodedBytes[20];
	      byte byte3 = (byte) (byte1 | 0x1d);
	      byte byte5 = (byte) (byte1 | 0x2e);
	      throw new RuntimeException(decodeString(byte1, byte3, byte5) + localJSONException.getMessage());
	    }
	}
	

	public Integer getErw() {
		try {
            // The first argument depends on decodeSeed. With its initial 124, 124 & 0xa0 gives 32.
            // Entries 9 and 30 supply the length and start arguments.
            int i = decodeSeed & 0xa0;
            int i2 = encodedBytes[9];
            int i3 = encodedBytes[30];
            return Integer.valueOf(this.json.getInt(decodeString(i, i2,
                    i3)));
        } catch (JSONException localJSONException) {
            byte byte1 = encodedBytes[20];
            byte byte3 = (byte) (byte1 | 0x1d);
            byte byte5 = (byte) (byte1 | 0x2e);
            throw new RuntimeException(decodeString(byte1, byte3, byte5)
                    + localJSONException.getMessage());
        }
	}

	public void setErw(Integer erw) {
		try {
            int i = decodeSeed & 0xa0;
            int i2 = encodedBytes[9];
            int i3 = encodedBytes[30];
            this.json.put(decodeString(i, i2,
                    i3),erw);
        } catch (JSONException localJSONException) {
            byte byte1 = encodedBytes[20];
            byte byte3 = (byte) (byte1 | 0x1d);
            byte byte5 = (byte) (byte1 | 0x2e);
            throw new RuntimeException(decodeString(byte1, byte3, byte5)
                    + localJSONException.getMessage());
        }
	}

	public Integer getKind() {
	    try {
            // Kind passes the constant 38 as the first argument and entry 29 as both the length
            // and the start argument.
            byte byte1 = encodedBytes[29];
            
            return Integer.valueOf(this.json.getInt(decodeString(38,
                    byte1, byte1)));
        } catch (JSONException localJSONException) {
            byte byte1 = encodedBytes[20];
            byte byte3 = (byte) (byte1 | 0x1d);
            byte byte5 = (byte) (byte1 | 0x2e);
            throw new RuntimeException(decodeString(byte1, byte3, byte5)
                    + localJSONException.getMessage());
        }

	}

	public void setKind(Integer kind) {
		  try
		    {
		        byte byte1 = encodedBytes[29];
		        json.put(decodeString(38, byte1, byte1), kind);
		        return;
	        
		    }
		  catch (JSONException localJSONException)
		    {
		      byte byte1 = encodedBytes[20];
		      byte byte3 = (byte) (byte1 | 0x1d);
		      byte byte5 = (byte) (byte1 | 0x2e);
		      throw new RuntimeException(decodeString(byte1, byte3, byte5) + localJSONException.getMessage());
		    }
	}

	public String getNumber() {
		  try
		    {
		        byte byte0 = 30;
		        byte byte2 = encodedBytes[9];
		        byte byte4 = encodedBytes[9];
		        // The OR with 0x30 gives number a different start index from category, even though
		        // the two share the first argument and the length.
		        byte byte6 = (byte) (byte4 |= 0x30);
		        return json.getString(decodeString(byte0, byte2, byte6));
		    }
		    catch(JSONException jsonexception)
		    {
		        byte byte1 = encodedBytes[20];
		        byte byte3 = (byte) (byte1 | 0x1d);
		        byte byte5 = (byte) (byte1 | 0x2e);
		        throw new RuntimeException((new StringBuilder().append(decodeString(byte1, byte3, byte5))).append(jsonexception.getMessage()).toString());
		    }
	}

	public void setNumber(String number) {
		  try
		    {
		        byte byte0 = 30;
		        byte byte2 = encodedBytes[9];
		        byte byte4 = encodedBytes[9];
		        byte byte6 = (byte) (byte4 |= 0x30);
		        json.put(decodeString(byte0, byte2, byte6), number);
		        return;
		    }
		    catch(JSONException jsonexception)
		    {
		        byte byte1 = encodedBytes[20];
		        byte byte3 = (byte) (byte1 | 0x1d);
		        byte byte5 = (byte) (byte1 | 0x2e);
		        throw new RuntimeException((new StringBuilder().append(decodeString(byte1, byte3, byte5))).append(jsonexception.getMessage()).toString());
		    }
	}

	public String getTidRw() {
				
			try
		    {
		      // The locals are reused. i3 becomes entry 30 minus one, then i2 and i are
		      // overwritten, so the call is decodeString(entry 30 - 1, entry 5, entry 5 + 3).
		      int i = encodedBytes[30];
		      int i2 = -1;
		      int i3 = i2 + i;
		      i2 = encodedBytes[5];
		      i = encodedBytes[5] + 3;
		      return this.json.getString(decodeString(i3, i2, i));
		      
		    }
			   
			  catch (JSONException localJSONException)
			    {
			      // These int values equal the byte-typed prefix arguments elsewhere: ORing a
			      // sign-extended byte with a constant below 0x80 stays in byte range, so the
			      // error prefix matches the other accessors.
			      int i = encodedBytes[20];
			      int i2 = i | 0x1D;
			      int i3 = i | 0x2E;
			      throw new RuntimeException(decodeString(i, i2, i3) + localJSONException.getMessage());
			    }
	}

	public void setTidRw(String tidRw) {
		
		try
	    {
	      int i = encodedBytes[30];
	      int i2 = -1;
	      int i3 = i2 + i;
	      i2 = encodedBytes[5];
	      i = encodedBytes[5] + 3;
	      this.json.put(decodeString(i3, i2, i),tidRw);
	      return;
	    }
	    catch (JSONException localJSONException)
	    {
	      int i = encodedBytes[20];
	      int i2 = i | 0x1D;
	      int i3 = i | 0x2E;
	      throw new RuntimeException(decodeString(i, i2, i3) + localJSONException.getMessage());
	    }

	}

	public String getTidKind() {
	    try {
            // Shares its first argument, entry 30 minus one, with tidRw, but takes its length from
            // entry 28 and its start from entry 39.
            int i =encodedBytes[30];
            int i2 = -1;
            int i3 = i + i2;
            i2 = encodedBytes[28];
            i = encodedBytes[39];
            return this.json.getString(decodeString(i3, i2, i));
          } catch (JSONException localJSONException) {
            int i = encodedBytes[20];
            int i2 = i | 0x1D;
            int i3 = i | 0x2E;
            throw new RuntimeException(decodeString(i, i2, i3)
                + localJSONException.getMessage());
          }
	}

	public void setTidKind(String tidKind) {
	    try {
            int i =encodedBytes[30];
            int i2 = -1;
            int i3 = i + i2;
            i2 = encodedBytes[28];
            i = encodedBytes[39];
             this.json.put(decodeString(i3, i2, i),tidKind);
          } catch (JSONException localJSONException) {
            int i = encodedBytes[20];
            int i2 = i | 0x1D;
            int i3 = i | 0x2E;
            throw new RuntimeException(decodeString(i, i2, i3)
                + localJSONException.getMessage());
          }

	}

	public String getAuth() {
	    try {
            // Auth takes its three arguments directly from entries 36, 29 and 14. Entry 29 is also
            // the length argument for kind.
            int i =encodedBytes[36];
            int i2 = encodedBytes[29];
            int i3 = encodedBytes[14];
            return this.json.getString(decodeString(i, i2, i3));
        } catch (JSONException localJSONException) {
            int i = encodedBytes[20];
            int i2 = i | 0x1D;
            int i3 = i | 0x2E;
            throw new RuntimeException(decodeString(i, i2, i3)
                + localJSONException.getMessage());
        }
	}

	public void setAuth(String auth) {
	    try {
            int i =encodedBytes[36];
            int i2 = encodedBytes[29];
            int i3 = encodedBytes[14];
            this.json.put(decodeString(i, i2, i3),auth);
        } catch (JSONException localJSONException) {
            int i = encodedBytes[20];
            int i2 = i | 0x1D;
            int i3 = i | 0x2E;
            throw new RuntimeException(decodeString(i, i2, i3)
                + localJSONException.getMessage());
        }
	}

    /**
     * Produces 1 + paramInt2 bytes. The first byte is paramInt1 + 69, cast to a byte. Each later
     * byte is the previous value minus encodedBytes[i1] plus 2, where i1 starts at 54 - paramInt3
     * and rises by one per byte. For example, paramInt2 = 3 gives 4 bytes and reads 3 entries
     * starting at 54 - paramInt3.
     */
    private static String decodeString(int paramInt1, int paramInt2,
            int paramInt3) {
        byte[] arrayOfByte = encodedBytes;
        // paramInt2 must be at least 0: -1 gives an empty array whose first write fails, and
        // anything lower makes the array size negative.
        int i = 1 + paramInt2;
        int j = paramInt1 + 69;
        int k = 0;
        byte[] arrayOfByte1 = new byte[i];
        int i1 = 54 - paramInt3;
        if (arrayOfByte == null) {
            int i3 = j + -i1 + 2;
            i1++;
            j = i3;
        }
        for (;;) {
            int i2 = k + 1;
            arrayOfByte1[k] = ((byte) j);
            if (i2 == i)
                break;
            // Unlike the decoders in the other classes, this one subtracts the table entry.
            // Indices 54 - paramInt3 through 54 - paramInt3 + paramInt2 - 1 must lie inside
            // encodedBytes, or ArrayIndexOutOfBoundsException is thrown.
            j = j + -arrayOfByte[i1] + 2;
            i1++;
            k = i2;
        }
        // String(byte[], int) with high byte 0 maps each byte to the char of its unsigned value.
        // Interning then returns one shared instance for each distinct key.
        return new String(arrayOfByte1, 0).intern();
    }
}
