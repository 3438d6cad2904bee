/*
 * Walks a view and all its descendants. A child with no listener holder under the tag key gets a
 * new one stored there, and each holder's listeners receive onRelease.
 */
package view.pooling

import android.view.View
import androidx.core.view.allViews
import androidx.customview.poolingcontainer.R

object PoolingContainers {
    val listenerHolderTagKey = R.id.pooling_container_listener_holder_tag
    val poolingContainerTagKey = R.id.is_pooling_container_tag

    public fun callPoolingContainerOnRelease(view: View) {
        for (child in view.allViews) {
            var listenerHolder = child.getTag(listenerHolderTagKey) as ListenerHolder?
            if (listenerHolder == null) {
                listenerHolder = ListenerHolder()
                child.setTag(listenerHolderTagKey, listenerHolder)
            }
            // Runs from the last index to the first, so listeners [a, b, c] fire in the order c,
            // b, a.
            for (i in listenerHolder.listeners.indices.reversed()) {
                listenerHolder.listeners[i].onRelease()
            }
        }
    }
}
