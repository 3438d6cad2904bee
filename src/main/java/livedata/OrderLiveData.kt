package livedata

import androidx.lifecycle.MutableLiveData
import com.elterix.android.bookerobject.Order

/**
 * The order open at the point of sale, shared by the screens of one sale.
 */
object OrderLiveData : MutableLiveData<Order>()
