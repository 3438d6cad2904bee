/*
 * Shows a customer's waiver forms as two lists, incomplete and completed. The view model, built by
 * ClientFormsViewModelFactory on first use, is bound into the layout in onCreateView.
 * onViewCreated then observes its forms LiveData through a ClientFormsResultObserver that is
 * handed this fragment. bindFormLists adds one row per form to each container, and completed forms
 * are sorted with WaiverFormComparator(4). It dereferences binding, so it may only run while the
 * view exists, between onCreateView and onDestroyView.
 */
package com.elterix.android.customer.forms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsResultObserver
import com.elterix.android.customer.CustomerBaseFragment
import com.elterix.android.customer.CustomerProfileViewModel
import com.elterix.bookerandroid.R
import databinding.FormsBindingBase
import databinding.WaiverFormsBindingBase
import comparators.WaiverFormComparator

class CustomerClientFormsFragment : CustomerBaseFragment() {

    /**
     * Null outside the view's lifetime. onDestroyView clears it so the fragment does not keep a
     * destroyed view.
     */
    var binding: FormsBindingBase? = null
    /**
     * Created lazily, so the first read in onCreateView builds it through the factory. Because it
     * is scoped to this fragment, it is reused for as long as the fragment's ViewModelStore lives.
     */
    private val clientFormsViewModel by lazy {
        val factory = ClientFormsViewModelFactory(this)
        ViewModelProvider(this, factory).get(CustomerClientFormsViewModel::class.java)
    }
    var forms: ArrayList<WaiverForms>? = null
    /**
     * Starts empty. bindFormLists only reads this list and completedForms, so they must be filled
     * before it runs.
     */
    var incompleteForms: List<WaiverForms> = ArrayList()
    var completedForms: List<WaiverForms> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val formsBinding = FormsBindingBase.inflate(layoutInflater, container, false)
        formsBinding.lifecycleOwner = viewLifecycleOwner
        formsBinding.viewModel = clientFormsViewModel
        binding = formsBinding
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        setWaiverFormsTitle(R.string.client_waiver_forms)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModelStore = requireActivity()
        val sharedViewModel = ViewModelProvider(viewModelStore).get(CustomerProfileViewModel::class.java)
        clientFormsViewModel.customerWaiverFormsLiveData.observe(viewLifecycleOwner,
            ClientFormsResultObserver(this, "forms", this, 6))
    }

    companion object {
        fun bindFormLists(fragment: CustomerClientFormsFragment) {
            // binding!! throws if this runs after onDestroyView.
            fragment.addFormViews(fragment.incompleteForms, fragment.binding!!.incompleteFormsContainer)
            fragment.addFormViews(fragment.completedForms.sortedWith(WaiverFormComparator(4)),
                fragment.binding!!.completedFormsContainer)
        }
    }

    /**
     * Appends one inflated row per item without clearing itemLayout first. An empty list adds
     * nothing, and repeated calls stack duplicate rows.
     */
    private fun addFormViews(list: List<WaiverForms>, itemLayout: LinearLayout) {

        for (item in list) {
            val binding = WaiverFormsBindingBase.inflate(layoutInflater, itemLayout, false)
            binding.viewModel = clientFormsViewModel
            binding.formsFragment = this
            binding.waiverForms = item
            // Rows can open a form only when the user may view waiver forms or is any kind of
            // admin.
            binding.hasForms = clientFormsViewModel.user.isAllowViewWaiverForms ||
                clientFormsViewModel.user.isAnyAdmin
            // Set last: a started owner binds at once, and the row's form must be set by then.
            binding.lifecycleOwner = viewLifecycleOwner
            itemLayout.addView(binding.root)
        }
    }


}
