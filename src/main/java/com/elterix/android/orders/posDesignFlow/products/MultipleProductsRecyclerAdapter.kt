/*
 * Binds one sectioned-list section of product variants, each row with a quantity field and plus
 * and minus buttons. For each variant, binding works out how many units remain: the inventory
 * minus what the current order already holds. A text watcher, tied to that remaining count, is
 * rebuilt on every bind. The watcher and both buttons store per-variant quantities in the view
 * model's productsUpdatedMap. The watcher also drives the outOfInventory and isQuantityUpdated
 * flags. The buttons only change the text, so the watcher does all the flag and tint work after
 * each change.
 */
package com.elterix.android.orders.posDesignFlow.products

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.github.luizgrp.sectionedrecyclerviewadapter.Section
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.MultipleProducts
import com.elterix.android.bookerobject.ProductVariant
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import kotlin.jvm.internal.Ref

class MultipleProductsRecyclerAdapter(
    private val headerTitle: String,
    private val productVariants: List<ProductVariant>,
    private val productsViewModel: ProductsViewModel,
    private val context: Context
) : Section(SectionParameters.builder()
    .itemResourceId(R.layout.multiple_product_item_row)
    .headerResourceId(R.layout.product_header_row)
    .build()) {

    override fun getContentItemsTotal(): Int {
        return productVariants.size
    }

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {

        return SimpleHeaderViewHolder(
            view
        )
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {

        return MyItemViewHolder(
            view
        )
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val headerHolder = holder as SimpleHeaderViewHolder
        headerHolder.tvHeader.text = headerTitle.toUpperCase()
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as MyItemViewHolder
        val variant = productVariants[position]

        itemHolder.productItemName.text = variant.name
        // Price is built from priceInfo.amountDouble and formatted by Currency.toString().
        itemHolder.productItemPrice.text = Currency(productVariants.get(position).priceInfo.amountDouble.toDouble()).toString()
        val brand = variant.product.brand

        if (brand != null) {
            itemHolder.product_item_brand.visibility = View.VISIBLE
            itemHolder.product_item_brand.text = brand.name
        } else {
            itemHolder.product_item_brand.visibility = View.GONE
        }

        itemHolder.quantityLayout.visibility = View.VISIBLE

        // Stays 0 when the variant has no inventory, because the cart is summed only in the
        // non-null branch below.
        var cartProductQuantity = 0

        itemHolder.productsAvailable.text =
            if (variant.inventory == null) {
                ""
            } else {
                // The cart quantity is read only when inventory is set, and the matching cart items
                // are summed. With inventory 5 and 2 in the cart, "3" is shown.
                productsViewModel.order.value!!.items.forEach {cartItem ->
                    if (variant.id == cartItem.billableItem.parentObjectID.toInt()) {
                        cartProductQuantity += cartItem.quantity.toInt()
                    }
                }

                context.getString(
                    R.string.products_available,
                    (variant.inventory!!.toInt() - cartProductQuantity).toString()
                )
            }

        var quantity = 0
        // A recycled holder still carries the previous row's watcher. Removing it first keeps the
        // reset to 0 below from writing into another variant's map entry.
        itemHolder.quantityTextWatcher?.let { itemHolder.enterQuantity.removeTextChangedListener(it) }
        // The field is reset to 0 before the new watcher is attached, so this reset adds nothing
        // to the map.
        itemHolder.enterQuantity.setText(quantity.toString())

        // These defaults match quantity 0: decrease is greyed and increase is active.
        itemHolder.decreaseQuantity.backgroundTintList = context.resources.getColorStateList(R.color.disabled_background_grey)
        itemHolder.enterQuantity.isEnabled = true
        itemHolder.increaseQuantity.backgroundTintList = context.resources.getColorStateList(R.color.booker_blue)

        if (variant.inventory != null) {
            // No units left, for example inventory 5 with 5 in the cart. Typing is then disabled
            // and increase is greyed.
            if (variant.inventory!!.toInt() - cartProductQuantity == 0) {
                itemHolder.enterQuantity.isEnabled = false
                itemHolder.increaseQuantity.backgroundTintList = context.resources.getColorStateList(R.color.disabled_background_grey)
            }
        }

        val quantityTextWatcher = object : TextChangedListener {
            override fun afterTextChanged(editable: Editable) {
                // Empty text counts as 0, so toInt is never called on an empty string.
                if (editable.toString() == "0" || editable.isEmpty()) {
                    itemHolder.decreaseQuantity.backgroundTintList = context.resources.getColorStateList(R.color.disabled_background_grey)
                    quantity = 0
                } else {
                    quantity = editable.toString().toInt()

                    // Catches text such as "00", which is not equal to "0" but parses to 0.
                    if (quantity == 0) {
                        itemHolder.decreaseQuantity.backgroundTintList = context.resources.getColorStateList(R.color.disabled_background_grey)
                    } else {
                        itemHolder.decreaseQuantity.backgroundTintList = context.resources.getColorStateList(R.color.booker_blue)
                    }
                }

                // Increase stays blue only while more can be added. With inventory 5, 2 in the
                // cart and quantity 3, 3 < 3 fails, so it turns grey.
                if (variant.inventory == null || quantity < variant.inventory!!.toInt() - cartProductQuantity) {
                    itemHolder.increaseQuantity.backgroundTintList =
                        context.resources.getColorStateList(R.color.booker_blue)
                } else {
                    itemHolder.increaseQuantity.backgroundTintList =
                        context.resources.getColorStateList(R.color.disabled_background_grey)
                }

                // True only when the typed amount goes past what remains, for example 4 against 3
                // remaining. Reaching exactly the remainder keeps it false.
                productsViewModel.outOfInventory.value = variant.inventory != null && quantity > variant.inventory!!.toInt() - cartProductQuantity

                // Entries are keyed by variant id, so each edit replaces that variant's earlier
                // entry.
                productsViewModel.productsUpdatedMap.value!!.put(
                    variant.id,
                    MultipleProducts(variant.id, quantity, quantity > 0)
                )

                // isQuantityUpdated becomes true as soon as any entry is flagged. The return then
                // leaves afterTextChanged. It ends false only when no entry is flagged.
                if (productsViewModel.productsUpdatedMap.value!!.size > 0) {
                    productsViewModel.productsUpdatedMap.value!!.forEach { (_, products) ->
                        if (products.isQuantityUpdated) {
                            productsViewModel.isQuantityUpdated.value = true
                            return
                        } else {
                            productsViewModel.isQuantityUpdated.value = false
                        }
                    }
                }
            }
        }
        itemHolder.enterQuantity.addTextChangedListener(quantityTextWatcher)
        itemHolder.quantityTextWatcher = quantityTextWatcher

        // Decrease writes the map and then sets the text. The watcher fires on that change and
        // recomputes the tints and flags for the new value.
        itemHolder.decreaseQuantity.setOnClickListener {
            if (quantity > 0) {
                quantity -= 1

                productsViewModel.productsUpdatedMap.value!!.put(
                    variant.id,
                    MultipleProducts(variant.id, quantity, quantity > 0)
                )
                itemHolder.enterQuantity.setText(quantity.toString())
            }
        }

        itemHolder.increaseQuantity.setOnClickListener {
            // Allows an increment when inventory is unlimited (null), or when it is positive and
            // quantity is below the remainder. With 3 remaining, quantity stops at 3.
            if ((variant.inventory == null) || (variant.inventory!!.toInt() > 0 && quantity < variant.inventory!!.toInt() - cartProductQuantity)) {
                quantity += 1

                productsViewModel.productsUpdatedMap.value!!.put(
                    variant.id,
                    MultipleProducts(variant.id, quantity, quantity > 0)
                )

                itemHolder.enterQuantity.setText(quantity.toString())
            }
        }
    }

    /**
     * Holds a row's views. quantityTextWatcher keeps the current watcher so the next bind can
     * remove it.
     */
    inner class MyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val product_item_brand : TextView = itemView.findViewById(R.id.product_item_brand)
        val productItemName : TextView = itemView.findViewById(R.id.service_item_name)
        val productItemPrice : TextView = itemView.findViewById(R.id.service_item_price)
        val quantityLayout : LinearLayout = itemView.findViewById(R.id.productQuantityLayout)
        val productsAvailable : TextView = itemView.findViewById(R.id.productsAvailable)
        val enterQuantity : FontTextInputEditText = itemView.findViewById(R.id.enterProductQuantity)
        val decreaseQuantity : ImageView = itemView.findViewById(R.id.decreaseQuantity)
        val increaseQuantity : ImageView = itemView.findViewById(R.id.increaseQuantity)
        var quantityTextWatcher : TextWatcher? = null
    }

    inner class SimpleHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeader : TextView = itemView.findViewById(R.id.service_header_name)
    }

    companion object {
        /** A row's increase button, as PageActionClickListener hands it on. */
        fun onIncreaseQuantityClick(variant: ProductVariant, quantity: Ref.IntRef, cartProductQuantity: Ref.IntRef,
                                    adapter: MultipleProductsRecyclerAdapter, itemHolder: MyItemViewHolder, v: View?) {
            // Uses the same limit as the row's own increase button. quantity and
            // cartProductQuantity come as IntRef, so the increment is seen by whoever owns those
            // refs.
            if ((variant.inventory == null) || (variant.inventory!!.toInt() > 0 && quantity.element < variant.inventory!!.toInt() - cartProductQuantity.element)) {
                quantity.element += 1
                adapter.productsViewModel.productsUpdatedMap.value!!.put(
                    variant.id,
                    MultipleProducts(variant.id, quantity.element, quantity.element > 0)
                )
                // Setting the text fires the row's watcher, if one is attached, which updates the
                // tints and flags.
                itemHolder.enterQuantity.setText(quantity.element.toString())
            }
        }
    }
}
