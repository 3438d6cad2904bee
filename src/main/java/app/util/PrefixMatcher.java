package app.util;

import java.util.HashMap;

public final class PrefixMatcher {

    public HashMap values;

    /**
     * Returns the length of the first of possibleValues that value starts
     * with, ignoring case, or -1 if none matches.
     */
    public static int matchPrefixLength(String value, String... possibleValues) {
        // The first match in argument order wins, not the longest: "Mrs Smith" with "mr", "mrs"
        // gives 2. Null candidates are skipped.
        int result = -1;

        if (value != null) {
            value = value.toLowerCase();
            for (String p : possibleValues) {
                if (p != null) {
                    p = p.toLowerCase();
                    if (value.startsWith(p)) {
                        result = p.length();
                        break;
                    }
                }
            }
        }

        return result;
    }

}
