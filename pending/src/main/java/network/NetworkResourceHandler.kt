package network

import androidx.fragment.app.Fragment
import com.elterix.android.api.NetworkState
import com.elterix.android.orders.ProgressDialogFragment

/**
 * The progress dialog of a screen's request: shown under the given tag while the result is
 * LOADING, hidden for every other state. Callers act on LOADED and FAILED themselves.
 */
object NetworkResourceHandler {
    @JvmStatic
    fun handle(fragment: Fragment, result: NetworkResult<*>, tag: String) {
        if (result.state == NetworkState.LOADING) {
            ProgressDialogFragment.showDialog(fragment.requireActivity().supportFragmentManager, tag)
        } else {
            ProgressDialogFragment.hide(tag)
        }
    }

    @JvmStatic
    fun handleProgress(fragment: Fragment, result: NetworkResult<*>, tag: String) = handle(fragment, result, tag)
}
