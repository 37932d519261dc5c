/*
 * Builds styling constants at class initialization: colors parsed by Color.parseColor, typefaces
 * from Typeface.create and a ColorStateList for button text. Each color and typeface comes from a
 * string that decodeString rebuilds out of the byte table. Initializers run top to bottom, so the
 * aliases further down copy values set above them. The factory methods turn those colors into
 * StateListDrawables made of ColorDrawables and LayerDrawables with rectangle strokes, whose width
 * getStrokeWidthPx derives from the context's display density.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

/**
 * Provides colors, typefaces and state drawables for styling views.
 */
public final class ThemeResources {
    private static final byte[] encodedBytes = {(byte)61,(byte)-71,(byte)99,(byte)49,(byte)-63,(byte)47,(byte)1,(byte)-1,(byte)2,(byte)-6,(byte)-18,(byte)4,(byte)-4,(byte)4,(byte)-4,(byte)4,(byte)-16,(byte)0,(byte)0,(byte)0,(byte)0,(byte)0,(byte)-62,(byte)0,(byte)49,(byte)0,(byte)-3,(byte)3,(byte)-8,(byte)1,(byte)-67,(byte)49,(byte)-49,(byte)49,(byte)-49,(byte)49,(byte)-13,(byte)0,(byte)-9,(byte)-10,(byte)-1,(byte)-1,(byte)-64,(byte)47,(byte)-48,(byte)1,(byte)-2,(byte)3,(byte)-20,(byte)-2,(byte)2,(byte)-2,(byte)2,(byte)-2,(byte)-64,(byte)46,(byte)-47,(byte)0,(byte)-1,(byte)3,(byte)-66,(byte)48,(byte)-48,(byte)48,(byte)-48,(byte)48,(byte)-13,(byte)0,(byte)-3,(byte)3,(byte)-8,(byte)1,(byte)-62,(byte)0,(byte)49,(byte)0,(byte)-9,(byte)-10,(byte)-1,(byte)-1,(byte)-18,(byte)-44,(byte)44,(byte)-44,(byte)44,(byte)-47,(byte)-62,(byte)0,(byte)42,(byte)6,(byte)-6,(byte)7,(byte)-7,(byte)3,(byte)-20,(byte)6,(byte)-6,(byte)7,(byte)-7,(byte)3,(byte)18,(byte)-13,(byte)-5,(byte)70,(byte)-70,(byte)14,(byte)-13,(byte)9,(byte)3,(byte)57,(byte)-53,(byte)-13,(byte)3,(byte)8,(byte)18,(byte)-13,(byte)-5,(byte)70,(byte)-70,(byte)14,(byte)-13,(byte)9,(byte)3,(byte)18,(byte)-13,(byte)-5,(byte)70,(byte)-70,(byte)14,(byte)-13,(byte)9,(byte)3,(byte)57,(byte)-63,(byte)3,(byte)2,(byte)-1,(byte)-12,(byte)-48,(byte)-5,(byte)-7};

    /**
     * encodedBytes and seed sit above every initializer that reads them, because static
     * initialization follows textual order. seed + 1 is 80 in each color call below.
     */
    private static int seed = 79;

    private static int[] STATE_PRESSED_ENABLED = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
    private static int[] STATE_ENABLED = new int[] { android.R.attr.state_enabled };
    /**
     * A negative attribute id in a state spec means the state must be absent, so this set matches
     * views that are not enabled.
     */
    private static int[] STATE_DISABLED = new int[] { -android.R.attr.state_enabled };
    private static int[] STATE_FOCUSED = new int[] { android.R.attr.state_focused };

    /**
     * 79 & 0x1f8 is 72 and encodedBytes[107] is 9, so this is decodeString(80, 72, 9): a 7-byte
     * string that starts at 35 and reads entries 66 to 71. Calls passing encodedBytes[91], which
     * is 7, produce 9-byte strings.
     */
    public static final int colorPrimary = Color.parseColor(decodeString(seed + 1, seed & 0x1f8, encodedBytes[107]));

    static {
        Color.parseColor(decodeString(seed + 1, (seed + 1) | 0x24, encodedBytes[91]));
    }

    public static final int colorSecondary = Color.parseColor(decodeString(seed + 1, 102, encodedBytes[107]));
    private static int colorTertiary = Color.parseColor(decodeString(seed + 1, -encodedBytes[60], encodedBytes[91]));
    /**
     * backgroundDrawable and colorIconTint pass identical arguments, as do colorBorder and
     * colorFocusedStroke, so each pair parses the same string.
     */
    public static final Drawable backgroundDrawable = new ColorDrawable(Color.parseColor(decodeString(seed + 1, encodedBytes[82], encodedBytes[107])));
    public static final int colorBorder = Color.parseColor(decodeString(seed + 1, 108, encodedBytes[107]));


    public static final int colorDivider = Color.parseColor(decodeString(seed + 1, 96, encodedBytes[107]));
    /**
     * These aliases read constants initialized above: the pressed color is colorPrimary, the
     * normal color is colorSecondary and the pressed stroke is colorTertiary.
     */
    private static int colorNormal = colorSecondary;
    private static int colorPressedStroke = colorTertiary;
    private static int colorPressed = colorPrimary;
    private static int colorDisabledFill = Color.parseColor(decodeString(seed + 1, seed + 1 + 4, encodedBytes[107]));
    private static int colorIconTint = Color.parseColor(decodeString(seed + 1, encodedBytes[82], encodedBytes[107]));
    private static int colorIconStroke = Color.parseColor(decodeString(seed + 1, 52, encodedBytes[91]));
    private static int colorFocusedFill = Color.parseColor(decodeString(seed + 1, encodedBytes[109] + 1, encodedBytes[107]));
    private static int colorFocusedStroke = Color.parseColor(decodeString(seed + 1, 108, encodedBytes[107]));
    public static final int colorText = Color.parseColor(decodeString(seed + 1, seed + 1 - 2, encodedBytes[107]));

    static {
        Color.parseColor(decodeString(seed + 1, (seed + 1) | 0x2a, encodedBytes[107]));
    }

    public static final int colorLink = Color.parseColor(decodeString(seed + 1, 128, encodedBytes[107]));
    public static final int colorHighlight = Color.parseColor(decodeString(seed + 1, (seed + 1) | 0xa, encodedBytes[107]));

    static {
        Color.parseColor(decodeString(seed + 1, 134, encodedBytes[107]));
    }

    /**
     * The hint, error and success colors share colorLink's value and the warning color shares
     * colorHighlight's, so changing one of those source constants changes all of its aliases.
     */
    public static final int colorHint = colorLink;
    public static final int colorError = colorLink;
    public static final int colorSuccess = colorLink;
    public static final int colorWarning = colorHighlight;

    static {
        Typeface.create(decodeString(encodedBytes[17], encodedBytes[17] | 0xf, encodedBytes[17]), Typeface.NORMAL);
    }

    /**
     * typefaceRegular, typefaceMedium, typefaceBold and typefaceBlack use identical arguments: a
     * 16-byte family name read from entries 123 to 137, with NORMAL style. typefaceItalic and
     * typefaceCondensed share one 10-byte family and differ only in style.
     */
    public static final Typeface typefaceRegular = Typeface.create(decodeString(encodedBytes[17], encodedBytes[17] | 0xf, encodedBytes[17]), Typeface.NORMAL);
    public static final Typeface typefaceMedium = Typeface.create(decodeString(encodedBytes[17], encodedBytes[17] | 0xf, encodedBytes[17]), Typeface.NORMAL);
    public static final Typeface typefaceLight = Typeface.create(decodeString(encodedBytes[17], encodedBytes[17] | 0x26, encodedBytes[6]), Typeface.NORMAL);
    public static final Typeface typefaceItalic = Typeface.create(decodeString(encodedBytes[17], encodedBytes[17] | 0x18, encodedBytes[89]), Typeface.ITALIC);
    public static final Typeface typefaceBold = Typeface.create(decodeString(encodedBytes[17], encodedBytes[17] | 0xf, encodedBytes[17]), Typeface.NORMAL);
    public static final Typeface typefaceCondensed = Typeface.create(decodeString(encodedBytes[17], encodedBytes[17] | 0x18, encodedBytes[89]), Typeface.NORMAL);
    public static final Typeface typefaceBlack = Typeface.create(decodeString(encodedBytes[17], encodedBytes[17] | 0xf, encodedBytes[17]), Typeface.NORMAL);

    /**
     * The first matching state set wins: an enabled view that is pressed gets colorPressed, and
     * any other enabled view gets colorNormal.
     */
    public static final ColorStateList buttonTextColors = new ColorStateList(new int[][] {STATE_PRESSED_ENABLED, STATE_ENABLED },
            new int[] {colorPressed,colorNormal});

    /**
     * The fill is layer 0 and the border is drawn over it. A paint stroke is centered on the
     * rectangle's edge, so doubling the width leaves strokeWidth of border inside the bounds.
     */
    private static Drawable createStrokeDrawable(int bgcolor, float strokeWidth) {
        Drawable[] layers = new Drawable[2];
        layers[0] = new ColorDrawable(bgcolor);
        ShapeDrawable sd = new ShapeDrawable(new RectShape());
        sd.getPaint().setStrokeWidth(strokeWidth*2f);
        sd.getPaint().setStyle(Paint.Style.STROKE);
        sd.getPaint().setColor(colorBorder);
        layers[1] = sd;
        return new LayerDrawable(layers);
    }

    private static Drawable createDoubleStrokeDrawable(int bgcolor,int strokeColor, float strokeWidth) {
        Drawable[] layers = new Drawable[3];
        layers[0] = new ColorDrawable(bgcolor);

        ShapeDrawable outerStroke = new ShapeDrawable(new RectShape());
        outerStroke.getPaint().setStrokeWidth(strokeWidth*2f);
        outerStroke.getPaint().setStyle(Paint.Style.STROKE);
        outerStroke.getPaint().setColor(colorBorder);
        layers[1] = outerStroke;

        // Drawn last, the inner stroke covers the inner half of the border band. For strokeWidth
        // 4, the inside edge shows 2 px of strokeColor, then 2 px of colorBorder.
        ShapeDrawable innerStroke = new ShapeDrawable(new RectShape());
        innerStroke.getPaint().setStrokeWidth(strokeWidth);
        innerStroke.getPaint().setStyle(Paint.Style.STROKE);
        innerStroke.getPaint().setColor(strokeColor);
        layers[2] = innerStroke;

        return new LayerDrawable(layers);
    }

    /**
     * StateListDrawable uses the first added entry that matches, so order matters. A pressed,
     * focused button shows colorPressed, and a focused enabled one gets the double stroke before
     * the plain enabled entry is reached.
     */
    public static Drawable createButtonBackground(Context context) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(STATE_PRESSED_ENABLED, new ColorDrawable(colorPressed));
        sld.addState(STATE_DISABLED, new ColorDrawable(colorDisabledFill));
        sld.addState(STATE_FOCUSED, createDoubleStrokeDrawable(colorNormal,colorPressedStroke, getStrokeWidthPx(context)));
        sld.addState(STATE_ENABLED, createStrokeDrawable(colorNormal, getStrokeWidthPx(context)));
        return sld;
    }

    public static Drawable createSecondaryBackground(Context context) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(STATE_PRESSED_ENABLED, new ColorDrawable(colorFocusedFill));
        sld.addState(STATE_DISABLED, new ColorDrawable(colorFocusedStroke));
        sld.addState(STATE_FOCUSED, createDoubleStrokeDrawable(colorIconTint,colorIconStroke, getStrokeWidthPx(context)));
        sld.addState(STATE_ENABLED, createStrokeDrawable(colorIconTint, getStrokeWidthPx(context)));
        return sld;
    }

    /**
     * This drawable has no pressed or disabled entry, so a pressed enabled view falls to the
     * focused or enabled entry, and a disabled, unfocused view matches no entry.
     */
    protected static Drawable createDisabledBackground(Context context) {
        StateListDrawable sld = new StateListDrawable();
        sld.addState(STATE_FOCUSED, createDoubleStrokeDrawable(Color.TRANSPARENT,colorPressedStroke,
                getStrokeWidthPx(context)));
        sld.addState(STATE_ENABLED, new ColorDrawable(Color.TRANSPARENT));
        return sld;
    }

    private static float getStrokeWidthPx(Context context) {
        final float density = context.getResources().getDisplayMetrics().density;
        // decodeString(63, 0, 12) gives 4 bytes from entries 138 to 140. The parsed value is
        // halved because the stroke drawables double it, then scaled by density: a parsed 4 at
        // density 1.5 gives 3.0.
        return ViewStyler.parseDimension(decodeString(-encodedBytes[4], encodedBytes[17], -encodedBytes[137]), context) / 2.0F * density;
    }

    // Decodes a string from the byte table: start value, table offset and length.
    private static String decodeString(int codeA, int codeB, int codeC) {
        // The start value is 115 - codeA, the length is 16 - codeC and the first entry read is 138
        // - codeB. Each later byte subtracts that entry from the previous one, wrapping to a byte.
        // Interning makes equal arguments return the same String instance.
        codeA = 115 - codeA;
        codeB = 0x89 - codeB;
        codeC = 0x10 - codeC;
        byte[] out = new byte[codeC];
        byte[] source = encodedBytes;
        if (source == null) {
            codeA = codeB + -(out.length - 1);
        }
        for (int i = 0;; i++) {
            out[i] = (byte) codeA;
            if (i == out.length - 1) break;
            codeB++;
            codeA += -source[codeB];
        }
        return new String(out, 0).intern();
    }
}
