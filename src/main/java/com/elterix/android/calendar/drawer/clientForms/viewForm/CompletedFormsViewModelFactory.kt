/*
 * Supplies the external form id, read from the fragment's appointment view model when the view
 * model is first requested.
 */
package com.elterix.android.calendar.drawer.clientForms.viewForm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms

class CompletedFormsViewModelFactory( private val fragment: ViewCompletedFormFragment) : ViewModelProvider.Factory {



     override fun <T : ViewModel> create(aClass: Class<T>): T {

        // waiverFormsLiveData must already hold a WaiverForms; null throws NullPointerException
        // and any other type throws ClassCastException.
        val externalId = (fragment.appointmentViewModel.waiverFormsLiveData.value!! as WaiverForms).externalId

        // aClass is ignored, so every requested class receives this view model.
        return CompletedFormsViewModel(externalId) as T
    }
}
