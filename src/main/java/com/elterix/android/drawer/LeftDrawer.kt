/*
 * Builds and runs the left navigation drawer of a HomeActivity. It looks up the drawer views and
 * wires five menu slots, a logout row, an optional location chooser and an ActionBarDrawerToggle.
 * addMenuFor fills the slots in order from the user's permissions, and each ButtonInfo slot
 * navigates through FragmentNavigator and then closes the drawer. The activity, slot count, active
 * flag, locked flag and login name live in the companion object, so every LeftDrawer shares them.
 * getSaveBundle and restoreFromBundle carry this state across recreation. Picking a different
 * location schedules a delayed reset of the login fragments under the new location, keeping the
 * API tokens.
 */
package com.elterix.android.drawer

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import app.util.AppFonts
import app.util.AppUtils
import app.util.FragmentNavigator
import analytics.Analytics
import com.elterix.android.activities.ApplicationController
import com.elterix.android.activities.HomeActivity
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.User
import com.elterix.android.customer.CustomerSearchFragment
import com.elterix.android.dashboard.DashboardPagerFragment
import com.elterix.android.interfaces.DataBlockHolder
import com.elterix.android.login.DebugDialogFragment
import com.elterix.android.login.LocationPickerFragment
import com.elterix.android.login.LoginFragment
import com.elterix.android.login.LoginLoadingFragment
import com.elterix.android.views.BookerDrawerLayout
import com.elterix.bookerandroid.R

/**
 * Serves as the layout's DrawerActionListener, so BookerDrawerLayout consults onOpen and
 * shouldClose; the location picker is dismissed before the drawer itself closes.
 */
class LeftDrawer : BookerDrawerLayout.DrawerActionListener {
    /**
     * Six entries are allocated but setupButtons fills only indices 0 to 4, so index 5 stays null;
     * loops over the whole array therefore use null-safe calls.
     */
    private val mButtons = arrayOfNulls<ButtonInfo>(6)
    private var mBusinessAddressView: TextView? = null
    private var mBusinessNameView: TextView? = null
    private var mDrawer: View? = null
    private var mDrawerContent: LinearLayout? = null
    private var mDrawerLayout: BookerDrawerLayout? = null
    private var mDrawerToggle: ActionBarDrawerToggle? = null
    private var mLoginNameView: TextView? = null
    private var mLogoutView: TextView? = null
    private var mShowLocations: View? = null
    private var choose_location: View? = null
    /**
     * Keeps the last name passed to setBusinessName even when no view is bound, so getSaveBundle
     * can still write it out.
     */
    private var mBusinessName: String? = null
    private var mBusinessAddress: String? = null
    /**
     * Non-null exactly while a picker has been added over the drawer; removeLocationPicekr removes
     * it and sets this back to null.
     */
    var locationPickerFragment: LocationPickerFragment? = null
    /**
     * Decides whether the locations row is visible and whether tapping choose_location opens the
     * picker.
     */
    private var isMultiLocation = false

    constructor(activity: HomeActivity?) {
        attachToActivity(activity)
    }

    /**
     * Attaches first so that restoreFromBundle finds the header views and slots it writes into.
     */
    constructor(activity: HomeActivity?, savedState: Bundle?) {
        attachToActivity(activity)
        restoreFromBundle(savedState)
    }

    /**
     * A null activity leaves every view unbound, and the other methods then do nothing or throw on
     * their !! accesses. The drawer layout and drawer are looked up before the lock call because
     * lockDrawer and unlockDrawer need both. setupButtons runs before clearMenu because clearMenu
     * calls clear on each slot.
     */
    private fun attachToActivity(inHomeActivity: HomeActivity?) {
        if (inHomeActivity != null) {
            mActivity = inHomeActivity
            mDrawerLayout = inHomeActivity.findViewById<BookerDrawerLayout>(R.id.drawer_layout)
            mDrawerLayout!!.setDrawerActionListener(this)
            mDrawer = inHomeActivity.findViewById<View>(R.id.left_drawer)
            mDrawerContent = inHomeActivity.findViewById<LinearLayout>(R.id.left_drawer_content)
            // mLocked lives in the companion and starts true, so the first drawer ever attached is
            // locked, and a later instance inherits the last lock state.
            if (mLocked) {
                lockDrawer()
            } else {
                unlockDrawer()
            }
            mDrawerLayout!!.closeDrawer(mDrawer!!)
            setupInfo()
            setupButtons()
            setupToggle()
            // Leaves mButtonsTotal at 0 with every slot blank; menu entries appear only after
            // addMenuFor or restoreFromBundle add them.
            clearMenu()
        }
    }

    /**
     * Scans only the filled slots, 0 until mButtonsTotal, and returns the first selected index. It
     * returns 0 when none is selected: with three items and slot 2 selected the result is 2, and
     * with nothing selected it is 0.
     */
    private fun getSelectedButton(): Int {
        return if (mButtons.isNotEmpty()) {
            for (n in 0 until mButtonsTotal) {
                if (mButtons[n]!!.isSelected()) {
                    return n
                }
            }
            0
        } else 0
    }

    /**
     * The tapped view is ignored; for a single-location business the tap does nothing.
     */
    private fun onChooseLocation(v: View) {
        if (isMultiLocation) {
            showLocationPicker()
        }
    }

    /**
     * Clears the current order, then closes the drawer, which also removes an open picker. It then
     * asks the activity to log out and wipes storage, the login error and order statics. The cast
     * requires FragmentNavigator's activity, when present, to implement DataBlockHolder, otherwise
     * it throws ClassCastException.
     */
    private fun onLogout(v: View) {
        Order.setCurrentOrder(null)
        closeDrawer()
        mActivity!!.logout()
        ApplicationController.getInstance().getBookerStorageManager().clear()
        ApplicationController.getInstance().clearLoginError()
        Order.clearCurrentOrderStatics()
        FragmentNavigator.activity?.let { act ->
            (act as DataBlockHolder).clearDataBlock()
        }
        ApplicationController.getInstance().setLoginError(null)
        FragmentNavigator.logout()
        FragmentNavigator.hideKeyboard()
    }

    /**
     * Binds slots 0 to 4 to the five menu rows of the layout; each ButtonInfo starts its row
     * blank, disabled, unselected and with type -1.
     */
    private fun setupButtons() {
        mActivity?.let { act ->
            mButtons[BUTTON_ONE] = ButtonInfo(act, R.id.navigation_bar_menuItemOne, this)
            mButtons[BUTTON_TWO] = ButtonInfo(act, R.id.navigation_bar_menuItemTwo, this)
            mButtons[BUTTON_THREE] = ButtonInfo(act, R.id.navigation_bar_menuItemThree, this)
            mButtons[BUTTON_FOUR] = ButtonInfo(act, R.id.navigation_bar_menuItemFour, this)
            mButtons[BUTTON_FIVE] = ButtonInfo(act, R.id.navigation_bar_menuItemFive, this)
        }
    }

    /**
     * Runs from attachToActivity and again at the end of restoreFromBundle, so listeners are set
     * twice on the same views, the later ones replacing the earlier. The layout must contain
     * choose_location, or the !! throws.
     */
    private fun setupInfo() {
        mActivity?.let { act ->
            choose_location = act.findViewById<View>(R.id.choose_location)
            choose_location!!.setOnClickListener { onChooseLocation(it) }
            mBusinessNameView = act.findViewById<TextView>(R.id.navigation_bar_businessName)
            mShowLocations = act.findViewById<View>(R.id.navigation_show_locations)
            mBusinessAddressView = act.findViewById<TextView>(R.id.navigation_bar_businessAdress)
            mLoginNameView = act.findViewById<TextView>(R.id.navigation_bar_userName)
            mLogoutView = act.findViewById<TextView>(R.id.navigation_bar_userExit)
            mLogoutView?.let { logOut ->
                logOut.text = act.resources.getString(R.string.drawer_button_logout)
                logOut.setOnClickListener { onLogout(it) }
            }
        }
    }

    /**
     * The toggle gets a null Toolbar, so it works through the activity's action bar; getToggle and
     * syncState expose it to the activity.
     */
    private fun setupToggle() {
        mActivity?.let { act ->
            val toggle = object : ActionBarDrawerToggle(act, mDrawerLayout, null, R.string.open_drawer, R.string.close_drawer) {
                override fun onDrawerClosed(view: View) {
                    super.onDrawerClosed(view)
                }

                override fun onDrawerOpened(drawerView: View) {
                    super.onDrawerOpened(drawerView)
                }

                // Does not call super; any drag, settle or idle transition of the drawer hides the
                // soft keyboard.
                override fun onDrawerStateChanged(newState: Int) {
                    FragmentNavigator.hideKeyboard()
                }
            }
            mDrawerToggle = toggle
            mDrawerLayout!!.setDrawerListener(toggle)
        }
    }

    /**
     * Builds a fresh picker on each call and slides it into left_location_picker_holder from the
     * right. The listener below is the only path by which a chosen location takes effect.
     */
    private fun showLocationPicker() {
        locationPickerFragment = LocationPickerFragment()
        locationPickerFragment?.setShowLastVisited(false)
        locationPickerFragment?.setOnLocationChosenListener(object : LocationPickerFragment.OnLocationChosenListener {
            override fun onLocationChosen(fragment: LocationPickerFragment?, location: Location) {
                // The picker leaves without animation and the drawer closes first; picking the
                // location that is already current stops there, with no reload.
                removeLocationPicekr(false)
                closeDrawer()
                if (location.locationId == Location.getCurrentLocation().locationId) {
                    return
                }
                // Analytics.recordEvent is called statically, and an Analytics instance is created
                // first whenever none exists.
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                val values: HashMap<String, String> = HashMap()
                values["From"] = "Drawer"
                if (Analytics.instance == null) {
                    Analytics.instance = Analytics()
                }
                Analytics.recordEvent("Location Switch", values)
                val preferences: SharedPreferences = ApplicationController.getInstance().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE)
                // Writes switchingLocations=true into the private LocationPrefs preferences;
                // apply() commits it to disk asynchronously.
                preferences.edit().putBoolean("switchingLocations", true).apply()
                // A Handler built here runs its task on the looper of the calling thread, 500 ms
                // later.
                val handler = Handler()
                handler.postDelayed({
                    val manager = FragmentNavigator.fragmentManager
                    // A leftover loading fragment from an earlier login or switch is removed
                    // before a new one replaces it.
                    val loadingFrag: LoginLoadingFragment? = manager.findFragmentByTag("LoginLoadingFragment") as LoginLoadingFragment?
                    if (loadingFrag != null) {
                        manager.beginTransaction().remove(loadingFrag).commitAllowingStateLoss()
                    }
                    // Requires a fragment tagged LoginFragment.TAG to be present; if it is absent,
                    // the !! throws inside the delayed task.
                    manager.beginTransaction().remove(manager.findFragmentByTag(LoginFragment.TAG)!!).commitAllowingStateLoss()
                    try {
                        // POP_BACK_STACK_INCLUSIVE pops every back-stack entry down to and
                        // including the one named LoginLoadingFragment; any exception is
                        // swallowed.
                        manager.popBackStack("LoginLoadingFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    } catch (ex: Exception) {
                        // nothing to pop
                    }

                    val newFragment = LoginLoadingFragment()
                    newFragment.setSwitchingLocations(true)
                    ApplicationController.getInstance().setEnableAskForPassword(false)
                    // keep the current tokens across the environment reset
                    val token: String? = BookerVolleyClient.getAccessToken()
                    val refresh: String? = BookerVolleyClient.getRefreshToken()
                    BookerVolleyClient.setEnvironmentSettings(BookerVolleyClient.getEnvironmentSettings())
                    // The location changes and the current order is dropped between the
                    // environment reset and the token restore, so the new loading fragment starts
                    // with the chosen location and the previous tokens.
                    Location.setCurrentLocation(location)
                    Order.setCurrentOrder(null)
                    BookerVolleyClient.setAccessToken(token)
                    BookerVolleyClient.setRefreshToken(refresh)
                    FragmentNavigator.replaceFragment(newFragment, "LoginLoadingFragment")
                }, 500)
            }

            // Both closing paths of the alert, dismiss and cancel, clear the login error, so it
            // never outlives the dialog.
            override fun onError(error: String) {
                val context: Context = FragmentNavigator.activity
                AppUtils.showCustomAlertWithDismiss(context, error, context.resources.getString(R.string.error_title), null, true, null,
                    DialogInterface.OnDismissListener { onDismissClearError(it) }, DialogInterface.OnCancelListener { onCancelClearError(it) })
            }

            private fun onDismissClearError(di: DialogInterface?) {
                ApplicationController.getInstance().clearLoginError()
            }

            private fun onCancelClearError(di: DialogInterface?) {
                ApplicationController.getInstance().clearLoginError()
            }
        })
        // commitAllowingStateLoss lets the add run even after the activity saved its state; the
        // pop animations are 0, so only the enter and exit slides play.
        mActivity!!.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_right, 0, 0)
            .add(R.id.left_location_picker_holder, locationPickerFragment!!, null)
            .commitAllowingStateLoss()
    }

    private fun unselectAll() {
        for (button in mButtons) {
            button?.setSelected(false)
        }
    }

    /**
     * Slots fill in this order: Appointments, Orders, Customers, Dashboard, Settings. If only the
     * calendar and settings are visible, slot 0 is Appointments, slot 1 is Settings and
     * mButtonsTotal becomes 2. Items are appended after the current count, so the menu should be
     * cleared first; a null user adds nothing.
     */
    fun addMenuFor(currentUser: User?) {
        if (currentUser != null) {
            if (currentUser.canSeeCalendar()) {
                addMenuItem(LeftDrawer.Companion.Appointments.toInt())
            }
            addMenuForFeatureSettings()
            if (currentUser.canSeeCustomers()) {
                addMenuItem(LeftDrawer.Companion.Customers.toInt())

            }

            if (currentUser.canSeeDashboard()) {
                addMenuItem(LeftDrawer.Companion.Dashboard.toInt())

            }
            if (currentUser.canSeeSettings()) {
                addMenuItem(LeftDrawer.Companion.Settings.toInt())

            }
        }
    }

    /**
     * Checks User.getCurrentUser(), not the user handed to addMenuFor, so the Orders entry follows
     * whichever user is current.
     */
    fun addMenuForFeatureSettings() {
        if (com.elterix.android.bookerobject.User.getCurrentUser().canSeeOrders()) {
            addMenuItem(LeftDrawer.Companion.Orders.toInt())
        }
    }

    /**
     * Negative types are skipped, which is how missing bundle keys (read as -1) are ignored. Each
     * accepted type fills slot mButtonsTotal and enables it. Only slots 0 to 4 hold a ButtonInfo,
     * so at most five items can be added between clears.
     */
    fun addMenuItem(type: Int) {
        if (type >= 0) {
            mButtons[mButtonsTotal]!!.setType(type)
            mButtons[mButtonsTotal]!!.setEnabled(true)
            ++mButtonsTotal
        }
    }

    fun clearMenu() {
        for (button in mButtons) {
            button?.clear()
        }
        mButtonsTotal = 0
    }

    /**
     * Returns true if something closed. With the picker showing, only the picker slides out, the
     * drawer stays open and the result is true. Otherwise the result is whether the drawer was
     * open just before closeDrawer was called; it is false when views are unbound.
     */
    fun closeDrawer(): Boolean {
        if (removeLocationPicekr(true)) {
            return true
        }
        val drawerLayout = mDrawerLayout
        val drawer = mDrawer
        if (drawerLayout != null && drawer != null) {
            val isOpen = isOpen()
            drawerLayout.closeDrawer(drawer)
            return isOpen
        }
        return false
    }

    /**
     * Reads the text shown in the view, not mBusinessName; returns "" before setupInfo has bound
     * the view.
     */
    fun getBusinessName(): String {
        val text = mBusinessNameView
        return if (text == null || text.text == null) {
            ""
        } else text.text.toString()
    }

    fun getLoginName(): String {
        val text = mLoginNameView
        return if (text == null || text.text == null) {
            ""
        } else text.text.toString()
    }

    /**
     * Each slot type is saved under "Button" + index + "Type", so two items give Button0Type and
     * Button1Type. The selected index comes from getSelectedButton. The companion's active and
     * locked flags are saved alongside.
     */
    fun getSaveBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString(K_BUSINESS_NAME, mBusinessName)
        bundle.putString(K_BUSINESS_ADDRESS, mBusinessAddress)
        bundle.putBoolean(K_MULTI_LOCATION, isMultiLocation)
        bundle.putString(K_LOGIN_NAME, mLoginName)
        bundle.putInt(K_BUTTON_COUNT, mButtonsTotal)
        for (n in 0 until mButtonsTotal) {
            if (mButtons[n] != null) {
                bundle.putInt(K_BUTTON + n + K_BUTTON_TYPE, mButtons[n]!!.getType())
            }
        }
        bundle.putInt(K_BUTTON_SELECTED, getSelectedButton())
        bundle.putBoolean(K_IS_ACTIVE, mIsActive)
        bundle.putBoolean(K_LOCKED, mLocked)
        return bundle
    }

    fun getToggle(): ActionBarDrawerToggle? {
        return mDrawerToggle
    }

    /**
     * Requires an attached activity, since both views are dereferenced with !!; the open branch
     * still does nothing while the drawer is disabled through setEnabled.
     */
    fun hideOrShow() {
        if (mDrawerLayout!!.isDrawerOpen(mDrawer!!)) {
            closeDrawer()
        } else {
            openDrawer()
        }
    }

    fun isOpen(): Boolean {
        val drawerLayout = mDrawerLayout
        if (drawerLayout != null) {
            val drawer = mDrawer
            if (drawer != null && drawerLayout.isDrawerOpen(drawer)) {
                return true
            }
        }
        return false
    }

    fun lockDrawer() {
        val drawerLayout = mDrawerLayout
        if (drawerLayout != null) {
            val drawer = mDrawer
            if (drawer != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer)
                mLocked = true
            }
        }
    }

    /**
     * Opening the drawer drops any picker still attached, without animation.
     */
    override fun onOpen() {
        removeLocationPicekr(false)
    }

    /**
     * Handles only the home item. While the drawer is disabled, the tap is consumed with true, so
     * the toggle cannot open it. When a toggle exists, item must be non-null.
     */
    fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val toggle = mDrawerToggle
        if (toggle != null && item!!.itemId == android.R.id.home) {
            return if (mIsActive) {
                toggle.onOptionsItemSelected(item)
            } else {
                true
            }
        }
        return false
    }

    fun openDrawer() {
        val drawerLayout = mDrawerLayout
        val drawer = mDrawer
        if (drawerLayout != null) {
            if (drawer != null && mIsActive) {
                drawerLayout.openDrawer(drawer)
            }
        }
    }

    /**
     * Returns whether a picker was removed; the slide-out animation plays only when animated is
     * true. After a removal the drawer is always unlocked, whatever its lock state was.
     */
    fun removeLocationPicekr(animated: Boolean): Boolean {
        if (locationPickerFragment != null) {
            val transaction = mActivity!!.supportFragmentManager.beginTransaction()
            if (animated) {
                transaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_right, 0, 0)
            }
            transaction.remove(locationPickerFragment!!)
            transaction.commitAllowingStateLoss()
            locationPickerFragment = null
            unlockDrawer()
            return true
        }
        return false
    }

    /**
     * Multi-location is applied first, so mShowLocations must already be bound by
     * attachToActivity. Saved types are re-added through addMenuItem after the constructor's
     * clearMenu; for example, a count of 3 refills slots 0 to 2. Missing keys default the drawer
     * to active and unlocked. A null bundle only reruns setupInfo.
     */
    fun restoreFromBundle(bundle: Bundle?) {
        if (bundle != null) {
            isMultiLocation = bundle.getBoolean(K_MULTI_LOCATION, false)
            toggleMultiLocation(isMultiLocation)
            setBusinessName(bundle.getString(K_BUSINESS_NAME, ""))
            setBusinessAderess(bundle.getString(K_BUSINESS_ADDRESS, ""))
            setLoginName(bundle.getString(K_LOGIN_NAME, ""))
            val count = bundle.getInt(K_BUTTON_COUNT, 0)
            for (n in 0 until count) {
                addMenuItem(bundle.getInt(K_BUTTON + n + K_BUTTON_TYPE, -1))
            }
            val selected = bundle.getInt(K_BUTTON_SELECTED, 0)
            // The range check is against the array size of 6, not the number of restored items.
            if (selected in 0 until mButtons.size) {
                mButtons[selected]!!.setSelected(true)
            }
            mIsActive = bundle.getBoolean(K_IS_ACTIVE, true)
            mLocked = bundle.getBoolean(K_LOCKED, false)
            if (mLocked) {
                lockDrawer()
            } else {
                unlockDrawer()
            }
        }
        setupInfo()
    }

    /**
     * Stores the address even when it is null or no view is bound; the view is updated only when
     * both are present.
     */
    fun setBusinessAderess(address: String?) {
        mBusinessAddress = address
        if (mBusinessAddressView != null && address != null) {
            mBusinessAddressView!!.setText(address)
        }
    }

    fun setBusinessName(name: String?) {
        mBusinessName = name
        if (mBusinessNameView != null && name != null) {
            mBusinessNameView!!.setText(name)
        }
    }

    fun setEnabled(isEnabled: Boolean) {
        mIsActive = isEnabled
    }

    /**
     * Unlike the business setters, mLoginName changes only when the view is bound and the name is
     * non-null, so a name set before attach is neither shown nor saved.
     */
    fun setLoginName(name: String?) {
        if (mLoginNameView != null && name != null) {
            mLoginNameView!!.setText(name)
            mLoginName = name
        }
    }

    /**
     * Matches the visible label case-insensitively and selects the first hit after clearing all
     * selections; if no label matches, the current selection stays.
     */
    fun setSelected(name: String?) {
        for (button in mButtons) {
            if (button != null && button.textView != null && button.textView!!.text.toString()
                    .equals(name, ignoreCase = true)
            ) {
                unselectAll()
                button.setSelected(true)
                return
            }
        }
    }

    /**
     * While a picker is shown, it slides out and false keeps the drawer open; otherwise the drawer
     * may close.
     */
    override fun shouldClose(): Boolean {
        return !removeLocationPicekr(true)
    }

    /**
     * Does nothing until setupToggle has created the toggle.
     */
    fun syncState() {
        if (mDrawerToggle != null) {
            mDrawerToggle!!.syncState()
        }
    }

    /**
     * Requires setupInfo to have bound mShowLocations, since the !! throws otherwise; GONE removes
     * the row from the layout instead of only hiding it.
     */
    fun toggleMultiLocation(active: Boolean) {
        isMultiLocation = active
        if (isMultiLocation) {
            mShowLocations!!.visibility = View.VISIBLE
        } else {
            mShowLocations!!.visibility = View.GONE
        }
    }

    fun unlockDrawer() {
        val drawerLayout = mDrawerLayout
        if (drawerLayout != null) {
            val drawer = mDrawer
            if (drawer != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, drawer)
                mLocked = false
            }
        }
    }

    /**
     * Wraps one menu row, a LinearLayout whose child 0 is the icon TextView and child 1 the label
     * TextView. If the id is not found, view stays null and most setters do nothing.
     */
    class ButtonInfo(context: AppCompatActivity, id: Int, parent: LeftDrawer?) {
        private var context: Context? = null
        private var iconView: TextView? = null
        private var parent: LeftDrawer? = null
        internal var textView: TextView? = null
        private var type = 0
        private var view: View? = null

        init {
            val layout: LinearLayout? = context.findViewById<View>(id) as LinearLayout?
            this.context = context
            this.parent = parent
            setThis(layout)
        }

        /**
         * Returns the row to an empty slot: disabled, unselected, type -1 and not clickable; it
         * requires a bound view.
         */
        fun clear() {
            setEnabled(false)
            setSelected(false)
            setType(-1)
            view!!.isClickable = false
        }

        fun getType(): Int {
            return type
        }

        fun isEnabled(): Boolean {
            return if (view != null) {
                view!!.isEnabled
            } else false
        }

        fun isSelected(): Boolean {
            return if (view != null) {
                view!!.isSelected
            } else false
        }

        fun setClickable(clickable: Boolean) {
            if (view != null) {
                view!!.isClickable = clickable
            }
        }

        fun setEnabled(enabled: Boolean) {
            if (view != null) {
                view!!.isEnabled = enabled
            }
        }

        fun setIcon(resId: Int) {
            if (iconView != null) {
                iconView!!.setText(resId)
            }
        }

        fun setSelected(selected: Boolean) {
            if (view != null) {
                view!!.isSelected = selected
            }
        }

        fun setText(txt: String?) {
            if (textView != null) {
                textView!!.text = txt
            }
        }

        /**
         * The icon view gets the FontAwesome typeface, so the strings passed to setIcon render in
         * that font. The row then starts blank and disabled but clickable, until setType replaces
         * its listener.
         */
        fun setThis(child: LinearLayout?) {
            if (child != null) {
                view = child
                textView = child.getChildAt(1) as TextView?
                iconView = child.getChildAt(0) as TextView?
                if (iconView != null) {
                    iconView!!.setTypeface(AppFonts.getFontAwesome(context))
                }
                setType(-1)
                setEnabled(false)
                setSelected(false)
                setText("")
                child.isClickable = true
            }
        }

        /**
         * Maps a type to a click action, label and icon. The labels are read through the companion
         * mActivity, so an activity must have been attached first. Most actions close the drawer,
         * clear every selection and then mark the tapped row; any other type, including -1, blanks
         * the row and makes it unclickable. The type is stored even when no view is bound.
         */
        fun setType(type: Int) {
            when (type) {
                Settings -> if (view != null && textView != null) {
                    view!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            FragmentNavigator.showSettings()
                            if (v != null) {
                                if (parent != null) {
                                    parent!!.closeDrawer()
                                    parent!!.unselectAll()
                                }
                                v.isSelected = true
                            }
                        }
                    })
                    view!!.isClickable = true
                    textView!!.text = mActivity!!.resources.getString(R.string.drawer_button_settings)
                    setIcon(R.string.Settings)
                }
                Dashboard -> if (view != null && textView != null) {
                    view!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Pops back to the orders page first and replaces the fragment only if
                            // the current page is not already the dashboard, comparing tags
                            // case-insensitively.
                            FragmentNavigator.popToOrdersPage()
                            if (!FragmentNavigator.currentPage.equals("BookerDashboardFragment", ignoreCase = true)) {
                                FragmentNavigator.replaceFragment(DashboardPagerFragment(), "BookerDashboardFragment")
                            }
                            if (v != null) {
                                if (parent != null) {
                                    parent!!.closeDrawer()
                                    parent!!.unselectAll()
                                }
                                v.isSelected = true
                            }
                        }
                    })
                    view!!.isClickable = true
                    textView!!.text = mActivity!!.resources.getString(R.string.drawer_button_dashboard)
                    setIcon(R.string.Dashboard)
                }
                Customers -> if (view != null && textView != null) {
                    view!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            FragmentNavigator.popToOrdersPage()
                            if (!FragmentNavigator.currentPage.equals("CustomersFragment", ignoreCase = true)) {
                                FragmentNavigator.replaceFragment(CustomerSearchFragment(), "CustomersFragment")
                            }
                            if (v != null) {
                                if (parent != null) {
                                    parent!!.closeDrawer()
                                    parent!!.unselectAll()
                                }
                                v.isSelected = true
                            }
                        }
                    })
                    view!!.isClickable = true
                    textView!!.text = mActivity!!.resources.getString(R.string.drawer_button_customers)
                    setIcon(R.string.Customer)
                }
                Orders -> if (view != null && textView != null) {
                    view!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Closes the drawer only when showOrders returns true, and never marks
                            // this row selected itself.
                            if (FragmentNavigator.showOrders(null) && v != null && parent != null) {
                                parent!!.closeDrawer()
                                parent!!.unselectAll()
                            }
                        }
                    })
                    view!!.isClickable = true
                    textView!!.text = mActivity!!.resources.getString(R.string.drawer_button_orders)
                    setIcon(R.string.Order)
                }
                Appointments -> if (view != null && textView != null) {
                    view!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            FragmentNavigator.showCalendar()
                            if (v != null) {
                                if (parent != null) {
                                    parent!!.closeDrawer()
                                    parent!!.unselectAll()
                                }
                                v.isSelected = true
                            }
                        }
                    })
                    view!!.isClickable = true
                    textView!!.text = mActivity!!.resources.getString(R.string.drawer_button_appointment)
                    setIcon(R.string.fa_calendar)
                }
                else -> if (view != null && textView != null) {
                    view!!.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {}
                    })
                    view!!.isClickable = false
                    textView!!.text = ""
                    iconView!!.setText("")
                }
            }
            this.type = type
        }

        fun setTypeface(font: Typeface?) {
            if (textView != null) {
                textView!!.setTypeface(font)
            }
        }

    }

    /**
     * Shared by every LeftDrawer instance for the life of the process; mActivity refers to the
     * most recently attached HomeActivity.
     */
    companion object {
        private var mActivity: HomeActivity? = null
        private var mButtonsTotal = 0
        private var mIsActive = false
        private var mLocked = true
        private var mLoginName = ""

        private fun showDebugDialog(v: View?) {
            val dialog = DebugDialogFragment()
            dialog.show(mActivity!!.supportFragmentManager, "debug")
        }

        /**
         * Type codes that setType dispatches on and getSaveBundle stores; -1 marks an empty slot.
         * Menu order comes from addMenuFor, not from these values.
         */
        const val Appointments = 1
        const val Customers = 3
        const val Dashboard = 4
        const val Orders = 2
        const val Settings = 5
        /**
         * Array indices of the five rows that setupButtons binds.
         */
        private const val BUTTON_ONE = 0
        private const val BUTTON_TWO = 1
        private const val BUTTON_THREE = 2
        private const val BUTTON_FOUR = 3
        private const val BUTTON_FIVE = 4
        /**
         * Bundle keys; renaming any one means bundles saved under the old name are read with the
         * default values instead.
         */
        private const val K_BUTTON_COUNT = "ButtonTotal"
        private const val K_BUTTON = "Button"
        private const val K_BUTTON_TYPE = "Type"
        private const val K_BUTTON_SELECTED = "ButtonSelected"
        private const val K_BUSINESS_NAME = "BusinessName"
        private const val K_BUSINESS_ADDRESS = "Address"
        private const val K_MULTI_LOCATION = "isMultiLocation"
        private const val K_LOGIN_NAME = "LoginName"
        private const val K_IS_ACTIVE = "IsActive"
        private const val K_LOCKED = "IsLocked"
    }
}
