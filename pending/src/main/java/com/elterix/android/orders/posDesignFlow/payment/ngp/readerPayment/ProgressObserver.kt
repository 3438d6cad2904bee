/*
 * Hands each Resource emission to ObserverHelper.handleProgress and, once the state is LOADED or
 * FAILED, acts on the outcome of a payment removal. A non-null error resets
 * posViewModel.removePaymentSource to Default and shows a generic error toast. With no error, that
 * same shared field decides whether to navigate up or go on to manual card entry, cancelling
 * collectCancelable first. Anything thrown on that path lands in the catch, which makes the same
 * decision again with navigation wrapped in runCatching.
 */
package com.elterix.android.orders.posDesignFlow.payment.ngp.readerPayment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.elterix.android.api.NetworkState
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.RemovePaymentSource
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

import common.ObserverHelper
import resource.Resource

/**
 * progressFragment and tag go only to handleProgress; fragment supplies the view models, the
 * resources and the NavController.
 */
class ProgressObserver<T>(
    private val progressFragment: Fragment,
    private val tag: String,
    private val fragment: ReaderPaymentFragment
) : Observer<Resource<T>> {
    override fun onChanged(resource: Resource<T>) {
        // Runs for every emission, before any state is checked.
        ObserverHelper.handleProgress(progressFragment, resource, tag)
        val exception = resource.error
        val result = resource.data
        try {
            // Any other state ends here with no further action.
            when (resource.state) {
                NetworkState.LOADED, NetworkState.FAILED -> {
                    val order = result as Order?
                    when {
                        // An error takes precedence over the removal source, so the source is
                        // reset and nothing navigates, even when the state is LOADED.
                        exception != null -> {
                            fragment.posViewModel.removePaymentSource =
                                RemovePaymentSource.Default
                            Utils.showErrorToastMessage(
                                fragment.requireActivity(),
                                fragment.getString(
                                    R.string.something_went_wrong
                                )
                            )
                        }
                        else -> {
                            // Any other source, such as Default, leaves the screen where it is.
                            when (fragment.posViewModel.removePaymentSource) {
                                RemovePaymentSource.OnCardReadingScreenBackPressed -> {
                                    // Reset the removal source to default
                                    fragment.posViewModel.removePaymentSource =
                                        RemovePaymentSource.Default
                                    fragment.readerPaymentViewModel.collectCancelable?.cancel()
                                    fragment.findNavController().navigateUp()
                                }
                                // Unlike the back-press branch, this one does not reset the
                                // source, so it stays OnCardReadingMoveToManual after navigating.
                                RemovePaymentSource.OnCardReadingMoveToManual -> {
                                    // Payment removal finished; continue to manual card entry
                                    fragment.readerPaymentViewModel.collectCancelable?.cancel()
                                    val action =
                                        ReaderPaymentFragmentDirections.actionReaderPaymentFragmentToNGPManuallyEnterCCDetails()
                                    fragment.findNavController().navigate(action)
                                }
                                else -> {}
                            }
                        }
                    }
                }
                else -> {}
            }
        } catch (e: Throwable) {
            // Reached when the try body throws, for example when findNavController finds no
            // controller; the state is not checked again here.
            val order = result as Order?
            when {
                exception != null -> {
                    fragment.posViewModel.removePaymentSource =
                        RemovePaymentSource.Default
                    Utils.showErrorToastMessage(
                        fragment.requireActivity(),
                        fragment.getString(
                            R.string.something_went_wrong
                        )
                    )
                }
                else -> {
                    when (fragment.posViewModel.removePaymentSource) {
                        RemovePaymentSource.OnCardReadingScreenBackPressed -> {
                            // Reset the removal source to default
                            fragment.posViewModel.removePaymentSource =
                                RemovePaymentSource.Default
                            fragment.readerPaymentViewModel.collectCancelable?.cancel()
                            // runCatching keeps a failing navigateUp from being rethrown out of
                            // the catch.
                            runCatching { fragment.findNavController().navigateUp() }
                        }
                        RemovePaymentSource.OnCardReadingMoveToManual -> {
                            // Payment removal finished; continue to manual card entry
                            fragment.readerPaymentViewModel.collectCancelable?.cancel()
                            val action =
                                ReaderPaymentFragmentDirections.actionReaderPaymentFragmentToNGPManuallyEnterCCDetails()
                            // As above, a failing navigate is swallowed rather than rethrown.
                            runCatching { fragment.findNavController().navigate(action) }
                        }
                        else -> {}
                    }
                }
            }
        }

    }
}
