/*
 * Drives paying an order with a gift certificate by chaining MediatorLiveData. Payment and tip add
 * up to chargeAmount. chargeAmount is capped by the selected certificate's balance to give
 * chargeCardAmount, and that cap gives the card's leftover balance. Validation reruns on every
 * input change. apply() either looks up a typed gift code, which then joins the on-file list and
 * becomes the selection, or submits the payment on an IO coroutine. Network status goes out as
 * LOADING, then LOADED or FAILED through private LiveData that public mediators forward, and a
 * successful payment pushes the returned order into OrderLiveData. Mediator sources only fire
 * while the mediator has an active observer, so the UI must observe these fields.
 */
package com.elterix.android.orders.posDesignFlow.payment.giftCertificate

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.GiftCertificate
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GiftCertificatePaymentViewModel(private val repository: BookerRepository) : ViewModel() {
    var paymentAmount: MutableLiveData<Currency> = MutableLiveData()
    var tipAmount: MutableLiveData<Currency> = MutableLiveData()
    var chargeAmount: MediatorLiveData<Currency> = MediatorLiveData()
    var chargeCardAmount: MediatorLiveData<Currency> = MediatorLiveData()
    var cardRemainingAmount: MediatorLiveData<Currency> = MediatorLiveData()
    var giftCertificatesOnFile: MediatorLiveData<java.util.ArrayList<GiftCertificate>> =
        MediatorLiveData()
    var selectedGiftCertificate: MediatorLiveData<GiftCertificate> = MediatorLiveData()
    var isValid: MediatorLiveData<Boolean> = MediatorLiveData()
    /**
     * Written only by validate(), and not while a gift code is typed, so this and
     * isPaymentRangeValid can stay null or stale in that state.
     */
    var hasSufficientFunds: MutableLiveData<Boolean> = MediatorLiveData()
    var isPaymentRangeValid: MutableLiveData<Boolean> = MediatorLiveData()
    var hasGiftCertificatesOnFile: MediatorLiveData<Boolean> = MediatorLiveData()
    var giftCode = MutableLiveData<String>()
    var balanceRemaining: MediatorLiveData<Currency> = MediatorLiveData()
    /**
     * Written only from applyPayment(); observers read it through paymentProgress, which also
     * updates the order.
     */
    private var applyPayment = MutableLiveData<NetworkResult<Order>>()
    var paymentProgress = MediatorLiveData<NetworkResult<Order>>()
    var validateGiftCodeProgress = MediatorLiveData<NetworkResult<GiftCertificate>>()


    /**
     * Posted by validateGiftCode(); observers should use validateGiftCodeProgress, which also adds
     * and selects the certificate.
     */
    var validateGiftCode: MutableLiveData<NetworkResult<GiftCertificate>> = MediatorLiveData()
    /**
     * The same OrderLiveData object that the balance calculation reads directly, so posting here
     * changes what it sees.
     */
    private val order = OrderLiveData

    init {
        balanceRemaining.addSource(paymentAmount) {
            // Both the order and the payment must be set, or !! throws; with 50.0 remaining, a
            // payment of 20.0 leaves 30.0, and a payment of 60.0 gives -10.0, clamped to 0.0.
            val amtLeftover =
                OrderLiveData.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount - it?.amount!!
            if (amtLeftover >= 0) {
                balanceRemaining.setValue(Currency(amtLeftover))
            } else {
                balanceRemaining.setValue(Currency(0.0))
            }
        }
        validateGiftCodeProgress.addSource(this.validateGiftCode) {
            if (it?.status!! == NetworkState.LOADED) {
                // Copies the list instead of mutating it, so observers receive a new instance with
                // the looked-up certificate appended.
                val giftCert = ArrayList(giftCertificatesOnFile.value ?: ArrayList<GiftCertificate>())
                giftCert.add(it.data!!)
                giftCertificatesOnFile.postValue(giftCert)
                // Selecting the new certificate triggers the charge, remaining balance and
                // validation chains below.
                selectedGiftCertificate.postValue(it.data)
            }
            validateGiftCodeProgress.postValue(it)
        }

        paymentProgress.addSource(applyPayment){
            // Only a LOADED result replaces the order; failures are just forwarded for the UI to
            // show.
            if(it!!.status ==NetworkState.LOADED){
                order.postValue(it.data)
            }
            paymentProgress.postValue(it)
        }

        chargeAmount.addSource(tipAmount) {calculateTotal()}
        chargeAmount.addSource(paymentAmount){calculateTotal()}

        // Recomputed when either the total or the selection changes, so switching cards re-caps
        // the charge.
        chargeCardAmount.addSource(chargeAmount) { calculateChargeCard() }
        chargeCardAmount.addSource(selectedGiftCertificate) { calculateChargeCard() }

        cardRemainingAmount.addSource(selectedGiftCertificate) {
            calculateCardRemainingBalance()
        }

        // Chained after chargeCardAmount so the leftover always reflects the capped charge.
        cardRemainingAmount.addSource(chargeCardAmount) {
            calculateCardRemainingBalance()
        }

        giftCertificatesOnFile.addSource(order) { t ->
            if (t?.customerPaymentOnFile?.giftCertificates != null) {
                // Replaced only when the order carries certificates; otherwise the current list,
                // including validated ones, is kept.
                giftCertificatesOnFile.value = t.customerPaymentOnFile.giftCertificates
            }
        }

        
        //get payment methods on file from the order
        hasGiftCertificatesOnFile.addSource(order) {
            // Both this source and the list source write the same flag, so whichever fired last
            // decides it; !! requires a loaded order.
            val hasPayments = !it!!.customerPaymentOnFile.giftCertificates.isNullOrEmpty()
            hasGiftCertificatesOnFile.value = hasPayments
        }

        hasGiftCertificatesOnFile.addSource(giftCertificatesOnFile) {
            val hasPayments = !it.isNullOrEmpty()
            hasGiftCertificatesOnFile.value = hasPayments
        }


        // Any of these four inputs reruns validate(); a tip change reaches it through
        // chargeAmount.
        isValid.addSource(paymentAmount) {
            validate()
        }
        isValid.addSource(chargeAmount) {
            validate()
        }


        isValid.addSource(giftCode) {
            validate()
        }

        isValid.addSource(selectedGiftCertificate) {
            validate()
        }
    }

    private fun applyPayment() {
        applyPayment.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        // Runs on the IO dispatcher, so results go out with postValue rather than setValue.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val locationFeatureSettings = FeatureSettings.getLocationFeatureSettings()!!
                // POS version 2 sends the tip along with the payment; older versions add it as a line item tip.
                val res = if(locationFeatureSettings.posVersion.id == 2L){
                    // Sends the capped chargeCardAmount with the tip as a separate field; a
                    // missing tip is sent as 0.0.
                    var order = repository.addV2GiftCertificatePayment(
                        orderId = this@GiftCertificatePaymentViewModel.order.value!!.id,
                        gcNumber = selectedGiftCertificate.value!!.number,
                        amount = chargeCardAmount.value!!.amount,
                        tip = tipAmount.value?.amount ?: 0.0
                    )!!
                    // Exact equality with 0.0: only a fully settled balance closes the order.
                    if(order.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0){
                        order = repository.closeOrder(this@GiftCertificatePaymentViewModel.order.value!!.id,false)!!.order
                    }
                        order
                    } else {
                    // This path sends the uncapped paymentAmount, and the tip is attached
                    // afterwards to the returned payment item.
                    val paymentItem = repository.addV1GiftCardPaymentToOrder(
                        this@GiftCertificatePaymentViewModel.order.value!!.id,
                        paymentAmount.value!!,
                        selectedGiftCertificate.value!!.number
                    )!!
                    var order = paymentItem.order
                    val tip = tipAmount.value
                    if (tip != null && tip.amount > 0) {
                        order = repository.addLineItemTipToOrder(
                            orderId = paymentItem.order.id,
                            paymentItemID = paymentItem.paymentItemID.toLong(),
                            tip = tip.amount
                        )
                    }
                    if(order.amountsInfo.remainingBalanceAfterReservedPayment.amount == 0.0){
                        // Once the remaining balance is exactly zero the order is placed, and that
                        // response becomes the result.
                        order = repository.placeOrder(this@GiftCertificatePaymentViewModel.order.value!!.id,false)!!
                    }
                        order
                    }
                // Widening to Any lets the is-check run whatever res's static type is; a
                // BookerResult with isSuccess false is thrown so the catch reports it as FAILED.
                val checked: Any = res
                if (checked is BookerResult && !checked.isSuccess) {
                    throw Throwable(
                        VolleyErrorExtended(
                            checked.errorCode,
                            checked.errorMessage,
                            checked.argumentErrors
                        )
                    )
                }
                applyPayment.postValue(NetworkResult(NetworkState.LOADED, res, null, null))
            } catch (t: Throwable) {
                t.printStackTrace()
                // Every thrown failure lands here, including !! on a missing order, selection,
                // charge amount or feature settings.
                applyPayment.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }
    }

    /**
     * Leftover is balance minus capped charge, so 40.0 minus 25.0 gives 15.0; chargeCardAmount
     * must already hold a value.
     */
    private fun calculateCardRemainingBalance() {
        if (selectedGiftCertificate.value == null) {
            return
        }
        val balance = selectedGiftCertificate.value!!.remainingBalance
        val remainder = balance.amount!! - this.chargeCardAmount.value!!.amount
        cardRemainingAmount.value = Currency(remainder)
    }

    /**
     * Charge is the smaller of the total and the card balance: a total of 30.0 with no card stays
     * 30.0, and with a 20.0 balance it becomes 20.0.
     */
    private fun calculateChargeCard() {
        val amtToApply = this.chargeAmount.value?.amount ?: 0.0
        val totalCardAmount =
            if (selectedGiftCertificate.value == null) amtToApply else this.selectedGiftCertificate.value!!.remainingBalance.amount
        val amount = (if (amtToApply > totalCardAmount!!) totalCardAmount else amtToApply)
        this.chargeCardAmount.value = Currency(amount!!)
    }

    /**
     * Missing values count as zero: payment 25.0 with no tip gives 25.0.
     */
    private fun calculateTotal() {
        val payment = paymentAmount.value ?: Currency(0.0)
        val tip = tipAmount.value ?: Currency(0.0)

        val total = payment.amount + tip.amount
        chargeAmount.value = Currency(total)
    }

    private fun validate() {
        // A typed code makes the form valid at once, since apply() will only look the code up.
        if (!this.giftCode.value.isNullOrBlank()) {
            isValid.value = true
            return
        }
        val hasSelection = selectedGiftCertificate.value != null
        // Payment must lie in the range (0, remaining]: with 50.0 remaining, 50.0 passes and 50.01
        // fails.
        this.isPaymentRangeValid.value =
            paymentAmount.value != null && (this.paymentAmount.value!!.amount > 0) && (this.paymentAmount.value!!.amount <= this.order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount)
        // Compares the uncapped payment-plus-tip with the card balance: payment 30.0 plus tip 5.0
        // against a balance of 32.0 fails.
        this.hasSufficientFunds.value =
            this.chargeAmount.value != null && hasSelection && this.chargeAmount.value!!.amount <= this.selectedGiftCertificate.value!!.remainingBalance.amount
        if (hasSelection && this.isPaymentRangeValid.value!! && this.hasSufficientFunds.value!!) {
            isValid.value = true
        } else {
            isValid.value = false
        }
    }

    private fun validateGiftCode() {
        validateGiftCode.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Needs a non-null giftCode; the returned balance is turned into a double Currency
                // for the GiftCertificate.
                val giftCard = repository.getGiftCardByCode(giftCode.value!!)!!
                val cardNumber = giftCard.number
                val isGiftCard = giftCard.isGiftCard
                val remainingBalance = Currency(giftCard.remainingBalance.toDouble())
                val expirationDate = giftCard.expirationDate
                val certificate = GiftCertificate(cardNumber, isGiftCard, remainingBalance, expirationDate)
                // Same BookerResult check as the payment path, so a failed lookup is reported as
                // FAILED.
                val checked: Any = certificate
                if (checked is BookerResult && !checked.isSuccess) {
                    throw Throwable(
                        VolleyErrorExtended(
                            checked.errorCode,
                            checked.errorMessage,
                            checked.argumentErrors
                        )
                    )
                }
                validateGiftCode.postValue(NetworkResult(NetworkState.LOADED, certificate, null, null))

            } catch (t: Throwable) {
                t.printStackTrace()
                validateGiftCode.postValue(NetworkResult(NetworkState.FAILED, null, t.message, t))
            }
        }
    }

    fun apply() {
        // While giftCode is not blank, apply() only looks it up and submits no payment.
        if (!this.giftCode.value.isNullOrBlank()) {
            validateGiftCode()
            return
        }
        applyPayment()
    }

    fun canComplete(): Boolean {
        // True only when the payment exactly equals the remaining balance, compared as doubles;
        // throws if the payment or order is unset.
        return this.paymentAmount.value!!.amount == order.value!!.amountsInfo.remainingBalanceAfterReservedPayment.amount
    }
}
