/*
 * Stores the location's cash registers from the fetched hardware settings. On POS V2 locations
 * that use cash registers, it also sets up a V2 cash register unless a feature flag turns
 * automatic creation off. The check reads the FeatureSettings and GeneralSettings holders instead
 * of fetching them.
 */
package com.elterix.android.login

import com.elterix.android.abtest.FeatureFlag
import com.elterix.android.bookerobject.CashRegister
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.GeneralSettings
import com.elterix.android.orders.posDesignFlow.payment.isV2

internal suspend fun LoginLoadingFragmentViewModel.loadHardwareSettings() {
    try {
        // A null response throws here before any registers are stored, and the catch reports
        // failure.
        val hardwareSettings = repository.getLocationHardwareSettings()!!.hardwareSettings
        CashRegister.setCashRegisters(hardwareSettings.cashRegisters)
        // All three checks must pass, so a V2 location with useCashRegister false stores its
        // registers but creates nothing.
        if (FeatureSettings.getLocationFeatureSettings().isV2() &&
            GeneralSettings.getLocationGeneralSettings().useCashRegister()
        ) {
            if (!FeatureFlag.CASH_REGISTER_DISABLE_AUTOMATIC_CREATION_ON_POS_V2.isFeatureEnabled()) {
                setV2CashRegister()
            }
        }
    } catch (e: Throwable) {
        failed("hardware settings")
    }
}
