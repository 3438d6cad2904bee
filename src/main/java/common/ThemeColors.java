package common;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.elterix.bookerandroid.R;

/**
 * The app's two text colours: primary for highlighted text, secondary for the rest.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    public static int primary(Context context) {
        return ContextCompat.getColor(context, R.color.booker_blue);
    }

    public static int secondary(Context context) {
        return ContextCompat.getColor(context, R.color.booker_black);
    }
}
