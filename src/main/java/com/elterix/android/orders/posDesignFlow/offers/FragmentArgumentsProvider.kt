package com.elterix.android.orders.posDesignFlow.offers

import android.os.Bundle

import androidx.fragment.app.Fragment

/**Supplies the arguments of a fragment for [androidx.navigation.navArgs].
 *
 * @param fragment - the [Fragment] which arguments to obtain.
 * @return the [Bundle] arguments of the given [fragment].
 * @throws IllegalStateException if [Fragment.getArguments] returns `null`.
 */
internal class FragmentArgumentsProvider(
    private val fragment: Fragment
) : () -> Bundle {
    /**
     * Arguments are read on every call, so any set after construction are still seen.
     */
    override operator fun invoke(): Bundle {
        val arguments = fragment.arguments
        // Failing here names the fragment in the message, so the crash points to the screen.
        checkNotNull(arguments) {
            "Fragment $fragment has null arguments"
        }
        return arguments
    }
}
