/*
 * Handles the server's reply to a cash register creation request: on success it records the
 * returned ID on the register, stores it, makes it current and notifies settings listeners; on
 * failure it shows a short toast.
 */
package com.elterix.android.settings

import android.widget.Toast
import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.Responses.CashRegisterResult
import com.elterix.android.bookerobject.CashRegister
import org.greenrobot.eventbus.EventBus

class RegisterResultCallback(private val register: CashRegister,
                             private val fragment: CreateCashRegisterFragment
) : ApiResultCallback<CashRegisterResult>() {


    override fun handleFailure(error: VolleyError) {
        Toast.makeText(fragment.activity, "Couldn't create cash register", Toast.LENGTH_SHORT)
                .show()
    }

    override fun handleResponse(result: CashRegisterResult?) {
        // A null result passes a null ID to setID rather than skipping the update.
        register.setID(result?.getCashRegisterID())
        CashRegister.addCashRegister(register)
        CashRegister.setCurrentRegister(register)

        // Posted last, so listeners see the new register already stored and current.
        EventBus.getDefault().post(SettingsTabEvent.CASH_REGISTER)
    }

}
