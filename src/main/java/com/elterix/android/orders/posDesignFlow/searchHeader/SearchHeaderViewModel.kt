/*
 * Holds a header title and search query as observable values, both empty (null) until something
 * sets them.
 */
package com.elterix.android.orders.posDesignFlow.searchHeader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SearchHeaderViewModel : ViewModel() {
    val title = MutableLiveData<String>()
    val query = MutableLiveData<String>()
}
