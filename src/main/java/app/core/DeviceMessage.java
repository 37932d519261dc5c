/*
 * Wraps a JSON object that carries a list of log entries along with device and app identification
 * fields. Each getter and setter reads or writes one key of the shared json object. The key string
 * is built at call time by decodeString from the static byte table, and the getter and setter for
 * a field pass the same arguments. Any JSONException is rethrown as an unchecked RuntimeException
 * whose message is a built prefix followed by the library's message. The six-argument constructor
 * starts from an empty object and fills each field through the setters.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMessage {

    /**
     * Step table walked by decodeString. Entries at fixed indexes are also passed as its arguments
     * by the accessors, so editing one byte can change both the steps and the lengths or start
     * points of the keys built from it.
     */
    private static final byte[] keyData = {1, 81, -8, 7, 10, -12, 2, 20, -4, 4, -5, 5, -8, 1, 1, -15, 15, 8, 0, -7, 15, -10,
            10, -43, 2, 5, -1, 84, -85, 17, 1, -1, 9, 71, -63, 0, 2, 0, -12, 2, 85, -40, -7, 6, 3, 48, -66, 5, -17, 21,
            41, 28, -13, 2, 4, 15, -10, 10, -13, 2, -4, 19, -11, 1, 12, -4, 3, -2, -1, 19, -11, 1, 12, -4, 3, 1, -15,
            15, 8, 0, -1, 9, -16, 13};
    private static final String DEVICE_HASH_KEY = "devicehash";
    private static final String DEVICE_NAME_KEY = "devicename";
    private static final String MESSAGE_LIST_KEY = "messagelist";
    private static final String OS_VERSION_KEY = "osversion";
    private static final String APP_VERSION_KEY = "appversion";
    private static final String APP_NAME_KEY = "appname";
    private final JSONObject json;
    /**
     * Nothing in this class assigns this field, so it stays 0 and expressions such as offset |
     * 0x34 reduce to the plain constant.
     */
    private static int offset = 0;

    public DeviceMessage() {
        this(new JSONObject());
    }

    /**
     * The given object is stored as is. Setters mutate that same instance, and getJson hands it
     * back to callers.
     */
    public DeviceMessage(JSONObject json) {
        this.json = json;
    }

    public DeviceMessage(Collection<LogEntry2> messages,
                         String deviceHash,
                         Integer appVersionCode,
                         String appName,
                         String deviceName,
                         String osVersion)
    {
        // The empty object must exist before the setters run. messages must be non-null, because
        // the for-each in setMessages throws NullPointerException on null.
        this();
        this.setMessages(messages);
        this.setDeviceHash(deviceHash);
        this.setAppVersionCode(appVersionCode);
        this.setAppName(appName);
        this.setDeviceName(deviceName);
        this.setOsVersion(osVersion);
    }

    public JSONObject getJson() {
        return this.json;
    }

    public Collection<LogEntry2> getMessages() {
        try {
            Collection<LogEntry2> messages = new ArrayList<LogEntry2>();
            // Builds a new ArrayList on every call and wraps each array element in a new
            // LogEntry2, so adding or removing items in the result does not change the json. A
            // missing key or a non-array value raises JSONException.
            JSONArray jsonMessages = this.json.getJSONArray(decodeString(keyData[33], keyData[9], -keyData[41]));
            for(int i = 0; i < jsonMessages.length(); i++) {
                messages.add(new LogEntry2(jsonMessages.getJSONObject(i)));
            }
            return messages;
        }catch(JSONException e) {
            // With offset 0 this is decodeString(0x34, 0x17, 0): 0x17 + 7 gives a 30-byte prefix,
            // and the table walk starts at index 74 - 0x34 + 1 = 23.
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public void setMessages(Collection<LogEntry2> messages) {
        try {
            JSONArray jsonMessages = new JSONArray();
            for(LogEntry2 message : messages) {
                jsonMessages.put(message.getJson());
            }
            // put replaces any array already stored under this key, so messages are not merged
            // with earlier ones.
            this.json.put(decodeString(keyData[33], keyData[9], -keyData[41]), jsonMessages);
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public String getDeviceHash() {
        try {
            return this.json.getString(decodeString(keyData[17], keyData[6], keyData[6] | 0x28));
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public void setDeviceHash(String h) {
        try {
            this.json.put(decodeString(keyData[17], keyData[6], keyData[6] | 0x28), h);
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public Integer getAppVersionCode() {
        try {
            return this.json.getInt(decodeString(keyData[29], keyData[44], keyData[51]));
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public void setAppVersionCode(Integer c) {
        try {
            // In org.json, putting a null value removes the key, so a later getAppVersionCode call
            // fails with the wrapped exception.
            this.json.put(decodeString(keyData[29], keyData[44], keyData[51]), c);
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public String getAppName() {
        try {
            // lengthBase 0 gives a 7-byte key, and start 0x17 makes the first step read table
            // index 74 - 23 + 1 = 52.
            return this.json.getString(decodeString(offset | 0x17, offset, keyData[51]));
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public void setAppName(String n) {
        try {
            this.json.put(decodeString(offset | 0x17, offset, keyData[51]), n);
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public String getDeviceName() {
        try {
            return this.json.getString(decodeString(offset, keyData[44], keyData[44] | 0x1c));
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public void setDeviceName(String n) {
        try {
            this.json.put(decodeString(offset, keyData[44], keyData[44] | 0x1c), n);
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public String getOsVersion() {
        try {
            return this.json.getString(decodeString(offset | 0x3d, keyData[44], keyData[44] | 0x1c));
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    public void setOsVersion(String v) {
        try {
            this.json.put(decodeString(offset | 0x3d, keyData[44], keyData[44] | 0x1c), v);
        } catch(JSONException e) {
            throw new RuntimeException(new StringBuilder(decodeString(offset | 0x34, offset | 0x17, offset)).append(e.getMessage()).toString());
        }
    }

    // Decodes an obfuscated string from the key table.
    private static String decodeString(int start, int lengthBase, int valueBase) {
        // Builds the result byte by byte. The first byte is valueBase + 69, and each later byte is
        // the previous one minus the next table entry plus 2. The table index starts at 74 - start
        // and is incremented before each read, so the walk must stay within the 84 entries or it
        // throws ArrayIndexOutOfBoundsException.
        int value = valueBase + 69;
        int length = lengthBase + 7;
        int tableIndex = 74 - start;
        byte[] table = DeviceMessage.keyData;
        int index = 0;
        byte[] keyDataLocal = new byte[length];
        int last = length - 1;
        if (table == null) {
            value = tableIndex + -last + 2;
        }
        while (true) {
            tableIndex++;
            keyDataLocal[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor with high byte 0 maps each byte's low 8 bits
                // to one char. Interning lets repeated calls share one instance.
                return new String(keyDataLocal, 0).intern();
            }
            byte step = table[tableIndex];
            index++;
            value = value + -step + 2;
        }
    }
}
