/*
 * Runs the loading step after a login or a location switch. The init block picks one path, and
 * each path is launched in viewModelScope through top-level step functions imported under aliases.
 * Step methods fetch tokens, tracking data, the user, settings and the cash register from the
 * repository and put the results in static holders such as Location, CashRegister, TrackCampaigns
 * and the data block. The screen learns the outcome only through the LiveData fields: apiError
 * carries server text, error carries a string resource, completion signals that everything loaded,
 * and chooseLocation asks the user to pick a location.
 */
package com.elterix.android.login

import android.content.SharedPreferences
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterix.android.activities.ApplicationController
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.dto.CashRegisterItem
import com.elterix.android.api.dto.FindLocationResponse
import com.elterix.android.api.dto.getErrorDescription
import com.elterix.android.api.dto.identityError
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Attribution.TrackCampaigns
import com.elterix.android.bookerobject.Attribution.TrackSources
import com.elterix.android.bookerobject.CashRegister
import com.elterix.android.bookerobject.DataBlock
import com.elterix.android.bookerobject.FeatureSettings
import com.elterix.android.bookerobject.Location
import com.elterix.android.bookerobject.LocationCloseDates
import com.elterix.android.bookerobject.LoginCredentials
import com.elterix.android.di.getAccessToken
import com.elterix.android.di.getRefreshToken
import com.elterix.android.di.setAccessToken
import com.elterix.android.di.setRefreshToken
import com.elterix.android.login.loginUser as runLoginSteps
import com.elterix.android.login.setBrandLocation as setBrandLocationSteps
import com.elterix.bookerandroid.R
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import org.joda.time.DateTimeZone
import retrofit2.HttpException
import app.util.FieldUtils
import app.util.FragmentNavigator
import app.util.BookerStorageManager

class LoginLoadingFragmentViewModel(
    val repository: BookerRepository,
    val credentials: LoginCredentials?,
    val rememberMe: Boolean,
    internal val savedAccessToken: String?,
    val switchingLocations: Boolean,
    val locationPreferences: SharedPreferences,
    internal val dataBlock: DataBlock = FragmentNavigator.getDataBlock(),
    internal val bookerStorageManager: BookerStorageManager,
) : ViewModel() {

    companion object {
        const val NONE = -1L
    }

    //region LiveData

    val progressText = MutableLiveData<String>()
    val apiError = MutableLiveData<String?>()
    /**
     * The first value is a string resource id; failed(Int) is the only shown setter, and it always
     * passes true as the second value.
     */
    val error = MutableLiveData<Pair<Int, Boolean>>()
    val completion = MutableLiveData<Boolean>()
    val chooseLocation = MutableLiveData<Boolean>()

    //endregion

    //region initialization

    init {
        // Work starts as soon as the view model is built, so every constructor argument has to be
        // ready by then.
        if (switchingLocations) {
            switchLocation()
        } else {
            loginUser()
        }
    }

    /**
     * The text is a prefix plus the argument: failed("rooms") posts "Failed to load rooms" to
     * apiError.
     */
    internal fun failed(message: String) {
        apiError.value = "Failed to load $message"
    }
    internal fun failed(message: Int) {
        error.value = Pair(message, true)
    }

    internal fun chooseLocation() {
        chooseLocation.value = true
    }

    //endregion

    //region Steps
    internal suspend fun getAccssToken() : Boolean {
        // When credentials exist, the method logs in and stores the refresh token and then the
        // access token. An HTTP failure posts an error and returns false before the token check
        // below.
        credentials?.let {
            try {
                val loginResult = repository.login(
                    it.accountName,
                    it.username,
                    it.password
                )
                setRefreshToken(loginResult!!.refreshToken)
                setAccessToken(loginResult!!.accessToken)
            } catch (e: HttpException) {
                val identityError = e.identityError
                // The message is chosen in order: error_message if present, then
                // getErrorDescription(), then the generic resource string when both are null.
                val errorMessage =
                    if (identityError?.error_message != null)
                        identityError.error_message
                    else identityError?.getErrorDescription()
                if (errorMessage != null) {
                    apiError.value = errorMessage
                } else {
                    failed(R.string.login_missing_info_body)
                }
                return false
            }
        }

        // With null credentials no login is attempted, so the result depends only on tokens
        // already stored. A failed login has already returned false after posting its error.
        if (getRefreshToken() == null || getAccessToken() == null) {
            return false
        }

        return true
    }

    internal suspend fun loadTrackCampaigns() {
        var skip = 1
        var isLastPage = false
        val list = ArrayList<TrackCampaign>()
        val pageSize = 120
        // skip is a page number starting at 1, not an item offset. Loading stops after the first
        // page holding fewer than 120 campaigns; a full page requests the next one.
        while (!isLastPage) {
            // With 250 campaigns, pages 1 and 2 return 120 each and page 3 returns 10, so the loop
            // ends after three calls. With exactly 240, a fourth call returns 0 and ends it.
            val result = repository.getTrackingCampaigns(page = skip, pageSize = pageSize)
            list.addAll(result!!.trackCampaigns)
            skip++
            isLastPage = result!!.trackCampaigns.size < pageSize
        }
        // The holder is replaced only once every page has loaded, so an exception on any page
        // leaves the previous campaigns in place.
        TrackCampaigns.setTrackingCampaigns(list)
    }

    internal suspend fun loadTrackingSources() {
        val response = repository.getTrackSources()
        // A null sources list leaves the stored tracking sources unchanged.
        response!!.sources?.let {
            TrackSources.setTrackingSources(it)
        }
    }
    internal suspend fun loadUserData(location: Location? = null) {
        // When a location is passed, it becomes the current location before any user data is
        // requested.
        location?.let {
            Location.setCurrentLocation(it)
        }

        val result = repository.getLoggedInUser()
        dataBlock.user = result!!.loginUser
        // A user who may not log in gets an error and an early return, so storage, settings and
        // completion are never reached.
        if (!result!!.loginUser.canLogin()) {
            failed(R.string.login_error_permission)
            return
        }


        ApplicationController.getInstance().loadStorage()

        val settings = repository.getFeatureSettings()
        FeatureSettings.setLocationFeatureSettings(settings!!.featureSettings)
        // The hardware settings step reads the general settings, so those come first.
        loadGeneralSettings()

        // Each loader runs as its own coroutine in viewModelScope, so the requests proceed
        // concurrently after the feature and general settings are in place.
        val requests = listOf(
            viewModelScope.async { loadEmployees(result!!) },
            viewModelScope.async { loadRooms() },
            viewModelScope.async { loadTreatments() },
            viewModelScope.async { loadTreatmentAddons() },
            viewModelScope.async { loadPackages() },
            viewModelScope.async { loadCountries() },
            viewModelScope.async { loadMobileCarriers() },
            viewModelScope.async { loadHardwareSettings() },
            viewModelScope.async { loadLocationSettings() },
            viewModelScope.async { loadLocationTime() },
            viewModelScope.async { loadPaymentSettings() },
            viewModelScope.async { loadReceiptSettings() },
            viewModelScope.async { loadBusinessConfigurations() },
            viewModelScope.async { loadCancellationPolicy() },
            viewModelScope.async { loadCustomerTypes() },
            viewModelScope.async { loadEmployeeGroups() },
        )
        // awaitAll suspends until every loader has finished and rethrows the first failure, which
        // stops completion from being posted.
        requests.awaitAll()

        completion.value = true
    }

    private fun loginUser() {
        viewModelScope.launch {
            runLoginSteps()
        }
    }

    /**
     * Null credentials return false without any request. Otherwise savedAccessToken must be
     * non-null, because it is sent to the refresh endpoint.
     */
    internal suspend fun refreshAccessToken() : Boolean  {
        credentials?.let { credentials ->
            try {
                val loginResult = repository.refreshToken(savedAccessToken!!)
                setAccessToken(loginResult!!.accessToken)
                setRefreshToken(loginResult!!.refreshToken)

                // Both new tokens are stored first, and true is returned only when neither is
                // null.
                return loginResult!!.accessToken != null && loginResult!!.refreshToken != null
            } catch (e: HttpException) {
                e.printStackTrace()
                val identityError = e.identityError
                if (identityError?.error_message != null) {
                    apiError.value = identityError.error_message
                } else {
                    // When the server gives no message, the session-expired text is shown instead
                    // of the generic login text.
                    failed(R.string.session_expire_error)
                }

                return false
            }
        }

        return false
    }

    /**
     * Closed dates are stored first. The location's time zone then becomes the Joda default before
     * the current Location is built from the response.
     */
    internal fun setLocation(locationResponse: FindLocationResponse) {
        LocationCloseDates.setLocationCloseDates(
            LocationCloseDates(
                locationResponse.closedDates
            )
        )


        if (locationResponse?.timeZone?.standardName != null) {
            // The server's standard zone name is converted to an IANA id with FieldUtils, which is
            // the form DateTimeZone.forID needs.
            val timeZoneID = FieldUtils.toIanaTimeZone(locationResponse.timeZone?.standardName!!)
            DateTimeZone.setDefault(DateTimeZone.forID(timeZoneID))
        }

        Location.setCurrentLocation(
            Location(
                locationResponse.accountName,
                locationResponse.businessName,
                locationResponse.id,
                locationResponse.address,
            )
        )
    }

    /**
     * This path needs a current location already stored and reruns the brand-location steps for
     * it.
     */
    private fun switchLocation() {
        val location = Location.getCurrentLocation()
        setBrandLocation(location!!)
    }

    fun setBrandLocation(location: Location) {
        // Closed dates are set right away, before the launched steps run.
        LocationCloseDates.setLocationCloseDates(
            LocationCloseDates(
                location.closedDates
            )
        )
        viewModelScope.launch {
            setBrandLocationSteps(location)
        }
    }
    //endregion

    suspend fun setV2CashRegister() {
        val uuid = ApplicationController.getInstance().uUID

        // A register belongs to this device when its deviceID matches the application UUID,
        // ignoring case.
        val cashregister = CashRegister.getCashRegisters()?.firstOrNull {
            it.deviceID.lowercase() == uuid!!.lowercase()
        }
        if (cashregister != null) {
            CashRegister.setCurrentRegister(cashregister)
        } else {
            // no register set for this device, so make a new one
            var count = 1

            // The new register's number is one more than the count of existing registers whose
            // name contains the device model. For example, two such registers give "Device 3".
            CashRegister.getCashRegisters()?.forEach {
                if (it.name.contains(Build.MODEL)) count++
            }

            // The manufacturer is prepended only when the model does not already contain it,
            // ignoring case, so the name never repeats it.
            val deviceName = if (Build.MODEL.uppercase().contains(Build.MANUFACTURER.uppercase()))
                Build.MODEL
            else
                "${Build.MANUFACTURER} ${Build.MODEL}"

            repository.createCashRegister(CashRegisterItem("${deviceName} - Device ${count}", uuid!!))

            // The hardware settings are reloaded to get a register list that includes the new
            // register, and the current register is picked from that list. A null list stores
            // nothing, and no match sets the current register to null.
            val hardwareResult = repository.getLocationHardwareSettings()
            hardwareResult!!.hardwareSettings?.cashRegisters?.let { registers ->
                CashRegister.setCashRegisters(registers)

                CashRegister.setCurrentRegister(
                    registers.firstOrNull {
                        it.deviceID.lowercase() == uuid!!.lowercase()
                    }
                )
            }
        }
    }
}
