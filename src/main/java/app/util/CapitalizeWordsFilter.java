/*
 * Capitalizes the first letter of each word as text is typed or pasted into a field. It does this
 * by rewriting the inserted text when that text lands at the start of a word.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.Iterator;

public final class CapitalizeWordsFilter implements InputFilter {
  @Override
  public CharSequence filter(
    CharSequence source,
    int start,
    int end,
    Spanned dest,
    int dstart,
    int dend){
    // Returning null tells the InputFilter caller to keep the source unchanged, as for deletions,
    // where the source is empty.
    if (dest == null || source.length() <= 0) return null;
    ArrayList<Integer> wordStarts = new ArrayList<>();
    wordStarts.add(0);
    // Word starts are index 0 plus the index after each space. The scan begins at index 1, so a
    // leading space adds no extra start.
    if (dest.length() > 1) {
      for (int i = 1; i < dest.length(); i++) {
        if (dest.charAt(i) == ' ')
          wordStarts.add(i + 1);
      }
    }
    String replacement = null;
    int adjustIdx = 0;
    Iterator<Integer> it = wordStarts.iterator();
    while(true){
      if(it.hasNext()==false)break;
      // Only an insertion at a word start whose first char is not already upper case is rewritten;
      // for example, dest "ann " with "b" typed at index 4 becomes "B".
      if(dstart==it.next()&&!Character.isUpperCase(source.charAt(start))){
          replacement =  
            new StringBuilder()
            .append(Character.toString(source.charAt(start)).toUpperCase())
            .append(source.subSequence(start+1,end).toString()).toString()
            ;
        adjustIdx = 1;
          break;
      } 
    }
    // A single rewritten char needs no second pass.
    if(replacement==null||replacement.length()<=adjustIdx)return replacement;
    String newString = replacement;
    replacement = "";
    for(int i = 0; i < newString.length(); i++){
      // Also capitalizes any char that follows a space inside the inserted text, so pasting "lee
      // smith" at a word start gives "Lee Smith".
      if(i >= adjustIdx && i > 0 && newString.charAt(i-1) == ' ')
        replacement = new StringBuilder(replacement).append(Character.toUpperCase(newString.charAt(i))).toString();
      else
        replacement = new StringBuilder(replacement).append(newString.charAt(i)).toString();
    }
    return replacement;                
  }
}
