package network

import androidx.fragment.app.Fragment
import com.elterix.android.api.NetworkState
import com.elterix.android.orders.ProgressDialogFragment

/**
 * Shows the blocking progress dialog under [tag] while a result is LOADING and takes it down on
 * any other state; observers then read the result themselves.
 */
object NetworkResourceHandler {

    @JvmStatic
    fun handle(fragment: Fragment, result: NetworkResult<*>?, tag: String) {
        handleProgress(fragment, result, tag)
    }

    @JvmStatic
    fun handleProgress(fragment: Fragment, result: NetworkResult<*>?, tag: String) {
        if (result?.state == NetworkState.LOADING) {
            if (fragment.isAdded) {
                ProgressDialogFragment.showDialog(fragment.childFragmentManager, tag)
            }
        } else {
            ProgressDialogFragment.hide(tag)
        }
    }
}
