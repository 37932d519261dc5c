/*
 * Reads and writes a named property of objects of type T through reflection. The constructor looks
 * for a getter under two name prefixes, public lookup before declared, then falls back to a public
 * field. It checks the found type against V, then looks for a declared setter. get and set use
 * whichever of getter, field and setter were found. Prefixes and error texts come from
 * decodeString over a byte table.
 */
package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ReflectiveProperty<T, V> extends PropertyAccessor<T, V> {

	private Method setter;
	private Method getter;
	private Field field;

	public ReflectiveProperty(Class<T> parent, Class<V> type, String name) {
		super(type, name);

		// 首字母大写
		char letter = Character.toUpperCase(name.charAt(0));
		// An empty name has already thrown at charAt(0); a name like width becomes Width here.
		String rest = name.substring(1);
		String capitalized = new StringBuilder(String.valueOf(letter)).append(rest).toString();

		String getterName = new StringBuilder(decodeString(
				0x1d5 & seed, encodedData[57], encodedData[10]))
				.append(capitalized).toString();
		try {
			// Public lookup includes inherited methods; the declared fallback finds non-public
			// ones on parent itself only and needs setAccessible.
			getter = parent.getMethod(getterName, new Class[0]);
		} catch (NoSuchMethodException nosuchmethodexception) {
			try {
				getter = parent.getDeclaredMethod(getterName, new Class[0]);
				getter.setAccessible(true);
			} catch (NoSuchMethodException nosuchmethodexception1) {
				// The second prefix is tried in the same order, public lookup before declared.
				String alternateGetterName = new StringBuilder(decodeString(encodedData[15],
						encodedData[16], encodedData[34])).append(capitalized)
						.toString();
				try {
					getter = parent.getMethod(alternateGetterName, new Class[0]);
				} catch (NoSuchMethodException nosuchmethodexception2) {
					try {
						getter = parent.getDeclaredMethod(alternateGetterName,
								new Class[0]);
						getter.setAccessible(true);
					} catch (NoSuchMethodException nosuchmethodexception3) {
						// 没有读取方法时使用公共成员变量
						try {
							// On the field path only public fields qualify, and the constructor
							// returns here, so getter and setter stay null and get and set use the
							// field.
							field = parent.getField(name);
							Class fieldType = field.getType();
							if (!isCompatibleType(type, fieldType)) {
								throw new ApiException2(new StringBuilder(
										decodeString(seed - 1, encodedData[97],
												encodedData[97] | 0xe)).append(fieldType)
										.append(decodeString(encodedData[22],
												encodedData[16],
												-encodedData[6]))
										.append(decodeString(encodedData[28], 29,
												encodedData[1]))
										.append(type)
										.append(decodeString(encodedData[15],
												encodedData[15],
												-encodedData[6])).toString());
							}
							return;
						} catch (NoSuchFieldException nosuchfieldexception) {
							// When neither accessor nor public field exists, construction fails
							// with ApiException2 naming the property.
							throw new ApiException2(new StringBuilder(decodeString(
									encodedData[65], 56, 0xb5 & seed)).append(name)
									.toString());
						}
					}
				}
			}
		}

		// The getter's return type must match V; a mismatch throws ApiException2 naming both
		// types.
		Class getterType = getter.getReturnType();
		if (!isCompatibleType(type, getterType)) {
			throw new ApiException2(new StringBuilder(decodeString(seed - 1,
					encodedData[97], encodedData[97] | 0xe))
					.append(getterType)
					.append(decodeString(encodedData[22],
							encodedData[16], -encodedData[6]))
					.append(decodeString(encodedData[28], 29,
							encodedData[1]))
					.append(type)
					.append(decodeString(encodedData[15],
							encodedData[15], -encodedData[6])).toString());
		}

		String setterName = new StringBuilder(decodeString(encodedData[68],
				encodedData[57], encodedData[15])).append(capitalized)
				.toString();

		try {
			// The setter must be declared on parent itself and take exactly the getter's return
			// type; if it is absent, setter stays null and set throws
			// UnsupportedOperationException.
			setter = parent.getDeclaredMethod(setterName,
					new Class[] { getterType });
			setter.setAccessible(true);
		} catch (NoSuchMethodException nosuchmethodexception5) {
		}
	}

	// 判断属性类型与实际类型是否兼容（含基本类型与其包装类）
	private boolean isCompatibleType(Class<V> a, Class b) {
		// Example: declared Integer with actual int matches, and Integer with Integer matches by
		// identity, but declared int with actual Integer fails, since only a primitive actual type
		// is mapped.
		if (b == a)
			return true;
		if (!b.isPrimitive())
			return false;
		if (b == Float.TYPE && a == Float.class)
			return true;
		if (b == Integer.TYPE && a == Integer.class)
			return true;
		if (b == Boolean.TYPE && a == Boolean.class)
			return true;
		if (b == Long.TYPE && a == Long.class)
			return true;
		if (b == Double.TYPE && a == Double.class)
			return true;
		if (b == Short.TYPE && a == Short.class)
			return true;
		if (b == Byte.TYPE && a == Byte.class)
			return true;
		return b == Character.TYPE && a == Character.class;
	}

	@Override
	public void set(T value, V arg1) {

		// The setter is tried before the field; an exception thrown inside the setter comes back
		// as the cause of a RuntimeException.
		if (this.setter != null) {
			try {
				this.setter.invoke(value, arg1);
				return;
			} catch (IllegalAccessException illegalaccessexception) {
				throw new AssertionError();
			} catch (InvocationTargetException invocationtargetexception) {
				throw new RuntimeException(invocationtargetexception.getCause());
			}
		}
		if (this.field != null) {
			try {
				this.field.set(value, arg1);
				return;
			} catch (IllegalAccessException illegalaccessexception1) {
				throw new AssertionError();
			}
		}
		// Reached only when the property has a getter but no setter.
		throw new UnsupportedOperationException(
				new StringBuilder(decodeString(seed & 0x1d9,
						encodedData[4], -encodedData[78]))
						.append(this.getName())
						.append(decodeString(encodedData[16],
								encodedData[10], encodedData[93])).toString());
	}

	@Override
	public V get(T value) {

		// The getter path mirrors set: access errors become AssertionError, and getter exceptions
		// become the cause of a RuntimeException.
		if (this.getter != null) {
			try {
				return (V) this.getter.invoke(value, new Object[0]);
			} catch (IllegalAccessException illegalaccessexception) {
				throw new AssertionError();
			} catch (InvocationTargetException invocationtargetexception) {
				throw new RuntimeException(
						invocationtargetexception.getCause());
			}
		}
		if (this.field != null) {
			try {
				return (V) this.field.get(value);
			} catch (IllegalAccessException illegalaccessexception1) {
				throw new AssertionError();
			}
		}
		// Unreachable after a successful constructor, which always leaves getter or field set.
		throw new AssertionError();
	}

	@Override
	public boolean isReadOnly() {
		// True only on the getter-without-setter path; a public field counts as writable.
		return setter == null && field == null;
	}

	// 从编码表中解码字符串
	private static String decodeString(int offset, int size, int base) {
		// Output has size plus 1 chars. The first is 115 minus base, and each later char subtracts
		// the next table byte and 1, starting at index offset plus 5.
		int length = size + 1;
		int pos = 0;
		int index = offset + 4;
		int value = 115 - base;
		byte data[] = encodedData;
		byte charArray[] = new byte[length];
		int last = length - 1;
		if (data == null) {
			value = last + -index - 1;
		}
		while (true) {
			charArray[pos] = (byte) value;
			if (pos == last) {
				return new String(charArray, 0).intern();
			}
			pos++;
			index++;
			value = value + -data[index] - 1;
		}
	}

	private static final byte encodedData[] = { 4, 15, -23, -121, 8, -11, -74,
			-11, 82, -83, 12, 3, -4, 54, -67, 0, 1, -14, -34, 78, -66, -3, -1,
			-3, -15, -1, 3, -4, 81, -78, 7, -16, 11, -8, 10, 67, -80, -4, 81,
			-71, -4, 3, -8, 7, 67, -71, -10, -7, 6, 9, 67, -71, -10, -4, 81,
			-81, -3, 2, -2, 10, -14, -3, -6, 88, -88, 13, -12, 11, 71, -79, 12,
			-13, 7, 68, 1, -16, 13, -16, -35, 2, -2, 10, -14, -3, -6, 88, -12,
			9, -15, 82, -79, -2, -6, 83, -78, 11, -20, 16, -6, 71, -49, -35, 2,
			-2, 10, -14, -3, -6, 88, -85, -6, 8, 10, 68, -9, -26, 9, -2, -14,
			5, -14, 15, -6, 6, 70, -85, -6, 8, 10, 68, -9 };
	private static int seed = 111;

	private static final String GET_PREFIX = "get";
	private static final String IS_PREFIX = "is";
	private static final String SET_PREFIX = "set";
}
