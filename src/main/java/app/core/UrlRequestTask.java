/*
 * Runnable that reports to a Handler through Message what codes: 0 with the URL on start, 2 with a
 * result string on success, 1 with the exception on failure. It always adds three headers, and one
 * more when usePost is false. With usePost set it URL-encodes params into a form body, sends it
 * through an HttpConnection from SdkClient.callback and returns the response text; otherwise it
 * reports a fixed decoded string without a request. After the try, TaskScheduler is told the task
 * finished.
 */
package app.core;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class UrlRequestTask extends DefaultRunnable
{

	public UrlRequestTask(String url, HashMap params, Handler handler,
			boolean isImage)
    {
        this.url = url;
        this.params = params;
        headers = new HashMap();
        this.handler = handler;
        // The isImage argument alone chooses between the request branch and the fixed-reply branch
        // in run.
        usePost = isImage;
    }

    // Builds an interned string from the running sum of the key bytes
    private static String decode(int valueSeed, int indexSeed, int lengthSeed)
    {
        // Start index, first value and length are fixed offsets of the arguments; each later
        // character subtracts the next key byte and adds 1, and the result is interned.
        int index = 154 - indexSeed;
        int position = 0;
        byte[] data = keyBytes;
        int value = valueSeed + 38;
        int length = lengthSeed + 1;
        byte[] out = new byte[length];
        if (data == null)
            value = value + -length + 1;
        while (true)
        {
            out[position++] = (byte) value;
            index++;
            if (position == length)
                return new String(out, 0).intern();
            value = value + -data[index] + 1;
        }
    }

    @Override
    public final void run()
    {
        // With no handler the method returns before the try, so taskFinished is not called either.
        if(handler == null)
            return;
        try
        {
            handler.sendMessage(Message.obtain(handler, 0, url));
            if(!usePost)
                headers.put(decode(29, keyBytes[18], keyBytes[8]), 
                    decode(keyBytes[19], keyBytes[59] + 1, keyBytes[28]));
            headers.put(decode(50, 68, keyBytes[76] + 1), 
                decode(keyBytes[19], -keyBytes[12], keyBytes[41]));
            headers.put(decode(50, 151, keyBytes[76]), 
                decode(keyBytes[19], -keyBytes[12], keyBytes[41]));
            headers.put(decode(50, 35, -keyBytes[7]), 
                decode(keyBytes[140], keyBytes[48] - 1, keyBytes[21]));
            if(usePost)
            {
                HttpConnection session = SdkClient.callback.createConnection();
                session.setUrl(Uri.parse(url));
                session.setHeaders(headers);
                HashMap params = this.params;
                StringBuilder builder = new StringBuilder();
                boolean isFirst = true;
                Set entrySet;
                // Entries are written as encoded key, decoded separator, encoded value, with
                // another decoded separator between entries; HashMap order decides their order,
                // and an empty map gives an empty body.
                for(Object aEntrySet: entrySet = params.entrySet())
                {
                    Map.Entry entry = (Map.Entry) aEntrySet;
                    if(!isFirst)
                        builder.append(decode(keyBytes[18], keyBytes[18] | 0x97,
                                keyBytes[18]));
                    else
                        isFirst = false;
                    // Keys and values are cast to String, so any other type throws
                    // ClassCastException, which is caught below and reported with what 1.
                    builder.append(URLEncoder.encode((String) entry.getKey(), decode(47,
                                keyBytes[19], keyBytes[21])));
                    builder.append(decode(-keyBytes[7], 124, keyBytes[18]));
                    builder.append(URLEncoder.encode((String) entry.getValue(), decode(47,
                                keyBytes[19], keyBytes[21])));
                }

                String data = builder.toString();
                // The same decoded charset name is used for encoding, for the body bytes and for
                // reading the reply, so all three agree.
                byte messageData[] = data.getBytes(decode(47, keyBytes[19],
                            keyBytes[21]));
                int responseCode;
                // Any status other than 200 throws, so the reply body is only read on success.
                if((responseCode = session.write2(messageData)) != 200)
                    throw new Exception(decode(keyBytes[19], keyBytes[19] | 0x54,
                                46) + responseCode);
                String imageData = new String(session.readBody(), decode(47,
                            keyBytes[19], keyBytes[21]));
                handler.sendMessage(Message.obtain(handler, 2, imageData));
            } else
            {
                handler.sendMessage(Message.obtain(handler, 2, decode(
                                keyBytes[65], keyBytes[45], keyBytes[45])));
            }
        }
        catch(Exception ex)
        {
            handler.sendMessage(Message.obtain(handler, 1, ex));
        }
        finally
        {
            // Runs after success and after a caught exception alike.
            TaskScheduler.getInstance().taskFinished(this);
        }
    }

    private String url;
    private HashMap params;
    private Map headers;
    private boolean usePost;
    private Handler handler;
    
    private static final byte[] keyBytes = { 105, 83, -83, 20, 44, -34, 16, -23,  
        10, 16, -10, 32, -36, 14, -11, -3, 17, -13, 0, 40, -22, 4, -18,  
        20, 21, -24, -8, -2, 6, 13, -18, -22, -14, -2, 9, -2, 8, 76, -34,  
        -43, 2, 1, 10, 3, -16, 12, -5, 2, 79, -36, -44, 1, 4, -2, 83, -86,  
        15, -10, 13, 73, -86, 6, 4, 2, 8, 72, -71, -11, 1, 5, 81, -66,  
        -11, 12, 0, 44, 27, 4, -1, 3, -1, -32, 80, -66, -1, -12, -1, 44,  
        -34, 16, -23, 10, 16, -10, 32, -36, 14, -13, 4, 2, 2, -4, 15, 25,  
        -22, 4, -18, 20, 21, -24, -8, -2, 6, 13, -18, 2, 15, 26, -10, -7,  
        44, -34, 16, -23, 10, 16, -10, 32, -37, 15, -12, -3, 14, 7, -1,  
        25, -40, 18, -12, 0, 11, -5, 2, 0, -4, 85, -82, -1, 6, 1, 2, -2,  
        -1, 16, 2, -8, 4, 5, -8, -5, 40, -19, -19, 2, 13  
    };
    private static int seed = 216;
    static 
    {
      SdkClient.class.getSimpleName();
    };
	
}
