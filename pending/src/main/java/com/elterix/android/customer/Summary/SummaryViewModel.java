package com.elterix.android.customer.Summary;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.k0_2;

import com.elterix.android.bookerobject.User;

public final class SummaryViewModel extends ViewModel {
    public final k0_2 appointmentEvents;
    public final k0_2 orderEvents;

    public final boolean canSeeOrders;
    public final k0_2 loadEvents;


    /**
     * canSeeOrders is fixed when the model is built and is false when there is no current user.
     */
    public SummaryViewModel() {
        User user = User.getCurrentUser();
        this.canSeeOrders = user != null ? user.canSeeOrders() : false;
        this.appointmentEvents = new k0_2();
        this.orderEvents = new k0_2();
        this.loadEvents = new k0_2();
    }
}
