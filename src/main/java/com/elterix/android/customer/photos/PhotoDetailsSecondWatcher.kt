/*
 * Copies the edited field's text into the fragment's info view model section LiveData after each
 * change, replacing its previous value.
 */
package com.elterix.android.customer.photos

import android.text.Editable
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener

class PhotoDetailsSecondWatcher(private val photoDetailsFragment: PhotoDetailsFragment) : TextChangedListener {

    override fun afterTextChanged(editable: Editable) {
        photoDetailsFragment.infoViewModel.sectionLiveData.value = editable.toString()
    }

}
