/*
 * Wraps a JSONObject holding a JSON array of ticket objects and an integer count, both under keys
 * built by decode. getTicketInfos builds a new ArrayList on every call, wrapping each array
 * element in a PaymentTicket, so adding to or removing from the returned collection leaves the
 * JSON untouched until it is passed back to setTicketInfos. Every JSONException becomes a
 * RuntimeException whose text is a decoded prefix plus the exception message.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketInfoList
{

    // Constructor
    public TicketInfoList()
    {
        this(new JSONObject());
    }

    public TicketInfoList(JSONObject json)
    {
        this.json = json;
    }

    public TicketInfoList(Collection<PaymentTicket> ticketInfos, Integer count)
    {
        this();
        setTicketInfos(ticketInfos);
        setCount(count);
    }

    // Methods
    public JSONObject getJson()
    {
        return json;
    }

    public Collection<PaymentTicket> getTicketInfos()
    {
        try
        {
            Collection<PaymentTicket> ticketInfos = new ArrayList<PaymentTicket>();
            // getJSONArray throws JSONException when the key is missing or not an array, so a
            // fresh object without tickets fails here rather than returning an empty list.
            JSONArray array = json.getJSONArray(decode(keyBytes[16], keyBytes[16] | 0x13, keyBytes[16]).intern());
            for (int i = 0; i < array.length(); i++)
            {
                ticketInfos.add(new PaymentTicket(array.getJSONObject(i)));
            }
            return ticketInfos;
        }
        catch (JSONException exception)
        {
            // seed is a non-final static read here and in the count key, so decode's result
            // depends on its current value.
            throw new RuntimeException(decode(seed & 0x65, keyBytes[16], keyBytes.length).intern() + exception.getMessage());
        }
    }

    public void setTicketInfos(Collection<PaymentTicket> ticketInfos)
    {
        try
        {
            JSONArray array = new JSONArray();
            // A null collection throws NullPointerException from this loop; an empty one stores an
            // empty array, replacing any earlier one.
            for (PaymentTicket ticketInfo : ticketInfos)
            {
                array.put(ticketInfo.getJson());
            }
            json.put(decode(keyBytes[16], keyBytes[16] | 0x13, keyBytes[16]).intern(), array);
        }
        catch (JSONException exception)
        {
            throw new RuntimeException(decode(seed & 0x65, keyBytes[16], keyBytes.length).intern() + exception.getMessage());
        }
    }

    public Integer getCount()
    {
        try
        {
            // getInt throws JSONException when the key is absent; the int is boxed into the
            // returned Integer.
            return json.getInt(decode(-keyBytes[34], seed & 0x5d, keyBytes[10]).intern());
        }
        catch (JSONException exception)
        {
            throw new RuntimeException(decode(seed & 0x65, keyBytes[16], keyBytes.length).intern() + exception.getMessage());
        }
    }

    public void setCount(Integer count)
	{
        try
        {
            json.put(decode(-keyBytes[34], seed & 0x5d, keyBytes[10]).intern(), count);
        }
        catch (JSONException exception)
        {
            throw new RuntimeException(decode(seed & 0x65, keyBytes[16], keyBytes.length).intern() + exception.getMessage());
        }
	}

    // Builds a string from the running sum of the key bytes
    private static String decode(int indexSeed, int lengthSeed, int valueSeed)
    {
        int index = 36 - indexSeed;
        int position = 0;
        int length = 30 - lengthSeed;
        int value = 116 - valueSeed;
        byte[] data = keyBytes;
        byte[] out = new byte[length];
        int last = length - 1;
        if (data == null)
        {
            value = value + -index + 2;
        }
        while (true)
        {
            // index is advanced before the write, so the first key byte used is at 37 - indexSeed;
            // each later value subtracts that byte and adds 2.
            index++;
            out[position] = (byte) value;
            if (position++ == last)
            {
                return new String(out, 0);
            }
            value = value + -data[index] + 2;
        }
    }

    // Variables
    private static final String COUNT_KEY = "count";
    private static final String TICKETINFOS_KEY = "ticketinfos";
    private final JSONObject json;
    
    private static final byte[] keyBytes = { 20, -101, 30, 13, -43, 2, 5, -1, 84,  
         -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3,  
         48, -66, 5, -17, 21, 41, 28, -10, -4, 9, -4, 13, 8, -6, 8, -13,  
         13, -3, 10, -7, -2  
    };
    private static int seed = 187;    
}
