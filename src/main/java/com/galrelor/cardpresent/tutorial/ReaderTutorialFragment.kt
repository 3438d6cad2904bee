/*
 * Runs a paged walkthrough of the card reader. A ViewPager shows one page per TUTORIAL_SCREENS
 * entry, the Next button moves forward and becomes Done on the last page, and a Skip menu item
 * opens a confirmation dialog. Finishing or confirming the skip both report tutorialComplete to
 * the host contract. The page listener keeps done in step with the current page and rebuilds the
 * options menu, so Skip disappears on the final page.
 */
package com.galrelor.cardpresent.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.galrelor.cardpresent.R
import com.galrelor.cardpresent.common.ContractFragment
import com.galrelor.cardpresent.databinding.CpFragmentReaderTutorialBinding

class ReaderTutorialFragment : ContractFragment() {

    companion object {
        private const val SKIP_DIALOG_TAG = "skip_dialog_tag"

        /**
         * Each entry maps a drawable to a pair of main text and secondary text, in page order. The
         * list's size sets the adapter's page count and decides which index counts as the last
         * page.
         */
        val TUTORIAL_SCREENS = listOf(
            R.drawable.cp_bbpos_charger to Pair(R.string.cp_reader_tutorial_charge_main_text, R.string.cp_reader_tutorial_charge),
            R.drawable.cp_bbpos_tap_payment to Pair(R.string.cp_reader_tutorial_tap_payment_main_text, R.string.cp_reader_tutorial_tap_payment),
            R.drawable.cp_bbpos_dip_payment to Pair(R.string.cp_reader_tutorial_dip_payment_main_text, R.string.cp_reader_tutorial_dip_payment),
            R.drawable.cp_bbpos_swipe_payment to Pair(R.string.cp_reader_tutorial_swipe_payment_main_text, R.string.cp_reader_tutorial_swipe_payment),
            R.drawable.cp_bbpos_connect to Pair(R.string.cp_reader_tutorial_ready_main_text, R.string.cp_reader_tutorial_ready)
        )

        fun newInstance(): ReaderTutorialFragment {
            return ReaderTutorialFragment()
        }
    }

    interface TutorialCompleteContract {
        fun tutorialComplete()
    }

    /**
     * This is true while the last page is selected, and onCreateOptionsMenu reads it to hide Skip.
     */
    var done = false

    private lateinit var binding: CpFragmentReaderTutorialBinding

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when (item.itemId) {
                R.id.cp_skip -> {
                    menuSkip()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    private fun menuSkip() {
        // The tag check stops repeated taps from stacking a second dialog, including one that was
        // restored after recreation.
        if (childFragmentManager.findFragmentByTag(SKIP_DIALOG_TAG) == null) {
            addSkipDialogListener(ConfirmSkipDialogFragment()).show(childFragmentManager, SKIP_DIALOG_TAG)
        }
    }

    private fun addSkipDialogListener(dialog: ConfirmSkipDialogFragment): ConfirmSkipDialogFragment {
        dialog.confirmSkipListener = {
            close()
        }
        return dialog
    }

    @Suppress("UNUSED_PARAMETER")
    fun onNextClicked(view: View) {
        // With five screens, pressing Next on index 4 gives 5, which reaches the size, so the
        // tutorial completes instead of paging.
        val next = binding.pager.currentItem + 1
        if (next >= TUTORIAL_SCREENS.size) {
            (contract as TutorialCompleteContract?)?.tutorialComplete()
        } else {
            binding.pager.setCurrentItem(next, true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cp_menu_skip, menu)
        if (done) {
            menu.findItem(R.id.cp_skip)?.isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CpFragmentReaderTutorialBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        binding.pager.adapter = ReaderTutorialPagerAdapter()
        binding.pageIndicator.setViewPager(binding.pager)
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Index 4 of five screens is the last page, and the >= test also covers any
                // position past it.
                if (position >= TUTORIAL_SCREENS.size - 1) {
                    binding.next.text = getString(R.string.cp_reader_tutorial_done_button)
                    done = true
                    // Invalidating the menu rebuilds it through onCreateOptionsMenu, so the Skip
                    // item's visibility matches done.
                    requireActivity().invalidateOptionsMenu()
                } else {
                    binding.next.text = getString(R.string.cp_reader_tutorial_next_button)
                    done = false
                    requireActivity().invalidateOptionsMenu()
                }
            }
        })
        binding.next.setOnClickListener { onNextClicked(it) }

        // A dialog restored by the child fragment manager comes back with its no-op listener, so
        // the skip action is attached again here.
        val skipDialogFragment = childFragmentManager.findFragmentByTag(SKIP_DIALOG_TAG)
        if (skipDialogFragment != null && skipDialogFragment is ConfirmSkipDialogFragment) {
            addSkipDialogListener(skipDialogFragment)
        }
    }

    fun close() {
        (contract as TutorialCompleteContract?)?.tutorialComplete()
    }

    fun handleBackPress(): Boolean {
        // This steps back one page and consumes the press. On the first page it returns false, so
        // the caller handles back itself.
        return if (binding.pager.currentItem > 0) {
            binding.pager.setCurrentItem(binding.pager.currentItem - 1, true)
            true
        } else false
    }

}
