/*
 * Backs the tip screen for the shared order. It keeps the entered amount, the chosen employee and
 * the tip item being edited, and two mediators turn these into enable flags for the apply and save
 * buttons. The add and remove calls go to the repository on an IO coroutine. Each call posts
 * LOADING first, then LOADED or FAILED, to its own LiveData. The tip item must be set before the
 * amount is edited while the save flag is observed.
 */
package com.elterix.android.orders.posDesignFlow.tip

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.util.FragmentNavigator
import com.elterix.android.api.BookerRepository
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.VolleyErrorExtended
import com.elterix.android.orders.posDesignFlow.payment.ZERO
import network.NetworkResult
import livedata.OrderLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TipViewModel(private val repository: BookerRepository) : ViewModel() {

    //region Variable
    val employees = MutableLiveData<ArrayList<Employee>>()

    var enteredTipAmount = MutableLiveData<Currency>()
    val editOrderAssignedTipEmployee = MediatorLiveData<Employee?>()
    val assignedTipEmployee = MutableLiveData<Employee>()

    var tipOrderItem = MutableLiveData<Order.ItemBlock>()

    val isValid = MediatorLiveData<Boolean>()
    val isEditTipValid = MediatorLiveData<Boolean>()
    val addTip = MutableLiveData<NetworkResult<Any>>()
    val removeTip = MutableLiveData<NetworkResult<Any>>()

    /**
     * Refers to the shared OrderLiveData object itself, so order changes made elsewhere show up
     * here.
     */
    val order: MutableLiveData<Order> = OrderLiveData
    //endregion


    init {
        setUpEmployeeSpinnerList()

        // Mediator sources only fire while isValid has an active observer. Each check reads
        // enteredTipAmount with !!, so it needs a value before an employee is assigned.
        isValid.addSource(enteredTipAmount) { isApplyCartButtonValid() }
        isValid.addSource(assignedTipEmployee) { isApplyCartButtonValid() }

        // isSaveButtonValid reads tipOrderItem with !!, so the item must be set before the amount
        // emits.
        isEditTipValid.addSource(enteredTipAmount) { isSaveButtonValid() }

    }

    private fun isSaveButtonValid() {
        val isTipAmountChanged = enteredTipAmount.value!! != tipOrderItem.value!!.dynamicPrice.finalPrice
        val isEditTipValid: Boolean = when {
            // With a final price of 5: entering 5 gives false, entering 0 gives false, and
            // entering 7 gives true.
            enteredTipAmount.value!! == tipOrderItem.value!!.dynamicPrice.finalPrice -> false
            isTipAmountChanged -> enteredTipAmount.value!!.amount != ZERO
            else -> true
        }
        this.isEditTipValid.value = isEditTipValid
    }

    private fun isApplyCartButtonValid() {
        val isValid = when {
        // With an employee chosen and an amount of 3, the flag is true. With no employee, or an
        // amount of zero, it is false.
        assignedTipEmployee.value == null -> false
        enteredTipAmount.value!!.amount == ZERO -> false
        else -> true
    }
        this.isValid.value = isValid
    }

    private fun setUpEmployeeSpinnerList() {
        val dataBlock = FragmentNavigator.getDataBlock()
        // Needs a non-null data block from FragmentNavigator, or construction fails.
        employees.value = dataBlock!!.currentEmployees
    }


    fun addTipToOrder(employeeID: Long, tipAmount: Double) {
        // run executes on the caller's thread, so LOADING is posted right away. Only the launch
        // block runs on IO.
        CoroutineScope(Dispatchers.IO).run {
            addTip.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            launch {
                try {
                    val orderID = order.value!!.id
                    val result = repository.addTipToOrder(orderID, employeeID, tipAmount)
                    (result as? BookerResult)?.apply {
                        // Only a BookerResult is checked. Its failure is wrapped and thrown so the
                        // catch below posts FAILED.
                        if (!this.isSuccess) throw Throwable(VolleyErrorExtended(this.errorCode, this.errorMessage, this.argumentErrors))
                    }

                    addTip.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    addTip.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
                }
            }

        }
    }

    fun removeTip(){
        CoroutineScope(Dispatchers.IO).run {
            removeTip.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
            launch {
                try {
                    val orderID = order.value!!.id
                    // Converts the tip item's id to Long for the repository call.
                    val orderItemID = tipOrderItem.value!!.id.toLong()
                    val result = repository.removeTip(orderID, orderItemID)

                    (result as? BookerResult)?.apply {
                        if (!this.isSuccess) throw Throwable(VolleyErrorExtended(this.errorCode, this.errorMessage, this.argumentErrors))
                    }

                    removeTip.postValue(NetworkResult(NetworkState.LOADED, result, null, null))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    removeTip.postValue(NetworkResult(NetworkState.FAILED, null, e.message, e))
                }
            }

        }
    }


    fun setOriginalSelectedEmployee() {
        // Prefers the item's employeeID and falls back to commissionToEmployeeID.
        val employeeID = tipOrderItem.value!!.employeeID ?: tipOrderItem.value!!.commissionToEmployeeID

        // When both IDs are null, the previous selection is left untouched.
        if(employeeID != null){
            // First employee with a matching ID, or null when none matches
            editOrderAssignedTipEmployee.value = employees.value?.firstOrNull { employee -> employee.id == employeeID }
        }
    }

}
