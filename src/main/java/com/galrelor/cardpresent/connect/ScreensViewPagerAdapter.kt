/*
 * Builds the pages of a ViewPager that walks a reader connection flow, with one page per
 * ReaderConnectFragment.ReaderConnectionScreen constant picked by ordinal. Each page is inflated
 * on demand and wired to the listeners passed in: discovery restarts, Bluetooth settings and
 * device selection. One DeviceSelectionAdapter lives as long as this adapter and is reused by
 * every selection page. updateDeviceList and updateProgress push live data into whatever pages
 * exist at the time.
 */
package com.galrelor.cardpresent.connect

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.galrelor.cardpresent.R
import com.galrelor.cardpresent.common.inflate
import com.galrelor.cardpresent.interfaces.Reader

class ScreensViewPagerAdapter(val startDiscoveryListener: () -> Unit,
                              deviceSelectedListener: (Reader) -> Unit,
                              val bluetoothSettingsListener: () -> Unit) : PagerAdapter() {

    /**
     * Kept for the whole adapter lifetime, so a device list pushed through updateDeviceList is
     * still there when the selection page is destroyed and built again.
     */
    private var deviceSelectionAdapter = DeviceSelectionAdapter(deviceSelectedListener)
    /**
     * Points at the progress label of the most recently built update screen. It stays null until
     * that page is instantiated.
     */
    var updateProgressText: TextView? = null

    /**
     * The page position is matched against screen ordinals. The returned view also serves as the
     * page key checked in isViewFromObject.
     */
    override fun instantiateItem(viewPager: ViewGroup, position: Int): View {
        return when (position) {
            ReaderConnectFragment.ReaderConnectionScreen.DISCOVERING.ordinal -> createDiscoveryScreen(viewPager)
            ReaderConnectFragment.ReaderConnectionScreen.DEVICE_SELECTION.ordinal -> createSelectionScreen(viewPager)
            ReaderConnectFragment.ReaderConnectionScreen.ERROR.ordinal -> createErrorScreen(viewPager)
            ReaderConnectFragment.ReaderConnectionScreen.UPDATE.ordinal -> createUpdateScreen(viewPager)
            else -> createInitConnectionScreen(viewPager)
        }
    }

    private fun createDiscoveryScreen(viewPager: ViewGroup): View {
        val view = viewPager.context.inflate(R.layout.cp_screen_reader_discovering, viewPager)
        // PagerAdapter requires instantiateItem to attach the page to the container itself, so
        // every builder calls addView before returning.
        viewPager.addView(view)
        return view
    }

    private fun createErrorScreen(viewPager: ViewGroup): View {
        val view = viewPager.context.inflate(R.layout.cp_screen_reader_error, viewPager)
        viewPager.addView(view)
        // Lookups are null-safe, so a layout without one of these buttons just gets no listener
        // for it.
        view.findViewById<View>(R.id.try_again)?.setOnClickListener { startDiscoveryListener.invoke() }
        view.findViewById<View>(R.id.bluetooth_settings)?.setOnClickListener { bluetoothSettingsListener.invoke() }
        return view
    }

    private fun createInitConnectionScreen(viewPager: ViewGroup): View {
        val view = viewPager.context.inflate(R.layout.cp_screen_reader_connect, viewPager)
        viewPager.addView(view)
        view.findViewById<View>(R.id.connect)?.setOnClickListener { startDiscoveryListener.invoke() }
        return view
    }

    private fun createSelectionScreen(viewPager: ViewGroup): View {
        // The layout's root must be a RecyclerView, otherwise this cast throws ClassCastException.
        val view = viewPager.context.inflate(R.layout.cp_screen_reader_select, viewPager) as RecyclerView
        view.adapter = deviceSelectionAdapter
        view.addItemDecoration(DividerItemDecoration(viewPager.context, DividerItemDecoration.VERTICAL))
        viewPager.addView(view)
        return view
    }

    private fun createUpdateScreen(viewPager: ViewGroup): View {
        val view = viewPager.context.inflate(R.layout.cp_screen_reader_updates, viewPager)
        updateProgressText = view.findViewById(R.id.progressText)
        viewPager.addView(view)
        return view
    }

    override fun destroyItem(viewPager: ViewGroup, position: Int, view: Any) {
        viewPager.removeView(view as View)
    }

    override fun getCount(): Int {
        // Page count follows the enum size, so adding a screen constant adds a page. The new page
        // falls to the else branch unless it is mapped above.
        return ReaderConnectFragment.ReaderConnectionScreen.values().size
    }

    override fun isViewFromObject(view: View, objectIsView: Any): Boolean {
        // Identity check works because instantiateItem returns the view itself as the key object.
        return view == objectIsView
    }

    fun updateDeviceList(visibleDevices: List<Reader>) {
        deviceSelectionAdapter.updateList(visibleDevices)
    }

    /**
     * The progress fraction becomes a truncated percent, for example 0.456 × 100 = 45.6, giving
     * 45. If no update screen has been built yet, nothing happens.
     */
    fun updateProgress(progress: Float) {
        updateProgressText?.let { it.text = it.resources.getString(R.string.cp_installing_updates_progress, (progress * 100).toInt()) }
    }
}
