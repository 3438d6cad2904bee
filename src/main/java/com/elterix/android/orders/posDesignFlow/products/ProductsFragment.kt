/*
 * Lists the location's product variants in a single adapter section and adds the tapped one to the
 * open order. The view model is created lazily with a factory tied to this fragment. The view
 * observes two streams: the product list and the progress of adding a product. Both go through the
 * same loading handler, so the progress bar reflects whichever stream updated last. A successful
 * add navigates back. The companion's static handlers convert NetworkResult values into Resource2
 * and route them to the same private handlers the view's own observers use.
 */
package com.elterix.android.orders.posDesignFlow.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.ProductBlock
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.ProductVariant
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.android.views.FontButtonView
import com.elterix.bookerandroid.R
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import network.NetworkResult
import resource.Resource2

/**
 * Adds a product to the open order: the location's products in one section; a tap adds one of
 * the product and goes back to the cart.
 */
class ProductsFragment : Fragment() {

    val productsViewModel: ProductsViewModel by lazy {
        // Built on first read, in onViewCreated, through the fragment-scoped provider, so the same
        // view model survives view recreation while the fragment lives.
        ViewModelProvider(this, ProductsViewModelFactory(this))[ProductsViewModel::class.java]
    }

    /** Test idling hooks of the add and list states; unset in the app. */
    var loadingIdlingResource: Any? = null
    var productListIdlingResource: Any? = null

    /**
     * Kept as a field across view recreations; its sections are rebuilt on each loaded list.
     */
    private val sectionAdapter = SectionedRecyclerViewAdapter()
    private var progress: ProgressBar? = null
    private var emptyText: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_products_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = view.findViewById(R.id.products_progress)
        emptyText = view.findViewById(R.id.products_empty)
        view.findViewById<View>(R.id.products_back).setOnClickListener { findNavController().navigateUp() }
        val list = view.findViewById<RecyclerView>(R.id.products_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = sectionAdapter
        productsViewModel.productVariants.observe(viewLifecycleOwner) { showProducts(it) }
        productsViewModel.addProductProgress.observe(viewLifecycleOwner) { onAddProductResult(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views are dropped with the view, so the safe calls in the handlers do nothing until the
        // next onViewCreated.
        progress = null
        emptyText = null
    }

    @Suppress("UNCHECKED_CAST")
    private fun showProducts(result: Resource2<Any>?) {
        // Only LOADING shows the bar; a null result or any other state hides it.
        onLoadingChanged(this, result?.state == NetworkState.LOADING)
        when (result?.state) {
            NetworkState.LOADED -> {
                // The repository answers product blocks; each variant is listed with its block.
                val products = (result.data as? List<*>)?.filterIsInstance<ProductBlock>()
                    ?.flatMap { block -> block.productVariants.onEach { it.product = block } } ?: emptyList()
                // Clearing first means a repeated LOADED replaces the section instead of stacking
                // a second one.
                sectionAdapter.removeAllSections()
                sectionAdapter.addSection(ProductsRecyclerAdapter(getString(R.string.pos_products_header), products) {
                    productsViewModel.addProductToOrder(it)
                })
                // The sectioned adapter is not told about section changes otherwise, so the list
                // is refreshed in full.
                sectionAdapter.notifyDataSetChanged()
                // An empty result shows the empty text and hides it again when rows arrive.
                onEmptyStateChanged(this, products.isEmpty())
            }
            NetworkState.FAILED -> Utils.showErrorToastMessage(requireActivity(),
                result.message ?: getString(R.string.something_went_wrong))
            else -> Unit
        }
    }

    private fun onAddProductResult(result: Resource2<Order>?) {
        onLoadingChanged(this, result?.state == NetworkState.LOADING)
        when (result?.state) {
            // A loaded add means the order was updated, so the screen returns to the cart.
            NetworkState.LOADED -> findNavController().navigateUp()
            NetworkState.FAILED -> Utils.showErrorToastMessage(requireActivity(),
                result.message ?: getString(R.string.something_went_wrong))
            else -> Unit
        }
    }

    companion object {
        // Handlers ProductsFragmentObserver calls.

        @JvmStatic
        fun onProductsResult(fragment: ProductsFragment, result: NetworkResult<*>?) {
            // Keeps state, data, message and exception, so either result type reaches the same
            // display logic.
            fragment.showProducts(result?.let { Resource2(it.state, it.data, it.message, it.exception) })
        }

        @JvmStatic
        fun onAddProductState(fragment: ProductsFragment, result: NetworkResult<*>?) {
            // The data is cast to Order? before it reaches the add-result handler.
            fragment.onAddProductResult(result?.let { Resource2(it.state, it.data as Order?, it.message, it.exception) })
        }

        @JvmStatic
        fun onCategoriesResult(fragment: ProductsFragment, result: NetworkResult<*>?) {
            // Category results are displayed exactly like product results.
            onProductsResult(fragment, result)
        }

        @JvmStatic
        fun onServicesResult(fragment: ProductsFragment, result: NetworkResult<*>?) {
            // Service results also go through the product display path.
            onProductsResult(fragment, result)
        }

        @JvmStatic
        fun onLoadingChanged(fragment: ProductsFragment, loading: Boolean?) {
            // A null flag hides the bar, the same as false.
            fragment.progress?.visibility = if (loading == true) View.VISIBLE else View.GONE
        }

        /** The add button of the quantity list: adds the changed quantities to the order. */
        @JvmStatic
        fun onProductClick(button: FontButtonView, fragment: ProductsFragment, view: View?) {
            fragment.productsViewModel.addMultipleProductsToOrder()
        }

        @JvmStatic
        fun onEmptyStateChanged(fragment: ProductsFragment, empty: Boolean?) {
            // A null flag hides the empty text.
            fragment.emptyText?.visibility = if (empty == true) View.VISIBLE else View.GONE
        }
    }
}
