/*
 * Adapts PropertyAccessor to Integer properties: set unboxes the value for setIntValue, so a null
 * value throws NullPointerException.
 */
package app.core;

public abstract class TypedIntField<T> extends PropertyAccessor<T, Integer> {

	public TypedIntField(String name) {
		super(Integer.class, name);
	}

	@Override
	public final void set(T target, Integer value) {
		setIntValue(target, value);
	}

	public abstract void setIntValue(T target, int value);

}
