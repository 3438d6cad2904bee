/*
 * Shows a title-less dialog that suggests an unused "Android N" cash register name and, when Save
 * is pressed, creates a register with the typed name on the server. It then reports the outcome to
 * the target fragment. The save callback stores the server id, adds the register to the shared
 * CashRegister list, makes it current and sets the registered flag before dismissing. onDismiss
 * reads that flag to pick the result code. A target fragment must be set before the dialog is
 * shown, because onDismiss dereferences it without a check.
 */
package com.elterix.android.welcome

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.android.volley.VolleyError
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.CashRegisterResult
import com.elterix.android.bookerobject.CashRegister
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.TraceMachine

import databinding.FragmentCashRegisterBinding

@Instrumented
class CreateCashRegisterDialog : DialogFragment(), TraceFieldInterface {

    var binding: FragmentCashRegisterBinding? = null
    /**
     * Set only by a successful create; onDismiss turns it into result code 1, otherwise 4.
     */
    var registered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("CreateCashRegisterDialog")
        while (true) {
            try {
                TraceMachine.enterMethod(null, "CreateCashRegisterDialog#onCreate", null)
            } catch (e: NoSuchFieldError) {
                // tracing is skipped when it cannot be entered
            }
            break
        }
        super.onCreate(savedInstanceState)

        retainInstance = false
        TraceMachine.exitMethod()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "CreateCashRegisterDialog#onCreateView", null)
            } catch (e: NoSuchFieldError) {
                // tracing is skipped when it cannot be entered
            }
            break
        }
        binding = FragmentCashRegisterBinding.inflate(inflater, container)
        // Reset for each new view so that a new view never reports an earlier success.
        registered = false

        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Fill in the input box with a default name not yet used by an existing cash register
        var deviceName = ""

        var appended = false
        var i = 1

        // Tries "Android 1", "Android 2" and so on, restarting the scan after each hit. With
        // registers named "Android 1" and "Android 2" it settles on "Android 3", and an empty
        // register list gives "Android 1".
        outer@ while (!appended) {
            deviceName = "Android $i"
            appended = true

            for (cashRegister in CashRegister.getCashRegisters()) {
                if (cashRegister.deviceID != null) {
                    // Matching uses contains on the trimmed id, so an existing "Android 12" also
                    // rules out "Android 1".
                    if (cashRegister.deviceID.trim { it <= ' ' }.contains(deviceName)) {
                        appended = false
                        i += 1
                        continue@outer
                    }
                }
            }
        }

        binding!!.input.setText(deviceName)

        binding!!.saveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // Create a new cash register

                val register = CashRegister()
                register.name = binding!!.input.text.toString()
                // Name and device id both take the typed text, which may differ from the suggested
                // default.
                register.deviceID = binding!!.input.text.toString()

                // Create the cash register on the server, and dismiss this dialog on success

                BookerApi.createCashRegister(this, register, object : ApiResultCallback<Any>() {

                    override fun handleFailure(error: VolleyError) {
                        // If the fragment is no longer attached, the failure is dropped without a
                        // toast.
                        val context = activity ?: return
                        Toast.makeText(context, "Couldn't create cash register", Toast.LENGTH_SHORT).show()
                    }

                    override fun handleResponse(response: Any?) {
                        // A null response leaves the register without an id, but it is still added
                        // and made current.
                        val result = response as CashRegisterResult?
                        register.id = result?.cashRegisterID

                        // The cash register has been created on the server
                        CashRegister.addCashRegister(register)
                        CashRegister.setCurrentRegister(register)
                        registered = true
                        // Dismissing leads to onDismiss, which reports result code 1 because
                        // registered is now true.
                        this@CreateCashRegisterDialog.dismiss()
                    }
                })
            }
        })

        val returnVal = binding!!.root
        TraceMachine.exitMethod()
        return returnVal
    }

    override fun onDestroyView() {
        if (dialog != null) {
            dialog!!.setDismissMessage(null)
        }
        // Dropped together with the view so that the inflated layout is not held past it.
        binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (registered) {
            // Both branches need targetFragment to be non-null; codes 1 and 4 are passed with no
            // data intent.
            targetFragment!!.onActivityResult(targetRequestCode, 1, null)
        } else {
            targetFragment!!.onActivityResult(targetRequestCode, 4, null)
        }
    }
}
