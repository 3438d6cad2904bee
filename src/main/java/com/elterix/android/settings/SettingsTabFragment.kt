/*
 * Builds the settings side menu: a column of rows (help, feedback, time clock, full site,
 * employees, rooms, services, hours of operation, cash register, card swiper), each shown or
 * hidden by the current user's roles and by location and payment settings, with one row drawn as
 * selected. onCreateView binds every required child view into binding. onViewCreated then hides
 * rows, registers the clickable ones into tabViews and picks the first selection. selectTab and
 * clearSelection repaint the rows. Selection changes also arrive as EventBus events, which are
 * received only between onResume and onPause. The selected event is saved with the instance state
 * and restored when the fragment is recreated.
 */
package com.elterix.android.settings

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.util.FieldUtils
import app.util.FragmentNavigator
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.PaymentSettings
import com.elterix.android.bookerobject.Room
import com.elterix.android.bookerobject.User
import com.elterix.android.orders.posDesignFlow.closedOrder.tips.customPaymentTips.ActionClickListener
import com.elterix.android.settings.employees.EmployeePage
import com.elterix.android.views.BookerSettingsListItem
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import databinding.SettingsTabBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Instrumented
class SettingsTabFragment : Fragment(), TraceFieldInterface {
    /**
     * Created on first access with SettingsViewModelFactory and scoped to this fragment, so it
     * lives across view recreation and configuration changes; it is first touched at the end of
     * onViewCreated.
     */
    private val viewModel: SettingsTabViewModel by lazy {
        ViewModelProvider(this, SettingsViewModelFactory()).get(SettingsTabViewModel::class.java)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so every binding!! in this class assumes
     * the view currently exists; calls outside that window throw NullPointerException.
     */
    var binding: SettingsTabBinding? = null
    /**
     * The tab last passed to selectTab, or HELP as set in onViewCreated; written to the
     * saved-instance Bundle under "SAVED TAG".
     */
    private var selectedEvent: SettingsTabEvent? = null
    /**
     * Read from the navigator's data block in onViewCreated; the card swiper check dereferences it
     * with !!, so a missing value throws there.
     */
    private var paymentSettings: PaymentSettings? = null
    /**
     * Every row passed to registerTab, in registration order; clearSelection repaints only these
     * rows. It is created in onViewCreated, so registerTab and clearSelection must not run before
     * that.
     */
    private var tabViews: ArrayList<View>? = null

    // No parent trace is kept; tracing starts without one
    override fun _nr_setTrace(trace: Trace?) {
    }

    /**
     * Subscribed through EventBus, so it only fires while the fragment is registered (after
     * onResume, before onPause); with EventBus's default thread mode it runs on the posting
     * thread, which must be the main thread for these view changes.
     */
    @Subscribe
    fun onEvent(tabEvent: SettingsTabEvent?) {
        selectTab(tabEvent)
    }

    /**
     * Clears every registered row and paints the help row blue with white text. Unlike selectTab,
     * it leaves selectedEvent and the help row's isSelected flag unchanged.
     */
    @Subscribe
    fun onEvent(@Suppress("unused") event: EmployeePage?) {
        clearSelection()
        // Same blue as selectTab uses for a selected row, so the help row looks selected.
        binding!!.helpButton.setBackgroundColor(resources.getColor(R.color.booker_blue))
        binding!!.helpButton.setTextColor(Color.WHITE)
    }

    /**
     * Inflates the layout and looks up each required child in a fixed order. The first one that is
     * missing throws NullPointerException naming its resource, so any layout variant must contain
     * all of these ids. The TraceMachine enter and exit calls bracket the method for New Relic.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TraceMachine.enterMethod(null, "SettingsTabFragment#onCreateView", null);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view: View = inflater.inflate(R.layout.fragment_settings_tab, container, false);
        // Each nested level checks one id; a null at any level skips straight to the matching else
        // branch below, so every later lookup is skipped.
        val cashRegisterButton: BookerSettingsListItem? =
                ViewBindings.findChildViewById(view, R.id.cash_register_button);
        if (cashRegisterButton != null) {
            val cashRegisterDivider: View? = ViewBindings.findChildViewById(view, R.id.cash_register_divider);
            if (cashRegisterDivider != null) {
                val creditCardSwiperButton: BookerSettingsListItem? =
                        ViewBindings.findChildViewById(view, R.id.credit_card_swiper_button);
                if (creditCardSwiperButton != null) {
                    val creditCardSwiperDivider: View? =
                            ViewBindings.findChildViewById(view, R.id.credit_card_swiper_divider);
                    if (creditCardSwiperDivider != null) {
                        val creditsButton: TextView? = ViewBindings.findChildViewById(view, R.id.credits_button);
                        if (creditsButton != null) {
                            val employeesButton: BookerSettingsListItem? =
                                    ViewBindings.findChildViewById(view, R.id.employees_button);
                            if (employeesButton != null) {
                                val employeesDivider: View? = ViewBindings.findChildViewById(view, R.id.employees_divider);
                                if (employeesDivider != null) {
                                    val feedbackButton: TextView? =
                                            ViewBindings.findChildViewById(view, R.id.feedback_button);
                                    if (feedbackButton != null) {
                                        val fullSiteButton: TextView? =
                                                ViewBindings.findChildViewById(view, R.id.full_site_button);
                                        if (fullSiteButton != null) {
                                            val hardwareSection: LinearLayout? =
                                                    ViewBindings.findChildViewById(view, R.id.hardware_section);
                                            if (hardwareSection != null) {
                                                val helpButton: TextView? =
                                                        ViewBindings.findChildViewById(view, R.id.help_button);
                                                if (helpButton != null) {
                                                    val hoursOfOperationButton: BookerSettingsListItem? =
                                                            ViewBindings.findChildViewById(view, R.id.hours_of_operation_button);
                                                    if (hoursOfOperationButton != null) {
                                                        val hoursOfOperationDivider: View? =
                                                                ViewBindings.findChildViewById(view, R.id.hours_of_operation_divider);
                                                        if (hoursOfOperationDivider != null) {
                                                            val roomsButton: BookerSettingsListItem? =
                                                                    ViewBindings.findChildViewById(view, R.id.rooms_button);
                                                            if (roomsButton != null) {
                                                                val roomsDivider: View? =
                                                                        ViewBindings.findChildViewById(view, R.id.rooms_divider);
                                                                if (roomsDivider != null) {
                                                                    val servicesButton: BookerSettingsListItem? =
                                                                            ViewBindings.findChildViewById(view, R.id.services_button);
                                                                    if (servicesButton != null) {
                                                                        val servicesDivider: View? =
                                                                                ViewBindings.findChildViewById(view, R.id.services_divider);
                                                                        if (servicesDivider != null) {
                                                                            val timeClockButton: TextView? =
                                                                                    ViewBindings.findChildViewById(view, R.id.timeClockButton);
                                                                            if (timeClockButton != null) {
                                                                                val timeClockButtonDivider: View? =
                                                                                        ViewBindings.findChildViewById(view, R.id.timeClockButtonDivider);
                                                                                if (timeClockButtonDivider != null) {
                                                                                    // Only reached when all nineteen children were
                                                                                    // found; the root is cast to LinearLayout, so the
                                                                                    // layout's root must be one or this cast throws.
                                                                                    binding = SettingsTabBinding(
                                                                                            view as LinearLayout,
                                                                                            cashRegisterButton,
                                                                                            cashRegisterDivider,
                                                                                            creditCardSwiperButton,
                                                                                            creditCardSwiperDivider,
                                                                                            creditsButton,
                                                                                            employeesButton,
                                                                                            employeesDivider,
                                                                                            feedbackButton,
                                                                                            fullSiteButton,
                                                                                            hardwareSection,
                                                                                            helpButton,
                                                                                            hoursOfOperationButton,
                                                                                            hoursOfOperationDivider,
                                                                                            roomsButton,
                                                                                            roomsDivider,
                                                                                            servicesButton,
                                                                                            servicesDivider,
                                                                                            timeClockButton,
                                                                                            timeClockButtonDivider
                                                                                    )
                                                                                    // Closes the trace segment opened at the start of
                                                                                    // the method before the view is handed back.
                                                                                    TraceMachine.exitMethod();
                                                                                    return view
                                                                                } else {
                                                                                    // Each branch builds its message from the resource
                                                                                    // name of the id that was not found, e.g. "Missing
                                                                                    // required view with ID: " followed by the full
                                                                                    // resource name of that id.
                                                                                    throw NullPointerException(
                                                                                            "Missing required view with ID: ".plus(
                                                                                                    view.getResources()
                                                                                                            .getResourceName(
                                                                                                                    R.id.timeClockButtonDivider
                                                                                                            )
                                                                                            )
                                                                                    );
                                                                                }
                                                                            } else {
                                                                                throw NullPointerException(
                                                                                        "Missing required view with ID: ".plus(
                                                                                                view.getResources()
                                                                                                        .getResourceName(
                                                                                                                R.id.timeClockButton
                                                                                                        )
                                                                                        )
                                                                                );
                                                                            }
                                                                        } else {
                                                                            throw NullPointerException(
                                                                                    "Missing required view with ID: ".plus(
                                                                                            view.getResources()
                                                                                                    .getResourceName(
                                                                                                            R.id.services_divider
                                                                                                    )
                                                                                    )
                                                                            );
                                                                        }
                                                                    } else {
                                                                        throw NullPointerException(
                                                                                "Missing required view with ID: ".plus(
                                                                                        view.getResources()
                                                                                                .getResourceName(
                                                                                                        R.id.services_button
                                                                                                )
                                                                                )
                                                                        );
                                                                    }
                                                                } else {
                                                                    throw NullPointerException(
                                                                            "Missing required view with ID: ".plus(
                                                                                    view.getResources()
                                                                                            .getResourceName(
                                                                                                    R.id.rooms_divider
                                                                                            )
                                                                            )
                                                                    );
                                                                }
                                                            } else {
                                                                throw NullPointerException(
                                                                        "Missing required view with ID: ".plus(
                                                                                view.getResources()
                                                                                        .getResourceName(
                                                                                                R.id.rooms_button
                                                                                        )
                                                                        )
                                                                );
                                                            }
                                                        } else {
                                                            throw NullPointerException(
                                                                    "Missing required view with ID: ".plus(
                                                                            view.getResources()
                                                                                    .getResourceName(
                                                                                            R.id.hours_of_operation_divider
                                                                                    )
                                                                    )
                                                            );
                                                        }
                                                    } else {
                                                        throw NullPointerException(
                                                                "Missing required view with ID: ".plus(
                                                                        view.getResources()
                                                                                .getResourceName(
                                                                                        R.id.hours_of_operation_button
                                                                                )
                                                                )
                                                        );
                                                    }
                                                } else {
                                                    throw NullPointerException(
                                                            "Missing required view with ID: ".plus(
                                                                    view.getResources()
                                                                            .getResourceName(
                                                                                    R.id.help_button
                                                                            )
                                                            )
                                                    );
                                                }
                                            } else {
                                                throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                                view.getResources()
                                                                        .getResourceName(
                                                                                R.id.hardware_section
                                                                        )
                                                        )
                                                );
                                            }
                                        } else {
                                            throw NullPointerException(
                                                    "Missing required view with ID: ".plus(
                                                            view.getResources()
                                                                    .getResourceName(
                                                                            R.id.full_site_button
                                                                    )
                                                    )
                                            );
                                        }
                                    } else {
                                        throw NullPointerException(
                                                "Missing required view with ID: ".plus(
                                                        view.getResources()
                                                                .getResourceName(
                                                                        R.id.feedback_button
                                                                )
                                                )
                                        );
                                    }
                                } else {
                                    throw NullPointerException(
                                            "Missing required view with ID: ".plus(
                                                    view.getResources()
                                                            .getResourceName(
                                                                    R.id.employees_divider
                                                            )
                                            )
                                    );
                                }
                            } else {
                                throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                                view.getResources()
                                                        .getResourceName(
                                                                R.id.employees_button
                                                        )
                                        )
                                );
                            }
                        } else {
                            throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                            view.getResources()
                                                    .getResourceName(
                                                            R.id.credits_button
                                                    )
                                    )
                            );
                        }
                    } else {
                        throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                        view.getResources()
                                                .getResourceName(
                                                        R.id.credit_card_swiper_divider
                                                )
                                )
                        );
                    }
                } else {
                    throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                    view.getResources()
                                            .getResourceName(
                                                    R.id.credit_card_swiper_button
                                            )
                            )
                    );
                }
            } else {
                throw NullPointerException(
                        "Missing required view with ID: ".plus(
                                view.getResources()
                                        .getResourceName(
                                                R.id.cash_register_divider
                                        )
                        )
                );
            }
        } else {
            throw NullPointerException(
                    "Missing required view with ID: ".plus(
                            view.getResources()
                                    .getResourceName(
                                            R.id.cash_register_button
                                    )
                    )
            );
        }
    }

    /**
     * Dropping the binding here lets the destroyed view hierarchy be collected while the fragment
     * instance itself may stay alive in the back stack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Paired with onResume so the fragment is registered once per resume; if registration and
     * unregistration did not match, EventBus would reject a second register or keep delivering
     * events to a paused fragment.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * From here until onPause, SettingsTabEvent and EmployeePage events reach the two onEvent
     * handlers.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    /**
     * Stores the selected tab so onViewCreated can restore it after process death or a
     * configuration change.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("SAVED TAG", selectedEvent)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * The order matters: tabViews must exist before any registerTab call, rows are hidden by role
     * before a first selection is made, and a saved selection is applied last so it overrides the
     * default choice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The credits row is not registered as a tab, so it never takes part in selection
        // highlighting.
        binding!!.creditsButton.setOnClickListener(ActionClickListener(this, 25))
        // Default selection, overwritten by any later selectTab call below.
        selectedEvent = SettingsTabEvent.HELP
        paymentSettings = FragmentNavigator.getDataBlock().paymentSettings
        // A fresh list on every view creation, so rows from an earlier view instance are not kept.
        tabViews = ArrayList()
        registerTab(binding!!.feedbackButton, SettingsTabEvent.FEEDBACK)
        registerTab(binding!!.timeClockButton, SettingsTabEvent.TIME_CLOCK)
        registerTab(binding!!.helpButton, SettingsTabEvent.HELP)
        registerTab(binding!!.fullSiteButton, SettingsTabEvent.FULL_SITE)

        // Only the row's description changes here; the wording depends on whether the location's
        // posVersion id equals 1.
        if (FeatureSettings.getLocationFeatureSettings().posVersion.id != 1L) {
            binding!!.cashRegisterButton.setDescriptionText("View register for this device")
        } else {
            binding!!.cashRegisterButton.setDescriptionText("Choose register for this device")
        }

        // Users who cannot view profiles never get the employees row registered, and both the row
        // and its divider are hidden.
        if (User.getCurrentUser().canViewProfile()) {
            registerTab(binding!!.employeesButton, SettingsTabEvent.EMPLOYEES)
        } else {
            binding!!.employeesButton.visibility = View.GONE
            binding!!.employeesDivider.visibility = View.GONE
        }

        // Both hardware rows are registered for everyone; the blocks below may still hide them.
        registerTab(binding!!.cashRegisterButton, SettingsTabEvent.CASH_REGISTER)
        registerTab(binding!!.creditCardSwiperButton, SettingsTabEvent.CREDIT_CARD_SWIPER)

        // Admins get the services and rooms rows, with the rooms row renamed to
        // Room.getRoomsLabel(). Everyone else loses both rows and their dividers.
        if (User.getCurrentUser().isAnyAdmin()) {
            registerTab(binding!!.servicesButton, SettingsTabEvent.SERVICES)
            registerTab(binding!!.roomsButton, SettingsTabEvent.ROOMS)
            binding!!.roomsButton.setNameText(Room.getRoomsLabel())
        } else {
            binding!!.roomsButton.visibility = View.GONE
            binding!!.roomsDivider.visibility = View.GONE
            binding!!.servicesButton.visibility = View.GONE
            binding!!.servicesDivider.visibility = View.GONE
            // A non-admin who is neither reservationist nor franchise also loses the whole
            // hardware section.
            if (!User.getCurrentUser().isReservationist() && !User.getCurrentUser().isFranchise()) {
                binding!!.cashRegisterButton.visibility = View.GONE
                binding!!.creditCardSwiperButton.visibility = View.GONE
                binding!!.hardwareSection.visibility = View.GONE
            }
        }

        // The hours-of-operation row is kept only for user managers and admins.
        if (User.getCurrentUser().isRole(User.Role.USER_MANAGER) || User.getCurrentUser().isAnyAdmin()) {
            registerTab(binding!!.hoursOfOperationButton, SettingsTabEvent.HOURS_OF_OPERATION)
        } else {
            binding!!.hoursOfOperationButton.visibility = View.GONE
            binding!!.hoursOfOperationDivider.visibility = View.GONE
        }

        // Only non-phone layouts get a selection up front: hours of operation for managers and
        // admins, help for everyone else. On phones no row is highlighted until the user picks
        // one.
        if (!FieldUtils.isPhoneLayout(requireActivity().getApplicationContext())) {
            if (User.getCurrentUser().isRole(User.Role.USER_MANAGER) || User.getCurrentUser().isAnyAdmin()) {
                selectTab(SettingsTabEvent.HOURS_OF_OPERATION)
            } else {
                selectTab(SettingsTabEvent.HELP)
            }
        }

        // cash register button visibility
        val isAdmin = FragmentNavigator.getDataBlock().user!!.isRole(User.Role.ADMIN)
        // This check reads the user from the navigator's data block, while the other role checks
        // use User.getCurrentUser().
        val useCashRegister = FragmentNavigator.getDataBlock().generalSettings!!.useCashRegister()
        // Since && binds tighter than ||, the rows are hidden when useCashRegister is false, or
        // when the user is none of admin, reservationist or franchise. For example, an admin at a
        // location without a cash register still loses the cash register row, its divider and the
        // hardware section.
        if (!isAdmin && !User.getCurrentUser().isReservationist() && !User.getCurrentUser().isFranchise() || !useCashRegister) {
            binding!!.cashRegisterButton.setVisibility(View.GONE)
            binding!!.cashRegisterDivider.setVisibility(View.GONE)
            binding!!.hardwareSection.setVisibility(View.GONE)
        }

        // check permission for credit card processor
        val creditCardProcessorSettings = paymentSettings!!.creditCardProcessors.id
        // The swiper row is only kept when the processor id equals 7.
        val onlySwipeCreditCard = creditCardProcessorSettings == 7L
        val permissionAdmin = FragmentNavigator.getDataBlock().user!!.isRole(User.Role.ADMIN)
        val status = FragmentNavigator.getDataBlock().user!!.isRole(User.Role.USER_MANAGER)
        // Read with && binding first: the row and its divider are hidden when the processor id is
        // not 7, or when a non-admin is not a reservationist, is a user manager, or is not a
        // franchise. For example, a non-admin reservationist franchise who is not a user manager
        // keeps the row when the id is 7.
        if (!permissionAdmin && (!User.getCurrentUser().isReservationist() || status || !User.getCurrentUser().isFranchise()) || !onlySwipeCreditCard) {
            binding!!.creditCardSwiperButton.visibility = View.GONE
            binding!!.creditCardSwiperDivider.visibility = View.GONE
        }

        // A restored selection replaces the default chosen above; selectTab repaints the rows to
        // match it.
        if (savedInstanceState != null) {
            selectedEvent = savedInstanceState.getSerializable("SAVED TAG") as SettingsTabEvent
            selectTab(selectedEvent)
        }

        // Observing with viewLifecycleOwner ties the observer to this view's lifetime, so it stops
        // before onDestroyView clears binding.
        viewModel.stateLiveData
            .observe(viewLifecycleOwner, SettingsObserver(this, 0))
    }

    /**
     * Resets every registered row to white with black text; rows that were never registered keep
     * whatever colours they had.
     */
    fun clearSelection() {
        for (view in tabViews!!) {
            view.isSelected = false
            view.setBackgroundColor(Color.WHITE)
            if (view is TextView) view.setTextColor(Color.BLACK)
            if (view is BookerSettingsListItem) view.setTextColor(Color.BLACK)
        }
    }

    /**
     * Records the event, then clears all rows before highlighting one, so at most one registered
     * row stays highlighted.
     */
    fun selectTab(tabEvent: SettingsTabEvent?) {
        selectedEvent = tabEvent
        clearSelection()

        // A null event falls back to HELP, and any value not listed also maps to the help row.
        val tab: View = when (tabEvent ?: SettingsTabEvent.HELP) {
            SettingsTabEvent.HELP -> binding!!.helpButton
            SettingsTabEvent.FEEDBACK -> binding!!.feedbackButton
            // CREATE_CASH_REGISTER highlights the same row as CASH_REGISTER.
            SettingsTabEvent.CASH_REGISTER, SettingsTabEvent.CREATE_CASH_REGISTER -> binding!!.cashRegisterButton
            SettingsTabEvent.CREDIT_CARD_SWIPER -> binding!!.creditCardSwiperButton
            SettingsTabEvent.FULL_SITE -> binding!!.fullSiteButton
            SettingsTabEvent.HOURS_OF_OPERATION -> binding!!.hoursOfOperationButton
            SettingsTabEvent.EMPLOYEES -> binding!!.employeesButton
            SettingsTabEvent.SERVICES -> binding!!.servicesButton
            SettingsTabEvent.ROOMS -> binding!!.roomsButton
            SettingsTabEvent.TIME_CLOCK -> binding!!.timeClockButton
            else -> binding!!.helpButton
        }
        tab.isSelected = true
        // The card swiper row is marked selected but keeps its white background and black text.
        if (tab !== binding!!.creditCardSwiperButton) {
            tab.setBackgroundColor(resources.getColor(R.color.booker_blue))
            if (tab is TextView) tab.setTextColor(Color.WHITE)
            if (tab is BookerSettingsListItem) tab.setTextColor(Color.WHITE)
        }
    }

    /**
     * Adds the row to tabViews and gives it a click listener built from its event; the row must be
     * non-null and tabViews must already exist, or the !! throws.
     */
    fun registerTab(
        tab: View?,
        tabEvent: SettingsTabEvent
    ) {
        tabViews!!.add(tab!!)
        tab.setOnClickListener(ActionClickListener(tabEvent, 26))
    }
}
