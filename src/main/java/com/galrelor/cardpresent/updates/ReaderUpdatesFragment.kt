/*
 * Runs the reader update step and reports its outcome to the host. onViewCreated gets the
 * ViewModel, observes its check result and install state, then starts the check. A null result is
 * reported as no updates at once; otherwise the install starts and its states drive the progress
 * text until completion goes to the host contract.
 */
package com.galrelor.cardpresent.updates

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.galrelor.cardpresent.R
import com.galrelor.cardpresent.common.ContractFragment
import com.galrelor.cardpresent.connect.TerminalUpdateState
import com.galrelor.cardpresent.databinding.CpFragmentReaderUpdatesBinding
import com.galrelor.cardpresent.interfaces.Update

class ReaderUpdatesFragment : ContractFragment() {

    private lateinit var binding: CpFragmentReaderUpdatesBinding
    /**
     * Set before observers are attached, because handleUpdates reads it through the passed
     * fragment.
     */
    private lateinit var viewModel: ReaderUpdatesViewModel

    companion object {
        fun newInstance() = ReaderUpdatesFragment()

        // Installs the found update, or reports that there is nothing to install.
        fun handleUpdates(
            fragment: ReaderUpdatesFragment,
            update: Update?
        ) {
            if (update == null) {
                fragment.getContract<ReaderUpdatesContract?>()?.onFinishedWithNoUpdates()
            } else {
                fragment.viewModel.applyUpdates()
            }
        }
    }

    private fun observeTerminalUpdate() {
        viewModel.terminalUpdate.observe(viewLifecycleOwner) {
            when (it) {
                is TerminalUpdateState.UpdateStarted -> {
                    binding.progressText.text = getString(R.string.cp_applying_updates)
                }
                is TerminalUpdateState.UpdateProgress -> {
                    // Progress is a fraction scaled to a whole percent, e.g. 0.42 gives 42; toInt
                    // truncates, so 0.999 shows 99.
                    binding.progressText.text = getString(
                        R.string.cp_installing_updates_progress,
                        (it.progress * 100).toInt()
                    )
                }
                is TerminalUpdateState.UpdateCompleted -> {
                    // A failed install is reported to the host the same way as having no updates.
                    if (it.throwable == null) {
                        getContract<ReaderUpdatesContract>()?.onFinishedWithUpdates()
                    } else {
                        getContract<ReaderUpdatesContract>()?.onFinishedWithNoUpdates()
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        CpFragmentReaderUpdatesBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {

        // Scoped to this fragment, so the ViewModel and its checked and applied flags outlive view
        // recreation.
        this.viewModel = ViewModelProvider(this).get(ReaderUpdatesViewModel::class.java)
        viewModel.updates.observe(viewLifecycleOwner) { handleUpdates(this, it) }
        observeTerminalUpdate()

        // Called after both observers are attached; the ViewModel ignores repeat calls.
        viewModel.checkForUpdates()
    }
}
