/*
 * Lists the payment methods on file for an appointment: series, gift certificates, credit cards
 * and membership benefits. onViewCreated observes two view-model streams through
 * PaymentResultObserver. Index 0 results carry an Order and feed bindSeries and
 * bindGiftCertificates; index 1 results carry a Customer and feed bindCreditCards and
 * bindMemberships. Each helper that finds entries hides the shared no-methods placeholder, shows
 * its own section and appends one inflated tile per entry. The helpers only add views and never
 * clear them, so repeated calls on the same view add to the tiles already there.
 */
package com.elterix.android.calendar.drawer.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.createCustomerCardView
import com.elterix.bookerandroid.R

import databinding.AppointmentPaymentFragmentBinding

import kotlin.math.roundToInt

class AppointmentPaymentFragment : CalendarBaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView. The companion helpers read it with !!,
     * so they must run while the view exists, which the viewLifecycleOwner-bound observers
     * provide.
     */
    private var binding: AppointmentPaymentFragmentBinding? = null

    /**
     * The factory runs only when the fragment's ViewModelStore has no instance yet, so the
     * customer and order ids are read from appointmentViewModel once per fragment scope.
     */
    private val viewModel: AppointmentPaymentViewModel by lazy {
        ViewModelProvider(this, AppointmentPaymentViewModelFactory(this))
                .get(AppointmentPaymentViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val potBinding = AppointmentPaymentFragmentBinding.inflate(inflater, container, false)
        binding = potBinding
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appointmentViewModel.appointmentShape?.customerUpdatable

        // Index 0 makes the observer treat each result as an Order and bind its series and gift
        // certificates.
        viewModel.paymentNote.observe(viewLifecycleOwner, PaymentResultObserver(this, "TravelSheet", this, 0))

        // Any non-zero index, here 1, sends results down the customer path, which binds credit
        // cards and memberships.
        viewModel.currency.observe(viewLifecycleOwner, PaymentResultObserver(this, "TravelSheetcustomer", this, 1))
    }

    companion object {
        /*
        Bind Memberships that the customer has as possible forms of payment
         */
        fun bindMemberships(fragment: AppointmentPaymentFragment, customer: Customer) {
            // A customer with a null or empty benefit list leaves the membership section and
            // placeholder as they were.
            if (customer.availableMembershipBenefits.isNullOrEmpty()) {

            } else {
                fragment.binding!!.paymentNoMethodsPreloader.visibility = View.GONE
                fragment.binding!!.paymentMembersScrollViewPreloader.visibility = View.VISIBLE
                // Each benefit gets its own compact tile; the tile is inflated against the list
                // for layout params but added explicitly below.
                for (membership in customer.availableMembershipBenefits) {
                    val benefitView = fragment.layoutInflater.inflate(R.layout.payment_benefit_tile_compact,
                            fragment.binding!!.paymentMembersLinear, false)
                    benefitView.findViewById<TextView>(R.id.membership_title).text = membership.levelName
                    benefitView.findViewById<TextView>(R.id.membership_credit_used).visibility = View.GONE
                    val expirationText = if (membership.membershipExpirationDate != null) {
                        fragment.getString(R.string.benefit_credits_expiration,
                                membership.membershipExpirationDate.toString(fragment
                                        .getString(R.string.gift_card_date_format)))
                    } else {
                        fragment.getString(R.string.benefit_credits_does_not_expire)
                    }
                    benefitView.findViewById<TextView>(R.id.membership_expirationmembership_expiration)
                            .text = expirationText

                    // Unlimited memberships show the unlimited label in place of a count. Limited
                    // ones round the quantity to the nearest whole credit, so 2.5 shows as 3 and
                    // 2.4 as 2. The remaining-credits line is hidden in both branches.
                    if (membership.isUnlimited) {
                        benefitView.findViewById<TextView>(R.id.membership_credits_available).text =
                                fragment.getString(R.string.available_credits, fragment.getString(R.string.unlimited))
                        benefitView.findViewById<TextView>(R.id.membership_credits_remaining).visibility = View.GONE
                    } else {
                        benefitView.findViewById<TextView>(R.id.membership_credits_available).text =
                                fragment.getString(R.string.available_credits, membership.availableQuantity
                                .toDouble().roundToInt().toString())
                        benefitView.findViewById<TextView>(R.id.membership_credits_remaining).visibility = View.GONE
                    }
                    benefitView.findViewById<TextView>(R.id.membership_credits_applicable_items).visibility = View.GONE
                    fragment.binding!!.paymentMembersLinear.addView(benefitView)
                }
            }

        }

        fun bindSeries(fragment: AppointmentPaymentFragment, order: Order) {
            // A null series list shows nothing. Because the visibility changes sit inside the
            // loop, an empty list also leaves the placeholder and section untouched.
            if (order.customerPaymentOnFile.series != null) {
                order.customerPaymentOnFile.series!!.forEach {
                    fragment.binding!!.paymentServicePackageScrollViewPreloader.visibility = View.VISIBLE
                    fragment.binding!!.paymentNoMethodsPreloader.visibility = View.GONE
                    val seriesView = fragment.layoutInflater.inflate(R.layout.payment_benefit_tile_compact,
                            fragment.binding!!.paymentServicePackageLinear, false)
                    // Each entry must carry a series; the !! throws for one that does not.
                    seriesView.findViewById<TextView>(R.id.membership_title).text = it.series!!.name
                    val series = it.series!!
                    seriesView.findViewById<TextView>(R.id.membership_credit_used).visibility = View.GONE
                    val expirationText = if (series.expirationDate == null) {
                        fragment.getString(R.string.benefit_credits_does_not_expire)
                    } else {
                        fragment.getString(R.string.benefit_credits_expiration,
                                series.expirationDate.toString(fragment
                                        .getString(R.string.gift_card_date_format)))
                    }

                    seriesView.findViewById<TextView>(R.id.membership_expirationmembership_expiration)
                            .text = expirationText

                    // The remaining quantity is shown as is, without the rounding applied to
                    // membership credits.
                    seriesView.findViewById<TextView>(R.id.membership_credits_available).text =
                            fragment.getString(R.string.available_credits, it.quantityRemaining.toString())
                    seriesView.findViewById<TextView>(R.id.membership_credits_remaining).visibility = View.GONE
                    seriesView.findViewById<TextView>(R.id.membership_credits_applicable_items).visibility = View.GONE
                    fragment.binding!!.paymentServicePackageLinear.addView(seriesView)
                }
            }
        }

        /*
        Bind credit cards from the customer as payment forms to this view
         */
        fun bindCreditCards(fragment: AppointmentPaymentFragment, customer: Customer) {

            // Only null is checked here, so a non-null but empty card list still hides the
            // placeholder and shows an empty list.
            if (customer.customerCreditCards != null) {
                fragment.binding!!.paymentNoMethodsPreloader.visibility = View.GONE
                fragment.binding!!.customerCreditCardList.visibility = View.VISIBLE
                for (cc in customer.customerCreditCards) {
                    val card = cc.createCustomerCardView(fragment.binding!!.customerCreditCardList,
                            layout = R.layout.payment_type_customer_credit_card_compact)
                    // Keeps the card object on its row view, tying each row to the card it was
                    // built from.
                    card.tag = cc
                    fragment.binding!!.customerCreditCardList.addView(card)
                }
            }
        }

        fun bindGiftCertificates(fragment: AppointmentPaymentFragment, order: Order) {
            // A null customerPaymentOnFile, a null list or an empty list each make this false and
            // skip the section.
            if (order.customerPaymentOnFile?.giftCertificates?.isNotEmpty() == true) {
                fragment.binding!!.paymentNoMethodsPreloader.visibility = View.GONE
                fragment.binding!!.paymentGiftCardsScrollViewPreloader.visibility = View.VISIBLE
                for (gc in order.customerPaymentOnFile.giftCertificates!!) {
                    val giftCertificateView = fragment.layoutInflater.inflate(R.layout.gift_certificate_on_file_item_compact,
                            fragment.binding!!.paymentGiftCardsLinear, false)

                    giftCertificateView.findViewById<TextView>(R.id.certificate_value_remaining).text =
                            fragment.getString(R.string.current_value, gc.remainingBalance)

                    giftCertificateView.findViewById<TextView>(R.id.certificate_number).text =
                            fragment.getString(R.string.gift_code, gc.number)

                    // Certificates without an expiration date get the does-not-expire text; the
                    // rest are formatted with the gift_card_date_format pattern.
                    val expirationDateText = if (null != gc.expirationDate) {
                        fragment.getString(R.string.expires,
                                gc.expirationDate!!.toString(fragment.getString(R.string.gift_card_date_format)))
                    } else {
                        fragment.getString(R.string.does_not_expire)
                    }

                    giftCertificateView.findViewById<TextView>(R.id.certificate_expiration).text =
                            expirationDateText

                    fragment.binding!!.paymentGiftCardsLinear.addView(giftCertificateView)
                }
            }
        }

    }
}
