/*
 * Handles the server reply to a cash-register creation request. On success the register gets its
 * returned ID, is stored and made current, and a CASH_REGISTER settings tab event is posted on the
 * default EventBus. On failure a short toast appears on the fragment's activity.
 */
package com.elterix.android.settings

import android.widget.Toast

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.CashRegisterResult
import com.elterix.android.bookerobject.CashRegister

import org.greenrobot.eventbus.EventBus

class CashRegisterCallback(
    private val register: CashRegister,
    private val fragment: CreateCashRegisterFragment

) : ApiResultCallback<CashRegisterResult>() {

    override fun handleResponse(result: CashRegisterResult?) {
        // The ID is set before storing, so the stored and current register already carries it.
        register.setID(result?.cashRegisterID)
        CashRegister.addCashRegister(register)
        CashRegister.setCurrentRegister(register)
        // Posted last, so subscribers see the new register already stored and selected.
        EventBus.getDefault().post(SettingsTabEvent.CASH_REGISTER)
    }

    override fun handleFailure(error: VolleyError) {
        Toast.makeText(fragment.activity, "Couldn't create cash register", Toast.LENGTH_SHORT).show()
    }
}
