/*
 * Adapts a two-argument lambda into a Comparator for sorting nullable, untyped resources.
 */
package app.calendar.sorting

class FunctionComparator(private val compareFunction: (resource1: Any?, resource2: Any?) -> Int) : Comparator<Any?> {
    override fun compare(resource1: Any?, resource2: Any?): Int {
        return compareFunction(resource1, resource2)
    }
}
