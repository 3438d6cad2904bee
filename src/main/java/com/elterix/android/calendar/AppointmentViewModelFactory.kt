/*
 * Hands out one shared AppointmentViewModel: the first create call builds it and stores it in the
 * companion field, and every later call returns that same instance, whatever class is asked for.
 */
package com.elterix.android.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

class AppointmentViewModelFactory: ViewModelProvider.NewInstanceFactory(), KoinComponent {
    companion object {
        var viewModel : AppointmentViewModel? = null
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var model = viewModel
        if (model == null) model = AppointmentViewModel()
        viewModel = model

        return model as T
    }
}
