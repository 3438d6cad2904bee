package com.elterix.android.settings

import androidx.lifecycle.j0_2
import com.elterix.android.api.BookerVolleyClient
import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.v5Api.Location.getCanViewTimeClocks
import resource.Resource

/**
 * Owners skip the location-settings request, so no network call is made for them.
 */
private suspend fun loadTimeClockAccess(liveData: j0_2<Resource<Boolean>>, user: User, viewModel: SettingsTabViewModel, id : Long) {
    try{
        val isOwner = user.isAnyAdmin || User.isBrandUser(BookerVolleyClient.getAccessToken())
        var canLoadTimeCards = false
        if(!isOwner){
            val settings = viewModel.bookerRepository.getLocationSettingsV5(id)
            // Access needs both the location's payroll setting and one of the four listed roles on
            // the current user; either one missing leaves the flag false.
            if(getCanViewTimeClocks(settings.payrollSettings)){
                val currentUser = User.getCurrentUser()
                if(currentUser.isStaff || currentUser.isReservationist || currentUser.isUserManager || currentUser.isFranchise){
                    canLoadTimeCards = true
                } else {
                    canLoadTimeCards = false
                }
            } else{
                canLoadTimeCards = false
            }
        }
        liveData.i(Resource(NetworkState.LOADED, canLoadTimeCards))

    }catch (e:Throwable){
        e.printStackTrace()
        liveData.i(Resource(NetworkState.FAILED, message = e.message, exception = e))
    }

}
