package com.elterix.android.orders.posDesignFlow.closedOrder

import androidx.fragment.app.Fragment
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * New Relic annotation and TraceFieldInterface mark this fragment for agent tracing.
 */
@Instrumented
class ClosedOrderFragment : Fragment(), TraceFieldInterface {

}
