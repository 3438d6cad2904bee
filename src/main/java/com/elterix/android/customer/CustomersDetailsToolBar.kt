/*
 * Fragment that inflates a title toolbar, sends its navigation clicks to the activity's back
 * action and shows the selected customer's full name from an activity-scoped view model. The
 * binding exists only between onCreateView and onDestroyView, and the title observer is tied to
 * the view lifecycle to match.
 */
package com.elterix.android.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.activities.HomeViewModel
import androidx.lifecycle.Observer
import com.elterix.bookerandroid.R
import databinding.TitleToolbarBinding

/**
 * Hosts the title toolbar of the customer details screen.
 */
class CustomersDetailsToolBar : Fragment() {

    /**
     * Lazy, so the activity is looked up on first use, after the fragment is attached.
     */
    val homeViewModel by lazy { ViewModelProvider(requireActivity()).get(HomeViewModel::class.java) }
    private val customerViewModel by lazy { ViewModelProvider(requireActivity()).get(CustomerViewModel::class.java) }
    /**
     * Cleared in onDestroyView so the destroyed view isn't kept.
     */
    var binding: TitleToolbarBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TitleToolbarBinding.bind(inflater.inflate(R.layout.title_toolbar, container, false))
        return (binding as TitleToolbarBinding).root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewModelProvider(requireActivity()).get(CustomerViewModel::class.java)
        setUpListeners()
    }

    fun setUpListeners() {
        // Requires the root of title_toolbar to be a Toolbar.
        val toolbar = (view as Toolbar)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // Observation stops when the view is destroyed, so binding is non-null here; a null
        // customer clears the title.
        customerViewModel.customerLiveData.observe(viewLifecycleOwner, Observer { customer ->
            binding!!.toolbarTitle.text = customer?.fullName
        })
    }

    /** Takes the details toolbar away, leaving the screen's own toolbar. */
    fun close() {
        // Allows removal even after state is saved.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    fun reset() {
        close()
    }

    /** Shows the details toolbar again after a page hid it. */
    fun restore() {
        // Does nothing when no view exists.
        view?.visibility = View.VISIBLE
    }
}
