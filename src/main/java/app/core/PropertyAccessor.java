/*
 * An abstract accessor with a name and a type, for reading one value from a target object. The
 * static factory returns a ReflectiveProperty built from a field name. Subclasses supply get and
 * may override set. The base class reports itself as not read-only, yet its set always throws. The
 * name and value type are fixed at construction and are only read afterwards.
 */
package app.core;

public abstract class PropertyAccessor<T, V> {
    private static final byte[] encodedBytes = new byte[] {
            (byte) 0x34, (byte) 0x90, (byte) 0xed, (byte) 0x48, (byte) 0xb4, (byte) 0xf3, (byte) 0x50, (byte) 0xab, (byte) 0x0a, (byte) 0x01, (byte) 0xfa, (byte) 0x34,
            (byte) 0xbb, (byte) 0xfe, (byte) 0xff, (byte) 0xf0, (byte) 0xdb, (byte) 0x00, (byte) 0xfc, (byte) 0x08, (byte) 0xf0, (byte) 0xfb, (byte) 0xf8, (byte) 0x56
    };
    private static int mask = 0xec;

    private final String name;
    private final Class<V> valueType;

    /**
     * The first class argument is the target type T and the second is the property type V. Both go
     * to ReflectiveProperty together with the field name.
     */
    public static <T, V> PropertyAccessor<T, V> create( final Class<T> valueType, final Class<V> propertyType, final String fieldName ) {
        return new ReflectiveProperty<T, V>( valueType, propertyType, fieldName );
    }

    /**
     * The propertyType argument is the class that getValueType later returns.
     */
    public PropertyAccessor( final Class<V> propertyType, final String name ) {
        super();
        this.name = name;
        this.valueType = propertyType;
    }

    public abstract V get( T target );

    public boolean isReadOnly() {
        return false;
    }

    /**
     * This default write path throws UnsupportedOperationException every time. Its message is two
     * decoded pieces with getName() between them, so only a subclass that overrides set can store
     * a value.
     */
    public void set( final T target, final V value ) {
        throw new UnsupportedOperationException( decodeString( encodedBytes[ 17 ], encodedBytes[ 9 ], encodedBytes[ 9 ] ).intern() + getName() + decodeString( encodedBytes[ 9 ], encodedBytes[ 17 ],
                encodedBytes[ 17 ] ).intern() );
    }

    public String getName() {
        return name;
    }

    public Class<V> getValueType() {
        return valueType;
    }

    private static String decodeString( final int in, final int step, final int buffer ) {
        int out = 0;
        int a = 48 * step + 32;
        int position = 13 - buffer * 4;
        int count = 15 - in * 12;
        final byte[] zOut = encodedBytes;
        final byte[] bOut = new byte[ position ];
        if (zOut == null) {
            a = count + -position - 3;
        }

        while (true) {
            count++;
            bOut[ out++ ] = (byte) a;
            if (out == position) {
                return new String( bOut, 0 );
            }
            a = a + -zOut[ count ] - 3;
        }
    }
}
