/*
 * Hands out the activity-scoped CustomerViewModel through a no-argument function, resolving it
 * only when invoked.
 */
package com.elterix.android.customer.forms

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

import com.elterix.android.customer.CustomerViewModel

internal class CustomerViewModelLambda(private val activity: FragmentActivity): () -> CustomerViewModel {
    /**
     * Repeated calls return one instance per activity ViewModelStore.
     */
    override fun invoke(): CustomerViewModel =
        ViewModelProvider(activity)[CustomerViewModel::class.java]
}
