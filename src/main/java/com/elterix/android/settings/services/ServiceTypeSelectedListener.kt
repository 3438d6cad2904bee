package com.elterix.android.settings.services

import android.view.View
import android.widget.AdapterView

/**
 * The service type spinner (none, Individual, Couples): a choice is read into the treatment and
 * the save button's state is checked again.
 */
class ServiceTypeSelectedListener(private val fragment: ServiceCreateFragment) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        fragment.readFormIntoTreatment()
        fragment.updateSaveState()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
