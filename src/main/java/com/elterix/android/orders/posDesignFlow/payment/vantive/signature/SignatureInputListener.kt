package com.elterix.android.orders.posDesignFlow.payment.vantive.signature

/** Implement this interface in whatever class you want to receive signature events */
interface SignatureInputListener {
    /** Called when a signature has been detected in the input.
     * If several strokes were detected, this method might be called several times.
     * Use [SignatureInputView.saveSignatureAsBase64String()][SignatureInputView.saveSignatureAsBase64String] in order to
     * save this signature, or [SignatureInputView.clearView()][SignatureInputView.clearView] to clear it.
     */
    fun onSignatureEntered()

    /** invoked when the input is cleared */
    fun onSignatureCleared()
}
