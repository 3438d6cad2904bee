/*
 * Walks the user through connecting a Bluetooth card reader, checking prerequisites before any
 * scan starts. startDiscovery gates them in order: location permission, then the Bluetooth scan
 * and connect permissions on Android 12 and later, then Bluetooth being on, then an enabled
 * location provider. When a launcher succeeds, its callback calls startDiscovery again, so the
 * chain moves on by one step per result. State exposed by the view model sets the status text, the
 * pager page and the loading scrim. A connected reader is passed to the host through the contract.
 */
package com.galrelor.cardpresent.connect

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.galrelor.cardpresent.R
import com.galrelor.cardpresent.common.ContractFragment
import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.databinding.CpFragmentReaderConnectBinding
import com.galrelor.cardpresent.interfaces.Reader

/**
 * Fragment hosting the reader discovery and connection screens, reached through newInstance.
 */
internal class ReaderConnectFragment : ContractFragment() {
    companion object {
        fun newInstance(): ReaderConnectFragment {
            return ReaderConnectFragment()
        }
    }

    /**
     * Permission and enable-Bluetooth launchers; they are assigned in onCreate and launched only
     * from startDiscovery.
     */
    private lateinit var bluetoothPermissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var locationPermissionLauncher: ActivityResultLauncher<String>
    private lateinit var bluetoothLauncher: ActivityResultLauncher<Intent>

    private lateinit var viewModel: ReaderConnectViewModel
    private lateinit var binding: CpFragmentReaderConnectBinding

    /**
     * Runs from onCreate because AndroidX requires registerForActivityResult to be called before
     * the fragment is started.
     */
    private fun initializeLaunchers() {
        bluetoothPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { permissions ->
            if (permissions.values.contains(false)) {
                RequestBluetoothDialogFragment().show(childFragmentManager, null)
            } else {
                startDiscovery()
            }
        }
        locationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            if (it) {
                startDiscovery()
            } else {
                RequestLocationDialogFragment().show(childFragmentManager, null)
            }
        }
        // Only RESULT_OK resumes discovery; if the user declines to turn Bluetooth on, the flow
        // stops here.
        bluetoothLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                startDiscovery()
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun openBluetoothSettings() {
        val intent = Intent(Intent.ACTION_MAIN, null)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.component = ComponentName("com.android.settings", "com.android.settings.bluetooth.BluetoothSettings")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun getBluetoothManager(): BluetoothManager {
        return (requireContext().applicationContext.getSystemService(Context.BLUETOOTH_SERVICE)) as BluetoothManager
    }

    private fun getLocationManager(): LocationManager? {
        // The safe cast yields null when the service is absent; startDiscovery treats null as no
        // provider being enabled.
        return (requireContext().applicationContext.getSystemService(Context.LOCATION_SERVICE)) as? LocationManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeLaunchers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View {
        binding = CpFragmentReaderConnectBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        viewModel.cancelCalls()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before viewModel is assigned, so a device without Bluetooth fails before any
        // observer is attached.
        if (getBluetoothManager().adapter == null) {
            throw IllegalStateException(
                "Trying to connect to a Bluetooth reader with a device that does not support Bluetooth"
            )
        }

        // Scoped to this fragment, so discovery state outlives configuration changes.
        viewModel = ViewModelProvider(this)[ReaderConnectViewModel::class.java]

        // Observers are bound to viewLifecycleOwner and stop when the view is destroyed. Any
        // emission moves the pager, but the status text changes only on true.
        viewModel.getDiscovering().observe(viewLifecycleOwner, FunctionObserver {
            if (it == true) {
                binding.status.text = getText(R.string.cp_discovering_status)
            }
            binding.screenPager.setCurrentItem(ReaderConnectionScreen.DISCOVERING.ordinal, true)
        })
        viewModel.getDevicesDiscovered().observe(viewLifecycleOwner, FunctionObserver {
            if (it == true) {
                binding.status.text = getText(R.string.cp_discovered_devices_status)
            }
            binding.screenPager.setCurrentItem(ReaderConnectionScreen.DEVICE_SELECTION.ordinal, true)
        })
        viewModel.getConnecting().observe(viewLifecycleOwner, FunctionObserver {
            binding.loadingScrim.visibility = if (it == true) View.VISIBLE else View.GONE
        })
        // A false value does nothing; the error page is shown only on true.
        viewModel.getError().observe(viewLifecycleOwner, FunctionObserver {
            if (it == true) {
                binding.status.text = getText(R.string.cp_discover_error_status)
                binding.screenPager.setCurrentItem(ReaderConnectionScreen.ERROR.ordinal, true)
            }
        })
        viewModel.getConnected().observe(viewLifecycleOwner, FunctionObserver {
            it?.let { reader ->
                (contract as ReaderConnectContract?)?.onReaderConnected(reader as Reader)
                binding.status.text = getText(R.string.cp_reader_connected_status)
            }
        })
        // Each connection failure adds a dialog whose retry reconnects the same reader that
        // failed.
        viewModel.getConnectionError().observe(viewLifecycleOwner, FunctionObserver {
            it?.let { reader ->
                childFragmentManager.commit {
                    val dialogFragment = ReaderConnectionErrorDialogFragment()
                    dialogFragment.onRetryConnection = {
                        viewModel.connectReader(reader as Reader)
                    }
                    add(dialogFragment, "ReaderConnectionErrorDialogFragment")
                }
            }
        })

        // The callbacks retry discovery, connect the reader the user picked, and open Bluetooth
        // settings. The adapter is built before the update observer because that observer forwards
        // progress to it.
        val adapter =
            ScreensViewPagerAdapter(::startDiscovery, { viewModel.connectReader(it) }, { openBluetoothSettings() })

        viewModel.getTerminalUpdate().observe(
            viewLifecycleOwner, FunctionObserver{
                // UpdateStarted hides the scrim and switches to the update page; UpdateProgress
                // only forwards the value to the adapter.
                when(it) {
                    is TerminalUpdateState.UpdateStarted -> {
                        binding.loadingScrim.visibility = View.GONE
                        binding.status.text = getText(R.string.cp_reader_connected)
                        binding.screenPager.setCurrentItem(ReaderConnectionScreen.UPDATE.ordinal, true)
                    }
                    is TerminalUpdateState.UpdateProgress -> {
                        adapter.updateProgress(it.progress)
                    }
                    is TerminalUpdateState.UpdateCompleted -> it.throwable
                    else -> {}
                }
            }
        )

        binding.screenPager.adapter = adapter
        viewModel.getDeviceList().observe(viewLifecycleOwner, FunctionObserver {
            it?.let { list ->
                @Suppress("UNCHECKED_CAST")
                adapter.updateDeviceList(list as List<Reader>)
            }
        })
        // Returning true consumes every touch, so the pages underneath can't be tapped while the
        // scrim is visible.
        binding.loadingScrim.setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * Each call stops at the first unmet prerequisite. For example, on Android 12 with location
     * granted but BLUETOOTH_SCAN denied, it requests both Bluetooth permissions and returns. After
     * they are granted, the callback re-enters here and moves on to the Bluetooth-enabled check.
     */
    internal fun startDiscovery() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) &&
            ((
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.BLUETOOTH_CONNECT,
                ) != PackageManager.PERMISSION_GRANTED
                ) ||
                (
                    ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.BLUETOOTH_SCAN,
                    ) != PackageManager.PERMISSION_GRANTED
                    )
                )
        ) {
            bluetoothPermissionLauncher.launch(
                arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
            )
        } else if (getBluetoothManager().adapter.isEnabled.not()) {
            bluetoothLauncher.launch(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
        } else {
            // Either the GPS or the network provider is enough to scan.
            if ((
                getLocationManager()?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true ||
                    getLocationManager()?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true)
            ) {
                // The shared terminal is initialized before the view model starts scanning.
                Configuration.shared.terminal.initialize(requireContext())
                viewModel.startDiscovery()
            } else {
                // Shown when location services are off, even though the permission is granted.
                childFragmentManager.commit {
                    add(RequestLocationDialogFragment(), "RequestLocationDialogFragment")
                }
            }
        }
    }

    /**
     * Each constant's ordinal is passed to setCurrentItem as the page index, so reordering the
     * constants changes which page each state shows.
     */
    internal enum class ReaderConnectionScreen {
        INIT_DISCOVERY,
        DISCOVERING,
        DEVICE_SELECTION,
        ERROR,
        UPDATE,
    }
}
