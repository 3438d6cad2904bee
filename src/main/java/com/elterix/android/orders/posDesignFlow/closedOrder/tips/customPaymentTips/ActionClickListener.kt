/*
 * Sends a view click to a handler chosen by an integer action code stored with a target object.
 * Most codes forward the click to the target as a plain View.OnClickListener. The others cast the
 * target to a specific fragment, adapter, event or dialog. They then call a named handler on it or
 * do the work inline, such as building an intent, calling BookerApi or posting to EventBus. Each
 * code needs a target of the type its branch casts to, or the click throws ClassCastException.
 */
package com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.elterix.android.activities.HomeViewModel
import com.elterix.android.api.BookerApi
import com.elterix.android.bookerobject.CashRegister
import com.elterix.android.orders.posDesignFlow.customerBlock.CustomersSearchFragment
import com.elterix.android.orders.posDesignFlow.editCustomer.CartEditCustomer
import com.elterix.android.orders.posDesignFlow.payment.openWirelessSettings
import com.elterix.android.orders.posDesignFlow.payment.creditAccount.StoreCreditPaymentFragment
import com.elterix.android.orders.posDesignFlow.payment.vantive.VantiveSelectTipFragment
import com.elterix.android.orders.posDesignFlow.tip.EmployeeTipAdapter
import com.elterix.android.orders.posDesignFlow.tip.TipFragment
import com.elterix.android.settings.CashRegisterCallback
import com.elterix.android.settings.CreateCashRegisterFragment
import com.elterix.android.settings.SettingsTabEvent
import com.elterix.android.settings.SettingsTabFragment
import com.elterix.android.settings.SettingsToolBar
import com.elterix.android.settings.CreditCardSwiperFragment
import com.elterix.android.settings.FeedbackSettingsFragment
import com.elterix.android.settings.FullSiteSettingsFragment
import com.elterix.android.settings.employees.EmployeeListFragment
import com.elterix.android.settings.employees.EmployeeNavigationFragment
import com.elterix.android.settings.employees.EmployeePage
import com.elterix.android.welcome.SelectCashRegisterDialog
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity

import diagnostics.DeviceInfo

/* Dispatches a click to the handler selected by action on the given target. */
class ActionClickListener(
        @JvmField val target: Any,
        @JvmField val action: Int) : View.OnClickListener {

    /**
     * The branch depends only on action. Each branch casts target unchecked and passes the view on
     * unchanged.
     */
    override fun onClick(view: View) {
        when (action) {
            // Codes 0 to 3, 6, 7, 9, 10 and 12 to 17 all forward the click directly, so their
            // targets only need to implement View.OnClickListener.
            0 -> (target as View.OnClickListener).onClick(view)
            1 -> (target as View.OnClickListener).onClick(view)
            2 -> (target as View.OnClickListener).onClick(view)
            3 -> (target as View.OnClickListener).onClick(view)
            // Codes 4, 11 and 20 call a handler through the class name and pass the target in as
            // the first argument.
            4 -> CustomersSearchFragment.navigateBackFromToolbar(target as CustomersSearchFragment, view)
            // Codes 5 and 18 hand the click to a listener field held by the target rather than to
            // the target itself.
            5 -> (target as CartEditCustomer).onClickListener.onClick(view)
            6 -> (target as View.OnClickListener).onClick(view)
            7 -> (target as View.OnClickListener).onClick(view)
            // openWirelessSettings is called as an extension on Fragment, so any Fragment target
            // works for code 8.
            8 -> (target as Fragment).openWirelessSettings(view)
            9 -> (target as View.OnClickListener).onClick(view)
            10 -> (target as View.OnClickListener).onClick(view)
            11 -> StoreCreditPaymentFragment.onApplyPaymentClick(target as StoreCreditPaymentFragment, view)
            12 -> (target as View.OnClickListener).onClick(view)
            13 -> (target as View.OnClickListener).onClick(view)
            14 -> (target as View.OnClickListener).onClick(view)
            15 -> (target as View.OnClickListener).onClick(view)
            16 -> (target as View.OnClickListener).onClick(view)
            17 -> (target as View.OnClickListener).onClick(view)
            18 -> (target as VantiveSelectTipFragment).tipClickListener.onClick(view)
            19 -> (target as EmployeeTipAdapter).handleClick(view)
            20 -> TipFragment.handleClick(target as TipFragment, view)
            21 ->
                with(target as CreateCashRegisterFragment) {
                    // The new CashRegister takes its text from the binding's registerEditName
                    // field, and binding must be non-null here or the double-bang throws
                    // NullPointerException.
                    val cashRegister = CashRegister()
                    cashRegister.setName(
                        (binding!!.registerEditName as EditText).text.toString()
                    )
                    cashRegister.setDeviceID(
                        (binding!!.registerEditName as EditText).text.toString()
                    )
                    // The fragment is passed as the caller and also inside a CashRegisterCallback
                    // with the same register instance that was sent.
                    BookerApi.createCashRegister(
                        this@with,
                        cashRegister,
                        CashRegisterCallback(
                            cashRegister,
                            this@with
                        )
                    )
                }
            22 ->
                with(target as CreditCardSwiperFragment) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val data =
                        Uri.parse(
                            "https://help.salonapp.example/Mobile_Apps/App_for_iOS/Pay-ROAM_Swiper"
                        )
                    intent.setData(data)
                    startActivity(intent)
                }
            23 ->
                with(target as FeedbackSettingsFragment) {
                    // The message/rfc822 type limits the matching apps to those that declare they
                    // handle email messages.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.setType("message/rfc822")

                    intent.putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf("mobile.support@salonapp.example")
                    )
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Mobile Support Email")
                    // The body starts with a run of newlines, followed by the device summary that
                    // DeviceInfo builds for the fragment's activity.
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n" + DeviceInfo.summary(activity)
                    )
                    // Wrapping the intent in createChooser makes the system ask the user to pick
                    // an app each time instead of using a default.
                    startActivity(
                        Intent.createChooser(
                            intent,
                            "Send Email"
                        )
                    )
                }
            24 ->
                with(target as FullSiteSettingsFragment) {
                    val data =
                        Uri.parse(
                            Uri.decode(
                                Uri.encode(
                                    "https://app.salonapp.example/App/Admin/Login.aspx?FullSite=1",
                                    "UTF-8"
                                )
                            )
                        )
                    val intent = Intent(Intent.CATEGORY_BROWSABLE, data)
                    intent.setAction(Intent.ACTION_VIEW)
                    startActivity(intent)
                }
            25 ->
                with(target as SettingsTabFragment) {
                    val intent =
                        Intent(
                            getContext(),
                            OssLicensesMenuActivity::
                            class.java
                        )
                    // The open-source licences screen starts only if the package manager can
                    // resolve it, so an unresolvable activity is skipped rather than crashing.
                    if (intent.resolveActivityInfo(requireContext().packageManager, 0) != null) {
                        startActivity(intent)
                    }
                }
            26 ->
                with(target as SettingsTabEvent) {
                    // Code 26 posts the target itself as the event on the default EventBus, so
                    // subscribers for SettingsTabEvent receive that same instance.
                    org.greenrobot.eventbus.EventBus.getDefault()
                            .post(
                                    this@with
                            )
                }
            // The toolbar's homeViewModel must be a HomeViewModel, and that view model opens the
            // drawer.
            27 ->
                with(target as SettingsToolBar) {
                    (homeViewModel as HomeViewModel)
                            .openDrawer()
                }
            28 ->
                with(target as EmployeeListFragment) {
                    // With no employeeNavigator, the click does nothing.
                    if (employeeNavigator != null) {
                        val bundle = arguments
                        // When arguments exist, EMPLOYEE_TAG is set to null and UPDATE_TAG to
                        // false before the bundle goes to the NEW page. Null arguments skip this
                        // step and are passed on as null.
                        bundle?.apply {
                            putSerializable("EMPLOYEE_TAG", null)
                            putSerializable("UPDATE_TAG", false)
                        }
                        val navigator = employeeNavigator
                        val page = EmployeePage.NEW
                        (navigator as EmployeeNavigationFragment).showPage(
                                page,
                                arguments,
                                true
                        )
                    }
                }
            else ->
                with(target as SelectCashRegisterDialog) {
                    // Any code not matched above, including negatives and values past 28, ends up
                    // here. The target is treated as a SelectCashRegisterDialog, which records
                    // dismissReason 2 before dismissing.
                    dismissReason = 2
                    dismiss()
                }
        }
    }
}
