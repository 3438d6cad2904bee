package com.elterix.android.calendar

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
open class CalendarBaseFragment : Fragment(), TraceFieldInterface {
    /**
     * Activity-scoped, so sibling fragments share it; first access throws if the fragment is not
     * attached.
     */
    val drawerViewModel: CalendarDrawerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CalendarDrawerViewModel::class.java)
    }


    /**
     * The one model the factory keeps, so the drawer's pages share the open appointment; each
     * opened drawer clears it first and so starts from a new model.
     */
    val appointmentViewModel: AppointmentViewModel by lazy {
        AppointmentViewModelFactory().create(AppointmentViewModel::class.java)
    }

    override fun onStart() {
        super.onStart()

    }

    /**
     * Final, so subclasses cannot override onStop.
     */
    final override fun onStop() {
        super.onStop()

    }

}
