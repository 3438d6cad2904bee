/*
 * Hosts the settings screen. It swaps child pages into the settings_mainview pane in response to
 * SettingsTabEvent values posted on the default EventBus, and for the FEEDBACK event it builds a
 * prefilled email instead. Events are received only between onResume, which registers, and
 * onPause, which unregisters. onViewCreated seeds the panes: in a two-pane layout the tab list
 * goes into tablet_frame and a role-dependent page into settings_mainview, and in a single-pane
 * layout the tab list fills settings_mainview. Every later page swap replaces settings_mainview
 * and is added to the back stack.
 */
package com.elterix.android.settings

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.User
import com.elterix.android.employeeTimeClock.TimeClockFragment
import com.elterix.android.settings.employees.EmployeeNavigationFragment
import com.elterix.android.settings.locationHours.LocationHoursFragment
import com.elterix.android.settings.nextGenPaymentsSettings.SettingsReaderConnectFragment
import com.elterix.android.settings.rooms.RoomsParentFragment
import com.elterix.android.settings.services.ServicesParentFragment
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine
import databinding.SettingsFragmentBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.joda.time.LocalTime
import app.util.FragmentNavigator
import org.joda.time.format.DateTimeFormat

@Instrumented
class SettingsFragment : Fragment(), TraceFieldInterface {
    /**
     * Non-null only from onCreateView to onDestroyView, so the !! reads in onEvent and
     * onViewCreated depend on the view existing when they run.
     */
    var binding: SettingsFragmentBinding? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first access.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[SettingsViewModel::class.java]
    }
    /**
     * Read from the shared data block on first access, which is the first CREDIT_CARD_SWIPER
     * event, and then reused for the fragment's lifetime; the !! requires the settings to be
     * present at that moment.
     */
    private val paymentSettings by lazy {
        FragmentNavigator.getDataBlock().paymentSettings!!
    }

    // Required by TraceFieldInterface; the trace is not kept.
    override fun _nr_setTrace(trace: Trace?) {
    }

    
    /**
     * Opens a trace session and a method trace around the normal create work, and closes the
     * method trace at the end.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("SettingsFragment");
        // The loop body breaks in both branches, so it runs exactly once and only wraps the try.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "SettingsFragment#onCreate", null);
                break
            } catch (e: NoSuchFieldError) {
                // tracing is skipped when it cannot be entered
                break
            }
        }
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true)
        // Forces the activity to rebuild its menu now, so the cleared menu takes effect at once.
        requireActivity().invalidateOptionsMenu()
        TraceMachine.exitMethod()
    }

    
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes every item added by the activity or earlier fragments, so no toolbar actions
        // show while settings are visible.
        menu.clear()
    }

    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "SettingsFragment#onCreateView", null);
                break
            } catch (e: NoSuchFieldError) {
                // tracing is skipped when it cannot be entered
                break
            }
        }
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = SettingsFragmentBinding.inflate(inflater, container, false)
        TraceMachine.exitMethod()
        return binding!!.root
    }

    
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment instance can outlive its view on the back stack, so the binding is dropped
        // to avoid holding the old view hierarchy.
        binding = null
    }

    /**
     * Maps each event to a child page; when settingsChildFragment stays null, as for FEEDBACK or a
     * repeated TIME_CLOCK, no transaction is made.
     */
    @Subscribe
    fun onEvent(settingsTabEvent: SettingsTabEvent) {
        var settingsChildFragment: Fragment? = null
        when (settingsTabEvent) {
            SettingsTabEvent.CASH_REGISTER -> {
                settingsChildFragment = CashRegisterFragment()
            }

            SettingsTabEvent.CREATE_CASH_REGISTER -> {
                settingsChildFragment = CreateCashRegisterFragment()
            }

            SettingsTabEvent.HELP -> {
                settingsChildFragment = HelpFragment()
            }

            // Starts an email chooser and leaves settingsChildFragment null, so the current page
            // stays in place.
            SettingsTabEvent.FEEDBACK -> {
                val i = Intent(Intent.ACTION_SEND)
                // The rfc822 MIME type narrows the chooser to apps that handle email.
                i.type = "message/rfc822"
                i.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf("app.feedback@company.example")
                )
                i.putExtra(Intent.EXTRA_SUBJECT, "Mobile App Feedback (Android)")

                val currDataBlock = FragmentNavigator.getDataBlock()
                val dtf = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ssZ")
                val builder = StringBuilder()

                // Stays null if the package lookup fails, and then the App Version line is left
                // out.
                var pInfo: PackageInfo? = null
                try {
                    pInfo = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                // The !! reads require a current location and a user in the data block.
                builder.append("Account ID: " + currDataBlock.currentLocation!!.getiD())
                builder.append("\n")
                builder.append("Account Name: " + currDataBlock.currentLocation!!.accountName)
                builder.append("\n")
                builder.append("Username: " + currDataBlock.user!!.username)
                builder.append("\n")
                builder.append("Roles: " + currDataBlock.user!!.roleNames)
                builder.append("\n")
                // The pattern prints local date, 24-hour time and a numeric offset such as +0100
                // directly after the seconds.
                builder.append("Time: " + dtf.print(System.currentTimeMillis()))
                builder.append("\n")
                builder.append("Android Version: " + Build.VERSION.SDK_INT + "(" + Build.VERSION.CODENAME + ")")
                if (pInfo != null) {
                    builder.append("\n")
                    builder.append("App Version: " + pInfo.versionName)
                }

                // A version id of 2 selects the pos2 label, and any other value selects the legacy
                // label.
                if (OrderPriceHelpers.getLocationPosVersionId() == 2L) {
                    builder.append("\n")
                    builder.append(requireContext().getString(R.string.feedback_version_pos, getString(R.string.feedback_pos2)))
                } else {
                    builder.append("\n")
                    builder.append(requireContext().getString(R.string.feedback_version_pos, getString(R.string.feedback_legacy)))
                }

                val manufacturer = android.os.Build.MANUFACTURER
                val model = android.os.Build.MODEL
                // For MANUFACTURER "acme" and MODEL "acme X1", the model starts with the
                // manufacturer, giving "Acme X1"; for MODEL "X1" the result is "Acme X1" built
                // from both parts. The startsWith check is case-sensitive.
                val device = if (model.startsWith(manufacturer)) {
                    capitalize(model)
                } else {
                    capitalize(manufacturer) + " " + model
                }
                builder.append("\n")
                builder.append("Device: $device")
                builder.append("\n")
                // Reports the boolean resource that marks a phone-type device.
                builder.append("Phone Type Device: ${resources.getBoolean(R.bool.isPhoneForPortraitLock)}")

                val deviceAndAndroidInfo = builder.toString()
                // Seven groups of three newlines plus two give 23 blank lines, which leaves room
                // for the user to type above the device details.
                val emailBody = "\n\n\n" +
                        "\n\n\n" +
                        "\n\n\n" +
                        "\n\n\n" +
                        "\n\n\n" +
                        "\n\n\n" +
                        "\n\n\n" +
                        "\n\n" +
                        deviceAndAndroidInfo

                i.putExtra(Intent.EXTRA_TEXT, emailBody)
                startActivity(Intent.createChooser(i, "Send Email"))
            }

            SettingsTabEvent.FULL_SITE -> {
                settingsChildFragment = FullSiteSettingsFragment()
            }

            SettingsTabEvent.CREDIT_CARD_SWIPER -> {
                // The reader-connect page is chosen only when a merchant id is set and the
                // processor id equals 7; every other case gets the swiper page.
                settingsChildFragment = if (paymentSettings.processorMerchantId != null) {
                    if (paymentSettings.creditCardProcessors.id == 7L) {
                        SettingsReaderConnectFragment()
                    } else {
                        CreditCardSwiperFragment()
                    }
                } else {
                    CreditCardSwiperFragment()
                }
            }

            SettingsTabEvent.HOURS_OF_OPERATION -> {
                settingsChildFragment = LocationHoursFragment()
            }

            SettingsTabEvent.EMPLOYEES -> {
                settingsChildFragment = EmployeeNavigationFragment()
            }

            SettingsTabEvent.SERVICES -> {
                settingsChildFragment = ServicesParentFragment()
            }

            SettingsTabEvent.ROOMS -> {
                settingsChildFragment = RoomsParentFragment()
            }

            SettingsTabEvent.TIME_CLOCK -> {
                // Skips the swap when a TimeClockFragment already fills the pane; other events
                // replace the page even if the same type is showing.
                if (childFragmentManager.findFragmentById(R.id.settings_mainview)  !is TimeClockFragment) {
                    settingsChildFragment = TimeClockFragment()
                }
            }

            else -> {
                // Catches any SettingsTabEvent value not listed above and shows help.
                settingsChildFragment = HelpFragment()
            }
        }

        if (settingsChildFragment != null) {
            val transaction = childFragmentManager.beginTransaction()
            // Slide animations only in single pane mode
            if (binding!!.tabletFrame == null) {
                transaction.setCustomAnimations(
                    R.anim.slide_right_to_center,
                    R.anim.slide_center_to_left,
                    R.anim.slide_left_to_center,
                    R.anim.slide_center_to_right
                )
            }
            // Uses the tag "SETTINGS", not MAIN_TAG, so later checks in onViewCreated by MAIN_TAG
            // do not find pages added here.
            transaction.replace(R.id.settings_mainview, settingsChildFragment, "SETTINGS")
            // Back then returns to the previous child page instead of leaving the settings screen.
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }

    
    override fun onPause() {
        super.onPause()
        // Pairs with the register call in onResume, so events arrive only while this fragment is
        // resumed.
        EventBus.getDefault().unregister(this)
    }


    
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
        // Records this screen as current, using the same string as TAG.
        FragmentNavigator.currentPage = "SettingsTAG"

        // When no left drawer exists, the safe call skips the selection.
        FragmentNavigator.getLeftDrawer()?.setSelected("Settings")
    }

    
    override fun onStart() {
        super.onStart()
    }

    
    override fun onStop() {
        super.onStop()
    }

    companion object {
        val TAG = "SettingsTAG"
        /**
         * Noon as a LocalTime, 12:00.
         */
        val NOON = LocalTime(12, 0)

        /**
         * Upper-cases only the first character and leaves the rest unchanged; null or empty input
         * gives "". For example, "acme" becomes "Acme", and "Acme" is returned as is.
         */
        fun capitalize(str: String?): String {
            if (str == null || str.isEmpty()) {
                return ""
            }

            val first = str[0]
            return if (Character.isUpperCase(first)) {
                str
            } else {
                first.uppercaseChar().toString() + str.substring(1)
            }
        }
    }

    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val childFragmentManager = childFragmentManager
        // The panes are rebuilt when either tag is missing. In single-pane mode only MAIN_TAG is
        // ever added, so this check passes on every view creation and settings_mainview is reset
        // to the tab list.
        if (childFragmentManager.findFragmentByTag("MAIN_TAG") == null || childFragmentManager.findFragmentByTag("TAB_TAG") == null) {
            if (binding!!.tabletFrame != null) {
                // if viewing 2 pane, just create a settings fragment in both panes if it doesnt exist...
                childFragmentManager.beginTransaction().replace(R.id.tablet_frame, SettingsTabFragment(), "TAB_TAG").commit()
                val ft2 = childFragmentManager.beginTransaction()
                // User managers and any admin start on location hours, and everyone else starts on
                // help.
                if (User.getCurrentUser().isRole(User.Role.USER_MANAGER) || User.getCurrentUser().isAnyAdmin) {
                    ft2.replace(R.id.settings_mainview, LocationHoursFragment(), "MAIN_TAG").commit()
                } else {
                    ft2.replace(R.id.settings_mainview, HelpFragment(), "MAIN_TAG").commit()
                }
            } else {
                // A single pane shows the tab list itself under MAIN_TAG, and onEvent replaces it
                // when a tab is picked.
                childFragmentManager.beginTransaction().replace(R.id.settings_mainview, SettingsTabFragment(), "MAIN_TAG").commit()
            }
        }
    }
}
