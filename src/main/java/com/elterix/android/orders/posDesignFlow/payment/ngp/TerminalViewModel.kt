/*
 * Configures a card-present payment terminal once per view model instance by registering a token
 * provider and a location provider with the shared configuration. Each provider bridges a callback
 * interface to suspend repository calls: it launches a coroutine on the IO dispatcher and reports
 * either a value or the caught error to its completion. The location id is cached in
 * FragmentNavigator's data block, so later fetches skip the repository. initTerminal must run
 * before the configuration asks for a token or location.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.FragmentNavigator
import com.elterix.android.api.BookerRepository
import com.galrelor.cardpresent.agents.TerminalConnectionTokenProvider
import com.galrelor.cardpresent.config.Configuration
import com.galrelor.cardpresent.config.ConfigurationType
import com.galrelor.cardpresent.interfaces.Reader
import com.galrelor.cardpresent.interfaces.TerminalLocationProvider
import com.galrelor.cardpresent.interfaces.TokenProviderDelegate
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TerminalViewModel: ViewModel(), KoinComponent {
    /**
     * Guard is per instance, so a new view model instance configures the shared configuration
     * again.
     */
    private var isTerminalInitialized = false
    var locationId : String? = null
    val order = OrderLiveData
    private val repository : BookerRepository = get()
    val internetConnectionStatus = MutableLiveData<Boolean>()
    var isUpdated : Boolean = false
    val connectionStatus = MutableLiveData<Boolean?>()
    val reader: MutableLiveData<Reader?> = MutableLiveData<Reader?>()

    // Uses the locally stored gateway configuration id if present, otherwise fetches and stores it.
    suspend fun getLocationID(): String {
        if (FragmentNavigator.getDataBlock().locationGatewayConfigurationId != null) {
            locationId = FragmentNavigator.getDataBlock().locationGatewayConfigurationId
        } else {
            // If the repository returns null, null is cached, so the next call queries the
            // repository again.
            locationId = repository.getGatewayConfigurations()
            FragmentNavigator.getDataBlock().locationGatewayConfigurationId = locationId
        }
        // A null id becomes an empty string rather than an error.
        return locationId ?: ""
    }

    suspend fun getToken(): String {
       val ngpToken = repository.getNgpConnectionToken()
            // A null response throws NullPointerException, which fetchToken passes to its
            // completion as the error.
            return ngpToken!!.mindbodyPaymentsToken
    }

    fun initTerminal(){
        if(!isTerminalInitialized) {
            Configuration.shared.configure(ConfigurationType.STRIPE)
            Configuration.shared.tokenProvider = TerminalConnectionTokenProvider(object : TokenProviderDelegate {

                override fun fetchToken(completion: (String?, Throwable?) -> Unit) {
                    // The completion is called on the IO worker thread, not the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            completion(getToken(), null)
                        } catch (e: Throwable) {
                            completion(null, e)
                        }
                    }
                }
            })
            Configuration.shared.terminalLocationProvider =
                object : TerminalLocationProvider {
                    override fun fetch(completion: (String?, Throwable?) -> Unit) {
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                completion(getLocationID(), null)
                            } catch (e: Throwable) {
                                completion(null, e)
                            }
                        }
                    }
                }
            // The flag is set only after both providers are assigned, so later calls change
            // nothing.
            isTerminalInitialized = true
        }
    }

}
