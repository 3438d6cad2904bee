package com.elterix.android.customer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds one observable value per customer profile section; each view model instance creates its
 * own.
 */
public final class CustomerProfileViewModel extends ViewModel {

    public final MutableLiveData detailsLiveData = new MutableLiveData();

    public final MutableLiveData notesLiveData = new MutableLiveData();

    public final MutableLiveData summaryLiveData = new MutableLiveData();

    public final MutableLiveData photosLiveData = new MutableLiveData();

    public final MutableLiveData childrenLiveData = new MutableLiveData();

    public final MutableLiveData formsLiveData = new MutableLiveData();

    public final MutableLiveData billingLiveData = new MutableLiveData();

    public final MutableLiveData appointmentsLiveData = new MutableLiveData();

    public final MutableLiveData ordersLiveData = new MutableLiveData();

    public final MutableLiveData allergiesLiveData = new MutableLiveData();
}
