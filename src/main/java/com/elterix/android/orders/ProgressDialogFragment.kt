package com.elterix.android.orders

import android.os.Bundle
import androidx.fragment.app.FragmentManager

/**
 * The blocking progress dialog (fragments.ProgressDialogFragment) shown under a tag while a
 * request runs: showDialog(fragmentManager, tag) puts it up once per tag, hide(tag) takes it
 * down, hideAll() takes every one down (logout).
 */
class ProgressDialogFragment : com.elterix.android.fragments.ProgressDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored after recreation replaces its destroyed instance under its tag.
        if (savedInstanceState != null) tag?.let { shown[it] = this }
    }

    companion object {
        private val shown = LinkedHashMap<String, ProgressDialogFragment>()

        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, tag: String) {
            if (shown.containsKey(tag) || fragmentManager.isStateSaved) return
            val dialog = ProgressDialogFragment()
            dialog.isCancelable = false
            shown[tag] = dialog
            dialog.show(fragmentManager, tag)
        }

        @JvmStatic
        fun hide(tag: String) {
            shown.remove(tag)?.dismissAllowingStateLoss()
        }

        @JvmStatic
        fun hideAll() {
            for (dialog in shown.values) {
                dialog.dismissAllowingStateLoss()
            }
            shown.clear()
        }

        /** Observer of a dialog's own visibility: false takes it down. */
        @JvmStatic
        fun onShowChanged(dialog: ProgressDialogFragment, show: Boolean?) {
            if (show == false) {
                shown.values.remove(dialog)
                dialog.dismissAllowingStateLoss()
            }
        }
    }
}
