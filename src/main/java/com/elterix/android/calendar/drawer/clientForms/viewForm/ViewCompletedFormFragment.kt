/*
 * Shows a completed waiver form. onCreateView inflates a data-bound layout backed by
 * appointmentViewModel. onViewCreated then observes formsLiveData of a lazily created
 * CompletedFormsViewModel through ClientFormsResultObserver. addResponseViews fills formContainer
 * with one row per waiver response. Back presses are handed to listener once it is assigned.
 */
package com.elterix.android.calendar.drawer.clientForms.viewForm

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.drawer.clientForms.formsList.ClientFormsResultObserver
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.android.mindbody.waivers.Waiver
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import databinding.AbstractWaiverFormBinding
import databinding.ViewFormBinding
import androidx.databinding.DataBindingUtil
import app.util.AppUtils
import com.elterix.bookerandroid.R

class ViewCompletedFormFragment : CalendarBaseFragment() , OnBackPressListener {

    private lateinit var binding: AbstractWaiverFormBinding

    private lateinit var listener: OnBackPressListener

    /**
     * Deferred until the first access in onViewCreated, so the factory reads the waiver forms only
     * after the view exists. ViewModelProvider returns any instance already stored for this
     * fragment, so the repository request runs only when no stored instance exists.
     */
    private val viewModelLazy = lazy {
        val factory: CompletedFormsViewModelFactory = CompletedFormsViewModelFactory(this)
        return@lazy ViewModelProvider(this, factory).get(CompletedFormsViewModel::class.java)
    }

    companion object{
        @JvmStatic
        fun ViewCompletedFormFragment.addResponseViews(waiver: Waiver) {
            for (response in waiver.responses) {
               // The container is passed only for layout params; attachToRoot is false because
               // addView attaches the row on the next line.
               val itemBinding = ViewFormBinding.inflate(this.layoutInflater,binding.formContainer,false).apply{
                   waiverResponse = response
               }
                binding.formContainer.addView(itemBinding.root)

            }

        }
    }
    /**
     * listener is lateinit; while it is unassigned the back press is reported as not handled.
     */
    override fun OnBackPressed(): Boolean {
        return ::listener.isInitialized && listener.OnBackPressed()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
         // The lateinit binding is first set here, and onViewCreated and addResponseViews both
         // depend on it.
         binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.calendar_view_completed_form_fragment,
            container,
            false
        )
        // Tying bindings to the view lifecycle stops LiveData updates once the view is destroyed,
        // even if the fragment itself survives.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = appointmentViewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppUtils.setNavigateUpListener(binding.toolbar, requireActivity())
       // Observing with viewLifecycleOwner means a recreated view registers a fresh observer and
       // receives the latest value again.
       viewModelLazy.value.formsLiveData.observe(viewLifecycleOwner, ClientFormsResultObserver(this, "ViewCompletedFormFragment", this, 1))
    }

}
