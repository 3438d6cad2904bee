/*
 * Lets the user enter a gift card code and an amount, validates both as they are typed, and hands
 * them to GiftsViewModel when the add button is tapped with both valid. A watcher on the code
 * field and a watcher on the amount field set the numberIsValid and valueIsValid flags, and each
 * then restyles the add button from those two flags. Quick-amount buttons add a fixed sum to
 * giftCardValue and write it back into the amount field. The binding exists only between
 * onCreateView and onDestroyView, and every handler here reads it.
 */
package com.elterix.android.orders.posDesignFlow.gifts

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels

import com.elterix.android.bookerobject.Currency
import com.elterix.android.orders.CurrencyTextWatcher
import com.elterix.bookerandroid.R
import com.elterix.bookerandroid.databinding.GiftCardLayoutBinding
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

@Instrumented
class GiftCardsFragment : Fragment(), TraceFieldInterface {

    companion object {
        /**
         * Holds the class's simple name, "GiftCardsFragment".
         */
        val TAG = GiftCardsFragment::class.java.simpleName

        /**
         * Codes of 1 to 24 characters pass in the first length branch, exactly 25 in their own
         * branch, and longer input is cut back to 25.
         */
        private const val GIFT_CARD_NUMBER_MAX_LENGTH: Int = 25
    }

    private var _binding: GiftCardLayoutBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView
     * clears it.
     */
    private val binding get() = _binding!!
    /**
     * The last accepted code; it keeps its old value when the field turns invalid, so only
     * numberIsValid says whether it is current.
     */
    private var giftCardNumber: String? = null
    private var numberIsValid: Boolean = false
    private var valueIsValid: Boolean = false
    /**
     * Nullable in type, but only ever assigned non-null values here, so the !! reads in the
     * quick-amount handlers hold.
     */
    private var giftCardValue: Double? = 0.0
    /**
     * Scoped to the gifts_navigation back stack entry, so other destinations in that graph get the
     * same instance.
     */
    private val giftsViewModel: GiftsViewModel by navGraphViewModels(R.id.gifts_navigation)
    @JvmField
    var _nr_trace: Trace? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            TraceMachine.enterMethod(_nr_trace, "GiftCardsFragment#onCreateView", null)
        } catch (NoSuchFieldError: NoSuchFieldError) {
            // If the trace field is missing at runtime, entry is retried once with no trace;
            // then tracing is skipped.
            while (true) {
                try {
                    TraceMachine.enterMethod(null, "GiftCardsFragment#onCreateView", null)
                    break
                } catch (NoSuchFieldError: NoSuchFieldError) {
                    // tracing is skipped when it cannot be entered
                    break
                }
            }
        }
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = GiftCardLayoutBinding.inflate(inflater, container, false)
        val view = binding.root
        TraceMachine.exitMethod()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Binding reads after this point throw until onCreateView inflates a new one.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }


    /**
     * Runs on each add-button tap. With both flags set, it sends the stored code and amount to the
     * view model. Otherwise it leaves the button enabled but deactivated and sets an error on each
     * invalid field; for example, a valid code with amount 0 shows only "Please enter an amount".
     * An error already on a field that is now valid is not cleared here.
     */
    private fun GiftCardsFragment.enableAddToCartGiftCard() {
        if (numberIsValid && valueIsValid) {
        binding.addToCartGiftCard.isActivated = true
        binding.addToCartGiftCard.isEnabled = true
        // The gift code is passed as entered (a gift card carries no names on the order).
        giftsViewModel.addGiftCardToOrder(
            giftCardNumber,
            giftCardValue
        )
    } else {
        binding.addToCartGiftCard.isActivated = false
        binding.addToCartGiftCard.isEnabled = true

        if (numberIsValid && !valueIsValid) {
            binding.giftCardAmountLayout.error = "Please enter an amount"
        } else if (!numberIsValid && valueIsValid) {
            binding.giftEnterCodeLayout.error = "Gift code is not valid"
        } else {
            binding.giftEnterCodeLayout.error = "Gift code is not valid"
            binding.giftCardAmountLayout.error = "Please enter an amount"
        }
    }
}


    /**
     * Each quick-amount button adds its sum to the current amount rather than replacing it.
     */
    private fun GiftCardsFragment.setGiftCardAddValueButton() {
        binding.giftCardAmount10.setOnClickListener { forwardAddTenClick() }
        binding.giftCardAmount20.setOnClickListener { forwardAddTwentyClick() }
        binding.giftCardAmount50.setOnClickListener { forwardAddFiftyClick() }
        binding.giftCardAmount100.setOnClickListener { forwardAddHundredClick() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs before either watcher is registered, so the zero runs no text callback and
        // valueIsValid stays false.
        binding.giftCardAmount.setText(Currency(0.0).toString())
        binding.giftEnterCode.addTextChangedListener(object :TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                val string = s.toString()
                val NUMBER_MAX_LENGTH = GIFT_CARD_NUMBER_MAX_LENGTH
                // Blank or whitespace-only input is invalid; giftCardNumber keeps its previous
                // value and the code error is left as it was.
                if (string.trim().isEmpty()) {
                    numberIsValid = false
                } else if (1 <= string.length && string.length <= NUMBER_MAX_LENGTH - 1) {
                    // Reached for 1 to 24 characters, spaces included, and the text is stored
                    // untrimmed.
                    numberIsValid = true
                    giftCardNumber = string
                    binding.giftEnterCodeLayout.error = null
                } else if (1 <= string.length
                    && string.length <= NUMBER_MAX_LENGTH - 1 && string.contains(" ")) {
                    numberIsValid = true
                    giftCardNumber = string
                    binding.giftEnterCodeLayout.error = null
                } else if (string.length > NUMBER_MAX_LENGTH) {
                    // Drop the characters typed past the limit
                    val finalString = string.substring(0, NUMBER_MAX_LENGTH)
                    // setText re-enters afterTextChanged with the shorter text, which lands in
                    // the length-25 branch, which leaves this limit error showing.
                    binding.giftEnterCode.setText(finalString)
                    // Keeps the cursor at the end of the cut text; for example, 27 typed
                    // characters become the first 25, with the cursor after the last.
                    binding.giftEnterCode.setSelection(finalString.length)
                    numberIsValid = true
                    giftCardNumber = finalString
                    binding.giftEnterCodeLayout.error = "Gift codes must be 25 characters or less"
                } else if (string.length == NUMBER_MAX_LENGTH) {
                    // Exactly 25 characters is accepted but, unlike shorter codes, leaves any
                    // existing code error in place.
                    numberIsValid = true
                    giftCardNumber = string
                } else {
                    numberIsValid = false
                }


                // Same styling as in forwardGiftValueChanged: the button is activated only when
                // both fields are valid and enabled either way, so a tap still reaches
                // enableAddToCartGiftCard.
                if (numberIsValid && valueIsValid) {
                    binding.addToCartGiftCard.isActivated = true
                    binding.addToCartGiftCard.isEnabled = true
                } else {
                    binding.addToCartGiftCard.isActivated = false
                    binding.addToCartGiftCard.isEnabled = true
                }
            }
        })
        // The watcher is given the amount field and calls forwardGiftValueChanged with a Currency.
        val currencyTextWatcher = CurrencyTextWatcher(binding.giftCardAmount) { forwardGiftValueChanged(it) }
        binding.giftCardAmount.addTextChangedListener(currencyTextWatcher)
        // A tap only checks the flags; the order is updated inside enableAddToCartGiftCard.
        binding.addToCartGiftCard.setOnClickListener { enableAddToCartGiftCard() }
        setGiftCardAddValueButton()
    }


    private fun forwardGiftValueChanged(it: Currency?) {
        // The callback must deliver a non-null Currency, or this throws. Only positive amounts are
        // stored; zero or a negative amount marks the value invalid and resets it to 0.0.
        if (it!!.amountDouble > 0) {
            giftCardValue = it.amountDouble
            valueIsValid = true
            binding.giftCardAmountLayout.error = null
        } else {
            giftCardValue = 0.0
            valueIsValid = false
        }
        // Recomputed after every amount change, so the button follows the latest pair of flags.
        if (numberIsValid && valueIsValid) {
            binding.addToCartGiftCard.isActivated = true
            binding.addToCartGiftCard.isEnabled = true
        } else {
            binding.addToCartGiftCard.isActivated = false
            binding.addToCartGiftCard.isEnabled = true
        }
    }

    /**
     * Adds to the stored amount, not to the text shown. For example, 0.0 followed by taps on 20
     * and 50 gives 70.0, and each new text then passes through the amount watcher.
     */
    private fun forwardAddTwentyClick() {
        giftCardValue = giftCardValue!! + 20
        binding.giftCardAmount.setText(Currency(giftCardValue!!).toString())
    }

    /**
     * Same accumulation as forwardAddTwentyClick, with 10.
     */
    private fun forwardAddTenClick() {
        giftCardValue = giftCardValue!! + 10
        binding.giftCardAmount.setText(Currency(giftCardValue!!).toString())
    }

    /**
     * Same accumulation, with 100; 50.0 becomes 150.0.
     */
    private fun forwardAddHundredClick() {
        giftCardValue = giftCardValue!! + 100
        binding.giftCardAmount.setText(Currency(giftCardValue!!).toString())
    }

    /**
     * Same accumulation, with 50; after an invalid amount giftCardValue is 0.0, so the sum
     * restarts at 50.0.
     */
    private fun forwardAddFiftyClick() {
        giftCardValue = giftCardValue!! + 50
        binding.giftCardAmount.setText(Currency(giftCardValue!!).toString())
    }

}
