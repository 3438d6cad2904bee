/*
 * Shows the connected card reader's name, software version, battery level and any pending update,
 * and lets the user disconnect, install an update or open help entries. The view model is obtained
 * in onViewCreated, which runs before onStart, so the lateinit viewModel is ready when onStart
 * asks for an update check. Its LiveData fields drive the views through observers tied to the view
 * lifecycle. Disconnect results and update requests reach the host through
 * getContract<ReaderSettingsContract>(); when that returns null, nothing is reported. Help entries
 * are built from two parallel string arrays.
 */
package com.galrelor.cardpresent.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.galrelor.cardpresent.R
import com.galrelor.cardpresent.common.ContractFragment
import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.databinding.CpFragmentReaderSettingsBinding
import com.galrelor.cardpresent.interfaces.Update
import com.galrelor.cardpresent.tutorial.ReaderTutorialActivity

internal class ReaderSettingsFragment : ContractFragment() {

    companion object {
        fun newInstance(): ReaderSettingsFragment {
            return ReaderSettingsFragment()
        }
    }

    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: CpFragmentReaderSettingsBinding
    /**
     * Captured from the battery label before any battery observer runs, so a warning color can
     * later be reverted to the theme's color.
     */
    var defaultTextColor: Int = 0
    private lateinit var viewModel: ReaderSettingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CpFragmentReaderSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the update check repeats each time the screen becomes visible;
        // the result arrives through viewModel.updates.
        viewModel.checkForReaderUpdate()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view model must exist before a restored disconnect dialog is wired to it
        Configuration.shared.terminal.initialize(requireContext())
        viewModel = ViewModelProvider(this).get(ReaderSettingsViewModel::class.java)

        // A dialog found by this tag is a fresh instance restored by the child fragment manager
        // with no listener set, so it is reconnected here.
        val disconnectFragment: ReaderDisconnectDialogFragment? =
            childFragmentManager.findFragmentByTag(
                "ReaderDisconnectDialogFragment"
            ) as? ReaderDisconnectDialogFragment

        disconnectFragment?.disconnectListener = viewModel::disconnectReader

        // The tag must stay identical to the one used in the lookup above, or a restored dialog
        // loses its listener.
        binding.readerSettings.setOnClickListener {
            childFragmentManager.beginTransaction().apply {
                add(ReaderDisconnectDialogFragment().also { fragment ->
                    fragment.disconnectListener = viewModel::disconnectReader
                }, "ReaderDisconnectDialogFragment")
                commit()
            }
        }

        defaultTextColor = binding.batteryLevel.currentTextColor
        // A null level clears the text and restores the default color; any status other than FINE
        // switches to the warning color.
        viewModel.batteryLevel.observe(viewLifecycleOwner) {
            binding.batteryLevel.text =
                it?.let { getString(R.string.cp_setting_battery_level, it.percentage) }
            binding.batteryLevel.setTextColor(it?.status?.takeIf { it != BatteryLevel.Status.FINE }
                ?.let { ContextCompat.getColor(requireContext(), R.color.cp_warning) }
                ?: defaultTextColor)
        }
        // True only after a disconnect that succeeded or found no reader connected; false and null
        // are ignored.
        viewModel.disconnected.observe(viewLifecycleOwner) {
            if (it == true)
                getContract<ReaderSettingsContract>()?.onReaderDisconnected()
        }

        viewModel.connectedReader.observe(viewLifecycleOwner) { reader ->
            binding.connectedReader.text = reader?.readerTitle
            // The version row is visible only when a reader is connected and reports a non-null
            // version.
            binding.softwareVersionLayout.visibility =
                reader?.takeIf { it.softwareVersion != null }?.let { View.VISIBLE } ?: View.GONE
            binding.softwareVersion.text = reader?.softwareVersion
            binding.readerDescription.text =
                getString(if (reader == null) R.string.cp_reader_disconnected else R.string.cp_reader_connected)
        }

        observeReaderUpdate()

        val colorPrimary = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.colorPrimary, colorPrimary, true)

        // Custom tab intent with the theme's primary color as an opaque toolbar color
        val customTabsIntent = Intent(Intent.ACTION_VIEW)
        val toolbarColor = Bundle()
        // ORing with 0xff000000 forces the alpha byte to 255, e.g. 0x336200EE becomes 0xFF6200EE.
        toolbarColor.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorPrimary.data or 0xff000000.toInt())
        // The intent was just created with no extras, so this branch always runs and adds a null
        // session binder.
        if (!customTabsIntent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val session = Bundle()
            session.putBinder("android.support.customtabs.extra.SESSION", null)
            customTabsIntent.putExtras(session)
        }
        customTabsIntent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
        customTabsIntent.putExtras(Bundle())
        customTabsIntent.putExtras(toolbarColor)
        customTabsIntent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)


        val tutorialTitles = resources.getStringArray(R.array.cp_reader_tutorial_titles)
        val tutorialLinks = resources.getStringArray(R.array.cp_reader_tutorial_links)

        // Titles and links are matched by index; a length mismatch throws IllegalStateException
        // while the view is being created.
        check(tutorialTitles.size == tutorialLinks.size) {
            "String resource arrays cp_reader_tutorial_titles and cp_reader_tutorial_links " +
                    "must have the same length"
        }

        // One help entry per title; an empty link opens the built-in tutorial instead
        val layoutInflater = LayoutInflater.from(requireContext())
        for (i in tutorialTitles.indices) {
            // With attachToRoot true the item is appended to readerHelpSection, so getChildAt(i)
            // returns it only while the section starts with no other children.
            layoutInflater.inflate(R.layout.cp_reader_help_list_item, binding.readerHelpSection, true)
            binding.readerHelpSection.getChildAt(i).apply {
                (this as TextView).text = tutorialTitles[i]
                setOnClickListener {
                    // A non-empty link opens in a custom tab; an empty one starts the built-in
                    // tutorial activity.
                    if (tutorialLinks[i].isNotEmpty()) {
                        customTabsIntent.data = Uri.parse(tutorialLinks[i])
                        requireContext().startActivity(customTabsIntent, null)
                    } else {
                        startActivity(Intent(requireContext(), ReaderTutorialActivity::class.java))
                    }
                }
            }
        }
    }

    private fun observeReaderUpdate() {
        viewModel.updates.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.updatesHeader.visibility = View.VISIBLE
                binding.installUpdate.visibility = View.VISIBLE
                // The listener is replaced on each emission, so the dialog always shows the latest
                // update.
                binding.installUpdate.setOnClickListener { view -> showUpdateDialog(it, view) }
            } else {
                binding.updatesHeader.visibility = View.GONE
                binding.installUpdate.visibility = View.GONE
            }
        }
    }

    /**
     * The positive button only reports the request to the host; the negative button has no
     * listener and just dismisses the dialog.
     */
    private fun showUpdateDialog(update: Update?, view: View) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.cp_dialog_ready_to_update)
        // Dialog message
        builder.setMessage(getString(R.string.cp_dialog_update_message, update?.updateTimeString))
        builder.setPositiveButton(R.string.cp_dialog_update_button) { dialog, which ->
            getContract<ReaderSettingsContract>()?.onUpdatesReader()
        }
        builder.setNegativeButton(R.string.cp_dialog_card_reader_not_now_button, null)
        builder.create().show()

    }

}
