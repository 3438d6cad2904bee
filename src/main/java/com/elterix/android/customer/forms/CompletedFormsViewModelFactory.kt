/*
 * Builds the same CustomerClientFormsViewModel for the completed-form screen, from the current
 * user and the fragment's activity, ignoring the requested class.
 */
package com.elterix.android.customer.forms

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.bookerobject.User

class CompletedFormsViewModelFactory(val fragment: CustomerViewCompletedFormFragment) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(aClass: Class<T>): T {
        return CustomerClientFormsViewModel(User.getCurrentUser(),
            fragment.requireActivity()) as T
    }
}
