/*
 * Reacts to LiveData emissions for the customer profile screen, with the branch number given at
 * construction choosing how each value is read. Branch 0 takes a NetworkResult of Customer. It
 * shows or hides a progress dialog, stores the customer in customerViewModel.detailsLiveData,
 * fills the binding views and then either builds the tab list or adjusts view visibility. Branch 1
 * takes a Boolean and, when true, launches a crop activity for the Uri held in billingLiveData.
 * Any other branch takes a generic NetworkResult and, once it is loaded, calls
 * infoViewModel.loadCustomer with the id of the customer that branch 0 stored. All state lives on
 * the fragment, and the observer itself holds only the fragment and the branch.
 */
package com.elterix.android.customer.Info

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import com.elterix.android.attribution.ItemClickDispatcher
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.BusinessConfiguration
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.crm.CRMCustomerType
import com.elterix.android.calendar.ServicesListFragment
import com.elterix.android.calendar.drawer.appointment.AppointmentClickHandler
import com.elterix.android.calendar.drawer.staff.ClickHandler
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.orders.ProgressDialogFragment
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.payment.ACTION_CROP
import com.elterix.android.orders.posDesignFlow.payment.CROP_PHOTO
import com.elterix.android.orders.posDesignFlow.payment.IMAGE_TYPE
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_ASPECTX
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_ASPECTY
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_CROP
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_OUTPUTX
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_OUTPUTY
import com.elterix.android.orders.posDesignFlow.payment.INTENT_EXTRA_RETURN_DATA
import com.elterix.bookerandroid.R
import network.NetworkResult

// Shared observer of the profile fragment; branch selects which LiveData it handles.
class CustomerProfileInfoObserver (val fragment: CustomerProfileInfoFragment, val branch: Int): Observer<Any?> {

    /**
     * Each value is cast according to branch, so attaching this observer with a branch that does
     * not match its LiveData's value type throws ClassCastException on the first emission.
     */
    override fun onChanged(value: Any?) {

        when (branch) {
            0 -> {
                // The cast is to a nullable type, so a null emission gives a null state, which
                // falls to the empty else case and does nothing.
                val result = value as NetworkResult<Customer>?
                when (result?.state) {
                    // LOADED and FAILED dismiss the dialog by this same tag. activity!! throws if
                    // the fragment is not attached.
                    NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.activity!!.getSupportFragmentManager(),
                            "CustomerProfileInfoFragment")


                    NetworkState.LOADED -> {
                        ProgressDialogFragment.hide("CustomerProfileInfoFragment")
                        // Every later step reads the customer back from detailsLiveData rather
                        // than from result, so this write must come first.
                        fragment.customerViewModel.detailsLiveData.value = result!!.data
                        val gs = GeneralSettings.getLocationGeneralSettings()
                        // gs!! requires location general settings to exist. The flag is read again
                        // further down, when the Photos tab is added.
                        fragment.usePhotosTab = (gs!!.usePhotosTab())

                        val toolbar = fragment.requireActivity()
                            .findViewById<Toolbar>(R.id.toolbar)
                        toolbar.menu.clear()
                        // A LOADED result with null data throws at this value!!, before the null
                        // check further down is reached.
                        if (fragment.customerViewModel.detailsLiveData.value!!.hasPhoto()) {
                            fragment.loadPhoto(fragment.customerViewModel.detailsLiveData.value!!
                                .photoUrl)
                        }
                        // customerLoaded may be overwritten by the profileSectionTarget check
                        // below, and its final value chooses between building tabs and the
                        // visibility fallback.
                        fragment.customerLoaded = true
                        val user = User.getCurrentUser()
                        // With no current user, the texts of binding.f and binding.e are blanked
                        // and loadPhoto is called with null.
                        if (fragment.customerViewModel.detailsLiveData.value != null && user != null) {
                            if (fragment.binding.f != null) {
                                // When the user may view customer info, binding.f shows the email
                                // and gets a ClickHandler with code 2, the email and the full
                                // name. Otherwise its text is emptied.
                                if (user.isAllowViewCustomerInfo) {
                                    val email = fragment.customerViewModel.detailsLiveData.value!!.email
                                    val name = fragment.customerViewModel.detailsLiveData.value!!.fullName
                                    fragment.binding.f.text = email
                                    fragment.binding.f.setOnClickListener(ClickHandler(2, email, name,
                                            fragment))
                                } else {
                                    fragment.binding.f.text = ""
                                }
                            }
                            if (fragment.binding.e != null) {
                                // This is the same permission gate as above, but it uses
                                // preferredPhone and an AppointmentClickHandler with code 7.
                                if (user.isAllowViewCustomerInfo) {
                                    val phone = fragment.customerViewModel.detailsLiveData.value!!.preferredPhone
                                    fragment.binding.e.text = phone
                                    fragment.binding.e.setOnClickListener(AppointmentClickHandler(7, phone,
                                            fragment))
                                } else {
                                    fragment.binding.e.text = ""
                                }
                            }
                            // Visibility here uses firstPhone, not the preferredPhone shown above.
                            // In each condition, && binds tighter than ||, so a missing e or f
                            // view counts as a present value. Example: phone "x", email empty, f
                            // present gives d and f GONE and e VISIBLE. A null phone with e
                            // present gives d and e GONE and f VISIBLE, even if the email is
                            // empty.
                            if (fragment.profileSectionTarget != null) {
                                if (fragment.customerViewModel.detailsLiveData.value != null) {
                                    if (fragment.binding.d != null) {
                                        val email = fragment.customerViewModel.detailsLiveData.value!!.email
                                        val phone = fragment.customerViewModel.detailsLiveData.value!!.firstPhone
                                        if (phone != null && !phone.isEmpty() || fragment.binding.e == null) {
                                            if (email != null && !email.isEmpty() ||
                                                    fragment.binding.f == null) {
                                                fragment.binding.d.visibility = View.VISIBLE
                                                fragment.binding.e?.visibility = View.VISIBLE
                                                fragment.binding.f?.visibility = View.VISIBLE
                                            } else {
                                                fragment.binding.d.visibility = View.GONE
                                                fragment.binding.f?.visibility = View.GONE
                                                fragment.binding.e?.visibility = View.VISIBLE
                                            }
                                        } else {
                                            fragment.binding.d.visibility = View.GONE
                                            fragment.binding.e?.visibility = View.GONE
                                            fragment.binding.f?.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                            // This runs whether or not hasPhoto held above, so loadPhoto receives
                            // the stored photoUrl in both cases.
                            fragment.loadPhoto(fragment.customerViewModel.detailsLiveData.value!!
                                .photoUrl)
                        } else {
                            if (fragment.binding.f != null) fragment.binding.f.text = ""
                            if (fragment.binding.e != null) fragment.binding.e.text = ""
                            fragment.loadPhoto(null)
                        }
                        if (fragment.profileSectionTarget != null)
                            // When profileSectionTarget is set, its isEnabled decides
                            // customerLoaded. The cast throws if the target is not a
                            // CrmChildPresenterImpl.
                            fragment.customerLoaded = (fragment.profileSectionTarget as CrmChildPresenterImpl).isEnabled
                        if (fragment.customerLoaded) {
                            var hasNotesTab = false


                            // The flag is reset on each load, so the children tab is added only if
                            // a configuration supporting children is found again this time.
                            fragment.hasChildrenTab = false
                            val configurations = BusinessConfiguration.getBusinessConfigurations()
                            if (configurations != null) {
                                var bc: BusinessConfiguration? = null
                                // The first non-null configuration with supportsChildren true
                                // supplies childrenLabel. supportsChildren!! throws if an earlier
                                // configuration leaves it null.
                                for (configuration in configurations) {
                                    if (configuration == null) continue
                                    if (configuration.supportsChildren!!) {
                                        bc = configuration
                                        break
                                    }
                                }
                                if (bc != null) {
                                    fragment.childrenLabel = (bc.childrenLabel)
                                    fragment.hasChildrenTab = (true)
                                }
                            }
                            // A new adapter replaces fragment.listAdapter on each load. After it
                            // is filled, it is set on binding.c cast to ListView, with an
                            // ItemClickDispatcher using code 5. The cast throws if binding.c is
                            // not a ListView.
                            if (fragment.binding.c != null) {
                                val adapter = ServicesListFragment(fragment)
                                fragment.listAdapter = adapter
                                // If user is null, the adapter is still attached, but with no
                                // items.
                                user?.let {
                                    // Items are added in this order: summary with id 0, billing,
                                    // details when allowed, notes, photos, forms and children,
                                    // with every other id taken from the fragment.
                                    adapter.addItem(0, fragment.getString(R.string.fragment_title_summary))
                                    adapter.addItem(fragment.billingTabId, fragment.getString(R.string.fragment_title_billing))

                                    if (user.isAllowViewCustomerInfo) {
                                        adapter.addItem(fragment.detailsTabId, fragment.getString(R.string.fragment_title_details))
                                    }
                                    val crmCustomerTypes = CRMCustomerType.getCRMCustomerTypes()
                                    if (crmCustomerTypes != null) {
                                        // The Notes tab appears if any non-null, non-child CRM
                                        // customer type enables notes. The labeled break stops at
                                        // the first match.
                                        checksector@ for (crmCustomerType in crmCustomerTypes) {
                                            if (crmCustomerType == null) continue
                                            if (crmCustomerType.isChild) continue
                                            if (crmCustomerType.isNotesTabEnabled) {
                                                hasNotesTab = true
                                                break@checksector
                                            }
                                        }
                                    }
                                    if (hasNotesTab) adapter.addItem(fragment.notesTabId, fragment.getString(R.string.fragment_title_notes))

                                    if (fragment.usePhotosTab) adapter.addItem(fragment.photosTabId,fragment.getString(R.string.fragment_title_photos))
                                    // waiversEnabled!! throws if the location feature settings
                                    // leave it null.
                                    if (FeatureSettings.getLocationFeatureSettings().waiversEnabled!!)
                                        adapter.addItem(fragment.formsTabId,fragment.getString(R.string.fragment_title_client_forms))
                                    // This relies on childrenLabel having been set together with
                                    // hasChildrenTab above.
                                    if (fragment.hasChildrenTab) adapter.addItem(fragment.childrenTabId, fragment.childrenLabel!!)
                                }
                                (fragment.binding.c as ListView).adapter = fragment.listAdapter
                                (fragment.binding.c as ListView).onItemClickListener = ItemClickDispatcher(fragment, 5)
                            }
                        } else {
                            // This fallback runs only when customerLoaded ended false and
                            // binding.i, f and e all exist. It reads the texts already set above.
                            if (fragment.binding.i != null) {
                                if (fragment.binding.f != null) {
                                    if (fragment.binding.e != null) {
                                        // Example: f holds "a@b", e is empty and the user may view
                                        // info, so the third case applies and i and e become GONE
                                        // while f stays VISIBLE. A user without permission hides
                                        // all three.
                                        if (user != null && !user.isAllowViewCustomerInfo) {
                                            fragment.binding.f.visibility = View.GONE
                                            fragment.binding.e.visibility = View.GONE
                                            fragment.binding.i.visibility = View.GONE
                                        } else if (fragment.binding.f.text != null && fragment.binding.e.text != null && fragment.binding.f.text.length > 0 && fragment.binding.e.text.length > 0) {
                                            fragment.binding.f.visibility = View.VISIBLE
                                            fragment.binding.e.visibility = View.VISIBLE
                                            fragment.binding.i.visibility = View.VISIBLE
                                        } else if (fragment.binding.f.text != null && fragment.binding.f.text.length > 0) {

                                            fragment.binding.i.visibility = View.GONE
                                            fragment.binding.e.visibility = View.GONE
                                            fragment.binding.f.visibility = View.VISIBLE
                                        } else {
                                            fragment.binding.i.visibility = View.GONE
                                            fragment.binding.f.visibility = View.GONE
                                            fragment.binding.e.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The dialog is hidden, and result.message is shown, or something_went_wrong
                    // when the message is null.
                    NetworkState.FAILED -> {
                        ProgressDialogFragment.hide("CustomerProfileInfoFragment")
                        Utils.showErrorToastMessage(fragment.requireActivity(),
                                if (result!!.message !=
                                        null) result.message else fragment.getString(R.string.something_went_wrong))
                    }
                    else -> {
                    }
                }
            }

            1 -> {
                // The cast is to a non-null Boolean, so a null emission throws. A false value does
                // nothing.
                val loaded = value as Boolean
                if (loaded) {
                    // The current value of billingLiveData is used as the image Uri, and the cast
                    // throws if it holds anything else.
                    val imageUrl = fragment.customerViewModel.billingLiveData.value as Uri
                    try {
                        // This requests a 1:1 crop scaled to 280 by 280, with the data returned
                        // and written back to the same Uri through the "output" extra. The result
                        // reaches the fragment's onActivityResult under request code CROP_PHOTO.
                        val intent = Intent(ACTION_CROP)
                        intent.setDataAndType(imageUrl, IMAGE_TYPE)
                        intent.putExtra(INTENT_EXTRA_CROP, "true")
                        intent.putExtra(INTENT_EXTRA_ASPECTX, 1)
                        intent.putExtra(INTENT_EXTRA_ASPECTY, 1)
                        intent.putExtra(INTENT_EXTRA_OUTPUTX, 280)
                        intent.putExtra(INTENT_EXTRA_OUTPUTY, 280)
                        intent.putExtra(INTENT_EXTRA_RETURN_DATA, true)
                        intent.putExtra("output",imageUrl)
                        fragment.startActivityForResult(intent, CROP_PHOTO)
                    } catch (anfe: ActivityNotFoundException) {
                        // If no installed activity handles the crop action, the user sees
                        // crop_not_supported and the app does not crash.
                        Utils.showErrorToastMessage(fragment.requireActivity(), fragment.getString(R.string.crop_not_supported))
                    }

                }

            }

            else -> {
                // A nullable cast is used here too, so a null emission has a null state and is
                // ignored.
                val result = value as NetworkResult<Any>?

                when (result?.state) {
                    NetworkState.LOADING -> ProgressDialogFragment.showDialog(fragment.activity!!.getSupportFragmentManager(),
                            "CustomerProfileInfoFragment")

                    NetworkState.LOADED -> {
                        ProgressDialogFragment.hide("CustomerProfileInfoFragment")
                        // detailsLiveData.value!! must already hold a customer, which only branch
                        // 0 stores on LOADED. Otherwise this line throws.
                        fragment.infoViewModel.loadCustomer(fragment.customerViewModel.detailsLiveData.value!!.id)
                    }
                    // This handles failure the same way as branch 0, using the result's message or
                    // the generic fallback.
                    NetworkState.FAILED -> {
                        ProgressDialogFragment.hide("CustomerProfileInfoFragment")
                        Utils.showErrorToastMessage(fragment.requireActivity(),
                                if (result!!.message !=
                                        null) result.message else fragment.getString(R.string.something_went_wrong))
                    }
                    else -> {
                    }
                }
            }
        }



    }



}
