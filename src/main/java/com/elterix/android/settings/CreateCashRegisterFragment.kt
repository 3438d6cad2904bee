/*
 * Fragment for adding a cash register. Its name field is pre-filled with the first "Android N",
 * counting N up from 1, that no existing register's trimmed deviceID matches. Each pass walks
 * CashRegister.getCashRegisters() and restarts with N+1 on a clash, and a pass with no clash ends
 * the search. The create button goes to an ActionClickListener with code 21. The binding is held
 * only between onCreateView and onDestroyView.
 */
package com.elterix.android.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import android.widget.TextView
import com.elterix.android.bookerobject.CashRegister
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips.ActionClickListener
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.TraceMachine
import databinding.CreateCashRegisterBinding

@Instrumented
class CreateCashRegisterFragment: Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    var binding: CreateCashRegisterBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        TraceMachine.enterMethod(null, "CreateCashRegisterFragment#onCreateView", null)
        val binding = CreateCashRegisterBinding.inflate(inflater, container)
        this.binding = binding

        var androidDeviceNumber = ""
        var attemptedRegisterNumber = 1

        var iteratedSuccessfully = false

        // Find the first "Android N" name that no existing cash register uses
        while (!iteratedSuccessfully) {

            // Counts registers checked without a clash; it reaches the list size only after a full
            // clean pass. For registers [Android 1, Android 2], N=1 clashes at once, N=2 clashes
            // on the second register, and N=3 passes with count 2, giving "Android 3".
            var testedAllRegisters = 0
            // Named before the pass, so that with no registers at all "Android 1" is proposed.
            androidDeviceNumber = "Android $attemptedRegisterNumber"
            for (cashReg in CashRegister.getCashRegisters()) {
                androidDeviceNumber = "Android $attemptedRegisterNumber"
                // The trim strips leading and trailing characters up to space, and a null deviceID
                // never matches.
                if (cashReg.deviceID?.trim { it <= ' ' } == androidDeviceNumber) {
                    attemptedRegisterNumber++
                    break
                }
                testedAllRegisters++
            }

            // The size is read again each pass, so this holds only if the list stays unchanged
            // during the search.
            if (testedAllRegisters == CashRegister.getCashRegisters().size) {
                iteratedSuccessfully = true
            }

        }

        (binding.registerEditName as TextView).text = androidDeviceNumber

        binding.registerCreateButton.setOnClickListener(ActionClickListener(this, 21))

        // The trace exits after the root view is taken and before it is returned.
        return binding.root.also {
            TraceMachine.exitMethod();
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
