/*
 * Decides whether the current user may load time clock data and posts the answer to the given
 * LiveData as a LOADED result, or as a FAILED result carrying the exception when any step throws.
 */
package com.elterix.android.settings

import androidx.lifecycle.MutableLiveData
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.v5Api.Location.canViewTimeClocks
import network.NetworkResult

internal suspend fun loadTimeClockAccess(liveData: MutableLiveData<NetworkResult<Boolean>>, user: User, viewModel: SettingsTabViewModel, id : Long) {
    try{
        // For admins and brand users the settings lookup is skipped and false is posted.
        val isOwner = user.isAnyAdmin || User.isBrandUser(BookerVolleyClient.getAccessToken())
        var canLoadTimeCards = false
        if(!isOwner){
            // A null settings response throws here and is reported as FAILED.
            val settings = viewModel.bookerRepository.getLocationSettingsV5(id)!!
            if(settings.payrollSettings.canViewTimeClocks){
                val currentUser = User.getCurrentUser()
                // Only these four roles get true, and only when the location's payroll settings
                // allow viewing time clocks.
                if(currentUser.isStaff || currentUser.isReservationist || currentUser.isUserManager || currentUser.isFranchise){
                    canLoadTimeCards = true
                } else {
                    canLoadTimeCards = false
                }
            } else{
                canLoadTimeCards = false
            }
        }
        liveData.postValue(NetworkResult(NetworkState.LOADED, canLoadTimeCards))

    }catch (e:Throwable){
        e.printStackTrace()
        liveData.postValue(NetworkResult(NetworkState.FAILED, message = e.message, exception = e))
    }

}
