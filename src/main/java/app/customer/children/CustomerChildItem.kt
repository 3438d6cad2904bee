package app.customer.children

import android.view.View

/**
 * One child row of the children list: the index of its section, the child's name and what a tap on it does.
 */
class CustomerChildItem {
    var position: Int? = null
    var clickListener: View.OnClickListener? = null
    var name: String? = null
}
