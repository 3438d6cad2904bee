/*
 * Supplies the app's Averta text faces and two icon faces, each read from an asset file the first
 * time it is asked for. Each getter passes its static field to loadTypeface, which reads the asset
 * only when that field is null, and then writes the result back into the field. The alias methods
 * lower down delegate to those getters, so a face is shared whichever name asks for it. Nothing
 * here resets a field once it has been set.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces are loaded lazily and kept in static fields, so after the first load every caller gets
 * the same instance.
 */
public abstract class AppFonts {
  /**
   * Each field stays null until its getter first runs, so reading a field directly before then
   * gives null instead of loading the face.
   */
  public static Typeface avertaBold;
  public static Typeface avertaLight;
  public static Typeface avertaLightItalic;
  public static Typeface avertaRegular;
  public static Typeface avertaRegularItalic;
  public static Typeface bookerIcon;
  public static Typeface fontAwesome;

  /**
   * Returns currentTypeface unchanged when present. Otherwise it loads the asset path, relative to
   * the assets folder, through the application context.
   */
  public static Typeface loadTypeface(Context context, Typeface currentTypeface, String
    typeface) {
    if (currentTypeface == null) {
      // If the asset cannot be read, createFromAsset throws before any field is assigned, so the
      // field stays null and the next call tries again.
      return Typeface.createFromAsset(context.getApplicationContext().getAssets(), typeface);
    }
    return currentTypeface;
  }

  /**
   * Each getter stores the result back into its field, which is what lets later calls skip
   * loading.
   */
  public final static Typeface getAvertaBold(Context context) {
    Typeface newTypeface = loadTypeface(context, avertaBold, "fonts/Averta/Averta-Bold.otf");
    // This assignment also runs when the field was already set, which changes nothing because
    // loadTypeface then returned that same instance.
    AppFonts.avertaBold = newTypeface;
    return newTypeface;
  }

  public final static Typeface getAvertaLight(Context context) {
    Typeface newTypeface = loadTypeface(context, avertaLight, "fonts/Averta/Averta-Light.otf");
    AppFonts.avertaLight = newTypeface;
    return newTypeface;
  }

  public final static Typeface getAvertaLightItalic(Context context) {
    Typeface newTypeface = loadTypeface(context, avertaLightItalic, "fonts/Averta/Averta-LightItalic.otf");
    AppFonts.avertaLightItalic = newTypeface;
    return newTypeface;
  }

  public final static Typeface getAvertaRegular(Context context) {
    Typeface newTypeface = loadTypeface(context, avertaRegular, "fonts/Averta/Averta-Regular.otf");
    AppFonts.avertaRegular = newTypeface;
    return newTypeface;
  }

  public final static Typeface getAvertaRegularItalic(Context context) {
      // The two pieces join to "fonts/Averta/Averta-RegularItalic.otf", the same folder and naming
      // pattern as the other Averta paths.
      Typeface newTypeface = loadTypeface(context, avertaRegularItalic, "fonts/Averta/Averta" +
              "-RegularItalic.otf");
      AppFonts.avertaRegularItalic = newTypeface;
      return newTypeface;
  }

  public final static Typeface getFontAwesome(Context context) {
    Typeface newTypeface = loadTypeface(context, fontAwesome, "fonts/FontAwesome.otf");
    AppFonts.fontAwesome = newTypeface;
    return newTypeface;
  }

  public final static Typeface getBookerIcon(Context context) {
    Typeface newTypeface = loadTypeface(context, bookerIcon, "fonts/BookerIcon.otf");
    AppFonts.bookerIcon = newTypeface;
    return newTypeface;
  }

  // FontUtils callers use these names for the same typefaces.
  public static Typeface avertaBoldItalic;
  public static Typeface boldItalicTypeface;
  public static Typeface linearIconTypeface;
  /**
   * This holds a reference to the map in TypefaceCache.typefaceCache, so an entry put through
   * either name is visible through both. The getters in this class do not use it.
   */
  public static final HashMap typefaceCache = TypefaceCache.typefaceCache;

  /**
   * getRegular, getDefaultTypeface and getTypeface all return the Averta Regular face, and getBold
   * and getSelectedTypeface both return Averta Bold.
   */
  public static Typeface getRegular(Context context) {
    return getAvertaRegular(context);
  }

  public static Typeface getBold(Context context) {
    return getAvertaBold(context);
  }

  public static Typeface getLight(Context context) {
    return getAvertaLight(context);
  }

  public static Typeface getItalic(Context context) {
    return getAvertaRegularItalic(context);
  }

  public static Typeface getLightItalic(Context context) {
    return getAvertaLightItalic(context);
  }

  public static Typeface getIcon(Context context) {
    return getBookerIcon(context);
  }

  /**
   * getIconTypeface returns the FontAwesome face, while getIcon returns the BookerIcon face, so
   * the two icon names are not interchangeable.
   */
  public static Typeface getIconTypeface(Context context) {
    return getFontAwesome(context);
  }

  /**
   * Loads FontAwesome ahead of use and discards the returned typeface. It does not load the
   * BookerIcon face.
   */
  public static void loadIcons(Context context) {
    getFontAwesome(context);
  }

  public static Typeface getSelectedTypeface(Context context) {
    return getAvertaBold(context);
  }

  public static Typeface getDefaultTypeface(Context context) {
    return getAvertaRegular(context);
  }

  public static Typeface getTypeface(Context context) {
    return getAvertaRegular(context);
  }

    public static final HashMap typefaceSlotA = new HashMap();
    public static Typeface typefaceSlotB;
    public static Typeface typefaceSlotE;
}
