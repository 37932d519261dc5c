/*
 * Builds and styles Android views in code: layouts, dividers, rows and image views, with padding,
 * margins, sizes, typefaces and colours taken from theme values. Sizes are dimension strings, many
 * produced by decodeString from the static byte table. parseDimension matches these against a
 * pattern, converts the unit through TypedValue and caches the pixel result. Helpers that size a
 * view or set its margins edit its existing layout params, so a view must be added to its parent
 * first, which the factory methods do by calling addView before sizing.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ViewStyler {

    /**
     * decodeString reads these entries as per-character deltas, and single entries also serve as
     * seed arguments to decodeString throughout the class.
     */
    private static final byte encodedBytes[] = {15, -87, -2, -115, 1, -48, -3, -5, -1, -42, -3, -5, -3, -5, -10, 3,
            -50, -3, -5, 4, -21, 75, 4, -50, -6, 59, 5, -50, 48, -44, -6, 59, 4, 1, 3, -49, -21, 75, 4, -49, -4, 54,
            -75, 59, 22, -43, -1, 52, 4, -49, -21, 75, 8, -3, -1, -46, -3, -5, 2, -2, -6, -50, -3, -5, 5, 3, -46, -3,
            -5, -49, -3, -5, -48, -3, -5, -46, -3, -5};

    /**
     * A mutable static seed that styleCell and the static block combine with constants to form
     * decodeString arguments; changing it changes those strings.
     */
    private static int offset = 9;

    /**
     * Maps unit suffixes to TypedValue complex unit codes. It is filled once in the static block
     * and cannot be modified afterwards.
     */
    private static final Map unitMap;
    private static Pattern dimensionPattern;
    /**
     * The target density is the device dpi, or 160 without a context. inDensity is fixed at 240,
     * but inScaled is false, so the decoded pixels are not resized. Base64.decode throws
     * IllegalArgumentException on bad input, and decodeByteArray returns null if the bytes are not
     * an image.
     */
    public static Bitmap decodeBase64Bitmap(String base64Data, Context context, int i)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		byte data[];
		if(context != null)
			options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
		else
			options.inTargetDensity = 160;
		options.inDensity = 240;
		options.inScaled = false;
		data = Base64.decode(base64Data, 0);
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static View addDivider(LinearLayout parent)
	{
		String topMargin;
		String bottomMargin;
		View view;
		// decodeString(71, 30, ...) starts reading deltas at index 75 - 71 = 4 and yields 35 - 30
		// = 5 characters; one identical call serves both the top and the bottom margin.
		topMargin = decodeString(71, 30, encodedBytes[4]);
		bottomMargin = decodeString(71, 30, encodedBytes[4]);
		view = new View(parent.getContext());
		// The view is added before any sizing so that it receives the parent's default
		// LinearLayout params, which setLayoutSize and setMarginsFromStrings both edit.
		parent.addView(view);
		int heightSeed;
		setBackgroundCompat(view, new ColorDrawable(ThemeResources.colorDivider));
		heightSeed = -encodedBytes[24];
		// A width of -1 is MATCH_PARENT, so the divider spans the parent; its height is a decoded
		// dimension string.
		setHeightFromString(view, -1, decodeString(heightSeed, heightSeed | 0x19, encodedBytes[4]));
		// The null left and right margins parse to 0 px.
		setMarginsFromStrings(view, null, topMargin, null, bottomMargin);
		return view;
	}

	public static ViewGroup.LayoutParams matchWidthParams()
	{
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static ViewGroup createScrollView(Context context)
	{
		ScrollView scrollview = new ScrollView(context);
		scrollview.setBackgroundColor(ThemeResources.colorBorder);
		return scrollview;
	}

	public static ImageView createImageView(Context context, String base64Image, String description)
	{
		ImageView imageview = new ImageView(context);
		imageview.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
		imageview.setImageBitmap(decodeDefaultBitmap(base64Image, context));
		imageview.setAdjustViewBounds(true);
		imageview.setContentDescription(description);
		return imageview;
	}

	public static LinearLayout createRowLayout(Context context, boolean pressed, int id, LinearLayout parent)
	{
		LinearLayout row = new LinearLayout(context);
		// An id of 0 leaves the row without an id.
		if(id != 0)
			row.setId(id);
		parent.addView(row);
		// The row was attached first so that its layout params exist when styleCell sizes it.
		row.setGravity(Gravity.CENTER);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// styleCell sets MATCH_PARENT width and WRAP_CONTENT height; the next line replaces that
		// height with a fixed decoded one.
		styleCell(row, pressed, context);
		setHeightFromString(row, -1, decodeString(67, 30, encodedBytes[26]));
		// The bottom margin uses the same seed formula as the side margins in
		// applyHorizontalPadding and applyMarginPair.
		int seed = encodedBytes[4] - 1;
		String bottomMargin = decodeString(seed, seed | 0x1f, encodedBytes[19]);
		setMarginsFromStrings(row, null, null, null, bottomMargin);
		return row;
	}

	public static LinearLayout createColumnLayout(ViewGroup viewgroup)
	{
		LinearLayout linearlayout = new LinearLayout(viewgroup.getContext());
		// Orientation 1 is LinearLayout.VERTICAL.
		linearlayout.setOrientation(1);
		linearlayout.setBackgroundColor(ThemeResources.colorBorder);
		viewgroup.addView(linearlayout);
		// This must follow addView, because setLayoutSize edits params that only exist once the
		// view has a parent.
		setLayoutSize(linearlayout, -1, -2);
		return linearlayout;
	}

	public static android.widget.RelativeLayout.LayoutParams createRelativeParams(int i, int j, int verb, int anchor)
	{
		// Both dimensions are WRAP_CONTENT, and the single rule ties verb to the view id passed as
		// anchor.
		android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
		layoutparams.addRule(verb, anchor);
		return layoutparams;
	}

	public static android.widget.RelativeLayout.LayoutParams createSizedRelativeParams(Context context, String widthStr, String heightStr, int verb)
	{
		// A null width or height string becomes 0 px, an exact zero size. addRule(verb) adds a
		// rule with no anchor view.
		android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(parseDimensionPx(widthStr, context), parseDimensionPx(heightStr, context));
		layoutparams.addRule(verb);
		return layoutparams;
	}

	/**
	 * Maps a lower-cased dimension string to its pixel Float. It is created in the static block
	 * and grows with each new string parseDimension converts.
	 */
	private static HashMap dimensionCache;

    /**
     * The float is cast to int, which truncates toward zero: 10 dip at density 1.5 gives 15.0,
     * then 15; 1.5 dip gives 2.25, then 2. Malformed text throws NumberFormatException from
     * parseDimension.
     */
    public static int parseDimensionPx(String text, Context context) {
        if (text == null) {
            return 0;
        }
        return (int) parseDimension(text, context);
    }
    
    /**
     * Builds a string of 35 - j characters. The first code is k + 48, and each later one subtracts
     * the next table entry and adds 2, reading from index 75 - i onward. For example, i = 14 and j
     * = 31 give 4 characters using entries 61 to 63. j must be below 35; otherwise the array is
     * empty or negative and the method throws. Codes are stored as bytes, and the high-byte-0
     * String constructor maps each to a char from 0 to 255. The result is interned.
     */
    private static String decodeString(int i, int j, int k) {
        k += 48;
        int length = 35 - j;
        int pos = 75 - i;
        byte chars[] = new byte[length];
        int count = 0;
        if(encodedBytes == null)
        {
            pos++;
            k = k + -length + 2;
        }
        while (true) {
            chars[count++] = (byte) k;
            if (count == length) {
                return new String(chars, 0).intern();
            }
            byte delta = encodedBytes[pos];
            pos++;
            k = k + -delta + 2;
        }
    }

    /**
     * Sets equal left and right margins from one decoded string. setMargins writes all four sides,
     * so the top and bottom margins become 0. Nothing changes unless the params are
     * MarginLayoutParams.
     */
    public static void applyHorizontalPadding(View view) {
        int seed = encodedBytes[4] - 1;
        String left = decodeString(seed, seed | 0x1f, encodedBytes[19]);
        int seed2 = encodedBytes[4] - 1;
        String right = decodeString(seed2, seed2 | 0x1f, encodedBytes[19]);
        setMarginsFromStrings(view, left, null, right, null);
    }
    
    /**
     * Edits the view's current params object in place. A view with no layout params yet, for
     * example one not added to a parent, makes this throw NullPointerException.
     */
    public static void setLayoutSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
    }

    /**
     * Only LinearLayout params are changed; any other kind is left as it is, without an error.
     */
    public static void setLinearWeight(View view, int gravity, float weight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
            linearParams.gravity = gravity;
            linearParams.weight = weight;
        }
    }

    /**
     * A null height string gives 0 px, not WRAP_CONTENT.
     */
    public static void setHeightFromString(View view, int width, String heightStr) {
        Context ctx = view.getContext();
        int height = parseDimensionPx(heightStr, ctx);
        setLayoutSize(view, width, height);
    }

    public static void setWidthFromString(View view, String widthStr, int height) {
        int width = parseDimensionPx(widthStr, view.getContext());
        setLayoutSize(view, width, height);
    }

    /**
     * setBackground was added in API 16; older versions use setBackgroundDrawable.
     */
    private static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * marginB becomes the top margin and marginA the bottom one; left and right come from the same
     * decoded string as in applyHorizontalPadding.
     */
    public static void applyMarginPair(View view, String marginB, String marginA) {
        int seed = encodedBytes[4] - 1;
        String left = decodeString(seed, seed | 0x1f, encodedBytes[19]);
        int seed2 = encodedBytes[4] - 1;
        String right = decodeString(seed2, seed2 | 0x1f, encodedBytes[19]);
        setMarginsFromStrings(view, left, marginB, right, marginA);
    }

    /**
     * Each null side parses to 0 px, which overwrites any padding set earlier on that side.
     */
    public static void setPaddingFromStrings(View view, String left, String top, String right, String bottom) {
        Context ctx = view.getContext();
        int l = parseDimensionPx(left, ctx);
        int t = parseDimensionPx(top, ctx);
        int r = parseDimensionPx(right, ctx);
        int b = parseDimensionPx(bottom, ctx);
        view.setPadding(l, t, r, b);
    }
    
    public static void styleCell(View view, boolean pressed, Context context) {
        setLayoutSize(view, -1, -2);
        int horizontalSeed = encodedBytes[25] + 1;
        String l = decodeString(horizontalSeed, horizontalSeed >>> 1, encodedBytes[4]);
        // With offset 9, the vertical call is decodeString(14, 14 | 0x11 = 31, ...), a 4-character
        // string shared by top and bottom. Left and right share the other string.
        int verticalSeed = offset + 5;
        String t = decodeString(verticalSeed, verticalSeed | 0x11, encodedBytes[4] - 1);
        int horizontalSeed2 = encodedBytes[25] + 1;
        String r = decodeString(horizontalSeed2, horizontalSeed2 >>> 1, encodedBytes[4]);
        int verticalSeed2 = offset + 5;
        String b = decodeString(verticalSeed2, verticalSeed2 | 0x11, encodedBytes[4] - 1);
        setPaddingFromStrings(view, l, t, r, b);
        
        Drawable bg;
        if (pressed) {
            bg = ThemeResources.createSecondaryBackground(context);
        } else {
            bg = ThemeResources.createDisabledBackground(context);
        }
        
        setBackgroundCompat(view, bg);
        
        view.setFocusable(true);
        // The minimum height works apart from the layout height, so a WRAP_CONTENT cell is never
        // measured shorter than this value.
        int minHeight = -encodedBytes[14];
        String minHeightStr = decodeString(minHeight, minHeight | 0x14, encodedBytes[26]);
        int minHeightPx = parseDimensionPx(minHeightStr, context);
        view.setMinimumHeight(minHeightPx);
        
        // Button extends TextView, so buttons get the title style here as well.
        if ((view instanceof TextView)) {
            styleTitle((TextView) view);
        }

        // Buttons are skipped because they are clickable by default; every other view is made
        // clickable so it reacts to presses.
        if ((view instanceof Button)) {
            return;
        } else {
            view.setClickable(true);
        }
    }

    public static void styleButton(Button button) {
        // 17 is Gravity.CENTER, CENTER_HORIZONTAL (1) | CENTER_VERTICAL (16).
        styleActionButton(button, 17);
    }

    public static void styleTitle(TextView titleView) {
        titleView.setGravity(17);
        // Opaque white. setTextSize(float) takes sp, so the 20 scales with the user's font size
        // setting.
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTextSize(20f);
        titleView.setTypeface(ThemeResources.typefaceRegular);
    }

    public static void styleActionButton(TextView btnView, int gravity) {
        byte b = encodedBytes[15];
        // All four paddings come from one decodeString call repeated with the same arguments, so
        // the padding is equal on every side.
        String paddingH = decodeString(b, b | 28, encodedBytes[58]);
        String paddingV = decodeString(b, b | 28, encodedBytes[58]);
        String paddingH2 = decodeString(b, b | 28, encodedBytes[58]);
        String paddingV2 = decodeString(b, b | 28, encodedBytes[58]);
        setPaddingFromStrings(btnView, paddingH, paddingV, paddingH2, paddingV2);
        
        btnView.setTypeface(ThemeResources.typefaceMedium);
        btnView.setTextColor(ThemeResources.buttonTextColors);
        
        if (Build.VERSION.SDK_INT < 16) {
            btnView.setBackgroundDrawable(ThemeResources.createButtonBackground(btnView.getContext()));
        } else {
            btnView.setBackground(ThemeResources.createButtonBackground(btnView.getContext()));
        }
        
        // Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
        // label into links.
        btnView.setAutoLinkMask(Linkify.ALL);
        btnView.setTextSize(14f);
        btnView.setTextColor(ThemeResources.buttonTextColors);
        btnView.setGravity(gravity);
    }

    /**
     * Results are cached under the lower-cased string, so "10DP" and "10dp" share one entry. The
     * first pixel value computed is kept, so a later call with a context of a different density
     * still gets that value.
     */
    public static float parseDimension(String dimStr, Context context) {
        if (dimStr == null) {
            return 0.0f;
        }
        String key = dimStr.toLowerCase();
        if (dimensionCache.containsKey(key)) {
            Float cached = (Float) dimensionCache.get(key);
            return cached.floatValue();
        }
        Matcher matcher = dimensionPattern.matcher(key);
        // The whole string must match the pattern. Anything else throws NumberFormatException
        // before the cache is changed.
        if (!matcher.matches()) {
            throw new NumberFormatException();
        }
        // Group 1 holds the number and group 3 the unit suffix.
        float value = Float.parseFloat(matcher.group(1));
        String unitStr = matcher.group(3).toLowerCase();
        Integer unit = (Integer) unitMap.get(unitStr);
        // An unknown suffix falls back to dip instead of failing.
        if (unit == null) {
            unit = TypedValue.COMPLEX_UNIT_DIP;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension scales dip by density and sp by scaledDensity, uses xdpi for pt, in and
        // mm, and returns px values unchanged.
        float result = TypedValue.applyDimension(unit, value, metrics);
        dimensionCache.put(key, result);
        return result;
    }
    
    static {
        // Runs once at class load. encodedBytes and offset are declared earlier, so they are
        // already set when decodeString runs here; parseDimension needs all three fields this
        // block builds.
        Map map = new HashMap();
        // The values 0 to 5 are TypedValue's PX, DIP, SP, PT, IN and MM codes; two different
        // decoded keys both map to DIP.
        map.put(decodeString(encodedBytes[0], 33, 64), 0);
        
        // With offset 9, the seed is 9 | 0x36 = 63 and 63 & 0xe0 = 32, giving 3 characters read
        // from index 12. The next key uses 61 and 33, giving 2 characters from index 14.
        int seed = offset | 0x36;
        map.put(decodeString(seed, seed & 0xe0, encodedBytes[47]), 1);
        
        int seed2 = offset | 0x34;
        map.put(decodeString(seed2, seed2 & 0xe3, encodedBytes[47]), 1);
        
        map.put(decodeString(offset + 2, 33, 67), 2);
        
        map.put(decodeString(encodedBytes[0] + 1, 33, 64), 3);
        
        map.put(decodeString(encodedBytes[44], 33, 57), 4);
        
        map.put(decodeString(17, 33, 61), 5);
        unitMap = Collections.unmodifiableMap(map);
        // The regex is also decoded from the table and compiled only once.
        String regex = decodeString(56, (encodedBytes[4] + -1), -encodedBytes[55]);
        dimensionPattern = Pattern.compile(regex);
        dimensionCache = new HashMap();
    }

    /**
     * Makes a vertical column whose left and right padding come from one decoded string and top
     * and bottom from another, added with MATCH_PARENT width and WRAP_CONTENT height.
     */
    public static LinearLayout createPaddedColumnLayout(ViewGroup viewgroup) {
        LinearLayout linearlayout = new LinearLayout(viewgroup.getContext());
        linearlayout.setOrientation(1);
        int horizontalSeed = encodedBytes[25] + 1;
        String left = decodeString(horizontalSeed, horizontalSeed >>> 1, encodedBytes[4]);
        String top = decodeString(-encodedBytes[20], 30, encodedBytes[4]);
        int horizontalSeed2 = encodedBytes[25] + 1;
        setPaddingFromStrings(linearlayout, left, top, decodeString(horizontalSeed2, horizontalSeed2 >>> 1, encodedBytes[4]),
                decodeString(-encodedBytes[20], 30, encodedBytes[4]));
        viewgroup.addView(linearlayout, matchWidthParams());
        return linearlayout;
    }

    /**
     * Null strings give 0 px, an exact zero size rather than WRAP_CONTENT.
     */
    public static void setSizeFromStrings(View view, String widthStr, String heightStr) {
        Context ctx = view.getContext();
        int width = parseDimensionPx(widthStr, ctx);
        int height = parseDimensionPx(heightStr, ctx);
        setLayoutSize(view, width, height);
    }
    
    /**
     * Does nothing unless the params are MarginLayoutParams. Otherwise all four margins are
     * overwritten, and null sides become 0.
     */
    public static void setMarginsFromStrings(View view, String left, String top, String right, String bottom) {
        Context ctx = view.getContext();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            int leftM = parseDimensionPx(left, ctx);
            int topM = parseDimensionPx(top, ctx);
            int rightM = parseDimensionPx(right, ctx);
            int bottomM = parseDimensionPx(bottom, ctx);
            marginParams.setMargins(leftM, topM, rightM, bottomM);
        }
    }
    
    /**
     * setSingleLine(false) lets the text wrap, and LinkMovementMethod makes link spans respond to
     * taps.
     */
    public static void styleBody(TextView view) {
        view.setTextColor(ThemeResources.colorSuccess);
        view.setLinkTextColor(ThemeResources.buttonTextColors);
        view.setTypeface(ThemeResources.typefaceBlack);
        view.setTextSize(13f);
        view.setSingleLine(false);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    public static void styleHeading(TextView view, int gravity) {
        view.setTextSize(18f);
        view.setTypeface(ThemeResources.typefaceLight);
        view.setSingleLine(true);
        view.setGravity(gravity);
        view.setTextColor(ThemeResources.colorLink);
    }

    public static Bitmap decodeDefaultBitmap(String base64Data, Context context) {
        return decodeBase64Bitmap(base64Data, context, 240);
    }

    public static void styleSubtitle(TextView view, int unused) {
        view.setTextSize(16f);
        view.setTypeface(ThemeResources.typefaceItalic);
        view.setSingleLine(true);
        view.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        view.setTextColor(ThemeResources.colorLink);
    }

    public static void styleCaption(TextView view, int gravity) {
        view.setTextSize(14f);
        view.setTypeface(ThemeResources.typefaceBold);
        view.setSingleLine(true);
        view.setGravity(gravity);
        view.setTextColor(ThemeResources.colorLink);
    }

    public static void styleFootnote(TextView view, int unused) {
        view.setTextSize(13f);
        view.setTypeface(ThemeResources.typefaceBold);
        view.setSingleLine(true);
        // 83 is Gravity.BOTTOM (80) | Gravity.LEFT (3), the same gravity styleSubtitle sets.
        view.setGravity(83);
        view.setTextColor(ThemeResources.colorLink);
    }
}
