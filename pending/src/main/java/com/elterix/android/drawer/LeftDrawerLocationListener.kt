/*
 * Handles a location chosen in the drawer's location picker. It closes the picker and drawer and
 * stops if the location is unchanged. Otherwise it logs an analytics event and marks a switch in
 * progress in shared preferences. After 500 ms it removes the login fragments, swaps the current
 * location while keeping tokens and settings, and shows a loading fragment in switching mode.
 */
package com.elterix.android.drawer

import android.content.Context
import android.os.Handler
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.d1_2
import com.elterix.android.activities.ApplicationController
import analytics.Analytics
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.Order
import com.elterix.android.login.LocationPickerFragment
import com.elterix.android.login.LoginFragment
import com.elterix.android.login.LoginLoadingFragment
import com.elterix.bookerandroid.R
import session.AppSession
import util.DeviceUtils

class LeftDrawerLocationListener(val drawer : LeftDrawer) : LocationPickerFragment.OnLocationChosenListener {
    override fun onError(error: String?) {
        val context: Context = AppSession.currentActivity
        // Both dialog callbacks clear the login error, so dismissing the alert either way resets
        // it.
        DeviceUtils.showAlertDialog(context, error, context.resources.getString(R.string.error_title), null, true, null,
                { ApplicationController.getInstance().clearLoginError() },
                { ApplicationController.getInstance().clearLoginError() })
    }


    override fun onLocationChosen(locationPickerFragment: LocationPickerFragment?, locationChosen: Location?) {
        drawer.removeLocationPicekr( false)
        drawer.closeDrawer()

        // The null assertion throws if no location was passed; picking the current location
        // returns only after the drawer has already closed.
        if(locationChosen!!.locationId.equals(Location.getCurrentLocation().locationId)){
            return
        }

        // Analytics.instance is created if absent, both before the event attributes are
        // built and before logging.
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        val m = d1_2.s(Analytics.instance, "From", "Drawer")
        if (Analytics.instance == null) {
            Analytics.instance = Analytics()
        }
        Analytics.logEvent("Location Switch", m)
        val locationPrefs = ApplicationController.getInstance().getSharedPreferences("LocationPrefs", Context.MODE_PRIVATE)
        // apply() writes the switching flag asynchronously, before the delayed block runs.
        locationPrefs.edit().putBoolean("switchingLocations", true).apply()

        // A Handler built without a looper posts to the calling thread's looper, so the block runs
        // there 500 ms later.
        Handler().postDelayed({
            // let's remove the loader and login.
            val fm: FragmentManager = AppSession.fragmentManager

            val loadingFragment: LoginLoadingFragment? = fm.findFragmentByTag("LoginLoadingFragment") as LoginLoadingFragment?
            if (loadingFragment != null) {
                val ft: FragmentTransaction = fm.beginTransaction()
                ft.remove(loadingFragment)
                // Allowing state loss lets the removal commit even after the activity has saved
                // its state.
                ft.commitAllowingStateLoss()
            }

            // remove login.
            val loginFragment = fm.findFragmentByTag(LoginFragment.TAG)
            val ft: FragmentTransaction = fm.beginTransaction()
            // A fragment tagged LoginFragment.TAG must be present, or the assertion throws.
            ft.remove(loginFragment!!)
            ft.commitAllowingStateLoss()

            // Any exception from the pop is swallowed, so the switch continues regardless.
            try {
                // pop the back stack up to and including the loading fragment.
                fm.popBackStack("LoginLoadingFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)

            }catch (ex: Exception){
            }

            val loginLoadingFragment = LoginLoadingFragment()
            loginLoadingFragment.setSwitchingLocations(true)

            ApplicationController.getInstance().setEnableAskForPassword(false)
            // Tokens and settings are read before the location and order change and are written
            // back afterwards.
            val access_token = BookerVolleyClient.getAccessToken()
            val refresh_token = BookerVolleyClient.getRefreshToken()
            val environmentSettings = BookerVolleyClient.getEnvironmentSettings()

            BookerVolleyClient.setEnvironmentSettings(environmentSettings)
            Location.setCurrentLocation(locationChosen)
            Order.setCurrentOrder(null)
            BookerVolleyClient.setAccessToken(access_token)
            BookerVolleyClient.setRefreshToken(refresh_token)


            // The tag matches the one looked up at the start of the next switch.
            AppSession.showFragment(loginLoadingFragment, "LoginLoadingFragment")
        }, 500)

    }
}
