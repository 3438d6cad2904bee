/*
 * Shared helpers for the payment screens: fragment back-press and full-screen handling, styled
 * alert dialogs, card rows showing a saved card's brand icon, last four digits, expiry and default
 * badge, and order checks over payment items, memberships, series and tips. Session-backed values
 * come from the top-level getters paymentSettings, getCurrentEmployees, getTreatmentList and
 * getTreatmentAddOnList, and each of them calls AppSession.dataBlock() on every access. Card rows
 * are inflated without being attached, so callers add the returned view to the container
 * themselves. Money checks compare Double amounts against ZERO, which is 0.0.
 */
@file:JvmName("ExtKt")

package com.elterix.android.orders.posDesignFlow.payment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import session.AppSession
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.bookerobject.ApplicablePaymentOnFile
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.getUnpaidTip
import kotlin.math.abs
import com.elterix.android.bookerobject.PaymentItem
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Room
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.calendar.drawer.travelSheet.Visit
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import org.joda.time.DateTime

/**
 * The callback is enabled at creation and bound to the fragment's lifecycle, so it is dropped when
 * the fragment is destroyed. While registered, it takes back presses in place of the default
 * handling.
 */
fun Fragment.onBackPressed(backPressed : () -> Unit) {
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            backPressed()
        }
    }
    requireActivity().onBackPressedDispatcher.addCallback(this, callback)
}

/**
 * Shows a dialog with two tappable option rows above the standard buttons. The option rows use
 * plain view click listeners, so tapping them does not close the dialog unless the listener does.
 */
fun Context.showUploadPicAlertDialog(title: String?,
                               firstOption: String?,
                               secondOption : String?,
                               positiveButton: String?,
                               negativeButton: String?,
                               cancelable: Boolean = false,
                               firstOnClickListener: View.OnClickListener,
                               secondOnClickListener : View.OnClickListener,
                               positiveListener: (dialog: DialogInterface, which: Int) -> Unit = { _, _ -> },
                               negativeListener: (dialog: DialogInterface, which: Int) -> Unit = { _, _ -> },
                               dismissListener: ((dialog: DialogInterface) -> Unit)? = null,
                               cancelListener: ((dialog: DialogInterface) -> Unit)? = null) {
    val builder = AlertDialog.Builder(this, R.style.BookerAlertStyle)
    val inflater = LayoutInflater.from(this)
    // Inflated with a null parent because the dialog, not a view hierarchy, hosts the layout.
    val view = inflater.inflate(R.layout.custom_upload_photo_dialog, null)
    builder.setView(view)
    builder.setTitle(title)
    val tvFirstOption = view.findViewById<TextView>(R.id.dialog_first_option)
    val tvSecondOption = view.findViewById<TextView>(R.id.dialog_second_option)
    tvFirstOption.text = firstOption
    tvSecondOption.text = secondOption
    tvFirstOption.setOnClickListener(firstOnClickListener)
    tvSecondOption.setOnClickListener(secondOnClickListener)
    builder.setCancelable(cancelable)

    builder.setPositiveButton(positiveButton, positiveListener)
    builder.setNegativeButton(negativeButton, negativeListener)
    // A null listener passes null to the builder, so no dismiss callback is set; a given Kotlin
    // lambda is wrapped in the listener interface first.
    builder.setOnDismissListener(dismissListener?.let { DialogInterface.OnDismissListener(it) })
    builder.setOnCancelListener(cancelListener?.let { DialogInterface.OnCancelListener(it) })
    builder.create().show()
}

/**
 * Same builder pattern as showUploadPicAlertDialog, with a single message text. Because cancelable
 * defaults to false, back presses and outside taps leave the dialog open and only the buttons
 * close it.
 */
fun Context.showAlertDialog(message: String?,
                            title: String?,
                            positiveButton: String?,
                            negativeButton: String?,
                            cancelable: Boolean = false,
                            positiveListener: (dialog: DialogInterface, which: Int) -> Unit = { _, _ -> },
                            negativeListener: (dialog: DialogInterface, which: Int) -> Unit = { _, _ -> },
                            dismissListener: ((dialog: DialogInterface) -> Unit)? = null,
                            cancelListener: ((dialog: DialogInterface) -> Unit)? = null) {
    val builder = AlertDialog.Builder(this, R.style.BookerAlertStyle)
    builder.setTitle(title)
    val inflater = LayoutInflater.from(this)
    val view = inflater.inflate(R.layout.custom_alert_dialog, null)
    builder.setView(view)
    val tvMessage = view.findViewById<TextView>(R.id.dialog_message)
    tvMessage.text = message
    builder.setCancelable(cancelable)

    builder.setPositiveButton(positiveButton, positiveListener)
    builder.setNegativeButton(negativeButton, negativeListener)
    builder.setOnDismissListener(dismissListener?.let { DialogInterface.OnDismissListener(it) })
    builder.setOnCancelListener(cancelListener?.let { DialogInterface.OnCancelListener(it) })
    builder.create().show()
}

/**
 * Setting SYSTEM_UI_FLAG_VISIBLE replaces the whole flag set, which clears the three flags applied
 * by enterFullScreen. Does nothing when the fragment has no activity.
 */
fun Fragment.exitFullScreen() {
    val window = activity?.window
    window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

/**
 * Hides the status bar and lays the content out behind it; the sticky immersive flag makes
 * swiped-in bars hide again on their own.
 */
fun Fragment.enterFullScreen() {
    val window = activity?.window
    window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_FULLSCREEN)
}

/**
 * The window token comes from the given view, so the view must be attached to a window for the
 * keyboard to be hidden.
 */
fun hideKeyboard(context: Context, view: View) {
    val keyboard = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    keyboard.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * Exact equality with 0.0, so an amount such as 0.001 is not zero, and a Currency with a null
 * amount counts as neither null nor zero.
 */
fun Currency?.isNullOrZero() : Boolean {
    return (this == null || this.amount == ZERO)
}

fun Currency.isZero() : Boolean {
    return (this.amount == ZERO)
}

fun Double.isNegative() : Boolean {
    return (this < 0.0)
}

// latest start time first
fun List<Visit>.sortAppointments(): List<Visit> {
    // Swapping the arguments to compareValues gives descending order. Since compareValues ranks
    // null below any value, visits with a null start time end up last. A new list is returned.
    return sortedWith { firstObj, secondObj ->
        compareValues(
            secondObj.appointment.startTime,
            firstObj.appointment.startTime
        )
    }
}

/**
 * Returns 0.0 when there is no credit account. When the credit limit is above zero, the value is
 * the size of a negative balance (a balance of -25.0 gives 25.0, and 10.0 gives 0.0). Otherwise
 * the account's availableAmount is returned as is.
 */
fun Customer.storeCreditValue() : Double {
    return if(creditAccount != null) {
        if (creditAccount != null && creditAccount.creditLimit != null && creditAccount.creditLimit.amountDouble.toDouble() > 0) {
            val storeCredValue = if (creditAccount.balance != null && creditAccount.balance.amountDouble.toDouble().isNegative()) {
                Math.abs(creditAccount.balance.amountDouble.toDouble())
            } else {
                ZERO
            }
            storeCredValue
        } else {
            creditAccount.availableAmount.amountDouble.toDouble()
        }
    } else {
        ZERO
    }
}


/**
 * True when at least one payment item has an external card payment whose cardType equals
 * CARD_TYPE_INTERAC exactly. A null payment or item list yields null, and the comparison with true
 * turns that into false.
 */
fun Order.isPaidWithInterac(): Boolean =
    payment?.paymentItems?.filter { it.externalCreditCardPayment?.cardType == CARD_TYPE_INTERAC }
        ?.isNotEmpty() == true

/**
 * Builds one row for a customer's saved card. The brand icon is chosen by an exact match on
 * typeName, and any other name falls back to the generic card icon.
 */
fun CustomerCreditCard.createCustomerCardView(container: ViewGroup, highlight: Boolean = false, layout: Int = R.layout.payment_type_customer_credit_card): View{
    val context = container.context
    val view = LayoutInflater.from(context).inflate(layout, container, false)

    val creditCardIcon = view.findViewById<ImageView>(R.id.payment_customer_credit_card_icon)
    val ccNumber = creditCard.number
    // Joda pattern "MM/yy" gives a two-digit month and year after the localized expiry label.
    val expDate =
        context.getString(R.string.exp_card) + " " + creditCard.expirationDate.toString("MM/yy")
    when (creditCard.typeName) {
        "AmericanExpress" -> creditCardIcon.setImageResource(R.drawable.ic_amex)
        "MasterCard" -> creditCardIcon.setImageResource(R.drawable.ic_mastercard)
        "DinersClub" -> creditCardIcon.setImageResource(R.drawable.ic_diners_club)
        "Visa" -> creditCardIcon.setImageResource(R.drawable.ic_visa)
        "Discover" -> creditCardIcon.setImageResource(R.drawable.ic_discover)
        else -> creditCardIcon.setImageResource(R.drawable.ic_credit_card)
    }

// check for the expiry date of the card
    val isCardExpired = creditCard.expirationDate.IsExpirationBeforeNow()
    val isCardObfuscated = creditCard.isObfuscated

    // For typeName "Visa" and a number ending in 1234 this gives "Visa *1234". The number must
    // have at least four characters for substring to work.
    val cardName = creditCard.typeName + " *" + ccNumber.substring(ccNumber.length - 4)
    view.findViewById<TextView>(R.id.payment_customer_credit_card_name).text = cardName
    view.findViewById<TextView>(R.id.payment_customer_credit_card_expiation).text = expDate
    if (highlight) view.setBackgroundColor(
        ContextCompat.getColor(
            context,
            R.color.transparent_blue
        )
    )

    // The warning icon is shown when either check above is true; otherwise it is set to GONE so it
    // takes no space.
    if (isCardExpired || isCardObfuscated) {
        view.findViewById<ImageView>(R.id.card_warning_icon).visibility = View.VISIBLE
    } else {
        view.findViewById<ImageView>(R.id.card_warning_icon).visibility = View.GONE
    }

    view.findViewById<TextView>(R.id.payment_customer_credit_card_default).visibility =
        if (isDefault) View.VISIBLE else View.GONE
    return view
}

/**
 * Formats without the asterisk, so "Visa" and a number ending in 1234 give "Visa 1234", while the
 * CustomerCreditCard version below gives "Visa *1234".
 */
fun CreditCard.displayLast4WithType(): String {
    return typeName + " " + number.substring(number.length - 4, number.length)
}

fun CustomerCreditCard.displayLast4WithType(): String {
    return creditCard.typeName + " *" + creditCard.number.substring(
        creditCard.number.length - 4,
        creditCard.number.length
    )
}

/**
 * Re-read from the session on each access; the !! throws if the session has no current employee
 * list.
 */
val getCurrentEmployees: ArrayList<Employee>
    get() = AppSession.dataBlock().currentEmployees!!

/**
 * Scans the whole list without stopping early, so if an id appears twice, the last match is
 * returned. A null id always yields null.
 */
fun getEmployee(employeeId: Long?): Employee? {
    var requiredEmployee: Employee? = null
    for (employee in getCurrentEmployees) {
        if (employeeId != null && employee.id == employeeId) {
            requiredEmployee = employee
        }
    }
    return requiredEmployee
}

/**
 * Prefers the commission employee and falls back to the item's own employee when there is none.
 */
val Order.ItemBlock.getEmployeeID: Long?
    get() = commissionToEmployeeID ?: employeeID

/**
 * Variant of createCustomerCardView that also manages a CVV field and reports its value through
 * onCvvEntered. Apart from the CVV handling, the row is built the same way as in the other
 * overload.
 */
fun CustomerCreditCard.createCustomerCardView(container: ViewGroup, highlight: Boolean = false, onCvvEntered : (String) -> Unit, layout: Int = R.layout.payment_type_customer_credit_card): View {
    val context = container.context
    val view = LayoutInflater.from(context).inflate(layout, container, false)

    val creditCardIcon = view.findViewById<ImageView>(R.id.payment_customer_credit_card_icon)
    val enterCVV = view.findViewById<FontTextInputEditText>(R.id.ccOnFileCvv)
    val cvvErrorText = view.findViewById<TextView>(R.id.cvvErrorText)
    // Until the user types a non-blank value, the reported CVV is ZERO_VALUE ("0").
    var ccCvv  : String = ZERO_VALUE

    val ccNumber = creditCard.number
    val expDate =
        context.getString(R.string.exp_card) + " " + creditCard.expirationDate.toString("MM/yy")
    // Only when isCloverMerchantProcessor() holds is the callback called at once with "0", giving
    // the caller an initial value. If the card is not yet re-authenticated, the CVV field and its
    // error text are shown. Otherwise the callback is never called and both views keep their
    // layout visibility.
    if(isCloverMerchantProcessor()) {
        onCvvEntered(ccCvv)
        if (!isCloverCardReAuthenticated) {
            enterCVV.visibility = View.VISIBLE
            cvvErrorText.visibility = View.VISIBLE
            enterCVV.addTextChangedListener(object : TextChangedListener {
                override fun afterTextChanged(editable: Editable) {
                    // The blank check trims, but the text stored and reported is the untrimmed
                    // input; clearing the field reports "0" again and shows the error.
                    if (editable.toString().trim().isNotEmpty()) {
                        cvvErrorText.visibility = View.GONE
                        ccCvv = editable.toString()
                    } else {
                        cvvErrorText.visibility = View.VISIBLE
                        ccCvv = ZERO_VALUE
                    }
                    onCvvEntered(ccCvv)
                }
            })
        }
    }
    when (creditCard.typeName) {
        "AmericanExpress" -> creditCardIcon.setImageResource(R.drawable.ic_amex)
        "MasterCard" -> creditCardIcon.setImageResource(R.drawable.ic_mastercard)
        "DinersClub" -> creditCardIcon.setImageResource(R.drawable.ic_diners_club)
        "Visa" -> creditCardIcon.setImageResource(R.drawable.ic_visa)
        "Discover" -> creditCardIcon.setImageResource(R.drawable.ic_discover)
        else -> creditCardIcon.setImageResource(R.drawable.ic_credit_card)
    }



    val cardName = creditCard.typeName + " *" + ccNumber.substring(ccNumber.length - 4)
    view.findViewById<TextView>(R.id.payment_customer_credit_card_default).visibility = if (isDefault) View.VISIBLE else View.GONE
    view.findViewById<TextView>(R.id.payment_customer_credit_card_name).text = cardName
    view.findViewById<TextView>(R.id.payment_customer_credit_card_expiation).text = expDate
    if (highlight) view.setBackgroundColor(
        ContextCompat.getColor(
            context,
            R.color.transparent_blue
        )
    )

    // check for the expiry date of the card
    val isCardExpired = creditCard.expirationDate.IsExpirationBeforeNow()
    val isCardObfuscated = creditCard.isObfuscated
    if (isCardExpired || isCardObfuscated) {
        view.findViewById<ImageView>(R.id.card_warning_icon).visibility = View.VISIBLE
    } else {
        view.findViewById<ImageView>(R.id.card_warning_icon).visibility = View.GONE
    }
    return view
}


/**
 * Builds a row for the card on a payment item using the intended-card layout. It shows only the
 * last four digits, not the brand name. The !! throws if the item has no card.
 */
fun PaymentItem.createCardView(container: ViewGroup, highlight: Boolean = false): View {
    val context = container.context
    val view =
        LayoutInflater.from(context).inflate(R.layout.intended_customer_credit_card, container, false)

    val creditCardIcon = view.findViewById<ImageView>(R.id.payment_customer_credit_card_icon)
    var ccNumber = creditCard!!.number
    when (creditCard!!.typeName) {
        "AmericanExpress" -> creditCardIcon.setImageResource(R.drawable.ic_amex)
        "MasterCard" -> creditCardIcon.setImageResource(R.drawable.ic_mastercard)
        "DinersClub" -> creditCardIcon.setImageResource(R.drawable.ic_diners_club)
        "Visa" -> creditCardIcon.setImageResource(R.drawable.ic_visa)
        "Discover" -> creditCardIcon.setImageResource(R.drawable.ic_discover)
        else -> creditCardIcon.setImageResource(R.drawable.ic_credit_card)
    }
    // Keeps only the last four digits, so a number ending in 1234 is shown as "1234".
    ccNumber = (ccNumber?.substring(ccNumber.length - 4))
    view.findViewById<TextView>(R.id.payment_customer_credit_card_name).text = ccNumber
    if (highlight) view.setBackgroundColor(
        ContextCompat.getColor(
            context,
            R.color.transparent_blue
        )
    )
    return view
}


/**
 * True when any payment item is neither a deposit nor a hold. A null or empty item list gives
 * false.
 */
fun Order.hasPaymentApplied(): Boolean {
    val paymentItems = payment?.paymentItems
    return if (!paymentItems.isNullOrEmpty()) {
        payment?.paymentItems?.find {
            !it.isDeposit && !it.isHold
        } != null
    } else {
        false
    }
}

/**
 * Comparing with true lets a null isDeposit count as not a deposit. A null payment or item list
 * gives false.
 */
fun Order.hasDepositApplied(): Boolean {
    return payment?.paymentItems?.find {
        it.isDeposit == true
    } != null
}

/**
 * Compares the remaining balance after the reserved payment with 0.0, so any positive amount
 * counts as a balance.
 */
fun Order.hasRemainingBalance(): Boolean {
    return amountsInfo.remainingBalanceAfterReservedPayment.amount.toDouble() > 0.0
}

/**
 * True only for exactly one payment item whose amount is 0.0; payment itself is read without a
 * null check.
 */
fun Order.isZeroAmountHold(): Boolean {
    return (payment.paymentItems != null &&
            payment.paymentItems.size == 1 &&
            payment.paymentItems[0].amount?.amount == 0.0)
}

/**
 * Returns false as soon as it meets an entry that has a series but no benefit, even after a
 * benefit was seen. For entries [benefit, series] the result is false, and for [benefit, neither]
 * it is true. An entry that has both counts as a benefit.
 */
fun Order.hasMembershipPayment(): Boolean {
    var hasMembership = false
    applicablePaymentOnFile?.forEach {
        if (it.benefit != null) {
            hasMembership = true
        } else if (it.series != null) {
            return false
        }
    }
    return hasMembership
}

/**
 * Mirror of hasMembershipPayment: [series, benefit] gives false, because an entry with a benefit
 * and no series ends the scan. An entry with both counts as a series.
 */
fun Order.hasSeriesPayment(): Boolean {
    var hasSeries = false
    applicablePaymentOnFile?.forEach {
        if (it.series != null) {
            hasSeries = true
        } else if (it.benefit != null) {
            return false
        }
    }
    return hasSeries
}

/**
 * True as soon as any entry has a series or a benefit. A null list gives false.
 */
fun Order.hasMembershipOrSeriesPayment(): Boolean {
    applicablePaymentOnFile?.forEach {
        if (it.series != null || it.benefit != null) {
            return true
        }
    }
    return false
}

val getTreatmentList: List<Treatment>?
    get() = AppSession.dataBlock().currentTreatments

val getTreatmentAddOnList: List<Treatment>?
    get() = AppSession.dataBlock().currentTreatmentAddons

/**
 * Returns the item's own parentObjectID only if it matches the id of a current treatment or
 * add-on; otherwise it returns null. The loops only confirm the match and take nothing from the
 * treatment.
 */
fun Order.ItemBlock.requiresTwoStaffParentObjectID(): Long? {
    var parentObjectID: Long? = null
    getTreatmentList?.forEach {
        if (this.billableItem.parentObjectID == it.id) {
            parentObjectID = this.billableItem.parentObjectID
        }
    }
    getTreatmentAddOnList?.forEach {
        if (this.billableItem.parentObjectID == it.id) {
            parentObjectID = this.billableItem.parentObjectID
        }
    }
    return parentObjectID
}

/**
 * Treatments are searched before add-ons, and the first match decides. If neither list has a
 * match, the item is treated as not needing two staff.
 */
fun Order.ItemBlock.isRequiresTwoStaff(): Boolean {
    var treatmentWithTwoStaff = getTreatmentList?.find {
        it.id == this.billableItem.parentObjectID
    }
    // it could be an addOn
    if (treatmentWithTwoStaff == null) {
        treatmentWithTwoStaff = getTreatmentAddOnList?.find {
            it.id == this.billableItem.parentObjectID
        }
    }

    return treatmentWithTwoStaff?.needTwoStaff() ?: false
}

/**
 * Needs both a processor merchant id and a card processor id of 6.
 */
fun isCloverMerchantProcessor(): Boolean =
        paymentSettings.processorMerchantId != null && (paymentSettings.creditCardProcessors.id == 6L)

/**
 * True only for processor ids 2 and 3.
 */
fun isSupportedProcessorForBullet(creditCardProcessor: Long): Boolean =
        creditCardProcessor == 3L || creditCardProcessor == 2L

/**
 * True only for item type ids 1 and 5.
 */
fun Order.ItemBlock.isTreatment():Boolean =
        (this.type.id == 1 || this.type.id == 5)

/**
 * Adds up the payment item amounts, skipping items with method ids 5 and 10. Items of 20.0 with
 * method 1 and 5.0 with method 5 give Currency(20.0). payment and its items are read without null
 * checks.
 */
fun Order.totalPaidAmount():  Currency {
    var totalSum = ZERO
    payment.paymentItems.forEach { paymentItem ->
        if (paymentItem.method.id != 5 && paymentItem.method.id != 10) {
            totalSum += paymentItem.amount.amountDouble.toDouble()
        }
    }
    return Currency(totalSum)
}

/**
 * Ignores the receiver and reads the location feature settings. With isV1, both return false for
 * any other posVersion id.
 */
fun FeatureSettings.isV2(): Boolean
{
    val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()
    return locationFeatureSettings.posVersion.id == 2L
}

fun FeatureSettings.isV1(): Boolean
{
    val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()
    return locationFeatureSettings.posVersion.id == 1L
}

/**
 * An order is open unless its status id is 2 or 6.
 */
fun Order.isOpen() = status.id.toInt() != 2 && status.id.toInt() != 6

/**
 * Compares only year and month, so a card expiring in the current month is not yet expired. A card
 * expiring in an earlier month of the same year, or in any earlier year, is expired.
 */
fun DateTime.IsExpirationBeforeNow(): Boolean {
    val now = DateTime.now()
    return this.year < now.year || (this.year == now.year && this.monthOfYear < now.monthOfYear)
}
/**
 * True only when the location runs the V2 point of sale and the environment name is exactly
 * "Dev14".
 */
val showMultipleProducts: Boolean
    get() = FeatureSettings.getLocationFeatureSettings().isV2() && environmentName != "" && environmentName == "Dev14"

const val TIP_15 = 15
const val TIP_20 = 20
const val TIP_25 = 25
val CAMERA_STORAGE_PERMISSION_CODE = 200
val PHOTO_LIBRARY_STORAGE_PERMISSION_CODE = 300

val ACTION_CROP = "com.android.camera.action.CROP"
val INTENT_EXTRA_CROP = "crop"
val INTENT_EXTRA_ASPECTX = "aspectX"
val INTENT_EXTRA_ASPECTY = "aspectY"
val INTENT_EXTRA_OUTPUTX = "outputX"
val INTENT_EXTRA_OUTPUTY = "outputY"
val INTENT_EXTRA_RETURN_DATA = "return-data"
val IMAGE_TYPE = "image/*"
/**
 * Used by isZero, isNullOrZero and storeCreditValue for exact 0.0 comparisons.
 */
val ZERO = 0.0


/**
 * CVV value reported by createCustomerCardView while the field is blank.
 */
val ZERO_VALUE = "0"
val SELECT_PHOTO = 25
val CROP_PHOTO = 27
val TAKE_PHOTO = 26
val CONTENT = "content"
val FILE = "file"
val GOOGLE_CONTENT_PROVIDER = "com.google.android.apps.photos.contentprovider"
val CARD_TYPE_INTERAC: String = "INTERAC"
val INTERAC_CURRENCY = "CAD"
val MY_CAMERA_PERMISSION_CODE = 100

val STATUS_SUCCEEDED = "succeeded"

/**
 * When the list has more than n items, returns a new list of the first n (five items with n = 3
 * give three). Otherwise it returns the receiver itself, and null stays null. The inner return
 * exits the function directly.
 */
fun <T> ArrayList<T>?.first(n: Int): ArrayList<T>? {
    return this?.let {
        return if (it.size > n) ArrayList(it.subList(0, n)) else it
    }
}

/**
 * Case-sensitive substring match on fullName that skips employees whose name is null. An empty
 * name matches every named employee, and the result is a new list.
 */
fun ArrayList<Employee>.filterByName(name: String): ArrayList<Employee> {
    val employees = ArrayList<Employee>()
    forEach { employee : Employee ->
        if ( employee.fullName != null) {
              if ( employee.fullName.contains(name)) {
                  employees.add(employee)
              }
        }
    }
    return ArrayList<Employee>(employees)
}

/**
 * Same matching rules as filterByName, applied to room names.
 */
fun ArrayList<Room>.filterByRoomName(name: String): ArrayList<Room> {
    val rooms = ArrayList<Room>()
    forEach { room : Room ->
        if ( room.name != null) {
            if ( room.name.contains(name)) {
                rooms.add(room)
            }
        }
    }
    return ArrayList<Room>(rooms)
}

/**
 * The number must have at least four characters.
 */
fun CreditCard.last4(): String {
    return number.substring(number.length - 4)
}

val paymentSettings: PaymentSettings
    get() = AppSession.dataBlock().paymentSettings

/**
 * Creates and shows a non-cancelable dialog when none is given. Otherwise it re-shows the given
 * dialog if it is hidden. Callers keep the returned dialog and pass it back so repeated calls do
 * not stack dialogs.
 */
fun Fragment.displayNoInternetDialog(
    dialog: AlertDialog?
): AlertDialog {
    if (dialog == null) {
        val newAlertBuilder: AlertDialog.Builder = AlertDialog.Builder(requireContext(), R.style.BookerAlertStyle)
        newAlertBuilder.setCancelable(false)
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.custom_alert_dialog, null)
        newAlertBuilder.setView(view)
        newAlertBuilder.setTitle(R.string.connect_to_the_internet)
        val msg = view.findViewById<TextView>(R.id.dialog_message)
        msg.text = getString(R.string.reader_requires_internet_error)
        newAlertBuilder.setPositiveButton(getString(R.string.settings_title), null)

        val newAlert: AlertDialog = newAlertBuilder.create()
        // the positive button opens the wireless settings without closing the dialog
        newAlert.setOnShowListener {
            // Set in the show listener because the dialog's buttons exist only once it has been
            // shown. Replacing the listener also stops the default dismiss on tap.
            newAlert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { openWirelessSettings(it) }
        }
        newAlert.show()
        return newAlert
    }
    if (!dialog.isShowing) {
        dialog.show()
    }
    return dialog
}

/**
 * Opens the system wireless settings screen as a new activity on top of the app.
 */
fun Fragment.openWirelessSettings(view: View) {
    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
}

/**
 * Registers a lifecycle-bound callback that moves up one destination in the fragment's navigation
 * graph on back.
 */
fun Fragment.setDefaultBackNavigation() {
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            findNavController().navigateUp()
        }
    }
    requireActivity().onBackPressedDispatcher.addCallback(this, callback)
}

/**
 * Gives an empty string when there are no environment settings. It can still be null if the
 * settings' own name is null.
 */
val environmentName: String?
        get() {
            val environmentSettings = BookerVolleyClient.getEnvironmentSettings()
            return if (environmentSettings != null) environmentSettings.environmentName else ""
        }

/**
 * Returns the entry at index 0 of the manager's fragment list, which must not be empty.
 */
fun FragmentManager.getCurrentFragment(): Fragment? =
    this.fragments[0]

/**
 * Payment and tip are edited separately when the order takes tips and still has an unpaid tip.
 */
fun Order.shouldShowTipFields(): Boolean =
    canAddTip() == true && getUnpaidTip().amount > 0.0

/**
 * The order's total tip needs an update when the tip entered on the payment screen differs from
 * the unpaid tip by a cent or more.
 */
fun Order.shouldUpdateTip(selectedTip: Currency): Boolean =
    abs((selectedTip.amount ?: 0.0) - getUnpaidTip().amount) >= 0.01

/**
 * The total tip to send: the tip already paid on the order plus the tip entered now.
 */
fun Order.calculateFinalTip(selectedTip: Currency): Double =
    (payment?.tipAmount?.amount ?: 0.0) + (selectedTip.amount ?: 0.0)
