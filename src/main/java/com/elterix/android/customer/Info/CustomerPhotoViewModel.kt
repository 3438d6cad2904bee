package com.elterix.android.customer.Info

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elterix.android.bookerobject.Customer

/**
 * Activity-scoped state of the profile picture: the customer it belongs to, the picture's
 * location and whether a picture is on its way (taken or picked, waiting for the crop).
 */
class CustomerPhotoViewModel : ViewModel() {
    val customer = MutableLiveData<Customer>()
    val photoUri = MutableLiveData<Uri?>()
    val uploading = MutableLiveData<Boolean>()
}
