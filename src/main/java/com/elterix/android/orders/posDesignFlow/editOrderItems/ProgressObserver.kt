/*
 * Observes a product lookup result, first reporting progress through NetworkResourceHandler, then
 * reading the inventory of the product variant whose id matches the edited order item's parent
 * object id. That inventory is stored as the owner's view model quantity before the owner's
 * inventory dialog shows it. A reported error, or a result where no matching inventory can be
 * found, ends in a generic error toast instead. The owner must already hold its view model and
 * order item when a result arrives.
 */
package com.elterix.android.orders.posDesignFlow.editOrderItems

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.FindProductsResult
import com.elterix.android.api.Responses.ProductBlock
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

import network.NetworkResult
import network.NetworkResourceHandler

class ProgressObserver<T>(
    private val observerFragment: Fragment,
    private val tag: String,
    private val owner: EditOrderItemFragment
) : Observer<NetworkResult<Any>> {
    override fun onChanged(networkResult: NetworkResult<Any>) {
        // Progress handling runs first for every state, before any data or error is inspected.
        NetworkResourceHandler.handleProgress(
            observerFragment, networkResult, tag
        )
        val resultInit = networkResult.data
        val error = networkResult.error
        try {
            // Any other state does nothing here beyond the progress handling above.
            when (networkResult.state) {
                // A FAILED state that carries no error object is handled exactly like a loaded
                // one.
                NetworkState.LOADED, NetworkState.FAILED -> when (error) {
                    null -> {
                        // Inventory of the variant that belongs to the edited order item
                        owner.editOrderItemViewModel.quantity = (resultInit as FindProductsResult?)?.let {
                            (it.results[0] as ProductBlock).productVariants.firstOrNull { productVariant -> productVariant.id == owner.orderItem.billableItem.parentObjectID.toInt() }!!.inventory
                        }!!.toInt()
                        owner.showProductInventoryDialog(owner.editOrderItemViewModel.quantity)
                    }
                    else -> Utils.showErrorToastMessage(
                        owner.requireActivity(), owner.getString(R.string.something_went_wrong)
                    )
                }
                else -> {}
            }
        }
        catch (t: Throwable)
        {
            // Repeats the handling regardless of the network state
            when (error) {
                // Any throw from the try lands here; when no matching inventory is found, an
                // error message is shown instead.
                null -> {
                    // Example: a variant with id 42, when parentObjectID converts to 42, yields
                    // that variant's inventory; an empty results list or a first result that is
                    // not a ProductBlock gives null here instead of throwing.
                    val inventory = (resultInit as FindProductsResult?)?.let {
                        (it.results.getOrNull(0) as? ProductBlock)?.productVariants?.firstOrNull { productVariant -> productVariant.id == owner.orderItem.billableItem.parentObjectID.toInt() }?.inventory
                    }
                    if (inventory != null) {
                        owner.editOrderItemViewModel.quantity = inventory.toInt()
                        owner.showProductInventoryDialog(owner.editOrderItemViewModel.quantity)
                    } else Utils.showErrorToastMessage(
                        owner.requireActivity(), owner.getString(R.string.something_went_wrong)
                    )
                }
                else -> Utils.showErrorToastMessage(
                    owner.requireActivity(), owner.getString(R.string.something_went_wrong)
                )
            }

        }


    }
}
