/*
 * Builds the credit card swiper settings screen from a layout that must contain a header bar and a
 * switch bar, and throws if either is missing. The switch starts from
 * CreditCardSwiper.isRoamCreditCardSwiperEnable(), and its changes then go to
 * RoamSwiperCheckListener. The binding exists only between onCreateView and onDestroyView.
 */
package com.elterix.android.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.elterix.android.bookerobject.CreditCardSwiper
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips.ActionClickListener
import com.elterix.android.views.BookerBarView
import com.elterix.android.views.BookerSwitchBarView
import com.elterix.bookerandroid.R
import databinding.CustomerProfileTabBinding

class CreditCardSwiperFragment : Fragment() {
    /**
     * Read with !! below, so it must only be used while the view exists.
     */
    private var binding: CustomerProfileTabBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.credit_card_swiper_fragment, container, false)
        // id of the view reported when a required child is missing
        var missingId = R.id.credit_card_swiper_header
        // The header is looked up first, so missingId still names the header if this lookup fails.
        val header = ViewBindings.findChildViewById<BookerBarView>(view, R.id.credit_card_swiper_header)
        if (header != null) {
            // Moved forward before the switch lookup so that a failure here reports the switch
            // instead.
            missingId = R.id.credit_card_swiper_roam_switch
            val roamSwitch = ViewBindings.findChildViewById<BookerSwitchBarView>(view, R.id.credit_card_swiper_roam_switch)
            if (roamSwitch != null) {
                // The root of the layout must be a LinearLayout, or this cast throws.
                binding = CustomerProfileTabBinding(view as LinearLayout, header, roamSwitch, 0)
                // The header's right text click goes to ActionClickListener with this fragment and
                // code 22.
                header.setRightTextClick(ActionClickListener(this, 22))
                (binding!!.customerProfileTabs as BookerSwitchBarView).rightSwitch.isChecked = CreditCardSwiper.isRoamCreditCardSwiperEnable()
                (binding!!.customerProfileTabs as BookerSwitchBarView).rightSwitch.setOnCheckedChangeListener(RoamSwiperCheckListener())
                // This is the same view that was inflated above.
                return binding!!.rootLayout
            }
        }
        // Reached only when one of the two lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment no longer holds the destroyed view hierarchy.
        binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
