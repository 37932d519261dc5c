/*
 * Finds one public method on the runtime class of each target, by name, parameter types and an
 * optional return type, and calls it by reflection. findMethod repeats the lookup on every call
 * and caches nothing. The invoke methods differ only in what a missing method or a failure turns
 * into: null, an AssertionError, or the called method's own RuntimeException.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class MethodInvoker<T> {

	// Encoded string table read by decodeString
	private static final byte[] STRING_DATA = {32, -63, 19, -8, -81, -4, -8, 81, -86, -5, 2, -3, -2, -6, -5, 12, -2, 65, -73,
			-12, -6, 79, -82, 10, -11, 2, -1, -20, 81, -27, -18, 9, -10, 8, 65, -28, 6, -22, 5, 8, -1, -20, 12, -2, -11,
			-16, 86, -70, -15, -9, 6, 5, 65, -81, -4, -8, 81, -70, -1, -14, -3, 47, 23, -28, 6, -22, 5, 8, -1, -20, 12,
			-2, 65, -72, -22, 18, -5, -14, -7, 8, -9, -2};
	private static int stringSeed = 66;

	/**
	 * When null, any return type is accepted. Otherwise the found method's return type must be
	 * assignable to it.
	 */
	private final Class<?> returnType;

	/**
	 * A null name makes findMethod return null, so no method is ever found.
	 */
	private final String methodName;

	private final Class[] parameterTypes;

	public MethodInvoker(Class<?> returnType, String methodName, Class... parameterTypes) {
		this.returnType = returnType;
		this.methodName = methodName;
		this.parameterTypes = parameterTypes;
	}

	/**
	 * Determines whether the given target has this particular method.
	 */
	public boolean hasMethod(T target) {
		return findMethod(target.getClass()) != null;
	}

	/**
	 * Invoke a method with the given arguments if the requested method exists.
	 * If the method does not exist, then null is returned.
	 */
	public Object invokeIfPresent(T target, Object... arguments) throws InvocationTargetException {
		// A missing method, a void method and a method that returns null all give null here, so
		// the result alone can't tell them apart.
		Method method = findMethod(target.getClass());
		if (method == null) {
			return null;
		}

		try {
			// The arguments must match parameterTypes in count and type, or Method.invoke throws
			// IllegalArgumentException, which is not caught here.
			return method.invoke(target, arguments);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * As with invokeIfPresent(Object, Object[]), but wrap any InvocationTargetException
	 * in a runtime exception.
	 */
	public Object invokeWrapped(T target, Object... arguments) {
		try {
			return invokeIfPresent(target, arguments);
		} catch (InvocationTargetException e) {
			// RuntimeExceptions from the called method pass through unchanged. Checked exceptions
			// and Errors become the cause of an AssertionError, so this method declares no checked
			// exception.
			Throwable cause = e.getTargetException();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			} else {
				AssertionError error = new AssertionError(
						decodeString(STRING_DATA[26] + 1, STRING_DATA[31], 53).intern());
				error.initCause(cause);
				throw error;
			}
		}
	}

	/**
	 * Invoke a method with the given arguments. Throw an exception if the
	 * method could not be found.
	 */
	public Object invokeRequired(T target, Object... arguments) throws InvocationTargetException {

		Method method = findMethod(target.getClass());
		if (method == null) {
			// The message joins two decoded strings with the method name and the target's
			// toString.
			throw new AssertionError(decodeString(34, -STRING_DATA[37], 45).intern() + methodName
					+ decodeString(59, -STRING_DATA[11], -STRING_DATA[11] - 3).intern() + target);
		}

		try {
			return method.invoke(target, arguments);
		} catch (IllegalAccessException e) {
			AssertionError error = new AssertionError(decodeString(-STRING_DATA[35], STRING_DATA[26] + 1,
					(STRING_DATA[26] + 1) | 0x35).intern() + method);
			error.initCause(e);
			throw error;
		}
	}

	/**
	 * As with invokeRequired(Object, Object[]), but wrap any
	 * InvocationTargetException in a runtime exception.
	 */
	public Object invokeRequiredWrapped(T target, Object... arguments) {
		try {
			return invokeRequired(target, arguments);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getTargetException();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			} else {
				AssertionError error = new AssertionError(
						decodeString(STRING_DATA[26] + 1, STRING_DATA[31], 53).intern());
				error.initCause(cause);
				throw error;
			}
		}
	}

	private Method findMethod(Class<?> aclass) {
		if (methodName == null) {
			return null;
		}

		Method method = findPublicMethod(aclass, methodName, parameterTypes);
		if (method == null) {
			return null;
		}

		// Example: with returnType Object.class, a method returning String passes, but one
		// returning int fails, because Object.isAssignableFrom(int.class) is false.
		if (returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
			return null;
		}
		return method;
	}

	private static Method findPublicMethod(Class<?> aclass, String methodName, Class[] parameterTypes) {

		Method method = null;
		try {
			// getMethod searches the class, its superclasses and its interfaces for public
			// members. NoSuchMethodException leaves method null.
			method = aclass.getMethod(methodName, parameterTypes);
			if ((method.getModifiers() & java.lang.reflect.Modifier.PUBLIC) == 0) {
				method = null;
			}
		} catch (NoSuchMethodException ignore) {
			// ignore expected exception
		}
		return method;
	}

	// Decodes an entry of STRING_DATA
	private static String decodeString(int indexBase, int lengthBase, int valueBase) {
		int index = 63 - indexBase;
		int value = valueBase + 32;
		byte[] data = STRING_DATA;
		int pos = 0;
		int length = 29 - lengthBase;
		byte[] out = new byte[length];
		int last = length - 1;
		if (data == null) {
			int previous = index;
			index++;
			value = previous + -last - 3;
		}
		while (true) {
			out[pos] = (byte) value;
			if (pos == last) {
				return new String(out, 0);
			}
			pos++;
			byte step = data[index];
			index++;
			value = value + -step - 3;
		}
	}
}
