package com.elterix.android.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elterix.android.calendar.drawer.customer.CashRegisterClickListener
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.TraceMachine
import session.FontType
import databinding.FragmentCashRegisterBinding

@Instrumented
class CreateCashRegisterFragment: Fragment() {

    private var binding: FragmentCashRegisterBinding? = null

    companion object {

        const val INITIAL_VALUE = 0
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        TraceMachine.enterMethod(null, "CreateCashRegisterFragment#onCreateView", null)
        val binding = FragmentCashRegisterBinding.inflate(inflater, container)
        this.binding = binding

        var androidDeviceNumber = ""
        var attemptedRegisterNumber = 1

        var iteratedSuccessfully = false

        // Find the first "Android N" name that no existing cash register uses
        while (!iteratedSuccessfully) {

            var testedAllRegisters = 0
            for (cashReg in FontType.current().cashRegisters) {
                androidDeviceNumber = "Android $attemptedRegisterNumber"
                // Trimming drops spaces and control characters around stored IDs, so " Android 1"
                // still counts as taken.
                if (cashReg.deviceID?.trim { it <= ' ' } == androidDeviceNumber) {
                    attemptedRegisterNumber++
                    break
                }
                testedAllRegisters++
            }

            // Only a full pass with no match ends the loop. A break leaves the count below the
            // list size.
            if (testedAllRegisters == FontType.current().cashRegisters.size) {
                iteratedSuccessfully = true
            }

        }

        binding.deviceName.text = androidDeviceNumber

        binding.button.setOnClickListener(CashRegisterClickListener(this, 3))

        return binding.root.also {
            TraceMachine.exitMethod();
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
