/*
 * Collects a card either from the typed fields or from swiped track data held in AddCardViewModel,
 * and asks that view model to save it against the order in the global OrderLiveData. The buttons
 * share CreditCardClickListener with different indexes, and the companion's static functions do
 * the work. On a loaded result the saved card id is handed to the membership details view model,
 * the returned order replaces OrderLiveData and the screen navigates up. On failure a toast is
 * shown and the screen stays open.
 */
package com.elterix.android.orders.posDesignFlow.memberships.saveCreditCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.android.volley.VolleyError
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.orders.posDesignFlow.memberships.membershipDetails.MembershipDetailsViewModel
import com.elterix.bookerandroid.R
import livedata.OrderLiveData
import network.NetworkResult
import org.joda.time.DateTime

/**
 * Saves a card on file for the order's customer (for a membership): typed in or swiped; the
 * order is loaded again once the card is stored, and the screen goes back to the membership.
 */
class AddCustomerCreditCardFragment : Fragment() {

    /**
     * Scoped to this fragment alone; it holds the swiped track data, the save results and
     * customerCCId.
     */
    private val viewModel: AddCardViewModel by viewModels()

    /** The membership screen's view model (same graph), told which card was saved. */
    private val membershipDetailsViewModel: MembershipDetailsViewModel by navGraphViewModels(
        R.id.membership_navigation, factoryProducer = AddCustomerCreditCardViewModelFactoryProvider)

    /**
     * Set in onViewCreated and cleared in onDestroyView; typedCard and onAddCardClick read them
     * through ?., so once the view is gone typedCard returns null.
     */
    private var progress: ProgressBar? = null
    private var name: EditText? = null
    private var number: EditText? = null
    private var expiry: EditText? = null
    private var cvv: EditText? = null
    private var zip: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_add_card_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = view.findViewById(R.id.add_card_progress)
        name = view.findViewById(R.id.add_card_name)
        number = view.findViewById(R.id.add_card_number)
        expiry = view.findViewById(R.id.add_card_expiry)
        cvv = view.findViewById(R.id.add_card_cvv)
        zip = view.findViewById(R.id.add_card_zip)
        view.findViewById<View>(R.id.add_card_save).setOnClickListener(CreditCardClickListener(this, 0))
        view.findViewById<View>(R.id.add_card_cancel).setOnClickListener(CreditCardClickListener(this, 1))
        view.findViewById<View>(R.id.add_card_back).setOnClickListener(CreditCardClickListener(this, 2))
        viewModel.orderData.observe(viewLifecycleOwner, CreditCardObserver(this, 0))
        // A null id is skipped; a non-null id only shows the saved toast, because onCardAdded does
        // not use the id.
        viewModel.creditCardId.observe(viewLifecycleOwner) { it?.let { id -> onCardAdded(this, id) } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progress = null
        name = null
        number = null
        expiry = null
        cvv = null
        zip = null
    }

    /** The card typed in; the expiry is read as MM/YY. */
    private fun typedCard(): CreditCard? {
        // A missing expiry field, or text without a '/', leaves month or year missing and the
        // typed card is null. For example, "04/27" splits into "04" and "27", giving month 4 and
        // year 27.
        val parts = expiry?.text?.toString()?.split("/") ?: return null
        val month = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        // A year below 100 is taken as 20xx, so 27 becomes 2027; a year of 100 or more is used as
        // typed, so "4/2031" keeps 2031.
        val year = parts.getOrNull(1)?.trim()?.toIntOrNull()?.let { if (it < 100) 2000 + it else it } ?: return null
        // A month outside 1..12 makes the whole typed card invalid; it is not clamped.
        if (month !in 1..12) return null
        // The card expires on the last day of its month at midnight. For example, 04/27 becomes
        // 2027-04-01, plus one month is 2027-05-01, and minus one day is 2027-04-30.
        val expiration = DateTime(year, month, 1, 0, 0).plusMonths(1).minusDays(1)
        // Only the expiry is validated. Name, CVV and ZIP may be empty strings, and the number
        // keeps only its digits, so "4111 1111" becomes "41111111".
        return CreditCard(name?.text?.toString()?.trim(), number?.text?.toString()?.filter { it.isDigit() },
            expiration, cvv?.text?.toString()?.trim(), zip?.text?.toString()?.trim(), null)
    }

    companion object {

        @JvmStatic
        fun onSaveClick(fragment: AddCustomerCreditCardFragment, view: View) {
            // Without an order in OrderLiveData the tap does nothing and shows no message.
            val order: Order = OrderLiveData.value ?: return
            val card = fragment.typedCard()
            val trackData = fragment.viewModel.tracKData.value
            // A valid typed card or swiped track data is enough; when both exist, both are passed
            // and saveCreditCard decides which one to use.
            if (card == null && trackData == null) {
                onCardSaveMessage(fragment, fragment.getString(R.string.add_card_invalid))
                return
            }
            fragment.viewModel.saveCreditCard(order, trackData, card)
        }

        @JvmStatic
        fun onCancelClick(fragment: AddCustomerCreditCardFragment, view: View) {
            fragment.findNavController().navigateUp()
        }

        @JvmStatic
        fun onBackClick(fragment: AddCustomerCreditCardFragment, view: View) {
            fragment.findNavController().navigateUp()
        }

        /** Clears the typed card, e.g. to swipe one instead. */
        @JvmStatic
        fun onAddCardClick(fragment: AddCustomerCreditCardFragment, view: View) {
            // Empties all five fields. The empty expiry then makes typedCard return null, so a
            // later save depends on swiped track data.
            listOf(fragment.name, fragment.number, fragment.expiry, fragment.cvv, fragment.zip).forEach { it?.setText("") }
        }

        @JvmStatic
        fun onCardSaveResult(fragment: AddCustomerCreditCardFragment, result: NetworkResult<*>?) {
            // Only LOADING shows the spinner; any other state, or null, hides it.
            fragment.progress?.visibility = if (result?.state == NetworkState.LOADING) View.VISIBLE else View.GONE
            when (result?.state) {
                NetworkState.LOADED -> {
                    // The id comes from viewModel.customerCCId, not from the result, and is set
                    // before navigating up, so the membership screen's LiveData already holds it
                    // when that screen returns.
                    fragment.membershipDetailsViewModel.selectedCreditCardId.value = fragment.viewModel.customerCCId
                    (result.data as? Order)?.let { OrderLiveData.value = it }
                    fragment.findNavController().navigateUp()
                }
                // The screen stays open with the typed fields kept, so the user can correct them
                // and save again.
                NetworkState.FAILED -> onCardSaveMessage(fragment, result.message ?: fragment.getString(R.string.something_went_wrong))
                else -> Unit
            }
        }

        @JvmStatic
        fun onCardAdded(fragment: AddCustomerCreditCardFragment, creditCardId: Long) {
            // The creditCardId parameter is not used; showing the toast is the only effect.
            Utils.showSuccessToastMessage(fragment.requireActivity(), fragment.getString(R.string.add_card_saved))
        }

        @JvmStatic
        fun onCardSaveError(fragment: AddCustomerCreditCardFragment, error: VolleyError) {
            // A Volley error with a null message falls back to the generic error string.
            onCardSaveMessage(fragment, error.message ?: fragment.getString(R.string.something_went_wrong))
        }

        @JvmStatic
        fun onCardSaveMessage(fragment: AddCustomerCreditCardFragment, message: String) {
            Utils.showErrorToastMessage(fragment.requireActivity(), message)
        }

        /** Runs a step handed over from the card swiper once the screen can take it. */
        @JvmStatic
        fun runCallback(callback: () -> Unit) {
            // The callback runs at once on the calling thread; no lifecycle check is made here.
            callback()
        }
    }
}
