/*
 * Edits the phone details of the appointment's customer in a BookerDrawerPhoneEditView. onCreate
 * picks the first or second customer from the appointment view model. onViewCreated gets a
 * fragment-scoped CustomerContactViewModel, observes its network state, and fills the view either
 * from the customer or, when the view model is marked restored, from the values saved there.
 * saveToViewModel copies the view's current entries back into the view model.
 */
package com.elterix.android.calendar.drawer.customer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.dialogs.MessageProgressDialogFragment
import com.elterix.android.attribution.ObserverDispatcher
import com.elterix.android.bookerobject.Customer
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.BookerDrawerPhoneEditView
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CustomerPhoneFragment : CalendarBaseFragment() {

  var phoneEditView: BookerDrawerPhoneEditView? = null

  var phoneState: MessageProgressDialogFragment? = null
  lateinit var customer: Customer
  lateinit var viewModel: CustomerContactViewModel
  /**
   * Resolved in onCreateView and applied to the view's header in onViewCreated.
   */
  var headerColor = 0

  var useCustomer2 = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    setDefaultBackNavigation()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // appointmentShape must already be set before this fragment is created; otherwise the !! below
    // throws.
    useCustomer2 = appointmentViewModel.editingCustomer2
    val customer2Updatable = appointmentViewModel.appointmentShape!!
    customer = if (useCustomer2) customer2Updatable.customer2Updatable
    else customer2Updatable.customerUpdatable
  }

  override fun onCreateView(
      layoutInflater: LayoutInflater,
      viewGroup: ViewGroup?,
      bundle: Bundle?
  ): View {
    headerColor = resources.getColor(R.color.white)
    phoneEditView = BookerDrawerPhoneEditView(activity)
    return phoneEditView!!
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Scoped to this fragment, so the form entries kept in it last as long as the fragment
    // instance rather than only its view.
    viewModel = ViewModelProvider(this,CustomerPhoneViewModelFactory()).get(CustomerContactViewModel::class.java)
    viewModel.networkStateLiveData.observe(
      viewLifecycleOwner,
      ObserverDispatcher(this, 4)
    )
    phoneEditView?.apply {
      header.setColor(headerColor)
      // The second argument tells each CustomerPhoneClickListener which control fired: 0 for save,
      // 1 for country, 2 for phone type, 3 for carrier.
      setHeaderSaveClick(CustomerPhoneClickListener(this@CustomerPhoneFragment, 0))
      setCountryClick(CustomerPhoneClickListener(this@CustomerPhoneFragment, 1))
      setPhoneTypeClick(CustomerPhoneClickListener(this@CustomerPhoneFragment, 2))
      setPhoneCarrierClick(CustomerPhoneClickListener(this@CustomerPhoneFragment, 3))
      // Set from the customer in both cases; in the restored branch setPhoneType runs again with
      // the view model's value, so the saved type replaces it.
      setPhoneType(customer.preferredPhoneType)
      // Values kept in the view model take precedence over the customer's own
      if (!viewModel.isRestored) {
        setCountry(customer.country)
        setPhoneNumber(customer.preferredPhone)
        setSMSChecked(customer.isAllowReceiveSms)
        setPhoneMobileCarrier(customer.mobilePhoneCarrier)
      } else {
        setCountry(viewModel.country)
        setPhoneNumber(viewModel.phoneNumber)
        setSMSChecked(viewModel.smsChecked)
        setPhoneType(viewModel.phoneType)
        setPhoneMobileCarrier(viewModel.phoneCarrier)
      }
    }
  }

  /**
   * Needs phoneEditView, which exists only after onCreateView; the !! throws before then.
   * isRestored is not changed here.
   */
  fun saveToViewModel() {
    with(phoneEditView!!) {
      viewModel.phoneNumber = phoneNumber
      viewModel.country = country
      viewModel.phoneType = phoneType
      viewModel.phoneCarrier = phoneCarrier
      viewModel.smsChecked = isSMSChecked
    }
  }
}
