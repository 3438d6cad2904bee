/*
 * Base fragment that records its parent fragment or host activity as a contract while attached and
 * clears it on detach, and also stores a trace for the New Relic instrumentation interface it
 * implements.
 */
package com.galrelor.cardpresent.common

import android.content.Context

import androidx.fragment.app.Fragment

import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
abstract class ContractFragment : Fragment(), TraceFieldInterface {

    @JvmField
    var _nr_trace: Trace? = null

    // the parent fragment, or the hosting activity when there is no parent fragment
    var contract: Any? = null
        private set

    @Suppress("UNCHECKED_CAST")
    @JvmName("getTypedContract")
    fun <C> getContract(): C? = contract as C?

    override fun _nr_setTrace(trace: Trace?) {
        try {
            _nr_trace = trace
        } catch (e: Exception) {
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment takes priority; requireActivity throws if no activity is available.
        contract = parentFragment ?: requireActivity()
    }

    override fun onDetach() {
        super.onDetach()
        contract = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
