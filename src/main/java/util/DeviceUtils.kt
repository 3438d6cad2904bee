package util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import app.util.AppUtils
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.Order
import com.elterix.android.calendar.drawer.travelSheet.Visit

/**
 * Device-level helpers: screen size, alert dialogs and the device settings.
 */
object DeviceUtils {

    @JvmStatic
    fun isTablet(context: Context): Boolean = AppUtils.isTablet(context)

    @JvmStatic
    fun showAlertDialog(
        context: Context,
        message: String?,
        title: String?,
        buttonText: String?,
        cancelable: Boolean,
        onClick: DialogInterface.OnClickListener?,
        onDismiss: DialogInterface.OnDismissListener?,
        onCancel: DialogInterface.OnCancelListener?
    ) {
        AppUtils.showCustomAlertWithDismiss(context, message, title, buttonText, cancelable, onClick, onDismiss, onCancel)
    }

    /** Opens the device's settings. */
    @JvmStatic
    fun launch(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    /** Pairs each appointment with the order loaded for it (same position); appointments whose order did not load are left out. */
    @JvmStatic
    fun pairAppointmentsWithOrders(appointments: List<Appointment>, orders: List<Order?>): List<Visit> =
        appointments.zip(orders).mapNotNull { (appointment, order) -> order?.let { Visit(appointment, it) } }
}
