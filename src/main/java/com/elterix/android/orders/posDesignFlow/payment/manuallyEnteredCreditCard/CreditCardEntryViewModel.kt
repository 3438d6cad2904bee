/*
 * Holds the fields of a manually entered card as LiveData and builds a validity flag and a
 * CreditCard from them. A change to name, number, expiration date, cvv or postal code reruns
 * checkIfValid through the isValid mediator, which posts true with a new CreditCard or false with
 * null. setCardNumber and setExpiration turn raw text into a typed number and date before storing
 * them. getErrors is called on its own to post one-shot message ids for missing or invalid fields.
 */
package com.elterix.android.orders.posDesignFlow.payment.manuallyEnteredCreditCard

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.BookerBlob
import com.elterix.android.bookerobject.CreditCard
import com.elterix.android.orders.posDesignFlow.payment.IsExpirationBeforeNow
import com.elterix.bookerandroid.R
import common.Event
import org.joda.time.DateTime
import app.util.AppUtils

class CreditCardEntryViewModel: ViewModel() {
    var nameOnCard = MutableLiveData<String>()
    var cardNumber = MutableLiveData<String>()
    private var cardType = MutableLiveData<BookerBlob>()
    var expirationDate = MutableLiveData<DateTime?>()
    private var expirationText = MutableLiveData<String>()
    var cvv = MutableLiveData<String>()
    var postalCode = MutableLiveData<String>()

    var isValid = MediatorLiveData<Boolean>()
    var error = MutableLiveData<String>()

    var creditCard = MutableLiveData<CreditCard>()

    var nameOnCardError = MutableLiveData<Event<Int>>()
    var cardNumberError = MutableLiveData<Event<Int>>()
    var expirationError = MutableLiveData<Event<Int>>()
    var cvvError = MutableLiveData<Event<Int>>()

    init {
        isValid.addSource(nameOnCard) { checkIfValid() }
        isValid.addSource(cardNumber) { checkIfValid() }
        isValid.addSource(expirationDate) { checkIfValid() }
        isValid.addSource(cvv) { checkIfValid() }
        isValid.addSource(postalCode) { checkIfValid() }
    }

    fun setCardNumber(cardNumber: String?) {
        // Input of 10 characters or fewer clears the number and type, which keeps the form invalid.
        if (cardNumber != null && cardNumber.length > 10) {
            var paymentType: Long? = null
            var typeName: String? = null
            // Every regex key is tried. If more than one matches, the last match's name and id
            // win, and a matched name with no CreditCardTypes entry leaves the id null.
            AppUtils.getCardTypeNames().keys.forEach { regex ->
                val matchFound = regex.toRegex().matches(cardNumber.toString())
                if (matchFound) {
                    typeName = AppUtils.getCardTypeNames()[regex]
                    CreditCard.CreditCardTypes.values().forEach { type ->
                        if (type.getName() == typeName)
                            paymentType = type.getId()
                    }
                }
            }
            if (paymentType != null) {
                // The type is stored before the number because only the number is a mediator
                // source, so the validation it triggers sees the matching type.
                cardType.value = BookerBlob("Type", typeName, paymentType!!)
                this.cardNumber.value = cardNumber
            } else {
                cardType.value = null
                this.cardNumber.value = null
            }
        } else {
            cardType.value = null
            this.cardNumber.value = null
        }
    }

    private fun checkIfValid() {
        val isV1 = OrderPriceHelpers.isV1Pos("getLocationFeatureSettings(...)")
        val thisMonth = DateTime.now()
        val date = expirationDate.value
        // Expiry is compared by year, then month, so a card expiring in the current month still
        // passes: in June 2025, 05/25 fails and 06/25 passes. A blank cvv fails unless isV1 is
        // true, and a filled cvv instead requires a detected card type.
        if (nameOnCard.value.isNullOrBlank() || cardNumber.value.isNullOrBlank() || date == null || date.year < thisMonth.year || date.year == thisMonth.year && date.monthOfYear < thisMonth.monthOfYear || (if (cvv.value.isNullOrBlank()) !isV1 else cardType.value == null)
        ) { isValid.postValue(false); creditCard.postValue(null) }
        else {
            creditCard.value = CreditCard(nameOnCard.value!!, cardNumber.value!!, expirationDate.value!!, cvv.value, postalCode.value, cardType.value!!)
            isValid.postValue(true)
        }
    }

    fun getErrors() {
        if (nameOnCard.value.isNullOrBlank())
            nameOnCardError.postValue(Event(R.string.cc_error_required_field_name))
        if (cardNumber.value.isNullOrBlank())
            cardNumberError.postValue(Event(R.string.cc_error_required_field_card_number))
        // Blank text gets the required message. Text that did not parse to a date, or a date that
        // IsExpirationBeforeNow reports as past, gets the invalid message instead.
        if (expirationText.value.isNullOrBlank())
            expirationError.postValue(Event(R.string.cc_error_required_field_expiration))
        else if (expirationDate.value == null || expirationDate.value!!.IsExpirationBeforeNow())
            expirationError.postValue(Event(R.string.cc_error_required_field_expiration_invalid))
        if (cvv.value.isNullOrBlank())
            cvvError.postValue(Event(R.string.cc_error_required_field_cvv))
    }

    fun setExpiration(input: String?) {
        expirationText.postValue(input)
        var expirationDate: DateTime? = null
        // Only the five-character MM/YY shape is parsed: 07/27 gives month 7 and year 27 + 2000 =
        // 2027, while 7/2027 is rejected by its length.
        if (input != null && input.isNotBlank() && input.length == 5) {
            val split = input.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val month = split[0].toIntOrNull()
            val yearPart = split.getOrNull(1)?.toIntOrNull()
            // A month outside 1 to 12, or text that is not a number, leaves the date null, which fails validation.
            if (month != null && yearPart != null && month in 1..12) {
                val year = yearPart + 2000
                // Day and time come from the current moment; checkIfValid compares only year and
                // month.
                expirationDate = DateTime.now().withYear(year).withMonthOfYear(month)
            }
        }
        this.expirationDate.value = expirationDate
    }

}
