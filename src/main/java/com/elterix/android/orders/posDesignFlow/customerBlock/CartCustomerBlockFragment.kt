/*
 * Shows the customer attached to the shared POS order on the cart screen. It switches between a
 * search header, which opens a customer picker, and an info block with the customer's name, email,
 * phone and store credit. onCreateView builds the view binding by hand, checking that each
 * required child view exists. onViewCreated then wires the click listeners and subscribes to the
 * order LiveData, whose observer decides which block is visible. The binding is valid only between
 * onCreateView and onDestroyView, and every listener reads it through the non-null accessor.
 */
package com.elterix.android.orders.posDesignFlow.customerBlock

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBindings
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.Order
import com.elterix.android.orders.posDesignFlow.POSViewModel
import com.elterix.android.orders.posDesignFlow.cart.CartFragmentDirections
import com.elterix.android.orders.posDesignFlow.payment.storeCreditValue
import com.elterix.android.views.SearchTextView
import com.elterix.bookerandroid.R
import databinding.CartCustomerSearchBinding
import databinding.SearchHeaderBinding

class CartCustomerBlockFragment : Fragment() {

    /**
     * Scoped to the orders_navigation graph, so this fragment reads the same order as the other
     * screens in that graph, not a private copy.
     */
    private val posViewModel: POSViewModel by navGraphViewModels(R.id.orders_navigation)

    private var _binding: CartCustomerSearchBinding? = null
    /**
     * Throws if used while no view exists. Order updates stop in time because the observer is
     * bound to viewLifecycleOwner.
     */
    private val binding: CartCustomerSearchBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container. Each required child is then looked up in
        // nesting order, and the first missing one ends the method with an exception.
        val view = inflater.inflate(R.layout.cart_customer_search, container, false)
        // Id of the view looked up last, reported when a required view is missing
        var id = R.id.cart_customer_info
        val cartCustomerInfo = ViewBindings.findChildViewById<LinearLayout>(view, id)
        if (cartCustomerInfo != null) {
            id = R.id.cart_customer_info_expand_button
            val expandButton = ViewBindings.findChildViewById<ImageView>(view, id)
            if (expandButton != null) {
                id = R.id.cart_customer_info_expanded
                val expanded = ViewBindings.findChildViewById<LinearLayout>(view, id)
                if (expanded != null) {
                    id = R.id.cart_customer_search
                    val searchView = ViewBindings.findChildViewById<View>(view, id)
                    if (searchView != null) {
                        // The header is a nested layout, so its children are looked up inside
                        // searchView with a separate searchId. This lets the error message name
                        // the inner view that is missing.
                        var searchId = R.id.cart_item_search_container
                        val searchContainer = ViewBindings.findChildViewById<LinearLayout>(searchView, searchId)
                        if (searchContainer != null) {
                            searchId = R.id.cart_search_header_title
                            val headerTitle = ViewBindings.findChildViewById<TextView>(searchView, searchId)
                            if (headerTitle != null) {
                                searchId = R.id.click_area
                                val clickArea = ViewBindings.findChildViewById<FrameLayout>(searchView, searchId)
                                if (clickArea != null) {
                                    searchId = R.id.header_search_field
                                    val searchField = ViewBindings.findChildViewById<SearchTextView>(searchView, searchId)
                                    if (searchField != null) {
                                        searchId = R.id.header_search_field_clear_icon
                                        val clearIcon = ViewBindings.findChildViewById<ImageView>(searchView, searchId)
                                        if (clearIcon != null) {
                                            // The header root must be a LinearLayout. Any other
                                            // root type throws ClassCastException here instead of
                                            // the missing-view error.
                                            val searchRoot = searchView as LinearLayout
                                            val searchBinding = SearchHeaderBinding(
                                                searchRoot, searchContainer, headerTitle, clickArea,
                                                searchField, clearIcon, searchRoot
                                            )
                                            id = R.id.customerStoreCredit
                                            val storeCredit = ViewBindings.findChildViewById<TextView>(view, id)
                                            if (storeCredit != null) {
                                                id = R.id.order_customer_email
                                                val email = ViewBindings.findChildViewById<TextView>(view, id)
                                                if (email != null) {
                                                    id = R.id.order_customer_name
                                                    val name = ViewBindings.findChildViewById<TextView>(view, id)
                                                    if (name != null) {
                                                        id = R.id.order_customer_phone
                                                        val phone = ViewBindings.findChildViewById<TextView>(view, id)
                                                        if (phone != null) {
                                                            id = R.id.orders_customer_information
                                                            // This view is only checked for presence and is not
                                                            // passed to the binding.
                                                            if (ViewBindings.findChildViewById<LinearLayout>(view, id) != null) {
                                                                // The inflated root is cast to LinearLayout, so the
                                                                // layout's top element must be one.
                                                                _binding = CartCustomerSearchBinding(
                                                                    view as LinearLayout, cartCustomerInfo,
                                                                    expandButton, expanded, searchBinding,
                                                                    storeCredit, email, name, phone
                                                                )
                                                                // This is the only normal exit; any failed lookup
                                                                // falls through to one of the throws below.
                                                                return binding.root
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Reached when a view after the search header is
                                            // missing. id holds the last ID tried, for example
                                            // order_customer_name when the name view was null.
                                            throw NullPointerException(
                                                "Missing required view with ID: " + view.resources.getResourceName(id)
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // Reached when an inner header view is missing. searchId is resolved
                        // through searchView's resources.
                        throw NullPointerException(
                            "Missing required view with ID: " + searchView.resources.getResourceName(searchId)
                        )
                    }
                }
            }
        }
        // Reached when one of the first four top-level lookups fails.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy while the fragment itself may stay alive on the back stack.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData sends the current order as soon as the view's lifecycle becomes active, so the
        // block is refreshed when the user returns from the customer screens.
        posViewModel.order.observe(viewLifecycleOwner, orderListener)
        // The field cannot take focus in touch mode, so a tap reaches the click area, which opens
        // the customer list instead of starting text entry.
        binding.cartCustomerSearch.apply {
            (clickArea as FrameLayout).setOnClickListener { v -> onAddCustomerClick(v) }
            (searchField as SearchTextView).setFocusableInTouchMode(false)
            (searchField as SearchTextView).hint = getString(R.string.search_by)
        }
        binding.cartCustomerInfoExpandButton.setOnClickListener { v -> onExpandToggleClick(v) }
        // Both the info block and the header title share one listener that opens the edit-customer
        // screen.
        val editCustomerListener = View.OnClickListener { v -> onEditCustomerClick(v) }
        binding.cartCustomerInfo.setOnClickListener(editCustomerListener)
        binding.cartCustomerSearch.headerTitle.setOnClickListener(editCustomerListener)
        // Defaults to the walk-in label; the order observer never changes this title.
        binding.cartCustomerSearch.headerTitle.setText(R.string.walk_in)
    }

    /**
     * Touches binding, so it may only run while the view exists, which registration with
     * viewLifecycleOwner ensures.
     */
    val orderListener = Observer<Order> { newOrder ->
        if (newOrder.customer == null) {
            binding.apply {
                cartCustomerInfo.isVisible = false
                // Either layoutType value resolves to searchLayout.
                when (cartCustomerSearch.layoutType) {
                    1 -> cartCustomerSearch.searchLayout as LinearLayout
                    else -> cartCustomerSearch.searchLayout as LinearLayout
                }.isVisible = true
                // Resets the arrow so the next customer starts collapsed, matching
                // onExpandToggleClick's 0° state.
                cartCustomerInfoExpandButton.rotation = 0f
                cartCustomerInfoExpanded.isVisible = false
                orderCustomerEmail.text = null
                orderCustomerPhone.text = null
            }
        } else {
            binding.apply {
                orderCustomerName.text = newOrder.customer.fullName
                cartCustomerInfo.isVisible = true
                when (cartCustomerSearch.layoutType) {
                    1 -> cartCustomerSearch.searchLayout as LinearLayout
                    else -> cartCustomerSearch.searchLayout as LinearLayout
                }.isVisible = false
                with(orderCustomerEmail) {
                    text = newOrder.customer.email
                    // Email is shown whenever it is non-null, even if empty. Phone needs a
                    // non-empty value, so a mobilePhone of "" hides the row.
                    isVisible = newOrder.customer.email != null
                }
                with(orderCustomerPhone) {
                    text = newOrder.customer.mobilePhone
                    isVisible = newOrder.customer.mobilePhone?.isNotEmpty() == true
                }
                // Store credit appears only when it is strictly positive; zero or negative hides
                // the row with GONE. For example, 12.5 is formatted by Currency and placed into
                // the storeCreditValue string.
                if (newOrder.customer.storeCreditValue() > 0.0) {
                    customerStoreCredit.text = getString(R.string.storeCreditValue, Currency(newOrder.customer.storeCreditValue()).toString())
                    customerStoreCredit.visibility = View.VISIBLE
                } else {
                    customerStoreCredit.visibility = View.GONE
                }
            }
        }
    }

    private fun onAddCustomerClick(v: View) {
        // Uses the cart fragment's generated action, so the nav controller's current destination
        // must be the one that defines it.
        findNavController().navigate(CartFragmentDirections.actionCartFragmentToCustomersFragment())
    }

    private fun onExpandToggleClick(v: View) {
        // The expanded block's current visibility chooses the direction: expanded means collapse
        // with the arrow at 0°, otherwise expand with it turned to 180°.
        if (binding.cartCustomerInfoExpanded.isVisible) {
            binding.apply {
                cartCustomerInfoExpandButton.rotation = 0f
                cartCustomerInfoExpanded.isVisible = false
            }
        } else {
            binding.apply {
                cartCustomerInfoExpandButton.rotation = 180f
                cartCustomerInfoExpanded.isVisible = true
            }
        }
    }

    private fun onEditCustomerClick(v: View) {
        // After navigating, the search field drops focus and is made non-focusable, so it does not
        // hold focus when this view is shown again.
        findNavController().navigate(CartFragmentDirections.actionCartFragmentToEditCustomersFragment())
        (binding.cartCustomerSearch.searchField as SearchTextView).apply {
            this.clearFocus()
            isFocusable = false
        }
    }
}
