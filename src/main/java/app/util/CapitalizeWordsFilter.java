package app.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Capitalizes the first letter typed at the start of a word, and letters after spaces in the same
 * inserted text.
 */
public final class CapitalizeWordsFilter implements InputFilter {
  @Override
  public CharSequence filter(
    CharSequence source,
    int start,
    int end,
    Spanned dest,
    int dstart,
    int dend){
    // Returning null accepts the input unchanged, so deletions, which have an empty source, pass
    // through.
    if (dest == null || source.length() <= 0) return null;
    ArrayList<Integer> arrayList = new ArrayList<>();
    // Word starts are index 0 and the index after each space in dest, scanning from index 1.
    arrayList.add(0);
    if (dest.length() > 1) {
      for (int i = 1; i < dest.length(); i++) {
        if (dest.charAt(i) == ' ')
          arrayList.add(i + 1);
      }
    }
    String str = null;
    int adjustIdx = 0;
    Iterator<Integer> it = arrayList.iterator();
    while(true){
      if(it.hasNext()==false)break;
      if(dstart==(int)it.next()&&!Character.isUpperCase(source.charAt(start))){
          str =  
            new StringBuilder()
            .append(Character.toString(source.charAt(start)).toUpperCase())
            .append(source.subSequence(start+1,end).toString()).toString()
            ;
        adjustIdx = 1;
          break;
      } 
    }
    // Further capitalization runs only when the first character was raised. Example: pasting "bob
    // smith" at 0 gives "Bob Smith".
    int previewPostition = adjustIdx;
    if(str==null||str.length()<=previewPostition)return str;
    String newString = str;
    str = "";
    for(int i = 0; i < newString.length(); i++){
      if(i >= previewPostition && i > 0 && newString.charAt(i-1) == ' ')
        str = new StringBuilder(str).append(Character.toUpperCase(newString.charAt(i))).toString();
      else
        str = new StringBuilder(str).append(newString.charAt(i)).toString();
    }
    return str;                
  }
}
