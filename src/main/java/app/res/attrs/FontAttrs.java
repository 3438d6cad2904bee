/*
 * Groups int constants named after font, font-provider and a few view-style attributes. The class
 * is abstract and has only static final fields, so code reads the values directly and never needs
 * an instance. Because they are compile-time constants, the values are inlined wherever they are
 * used.
 */
package app.res.attrs;

public abstract class FontAttrs {

    public static final int alpha = 2130968633;
    public static final int font = 2130969131;
    public static final int fontProviderAuthority = 2130969135;
    public static final int fontProviderCerts = 2130969136;
    public static final int fontProviderFetchStrategy = 2130969137;
    public static final int fontProviderFetchTimeout = 2130969138;
    public static final int fontProviderPackage = 2130969139;
    public static final int fontProviderQuery = 2130969140;
    public static final int fontProviderSystemFontFamily = 2130969141;
    public static final int fontStyle = 2130969142;
    public static final int fontVariationSettings = 2130969143;
    public static final int fontWeight = 2130969144;
    public static final int lStar = 2130969243;
    public static final int nestedScrollViewStyle = 2130969496;
    public static final int queryPatterns = 2130969568;
    public static final int shortcutMatchRequired = 2130969625;
    public static final int ttcIndex = 2130969899;
}
