/*
 * Holds a lookup table from each HttpUrl.Builder.ParseResult constant's ordinal to a case number
 * from 1 to 5. The array is sized to the number of constants present at runtime. Each assignment
 * sits in its own try, so a constant missing at runtime (NoSuchFieldError) leaves its slot at 0
 * instead of failing class initialisation.
 */
package app.core;

class EnumSwitchMap2 {
      static final int[] $SwitchMap$app$core$UrlParser$Builder$ParseResult =
          new int[HttpUrl.Builder.ParseResult.values().length];

      static {
        try {
          $SwitchMap$app$core$UrlParser$Builder$ParseResult[HttpUrl.Builder.ParseResult.SUCCESS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
          $SwitchMap$app$core$UrlParser$Builder$ParseResult[HttpUrl.Builder.ParseResult.INVALID_HOST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
          $SwitchMap$app$core$UrlParser$Builder$ParseResult[HttpUrl.Builder.ParseResult.UNSUPPORTED_SCHEME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
          $SwitchMap$app$core$UrlParser$Builder$ParseResult[HttpUrl.Builder.ParseResult.MISSING_SCHEME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
          $SwitchMap$app$core$UrlParser$Builder$ParseResult[HttpUrl.Builder.ParseResult.INVALID_PORT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
      }

}
