/*
 * Holds one titled group of children as two parallel arrays of the given size, with names
 * prefilled and click listeners left null, matched by index.
 */
package app.customer.children

import android.view.View

class ChildSection(title: String, size: Int) {
    val title: String
    val childNames: Array<String?>
    val clickListeners: Array<View.OnClickListener?>

    init {
        childNames = arrayOfNulls(size)

        // every name starts out as an empty string
        for (i in 0 until size)
            childNames[i] = ""

        clickListeners = arrayOfNulls(size)
        this.title = title
    }
}
