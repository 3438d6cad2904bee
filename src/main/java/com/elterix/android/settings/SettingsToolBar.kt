/*
 * Shows the settings toolbar: onCreateView inflates the settings_toolbar layout inside a New Relic
 * trace segment, then onViewCreated calls setupNavigation, which gives the toolbar a hamburger
 * navigation icon and a click listener.
 */
package com.elterix.android.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util.FragmentNavigator
import com.elterix.android.activities.HomeViewModel
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips.ActionClickListener
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

@Instrumented
class SettingsToolBar : Fragment(), TraceFieldInterface {

    /**
     * Scoped to the host activity, so other fragments in the same activity share this instance; it
     * is resolved lazily because requireActivity throws before the fragment is attached.
     */
    val homeViewModel by lazy { ViewModelProvider(requireActivity()).get(HomeViewModel::class.java) }

    /**
     * Read once on first access; a null value in the data block throws at that point.
     */
    private val paymentSettings: PaymentSettings by lazy {
        FragmentNavigator.getDataBlock().paymentSettings!!
    }

    // No parent trace is kept; tracing starts without one
    override fun _nr_setTrace(trace: Trace?) {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TraceMachine.enterMethod(null, "SettingsToolBar#onCreateView", null);
        val view = inflater.inflate(R.layout.settings_toolbar, container, false)
        TraceMachine.exitMethod();
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupNavigation()
    }

    /**
     * Must run after onCreateView, because it casts the fragment's root view to Toolbar. A null
     * view or a layout whose root is not a Toolbar throws here.
     */
    fun setupNavigation() {
        val toolbar = view as Toolbar
        toolbar.navigationIcon =
            androidx.appcompat.content.res.AppCompatResources.getDrawable(toolbar.context, R.drawable.ic_hamburger)

        toolbar.setNavigationOnClickListener(ActionClickListener(this, 27))
    }
}
