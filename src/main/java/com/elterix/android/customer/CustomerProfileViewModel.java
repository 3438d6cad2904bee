/*
 * Holds one MutableLiveData per customer profile section, plus two flags, as shared state that
 * fragments using the same ViewModel can post to and observe.
 */
package com.elterix.android.customer;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Photo;
import com.elterix.android.bookerobject.v5Api.waiverForms.WaiverForms;

/**
 * Each field carries the type given by its generic parameter, not the type its name suggests. For
 * example, summaryLiveData holds a Bitmap and allergiesLiveData holds WaiverForms.
 */
public final class CustomerProfileViewModel extends ViewModel {

    public final MutableLiveData<Customer> detailsLiveData = new MutableLiveData<>();

    /**
     * This is a raw type, like childrenLiveData and ordersLiveData, so observers receive Object
     * and must cast.
     */
    public final MutableLiveData notesLiveData = new MutableLiveData();

    public final MutableLiveData<Bitmap> summaryLiveData = new MutableLiveData<>();

    public final MutableLiveData<Photo> photosLiveData = new MutableLiveData<>();

    public final MutableLiveData childrenLiveData = new MutableLiveData();

    public final MutableLiveData<Boolean> formsLiveData = new MutableLiveData<>();

    public final MutableLiveData<Uri> billingLiveData = new MutableLiveData<>();

    public final MutableLiveData<Boolean> appointmentsLiveData = new MutableLiveData<>();

    public final MutableLiveData ordersLiveData = new MutableLiveData();

    public final MutableLiveData<WaiverForms> allergiesLiveData = new MutableLiveData<>();

    /**
     * This flag and uploadRequested carry Boolean signals rather than section data.
     */
    public final MutableLiveData<Boolean> photoSelected = new MutableLiveData<>();

    public final MutableLiveData<Boolean> uploadRequested = new MutableLiveData<>();
}
