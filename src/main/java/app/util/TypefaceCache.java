/*
 * Keeps one Typeface per asset path in a static map shared by all callers. Each font asset is
 * loaded with createFromAsset only on its first request and returned from the map afterwards.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/*
A cache to help reduce the use of ‘Typeface.createFromAsset’
*/
public abstract class TypefaceCache{
  public final static HashMap typefaceCache = new HashMap();

  public static Typeface loadCachedTypeface(Context context, String typeface) {
    if(typefaceCache.containsKey(typeface)) {
      // noinspection UnnecessaryLocalVariable
      Typeface currentTypeface = (Typeface) typefaceCache.get(typeface);
      return currentTypeface;
    }
      // noinspection UnnecessaryLocalVariable
      Typeface newTypeface = Typeface.createFromAsset(context.getAssets(), typeface);
      // If createFromAsset throws, nothing is cached, and the next call for that path tries again.
      typefaceCache.put(typeface, newTypeface);
    return newTypeface;
  }
}
