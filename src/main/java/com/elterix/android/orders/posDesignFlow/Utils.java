/*
 * Groups shared helpers for the order screens: fragment tag strings, date and number format
 * strings, the location's payment settings, UTC date conversion and styled toasts. The error and
 * success toast methods each pick an icon, text colour and background from resources. They hand
 * these to showToastMessage, which inflates the custom toast layout, styles it and shows it for
 * the long duration.
 */
package com.elterix.android.orders.posDesignFlow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.elterix.bookerandroid.R;

import app.util.AppFonts;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class Utils {
    public static final String FRAGMENT_ORDER = "CART";
    public static final String FRAGMENT_REFUND_ORDER_ITEM = "RefundOrderItems";
    public static final String FRAGMENT_MEMBERSHIP_DETAILS = "MembershipDetails";
    public static final String FRAGMENT_MEMBERSHIPS = "Membership";
    public static final String DATE_FORMAT = "MM/yy";
    public static final String DATE_FORMAT_YEAR = "MMM d, YYYY";
    public static final String TIME_FORMAT = "h:mm aa";
    public static final String FRAGMENT_PAYMENT = "Payment";
    public static final String ZERO_AMOUNT = ".00";
    public static final String DECIMAL_FORMAT = "#.00";

    /**
     * The payment settings of the signed-in location.
     */
    public static com.elterix.android.bookerobject.PaymentSettings getPaymentSettings() {
        // Delegates to the data block that FragmentNavigator.getDataBlock returns; nothing is
        // cached here.
        return app.util.FragmentNavigator.getDataBlock().getPaymentSettings();
    }

    public static DateTime convertUTCDate(String date) {
        // The string carries no zone, and toDateTime(UTC) takes its fields as UTC wall-clock time
        // rather than converting them from the device zone. Joda throws IllegalArgumentException
        // when the text does not parse.
        LocalDateTime dateTime = LocalDateTime.parse(date);

        DateTime dateTimeInUtc = dateTime.toDateTime(DateTimeZone.UTC);

        return dateTimeInUtc;
    }

//general toast message with background 
public static void showErrorToastMessage(@NotNull Activity appCompatActivity, @NotNull String message) {
        // Error variant: the error icon, red text colour and red background selector, all taken
        // from the activity's resources.
        showToastMessage(appCompatActivity, message, R.drawable.ic_error,
                ContextCompat.getColor(appCompatActivity, R.color.error_red_text), ContextCompat.getDrawable(appCompatActivity, R.drawable.red_toast_selector));
    }

    /**
     * Same as the error variant, but with the success icon, green text colour and green background
     * selector.
     */
    public static void showSuccessToastMessage(@NotNull Activity appCompatActivity, @NotNull String message) {
        showToastMessage(appCompatActivity, message, R.drawable.ic_success,
                ContextCompat.getColor(appCompatActivity, R.color.success_green_text),ContextCompat.getDrawable(appCompatActivity, R.drawable.green_toast_selector));
    }

    public static void showToastMessage(Activity appCompatActivity, String message, int imageResId,
                                      int textColor, Drawable background) {
        LayoutInflater inflater = LayoutInflater.from(appCompatActivity.getApplicationContext());

        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) appCompatActivity.findViewById(R.id.toast_layout_root));

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);
        text.setTextColor(textColor);
        // The font is loaded through the application context, the same context used for inflation
        // and for the Toast.
        text.setTypeface(AppFonts.getAvertaRegular(appCompatActivity.getApplicationContext()));

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(imageResId);

        LinearLayout toastLayoutRoot = layout.findViewById(R.id.toast_layout_root);
        // mutate gives this drawable its own state, so using it as the background here does not
        // change other drawables loaded from the same resource.
        background.mutate();
        toastLayoutRoot.setBackground(background);

        Toast toast = new Toast(appCompatActivity.getApplicationContext());
        // Stretches the toast across the full width at the bottom of the screen with no offset.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}
