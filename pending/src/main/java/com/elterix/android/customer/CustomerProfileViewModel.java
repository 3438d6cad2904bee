package com.elterix.android.customer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.k0_2;

/**
 * Holds one observable value per customer profile section; each view model instance creates its
 * own.
 */
public final class CustomerProfileViewModel extends ViewModel {

    public final k0_2 detailsLiveData = new k0_2();

    public final k0_2 notesLiveData = new k0_2();

    public final k0_2 summaryLiveData = new k0_2();

    public final k0_2 photosLiveData = new k0_2();

    public final k0_2 childrenLiveData = new k0_2();

    public final k0_2 formsLiveData = new k0_2();

    public final k0_2 billingLiveData = new k0_2();

    public final k0_2 appointmentsLiveData = new k0_2();

    public final k0_2 ordersLiveData = new k0_2();

    public final k0_2 allergiesLiveData = new k0_2();
}
