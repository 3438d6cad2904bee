/*
 * Shows an appointment's client forms in two stacked lists: uncompleted forms first, then
 * completed forms sorted with WaiverFormComparator. Each form is a data-bound row. The view model
 * is built lazily through ClientFormsViewModelFactory from this fragment's appointmentViewModel,
 * and the same instance is bound to the page and to every row. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.elterix.android.calendar.drawer.clientForms.formsList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.bookerandroid.R
import comparators.WaiverFormComparator
import databinding.FormsListBindingBase
import databinding.WaiverFormItemBinding
import app.util.AppUtils

class ClientFormsFragment : CalendarBaseFragment() {
    private var binding: FormsListBindingBase? = null
    /**
     * This is first read in onCreateView, so appointmentViewModel must already hold an appointment
     * and loaded waiver forms by then.
     */
    private val clientFormsViewModel by lazy { ViewModelProvider(this, ClientFormsViewModelFactory(this)).get(AppointmentFormsViewModel::class.java) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.calendar_client_forms_fragment,
            container,
            false
        )
        // LiveData used in the layout then updates only while the view exists.
        binding!!.lifecycleOwner = viewLifecycleOwner
        binding!!.viewModel = clientFormsViewModel

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this stops the binding from holding the destroyed view hierarchy, and any
        // binding!! after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AppUtils.setNavigateUpListener(binding!!.toolbar, requireActivity())

        // Rows are built from the form lists as they stand when the view is created.
        addFormViews(clientFormsViewModel.uncompletedForms, binding!!.incompleteFormsContainer)
        addFormViews(
            clientFormsViewModel.completedForms.sortedWith(WaiverFormComparator(4)),
            binding!!.completedWaiverFormsContainer
        )

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and a
        // recreated view registers a new one.
        clientFormsViewModel.stateHolder.observe(
            viewLifecycleOwner, 
            ClientFormsResultObserver(this, "resendClientForms", this, 0)
        )
    }

    /**
     * Each row is inflated without attaching and then added explicitly, and it receives the
     * fragment so its layout can call back into it.
     */
    private fun addFormViews(forms: List<WaiverForms>, parent: LinearLayout) {
        for (form in forms) {
            val itemBinding = DataBindingUtil.inflate<WaiverFormItemBinding>(
                layoutInflater,
                R.layout.calendar_client_form_view,
                parent,
                false
            )
            itemBinding.lifecycleOwner = viewLifecycleOwner
            itemBinding.viewModel = clientFormsViewModel
            itemBinding.formsFragment = this
            itemBinding.form = form
            // True when the current user may view waiver forms or is any kind of admin.
            itemBinding.formsChecked = clientFormsViewModel.user.isAllowViewWaiverForms || clientFormsViewModel.user.isAnyAdmin
            parent.addView(itemBinding.root)
        }
    }
}
