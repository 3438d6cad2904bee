/*
 * Serves as one Observer class for two sources, chosen by type. Type 0 expects a
 * SettingsTabFragment and a NetworkResult. Each result goes first to NetworkResourceHandler. Then
 * LOADED shows or hides the settings content and footer, FAILED shows an error toast, and other
 * states are ignored. Any other type forwards the value to ReaderUpdatesFragment.handleUpdates.
 */
package com.elterix.android.settings

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.util.AppUtils
import com.elterix.android.api.NetworkState
import com.elterix.bookerandroid.R
import com.galrelor.cardpresent.interfaces.Update
import com.galrelor.cardpresent.updates.ReaderUpdatesFragment
import network.NetworkResourceHandler
import network.NetworkResult

/**
 * The fragment must match the type, because each branch casts it and a mismatch throws
 * ClassCastException.
 */
class SettingsObserver(val fragment: Fragment, val type: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                // This bare cast smart-casts fragment, so the lines below can reach its binding.
                fragment as SettingsTabFragment
                // The nullable cast accepts null, but the next line's !! requires a non-null
                // result.
                val result = value as NetworkResult<*>?
                NetworkResourceHandler.handle(fragment, result!!, "SETTINGS_FRAGMENT")
                when (result.status) {
                    NetworkState.LOADED -> {
                        // Both null and false hide the views; for example, data=false sets both to
                        // GONE.
                        val hasSettings = result.data as Boolean?
                        if (hasSettings == true) {
                            // The binding is read with !!, so a LOADED result must arrive while
                            // the fragment's view exists.
                            fragment.binding!!.settingsContent.visibility = View.VISIBLE
                            fragment.binding!!.settingsFooter.visibility = View.VISIBLE
                        } else {
                            fragment.binding!!.settingsFooter.visibility = View.GONE
                            fragment.binding!!.settingsContent.visibility = View.GONE
                        }
                    }
                    NetworkState.FAILED -> {
                        val activity = fragment.activity
                        // With no attached activity the failure is dropped without a toast.
                        if (activity != null) {
                            AppUtils.showErrorToast(
                                activity,
                                result.message ?: fragment.getString(R.string.something_went_wrong)
                            )
                        }
                    }
                    else -> {
                        //do nothing
                    }
                }
            }
            else -> {
                // Every type other than 0 ends here, and the value may be null after the cast.
                ReaderUpdatesFragment.handleUpdates(
                    fragment as ReaderUpdatesFragment,
                    value as Update?
                )
            }
        }
    }
}
