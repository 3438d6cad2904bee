/*
 * Links currency formatting to the service form: after each formatted value, the owning
 * ServiceCreateFragment recomputes whether saving is allowed.
 */
package com.elterix.android.settings.services;

import com.elterix.android.bookerobject.Currency;
import com.elterix.android.orders.CurrencyTextWatcher;

// Refreshes the save state whenever a currency value is formatted
public final class ServiceCurrencyCallback
    implements CurrencyTextWatcher.CurrencyTextWatcherCallback
{

    public final ServiceCreateFragment fragment;

    /**
     * The formatted currency is ignored; only the fragment's state is checked again.
     */
    public void onCurrencyFormatted(Currency currency)
    {
        fragment.updateSaveState();
    }

    public ServiceCurrencyCallback(ServiceCreateFragment servicecreatefragment)
    {
        fragment = servicecreatefragment;
    }
}
