package view.pooling

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * The pooling-container listeners kept on a view under its listener-holder tag.
 */
class ListenerHolder {
    val listeners = ArrayList<PoolingContainerListener>()
}
