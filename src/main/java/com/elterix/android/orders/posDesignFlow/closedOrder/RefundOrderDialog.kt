package com.elterix.android.orders.posDesignFlow.closedOrder

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.elterix.android.api.Responses.GetOrderRefundTypesResult
import com.elterix.android.bookerobject.Currency
import com.elterix.bookerandroid.R

/**
 * Shows how a closed order can be refunded: the refund methods the server offers for it and the
 * amount that was paid.
 */
object RefundOrderDialog {

    @JvmStatic
    fun show(refundOptions: Any?, totalAmount: Currency?, activity: Activity) {
        val methods = (refundOptions as? GetOrderRefundTypesResult)?.refundMethods
            ?.map { it.refundPaymentMethodName }?.toTypedArray() ?: emptyArray()
        AlertDialog.Builder(activity, R.style.BookerAlertStyle)
            .setTitle(activity.getString(R.string.refund_options_title, totalAmount?.toString() ?: ""))
            .setItems(methods, null)
            .setPositiveButton(R.string.Global_OK) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}

/** A message with one button that closes it. */
fun showMessageDialog(context: Context, message: String, title: String, positiveBtnText: String) {
    AlertDialog.Builder(context, R.style.BookerAlertStyle)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveBtnText) { dialog, _ -> dialog.dismiss() }
        .show()
}
