/*
 * Relays image-load callbacks to a BannerOwner: start and error go to the owner, end does nothing,
 * and success swaps the views itself.
 */
package app.banner

import android.view.View
import com.elterix.android.views.BookerNetworkImageView

class BannerObserver(
    val owner: BannerOwner
) : BookerNetworkImageView.ResponseObserver {
    override fun onEnd() {
        // This function is intentionally empty.
    }

    override fun onError() {
        BannerOwner.stateFlags
        owner.onImageLoadError()
    }

    override fun onStart() {
        BannerOwner.stateFlags
        owner.onImageLoadStart()
    }

    override fun onSuccess() {
        // Success assumes binding and progressView exist, while the placeholder and content views
        // are optional and skipped when absent.
        owner.binding!!.progressView!!.visibility = View.INVISIBLE
        if (owner.binding!!.placeholderImage != null) {
            owner.binding!!.placeholderImage!!.visibility = View.INVISIBLE
        }
        if (owner.binding!!.contentView != null) {
            owner.binding!!.contentView!!.visibility = View.VISIBLE
        }
    }
}
