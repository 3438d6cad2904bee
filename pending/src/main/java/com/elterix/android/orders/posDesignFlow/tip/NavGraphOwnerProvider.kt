package com.elterix.android.orders.posDesignFlow.tip

import navigation.NavigationHelper

import androidx.fragment.app.Fragment
import androidx.navigation.n_2

class NavGraphOwnerProvider(private val fragment: Fragment, private val navGraphId: Int): () -> n_2 {
    override fun invoke(): n_2 {
        // Looked up with navGraphId on every call, not cached.
        return NavigationHelper.findNavController(fragment).g(navGraphId)
    }
}
