/*
 * Builds the list of a customer's saved cards for payment. displayCustomerCreditCards clears a
 * container and adds one row per card, each made by createCardView. A row shows a brand icon, the
 * last four digits, and the name on the card with its expiry, and it reports taps through
 * onCardSelected. The row whose key matches selectedCreditCardId is highlighted; with a Clover
 * processor it may also get a CVV field whose input flows back through onCvvEntered. Highlighting
 * is set only when a row is created, so a new selection shows only after the list is rendered
 * again.
 */
package com.elterix.android.orders.posDesignFlow.payment.cardOnFile

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.elterix.android.bookerobject.CustomerCreditCard
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.orders.posDesignFlow.payment.ZERO_VALUE
import com.elterix.android.orders.posDesignFlow.payment.isCloverMerchantProcessor
import com.elterix.android.orders.posDesignFlow.payment.isV1
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R

import java.util.ArrayList

/**
 * Inflates one row without attaching it, since attachToRoot is false, and leaves adding it to the
 * caller.
 */
fun createCardView(
    card: CustomerCreditCard,
    parent: ViewGroup,
    layoutInflater: LayoutInflater,
    selectedCreditCardId: Long,
    onCardSelected: (customerCreditCard: CustomerCreditCard) -> Unit,
    onCvvEntered: (cvv: String) -> Unit
): View {
    val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()
    // Throws if the location feature settings are null. A posVersion id of 1 makes creditCardID
    // the card key, and any other version uses iD.
    val isV1 = locationFeatureSettings!!.posVersion.id == 1L

    val view = layoutInflater.inflate(R.layout.membership_card_onfile, parent, false)
    val cardImage = view.findViewById<ImageView>(R.id.card_image)
    val cardCVV = view.findViewById<FontTextInputEditText>(R.id.ccOnFileCvv)
    val cardCvvError = view.findViewById<TextView>(R.id.cvvErrorText)

    // Keeps the card on the view so code that holds only the view can recover the card.
    view.tag = card
    view.setOnClickListener { onCardClick(onCardSelected, card, it) }
    val isCardSelected = if (isV1) {
        card.creditCardID == selectedCreditCardId
    } else {
        card.iD == selectedCreditCardId
    }
    var isCardReAuthenticated = false

    if (isCardSelected) {
        view.setBackgroundResource(R.drawable.blue_border_blue_fill)
        view.isActivated = true

        if (isCloverMerchantProcessor()) {
            // Resets the caller's CVV to ZERO_VALUE, so it stays at that value until the user
            // types into the field.
            onCvvEntered(ZERO_VALUE)
            // The CVV field appears only when the card's isCloverCardReAuthenticated flag equals
            // the local false.
            if (card.isCloverCardReAuthenticated == isCardReAuthenticated) {
                cardCVV.visibility = View.VISIBLE
                cardCvvError.visibility = View.VISIBLE
                cardCVV.addTextChangedListener(object : TextChangedListener {
                    override fun afterTextChanged(editable: Editable) {
                        // Input made only of whitespace counts as empty and shows the error. Other
                        // input is passed on untrimmed.
                        if (editable.toString().trim().isNotEmpty()) {
                            cardCvvError.visibility = View.GONE
                            onCvvEntered(editable.toString())
                        } else {
                            cardCvvError.visibility = View.VISIBLE
                            onCvvEntered(ZERO_VALUE)
                        }
                    }
                })
            }
        }
    }


    // For example, "Visa" shows ic_visa. A null type name, or one not listed such as "JCB", falls
    // back to the generic card icon.
    val ccType: String? = card.creditCard.typeName
    if (ccType != null) {
        when (ccType) {
            "MasterCard" -> cardImage.setImageResource(R.drawable.ic_mastercard)
            "Visa" -> cardImage.setImageResource(R.drawable.ic_visa)
            "AmericanExpress" -> cardImage.setImageResource(
                R.drawable.ic_amex
            )

            "Discover" -> cardImage.setImageResource(R.drawable.ic_discover)
            "DinersClub" -> cardImage.setImageResource(R.drawable.ic_diners_club)
            else -> cardImage.setImageResource(R.drawable.ic_credit_card)
        }
    } else {
        cardImage.setImageResource(R.drawable.ic_credit_card)
    }

    val cardName =
        "${card.creditCard.nameOnCard} ${parent.context.getString(R.string.exp_card)} ${
            card.creditCard.expirationDate.toString("MM/yy")
        }"

    // Keeps the last four characters, so "4111111111111111" gives "1111". This throws if the
    // number is null or shorter than four characters.
    val cardNumber = card.creditCard.number!!.substring(
        card.creditCard.number.length - 4
    )

    val cardType = "${card.creditCard.typeName} *$cardNumber"
    (view.findViewById<View>(R.id.card_name) as TextView).text = cardType
    (view.findViewById<View>(R.id.card_customer_name) as TextView).text = cardName
    return view
}

fun displayCustomerCreditCards(
    cardListContainer: ViewGroup,
    creditCards: ArrayList<CustomerCreditCard>,
    selectedCreditCardId: Long, onCardSelected: (customerCreditCard: CustomerCreditCard) -> Unit,
    onCvvEntered: (cvv: String) -> Unit,
) {
    // Without clearing first, each new render would add a second set of rows below the old ones.
    cardListContainer.removeAllViews() // Clear previous views
    for (customerCreditCard in creditCards) {
        val cardView =
            createCardView(
                customerCreditCard,
                cardListContainer,
                LayoutInflater.from(cardListContainer.context),
                selectedCreditCardId,
                onCardSelected,
                onCvvEntered
            )
        cardListContainer.addView(cardView)
    }
}

fun CustomerCreditCard.getCustomerCreditCardId(): Long {
    val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()

    // Returns creditCardID or iD depending on isV1(). These are the same two keys that
    // createCardView compares against selectedCreditCardId.
    return if (locationFeatureSettings.isV1()) {
        this.creditCardID.toLong()
    } else {
        this.iD.toLong()
    }
}

/**
 * Passes the tapped card to the callback. The row's highlight is not changed here.
 */
internal fun onCardClick(onCardSelected: (CustomerCreditCard) -> Unit, card: CustomerCreditCard, view: View) {
    onCardSelected(card)
}
