package network

import androidx.lifecycle.MutableLiveData
import com.elterix.android.bookerobject.PriceOverrideReason

/**
 * The location's price-override reasons as PriceOverrideReasonCallback posts them; the membership
 * details screen reads them from here.
 */
object PriceOverrideReasonsLiveData {
    @JvmField
    val reasons = MutableLiveData<NetworkResult<ArrayList<PriceOverrideReason>>>()
}
