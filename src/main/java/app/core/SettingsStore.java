/*
 * Holds notification and device settings in memory and moves them to and from SharedPreferences.
 * One constructor takes every value directly. The other reads poll interval, sound, light, badge,
 * banner and device id from preferences, takes vibrate and analytics from the caller, and leaves
 * lockScreen at false. save writes all nine fields back under keys that decodeString builds at run
 * time from the shared byte table. For a value to round-trip, the load and save call sites must
 * pass the same argument triple.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.UUID;

public class SettingsStore {
	private int pollInterval;
	private boolean vibrate;
	private boolean sound;
	private boolean light;
	private boolean badge;
	private boolean banner;
	private boolean lockScreen;
	private UUID deviceId;
	private boolean analytics;
	
	/**
	 * decodeString walks this table by index, and several entries are also passed as its
	 * arguments. Changing any entry therefore changes the stored preference keys.
	 */
	private static final byte[] decodeTable = { 55, -44, 37, 55, 13, 32, 11, 7, 3, 21, 0, 30, 10, -23, 33, 25, 3, 18, 1, 18, 1, 30, 1, 16, 9, 10, 13, 24, 8, 18, 5, 2, 21, 12, 0, 7, 37, 6, -3, 10, 11, 3, -21, 0, 14, -38, 9, 18 };
	private static int decodeSeed = 142;
	
	public SettingsStore(int pollInterval, boolean vibrate, boolean sound, boolean light, boolean badge, boolean banner, boolean lockScreen, UUID deviceId, boolean analytics) {
		this.pollInterval = pollInterval;
		this.vibrate = vibrate;
		this.sound = sound;
		this.light = light;
		this.badge = badge;
		this.banner = banner;
		this.lockScreen = lockScreen;
		this.deviceId = deviceId;
		this.analytics = analytics;
	}
	
	public SettingsStore(SharedPreferences prefs, boolean vibrate, boolean analytics) {
		// Defaults to 5 when the key is absent. save uses the same argument triple, so the value
		// round-trips.
		this.pollInterval = prefs.getInt(decodeString(decodeTable[10], decodeTable[10] | 0x14, decodeTable[4]), 5);
		this.vibrate = vibrate;
		this.sound = prefs.getBoolean(decodeString(decodeSeed >>> 2, decodeTable[37], decodeTable[31]), true);
		this.light = prefs.getBoolean(decodeString(27, 17, decodeTable[10]), true);
		this.badge = prefs.getBoolean(decodeString(-decodeTable[18], -decodeTable[18] + 5, decodeTable[10]), true);
		this.banner = prefs.getBoolean(decodeString(decodeTable[5] - 1, (decodeTable[5] - 1) & 116, decodeTable[8]), true);
		// When no id is stored, a fresh random UUID is used, and it is persisted only once save
		// runs. UUID.fromString throws IllegalArgumentException if the stored text is not a valid
		// UUID.
		this.deviceId = UUID.fromString(prefs.getString(decodeString(28, decodeTable[10], decodeTable[31]), UUID.randomUUID().toString()));
		this.analytics = analytics;
	}

	public int getPollInterval() {
		return pollInterval;
	}

	public void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	public boolean getVibrate() {
		return vibrate;
	}

	public boolean getAnalytics() {
		return analytics;
	}

	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public boolean getSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public boolean getLight() {
		return light;
	}

	public void setLight(boolean light) {
		this.light = light;
	}

	public boolean getBadge() {
		return badge;
	}

	public void setBadge(boolean badge) {
		this.badge = badge;
	}

	public boolean getBanner() {
		return banner;
	}

	public void setBanner(boolean banner) {
		this.banner = banner;
	}

	public boolean getLockScreen() {
		return lockScreen;
	}

	public void setLockScreen(boolean lockScreen) {
		this.lockScreen = lockScreen;
	}

	public UUID getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(UUID deviceId) {
		this.deviceId = deviceId;
	}

	public void setAnalytics(boolean analytics) {
		this.analytics = analytics;
	}

	public void save(SharedPreferences prefs) {
		// A null preferences object makes save do nothing.
		if (prefs == null) {
			return;
		}
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(decodeString(decodeTable[10], decodeTable[10] | 0x14, decodeTable[4]), pollInterval);
		edit.putBoolean(decodeString(-decodeTable[13], decodeTable[31], decodeTable[8]), vibrate);
		edit.putBoolean(decodeString(decodeSeed >>> 2, decodeTable[37], decodeTable[31]), sound);
		edit.putBoolean(decodeString(27, 17, decodeTable[10]), light);
		edit.putBoolean(decodeString(-decodeTable[18], -decodeTable[18] + 5, decodeTable[10]), badge);
		edit.putBoolean(decodeString(decodeTable[5] - 1, (decodeTable[5] - 1) & 116, decodeTable[8]), banner);
		edit.putBoolean(decodeString(-decodeTable[45], decodeTable[30], decodeTable[30] - 1), lockScreen);
		edit.putString(decodeString(28, decodeTable[10], decodeTable[31]), deviceId.toString());
		edit.putBoolean(decodeString(decodeTable[44], decodeTable[44] + 1, decodeTable[28]), analytics);
		// commit writes synchronously and returns a success flag, which this method does not
		// return to its caller.
		edit.commit();
	}
	
	// Decodes an obfuscated preference key from the table.
	private static String decodeString(int x, int y0, int z) {
		// Builds z + 2 bytes. The first byte is 117 - y0, and each later byte adds decodeTable[y]
		// - 12 to the previous one, with y starting at x + 5 and rising by one per byte. For z =
		// 3, it reads entries x+5 through x+8 to produce five bytes.
		int i;
		int y;
		int z0;
		byte[] bytes;
		i = -1;
		y = x + 4;
		bytes = decodeTable;
		z0 = 117 - y0;
		int i2 = z + 2;
		byte[] bytesOut = new byte[i2];
		i2--;
		if (bytes == null) {
			z0 = (z0 + y) - 12;
		}
		while (true) {
			i++;
			y++;
			bytesOut[i] = (byte) z0;
			if (i == i2) {
				break;
			}
			z0 = (z0 + bytes[y]) - 12;
		}
		// The hibyte form of the String constructor turns each byte into one char in the range 0
		// to 255. intern returns the shared instance for equal keys.
		return new String(bytesOut, 0).intern();
	}
}
