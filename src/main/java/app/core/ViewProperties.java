/*
 * Builds one static PropertyAccessor for each supported View property, each constructed with a
 * name string that decodeString derives from LOOKUP and three integer arguments. The accessors are
 * created once when the class initializes. Their names are interned, so equal names share one
 * String instance.
 */
package app.core;

import android.view.View;

/**
 * Shared property accessors for views, each created with its property name.
 */
final class ViewProperties
{
    private ViewProperties()
    {
    }

    /**
     * Static fields initialize in textual order, so LOOKUP and key must stay above the accessors;
     * moved below, decodeString would see a null table and key would still be 0.
     */
    private final static byte[] LOOKUP = new byte[] { 38, -100, 99, 29, 1, 9,
            -15, 23, -7, 10, 3, -18, 1, 9, -15, 23, -7, 10, 3, -17, 2, -13, 17,
            9, -3, -7, 23, -7, 10, 3, -18, 2, -13, 17, 9, -3, -7, 23, -7, 10, 3,
            -17, -3, 17, -3, 9, -23, -3, 17, -3, 9, -24, -12, 2, 15, -3, -9,
            -12, 2, 15, -3, -8, 15, 8, -4, -3, 1, 9, -15, 23, -7, 10, 3, -12,
            19, 1, 1, 4, -15, -12, 19, 1, 1, 4, -16 };
    /**
     * Feeds only the SCROLL_X and SCROLL_Y name arguments below.
     */
    private static int key = 205;

    /**
     * Output length is 12 - _b and the first byte is _c + 97; each later byte adds LOOKUP[index] -
     * 4, with index starting at _a + 5. For example, _b = 10 gives two bytes, the second being _c
     * + 93 + LOOKUP[_a + 5]. Each byte becomes a char with a zero high byte.
     */
    private static String decodeString(int _a, int _b, int _c)
    {
        int position = -1;
        int index = _a + 4;
        byte[] lookup = LOOKUP;
        int shift = _c + 97;
        int write_position = 12 - _b;
        byte[] output = new byte[write_position];
        int last = write_position - 1;
        if (lookup == null) {
            shift = index + shift - 4;
        }
        while (true) {
            position++;
            output[position] = (byte) shift;
            if (position == last) {
                return new String(output, 0).intern();
            }
            index++;
            shift = shift + lookup[index] - 4;
        }
    }

    /**
     * Arguments mix literals and LOOKUP entries, so editing LOOKUP can change every accessor name,
     * not only the bytes decodeString walks for one name.
     */
    static PropertyAccessor<View, Float> ALPHA = new AlphaProperty(
            decodeString(0x39, -LOOKUP[8], LOOKUP[4] - 0x01));

    static PropertyAccessor<View, Float> PIVOT_X = new PivotXProperty(decodeString(
            0x2a, 0x06, LOOKUP[54]));

    static PropertyAccessor<View, Float> PIVOT_Y = new PivotYProperty(decodeString(
            LOOKUP[0] - 0x01, 0x06, LOOKUP[54]));

    static PropertyAccessor<View, Float> TRANSLATION_X = new TranslationXProperty(decodeString(
            LOOKUP[54], LOOKUP[4] - 0x01, LOOKUP[74]));

    static PropertyAccessor<View, Float> TRANSLATION_Y = new TranslationYProperty(decodeString(
            0x1a, LOOKUP[4] - 0x01, LOOKUP[74]));

    static PropertyAccessor<View, Float> ROTATION = new RotationProperty(
            decodeString(0x3d, LOOKUP[77], LOOKUP[22]));

    static PropertyAccessor<View, Float> ROTATION_X = new RotationXProperty(decodeString(
            -LOOKUP[4], LOOKUP[10], LOOKUP[22]));

    static PropertyAccessor<View, Float> ROTATION_Y = new RotationYProperty(decodeString(
            -LOOKUP[8], LOOKUP[10], LOOKUP[22]));

    static PropertyAccessor<View, Float> SCALE_X = new ScaleXProperty(decodeString(
            0x2f, 0x06, -LOOKUP[11]));

    static PropertyAccessor<View, Float> SCALE_Y = new ScaleYProperty(decodeString(
            0x34, 0x06, -LOOKUP[11]));

    /**
     * key & 0x17 is 5 and key & 0x176 is 68. Changing key changes the names of SCROLL_X and SCROLL_Y.
     */
    static PropertyAccessor<View, Integer> SCROLL_X = new ScrollXProperty(decodeString(
            0x4a, key & 0x17, -LOOKUP[11]));

    /**
     * Both SCROLL_X and SCROLL_Y are Integer-valued, unlike the Float accessors around them.
     */
    static PropertyAccessor<View, Integer> SCROLL_Y = new ScrollYProperty(decodeString(
            key & 0x176, key & 0x17, -LOOKUP[11]));

    static PropertyAccessor<View, Float> X = new XProperty(decodeString(
            0x2f, 0x0b, LOOKUP[7]));

    static PropertyAccessor<View, Float> Y = new YProperty(decodeString(
            0x2f, 0x0b, -LOOKUP[51]));
}
