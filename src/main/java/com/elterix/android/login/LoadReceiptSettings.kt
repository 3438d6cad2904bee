/*
 * Captures dataBlock before the suspending fetch, so the receipt settings are stored on that
 * captured object even if dataBlock is replaced in the meantime.
 */
package com.elterix.android.login

internal suspend fun LoginLoadingFragmentViewModel.loadReceiptSettings() {
    val snapshot = dataBlock
    val response =
        try {
            repository.getReceiptSettings()
        } catch (e: Throwable) {
            failed("receipt settings")
            return
        }
    try {
        snapshot.setReceiptSettings(response!!.settings)
    } catch (e: Throwable) {
        failed("receipt settings")
    }
}
