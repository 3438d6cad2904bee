/*
 * Holds three LiveData holders and a flag for whether the signed-in user may see orders, read once
 * when the model is created.
 */
package com.elterix.android.customer.Summary;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elterix.android.bookerobject.User;

public final class SummaryViewModel extends ViewModel {
    public final MutableLiveData appointmentEvents;
    public final MutableLiveData orderEvents;

    public final boolean canSeeOrders;
    public final MutableLiveData loadEvents;


    public SummaryViewModel() {
        User user = User.getCurrentUser();
        // Defaults to false when there is no current user.
        this.canSeeOrders = user != null ? user.canSeeOrders() : false;
        this.appointmentEvents = new MutableLiveData();
        this.orderEvents = new MutableLiveData();
        this.loadEvents = new MutableLiveData();
    }
}
