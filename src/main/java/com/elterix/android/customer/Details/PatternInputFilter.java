/*
 * Rejects any edit to a text field whose resulting text would not fully match a regular
 * expression.
 */
package com.elterix.android.customer.Details;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Pattern;

public final class PatternInputFilter implements InputFilter {
    /**
     * Must be set before the filter is attached; a null pattern makes the first edit throw.
     */
    public Pattern pattern;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {

        // Build updated result
        CharSequence result = TextUtils.concat(dest.subSequence(0, dstart), source.subSequence(start, end), dest.subSequence(dend, dest.length()));

        // Returning an empty string drops the inserted text, and returning null accepts the edit.
        // Example: with the pattern \d{0,3} and the text 12, typing 3 is kept, while a fourth
        // digit is dropped.
        if (!pattern.matcher(result).matches()) {
            return "";
        } else {
            return null;
        }
    }
}
