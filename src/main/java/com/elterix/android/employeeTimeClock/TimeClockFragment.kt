/*
 * Shows the employee time clock and tracks the device location so the view model can tell whether
 * the user is on break. onViewCreated binds the layout to TimeClockViewModel and observes two
 * values: the clocked-in flag, which triggers getUserLocation through LocationFetchObserver, and
 * the entries result, which TimeClockEntriesObserver renders through displayEntries.
 * getUserLocation asks for permission once, checks location settings and registers a
 * LocationUpdateCallback. onPause stops those updates, and onResume restarts them once a lookup
 * has been requested. onStart adds a back arrow to the toolbar, and back or pause hands the
 * toolbar back to the settings screen.
 */
package com.elterix.android.employeeTimeClock

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.bookerobject.v5Api.timeClock.TimeClockEntry
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.android.settings.SettingsToolBar
import com.elterix.bookerandroid.R
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import databinding.TimeClockBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import app.util.AppUtils

class TimeClockFragment : Fragment(), OnBackPressListener {

    companion object {
        /**
         * Reuses the list's adapter if one is set, and otherwise creates one with stable ids. When
         * it reuses the adapter, it notifies only the last position: as an insert while
         * canClockOut is true, otherwise as a change. For 3 entries that is position 2. The
         * adapter is assigned again at the end so that the new adapter gets attached.
         */
        fun displayEntries(
            fragment: TimeClockFragment,
            timeEntries: List<TimeClockEntry>,
            recyclerView: RecyclerView
        ) {
            var adapter: TimeEntryAdapter? = recyclerView.adapter as TimeEntryAdapter?
            if (adapter != null) {
                adapter.timeEntries = timeEntries
                if (fragment.timeClockViewModel.canClockOut.value == true) {
                    adapter.notifyItemInserted(timeEntries.size-1)
                } else {
                    adapter.notifyItemChanged(timeEntries.size-1)
                }
            }
            else {
                adapter = TimeEntryAdapter()
                adapter.timeEntries = timeEntries
                adapter.setHasStableIds(true)
            }
            recyclerView.adapter = adapter
        }
    }

    @JvmField
    var resolvingLocationSettings = false
    /**
     * Set by the first getUserLocation call; from then on every onResume requests the location
     * again.
     */
    private var userLocationRequested = false
    /**
     * Keeps the permission dialog to at most one showing per fragment instance; later calls
     * without permission simply return.
     */
    private var permissionsRequested = false
    // Set while the permission dialog is shown, so pausing for it keeps the toolbar as is
    private var permissionDialogShowing = false

    /**
     * High accuracy updates about every 5 seconds, accepted as often as every 500 ms. The same
     * request drives both the settings check and the updates.
     */
    private val locationRequest = LocationRequest()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setInterval(5000).setFastestInterval(500)

    private val settingsRequestBuilder = LocationSettingsRequest.Builder()
        .addLocationRequest(locationRequest)

    private lateinit var settingsClient: SettingsClient
    private lateinit var locationSettingsTask: Task<LocationSettingsResponse>

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * The callback now registered, or null when no updates are active; it is kept so it can be
     * removed on pause or before a new one is registered.
     */
    private var locationUpdateCallback: LocationUpdateCallback? = null

    /**
     * Created on first use through the factory. ViewModelProvider then returns the same instance
     * for this fragment.
     */
    val timeClockViewModel: TimeClockViewModel by lazy {
        ViewModelProvider(
            this,
            TimeClockViewModelFactory(this)
        ).get(TimeClockViewModel::class.java)
    }

    /**
     * Restores the settings toolbar and returns false, leaving the back press to the caller.
     */
    override fun OnBackPressed(): Boolean {
        restoreSettingsToolbar()
        return false
    }

    override fun onCreate(savedState: Bundle?){
        super.onCreate(savedState)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, savedState: Bundle?): View? {
        return inflater.inflate(R.layout.time_clock, viewGroup, false)
    }

    override fun onPause() {
        super.onPause()
        if (!permissionDialogShowing) {
            restoreSettingsToolbar()
        }
        // Stops updates while paused; onResume registers a new callback if a lookup was requested.
        locationUpdateCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        locationUpdateCallback = null
    }

    override fun onResume() {
        super.onResume()
        if (userLocationRequested) {
            // getUserLocation is a suspend function, so it runs in a coroutine on the main
            // dispatcher.
            CoroutineScope(Dispatchers.Main.immediate ). launch {
                getUserLocation()
            }
        }
        // Cleared on the resume that follows the permission dialog, so the next pause restores the
        // toolbar again.
        permissionDialogShowing = false
    }

    override fun onStart() {
        super.onStart()

        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar)
        // Phones get a back arrow that triggers the activity's back press; tablets keep their
        // current navigation icon.
        if (! AppUtils.isTablet(requireContext())) {
            toolbar.navigationIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_arrow_back)
            toolbar.setNavigationOnClickListener(BackButtonListener(this))
        }
        toolbar.findViewById<TextView>(R.id.toolbar_title).setText(R.string.time_clock)

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {

        val binding: TimeClockBinding = TimeClockBinding.bind(view)
        binding.viewModel = timeClockViewModel
        // Ties the layout's data-bound LiveData to the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        timeClockViewModel.isClockedIn.observe(viewLifecycleOwner, LocationFetchObserver(this))

        timeClockViewModel.entriesState.observe(viewLifecycleOwner, TimeClockEntriesObserver(this, this, binding))

    }

    suspend fun getUserLocation() {
        // Set before the permission check so that the onResume after the permission dialog retries
        // the lookup.
        userLocationRequested = true
        // Without fine location permission, this asks for coarse and fine permission at most once
        // and returns without requesting updates.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionsRequested) {
                permissionsRequested = true
                permissionDialogShowing = true
                ActivityCompat.requestPermissions(
                    requireActivity(),
                    arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                    5465
                )
            }
            return
        }

        // Both LocationSettingsCallback listeners receive the settings check's outcome, while
        // location updates are requested straight away without waiting for it.
        settingsClient = LocationServices.getSettingsClient(requireActivity())
        locationSettingsTask = settingsClient.checkLocationSettings(settingsRequestBuilder.build())
        locationSettingsTask.addOnFailureListener( LocationSettingsCallback(this) )
        locationSettingsTask.addOnCompleteListener( LocationSettingsCallback(this) )
        // Removing any earlier callback first keeps a single registration active when this runs
        // again on resume or on a new clock-in.
        locationUpdateCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
        val callback = LocationUpdateCallback(this)
        locationUpdateCallback = callback
        // Updates arrive on the main looper.
        fusedLocationClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
    }

    /**
     * Requires the fragment at R.id.toolbar to be a SettingsToolBar, or the cast throws. It resets
     * that toolbar's navigation and puts the settings title back.
     */
    private fun restoreSettingsToolbar() {
        (parentFragmentManager.findFragmentById(R.id.toolbar) as SettingsToolBar).setupNavigation()
        requireActivity().findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.toolbar_title)
            .setText(R.string.settings_title)
    }

}
