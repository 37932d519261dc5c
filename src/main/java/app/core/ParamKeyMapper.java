/*
 * At class load, builds keyMap from incoming parameter keys to output keys, plus a set of blocked
 * keys, with every string produced by decode from the table. translateKeys copies one
 * NamedHeaders' values into a new map under the translated keys. It drops blank, blocked and
 * unmapped keys and keeps the original name. Several entries map a key to itself, so those keys
 * pass through unchanged.
 */
package app.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParamKeyMapper {
	private static final Map keyMap;
	private static final String className;
	private static final Set blockedKeys;

	private static final byte[] table = { 90, -109, 108, 12, 11, 3, -3, -3, 17, 8, 0, -19, -26, 5, -1, -9, 15, -15, -3, -3, -7, -8, 66, -5, 0, -2, -3, 65, 0, 64, -7, 7, -7, -4, 63, 1, 63, 2, 63, 0, -17, 5, 3, -17, 8, 3, 48, -5, 47, -6, 47, -5, 47, -7, 47, -9, -5, -18, 13, 10, -85, 6, 0, -9, -2, 5, -7, 5, 46, -4, 46, -6, 44, 3, 7, -13, 0, -5, 0, -13, 7, 7, -20, 1, 10, -17, -8, -4, 7, 3, 13, -8, 0, -1, 13, -4, -15, 0, 7, -80, -3, -7, 82, -87, 0, 12, -1, 66, -75, -7, 76, -40, -12, -6, 9, 27, 10, -85, 6, 0, -9, -2, 5, -7, 5, -11, 1, 3, 14, 33, -77, 4, -22, 87, -4, -6, -5, 1, -7, 1, 3, -4, -7, -35, 77, -79, 10, -17, -2, 5, -7, 5, 69, -72, -11, -5, 80, -53, 14, 33, -77, 4, -22, 87 };
	private static int offset = 26;
	static {
		className = ParamKeyMapper.class.getSimpleName();
		keyMap = new HashMap();
		// table[11] is -19 and table[37] is 2, so this key is decode(97, 19, 2): 3 bytes, whose
		// later bytes use entries 46 and 47. Keys sharing the arguments (19, 2) differ only in
		// their starting entry.
		keyMap.put(decode(97, -table[11], table[37]), decode(table[48], table[8], table[5]));
		keyMap.put(decode(93, -table[11], table[37]), decode(-table[157], table[61], table[5]));
		keyMap.put(decode(offset | 0x45, -table[11], table[37]), decode(table[61], table[59], table[5]));
		keyMap.put(decode(offset | 0x41, -table[11], table[37]), decode(112, table[61], table[5]));
		keyMap.put(decode(table[0] - 1, -table[11], table[37]), decode(119, table[8], table[5]));
		keyMap.put(decode(-table[108], -table[11], table[37]), decode(table[5], table[59], table[5]));
		// From here on most entries use the same call for key and value, so those keys keep their
		// names.
		keyMap.put(decode(offset | 0x65, table[10], table[5]), decode(offset | 0x65, table[10], table[5]));
		keyMap.put(decode(71, -table[11], table[37]), decode(137, table[131], table[5]));
		keyMap.put(decode(128, table[16], table[35]), decode(table[152], table[61], table[5]));
		keyMap.put(decode(114, table[10], table[37]), decode(offset | 0x21, table[114], table[5]));
		keyMap.put(decode(table[2] - 1, table[10], table[37]), decode(134, table[114], table[5]));
		keyMap.put(decode(-table[1], table[10], table[37]), decode(table[114], table[114], table[5]));
		keyMap.put(decode(105, table[10], table[37]), decode(offset | 0x24, table[114], table[5]));
		keyMap.put(decode(-table[57], -table[11], table[5]), decode(-table[57], -table[11], table[5]));
		keyMap.put(decode(103, offset - 5, table[5]), decode(103, offset - 5, table[5]));
		keyMap.put(decode(table[27], -table[11], table[5]), decode(table[27], -table[11], table[5]));
		keyMap.put(decode(134, table[8], table[10]), decode(134, table[8], table[10]));
		keyMap.put(decode(131, table[37], table[10]), decode(131, table[37], table[10]));
		keyMap.put(decode(134, table[16], table[10]), decode(134, table[16], table[10]));
		keyMap.put(decode(50, table[5], table[5]), decode(50, table[5], table[5]));
		keyMap.put(decode(139, table[10], table[37]), decode(139, table[10], table[37]));
		keyMap.put(decode(124, -table[82], table[5]), decode(124, -table[82], table[5]));
		keyMap.put(decode(table[133], table[133] >>> 2, table[5]), decode(table[133], table[133] >>> 2, table[5]));
		keyMap.put(decode(table[22], table[5], table[35]), decode(table[22], table[5], table[35]));
		keyMap.put(decode(100, -table[57], table[5]), decode(100, -table[57], table[5]));
		keyMap.put(decode(131, -table[82], table[5]), decode(131, -table[82], table[5]));
		keyMap.put(decode(56, table[61], table[5]), decode(56, table[61], table[5]));
		// The blocked check runs before the keyMap lookup in translateKeys, so a key that is both
		// blocked and mapped is dropped.
		blockedKeys = new HashSet();
		blockedKeys.add(decode(121, table[10], table[37]));
		blockedKeys.add(decode(116, table[10], table[37]));
		blockedKeys.add(decode(73, -table[11], table[37]));
	}

	// Rebuilds an obfuscated string from the table.
	private static String decode(int start, int end, int v) {
		int index = 0;
		// end sets the first byte (118 - end), start the first index (143 - start) and v the
		// length (v + 1). Each later byte subtracts the entry and 2.
		int size = 118 - end;
		end = 143 - start;
		v++;
		byte[] lookup = table;
		byte[] decodedArray = new byte[v];
		v--;
		if (lookup == null) {
			size = v + -end - 2;
			end++;
		}
		do {
			decodedArray[index] = (byte) size;
			if (index++ == v)
				return new String(decodedArray, 0).intern();
			size = size + -lookup[end] - 2;
			end++;
		} while (true);
	}

	public static NamedHeaders translateKeys(NamedHeaders nameds) {
		Map headers = nameds.values;
		// Values are copied into the new map without being converted.
		HashMap translations = new HashMap();
		Iterator iterator = headers.keySet().iterator();

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			if (!StringUtils.isBlank(key)) {
				String translation = null;
				// blocked and unknown keys are skipped
				if (blockedKeys.contains(key))
					new StringBuilder(decode(table[16], -table[143], table[61])).append(key).append(decode(table[72], table[133] - 1, offset));
				else if (!keyMap.containsKey(key))
					new StringBuilder(decode(table[10], -table[111], offset - 5)).append(key).append(decode(84, 74, table[114]));
				else
					translation = (String) keyMap.get(key);
				// translation is null for blocked and unmapped keys. If two keys translate to the
				// same name, HashMap iteration order decides which value stays.
				if (translation != null)
					translations.put(translation, headers.get(key));
			}
		}
		return new NamedHeaders(nameds.name, translations);
	}
}
