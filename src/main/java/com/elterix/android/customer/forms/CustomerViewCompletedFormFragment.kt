/*
 * Shows the answers of one completed waiver form. onViewCreated takes the form's external id from
 * the shared CustomerProfileViewModel and posts LOADING to the view model's
 * viewWaiverFormLiveData. It then fetches the form with loadViewWaiverForms on the IO dispatcher
 * and observes the result through a ClientFormsResultObserver. addResponseViews adds one row per
 * waiver response to the single container.
 */
package com.elterix.android.customer.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.NetworkState
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsResultObserver
import com.elterix.android.customer.CrmChildPresenterImpl
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.customer.CustomerProfileViewModel
import com.elterix.android.mindbody.waivers.Waiver
import com.elterix.bookerandroid.R
import databinding.SingleContainerBinding
import databinding.WaiverResponseItemBinding
import network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomerViewCompletedFormFragment : CustomerBaseFragment() {

    /**
     * Set in onViewCreated from the activity's ViewModelProvider.
     */
    private var sharedViewModel: CustomerProfileViewModel? = null
    /**
     * lateinit, so any access before onCreateView throws.
     */
    private lateinit var binding: SingleContainerBinding
    private val clientFormsViewModel by lazy {
        val factory = CompletedFormsViewModelFactory(this)
        ViewModelProvider(this, factory).get(CustomerClientFormsViewModel::class.java)
    }
    companion object {
        /**
         * Appends one row per response and never clears the container. A waiver with no responses
         * adds nothing.
         */
        fun addResponseViews(fragment: CustomerViewCompletedFormFragment, waiver: Waiver) {
            waiver.responses.forEach { response ->
                val binding = WaiverResponseItemBinding.inflate(
                    fragment.layoutInflater,
                    fragment.binding.containerLayout,
                    false
                )

                binding.waiverResponse = response
                fragment.binding.containerLayout.addView(binding.root)
            }
        }
    }

    /**
     * Turns off back handling on the parent presenter and reports the press as handled.
     * parentListener must be non-null and a CrmChildPresenterImpl, or this throws.
     */
    override fun OnBackPressed(): Boolean {
        (parentListener!! as CrmChildPresenterImpl).setBackEnabled(false)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding =  SingleContainerBinding.inflate(layoutInflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = clientFormsViewModel
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setWaiverFormsTitle(R.string.client_waiver_forms)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModelStore = requireActivity()
        this.sharedViewModel = ViewModelProvider(viewModelStore).get(CustomerProfileViewModel::class.java)
        val viewModel = clientFormsViewModel
        // Both !! need the shared view model's allergiesLiveData to hold a value by this point.
        val externalFormId = sharedViewModel!!.allergiesLiveData.value!!.externalId
        // Post the loading state, then fetch the completed form in the background
        val viewWaiverFormLiveData = viewModel.viewWaiverFormLiveData
        // A fresh scope rather than viewModelScope, so this fetch is not tied to the view model's
        // or the view's lifecycle.
        val scope = CoroutineScope(Dispatchers.IO)
        // LOADING is posted before the launch, so the loaded result posted later replaces it.
        viewWaiverFormLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        scope.launch {
            loadViewWaiverForms(viewWaiverFormLiveData, viewModel, externalFormId)
        }
        // Registered after the launch, but LiveData hands the latest value to an observer once it
        // is started. A result posted before this line is therefore still delivered.
        clientFormsViewModel.viewWaiverFormLiveData.observe(viewLifecycleOwner,
            ClientFormsResultObserver(this, CustomerViewCompletedFormFragment::class.java.simpleName, this, 7))
    }



}
