/*
 * Binds a sectioned list of one header row plus one row per product variant, where the user picks
 * a quantity for each variant. Each row reads the shared view model: the order's items give how
 * much of the variant's inventory is already in the cart, and productsUpdatedMap gives any
 * quantity entered earlier. The text field, the minus button and the plus button each write a
 * MultipleProducts entry, keyed by variant id, back into that map. The text watcher also
 * recomputes the button tints and the view model's outOfInventory and isQuantityUpdated flags.
 */
package com.elterix.android.orders.posDesignFlow.products

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.bookerobject.Currency
import com.elterix.android.bookerobject.MultipleProducts
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.ProductVariant
import com.elterix.android.orders.posDesignFlow.payment.ngp.manuallyEnterCC.TextChangedListener
import com.elterix.android.views.FontTextInputEditText
import com.elterix.bookerandroid.R
import java.util.Locale
import sections.AdapterConfigBuilder
import sections.SectionedRecyclerAdapter2

class MultipleProductsRecyclerAdapterV2(
    private val headerTitle: String,
    private val productVariants: List<ProductVariant>,
    private val productsViewModel: ProductsViewModelV2,
    private val context: Context
) : SectionedRecyclerAdapter2(
    AdapterConfigBuilder().apply {
        itemLayoutId = R.layout.multiple_product_item_row_v2
        headerLayoutId = R.layout.product_header_row_v2
    }.build()
) {
    // Content rows map one to one onto productVariants, so the position given to
    // onBindItemViewHolder is used directly as an index into that list.
    override fun getContentItemsTotal(): Int = productVariants.size

    override fun getHeaderViewHolder(view: View): RecyclerView.ViewHolder {
        return SimpleHeaderViewHolder(view)
    }

    override fun getItemViewHolder(view: View): RecyclerView.ViewHolder {
        return MyItemViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder) {
        val simpleHeaderViewHolder = holder as SimpleHeaderViewHolder
        // The header text is upper-cased with the device's default locale.
        simpleHeaderViewHolder.tvHeader.text = headerTitle.uppercase(Locale.getDefault())

    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as MyItemViewHolder
        val productVariant = productVariants[position]

        itemHolder.productItemName.text = productVariant.name
        itemHolder.productItemPrice.text = Currency(productVariants[position].priceInfo.amountDouble.toDouble()).toString()

        // The row is hidden with GONE when there is no brand, so a recycled row never keeps the
        // brand of an earlier variant.
        if (productVariant.product.brand != null) {
            itemHolder.product_item_brand.visibility = VISIBLE
            itemHolder.product_item_brand.text = productVariant.product.brand?.name
        } else
            itemHolder.product_item_brand.visibility = GONE

        itemHolder.quantityLayout.visibility = VISIBLE

        //Find quantity entered already and set that before others. If not, set to 0
        var quantityEntered = 0
        // Holds how many units of this variant are already in the order; it stays 0 when the
        // variant has no inventory, because the order is only read in that branch.
        var currentCartQuantity = 0

        //If product has inventory, display available quantity:
        val productsAvailable =
            if (productVariant.inventory != null) {
                // The order LiveData must hold a value before any variant with inventory is bound,
                // or this non-null assertion throws.
                val orderItems = productsViewModel.order.value!!.items
                // If several order items match this variant, their quantities are summed into the
                // cart quantity.
                for (orderItem in orderItems) {
                    // An order item matches when its billable item's parentObjectID, as an Int,
                    // equals the variant id.
                    if (productVariant.id == orderItem.billableItem.parentObjectID.toInt()) {
                        currentCartQuantity += orderItem.quantity.toInt()
                    }
                }
                // The remaining stock is inventory minus cart quantity: for example, inventory 5
                // with 2 in the cart shows 3. Variants without inventory show an empty string.
                context.getString(
                    R.string.products_available,
                    (productVariant.inventory!! - currentCartQuantity).toString()
                )
            } else
                ""

        itemHolder.productsAvailable.text = productsAvailable

        // If the map is null or has no entry for this variant, the field starts at 0.
        val productsUpdatedMap = productsViewModel.productsUpdatedMap.value
        val product = productsUpdatedMap?.get(productVariant.id)
        //Set quantity if it has been previously updated
        quantityEntered = product?.enteredQuantity ?: 0

        // The watcher from this holder's previous bind is removed before setText, so filling in
        // the stored value does not run the old row's logic against this variant.
        itemHolder.quantityWatcher?.let { itemHolder.enterQuantity.removeTextChangedListener(it) }
        //Set first value
        itemHolder.enterQuantity.setText(quantityEntered.toString())

        //Set color of the decrease button
        if (quantityEntered == 0)
            // The minus button is greyed whenever the quantity is 0.
            itemHolder.decreaseQuantity.backgroundTintList =
                context.resources.getColorStateList(R.color.disabled_background_grey)
        else
            itemHolder.decreaseQuantity.backgroundTintList =
                context.resources.getColorStateList(R.color.booker_blue)


        //Disable the increase icon if all quantity are already in the order
        if (productVariant.inventory != null && productVariant.inventory!! - currentCartQuantity == 0) {
            // The field is disabled only when the remaining stock is exactly 0, for example
            // inventory 3 with 3 already in the cart.
            itemHolder.enterQuantity.isEnabled = false
            itemHolder.increaseQuantity.backgroundTintList =
                context.resources.getColorStateList(R.color.disabled_background_grey)
        } else {
            itemHolder.enterQuantity.isEnabled = true
            itemHolder.increaseQuantity.backgroundTintList =
                context.resources.getColorStateList(R.color.booker_blue)
        }


        // Runs on every text change, including those caused by setText from the two buttons. It
        // keeps quantityEntered, which the button listeners share, in step with the field.
        val quantityWatcher = object : TextChangedListener {
            override fun afterTextChanged(editable: Editable) {
                //change button colors based on number entered
                quantityEntered = if (editable.toString().isEmpty()) 0
                else Integer.parseInt(editable.toString())

                itemHolder.decreaseQuantity.backgroundTintList =
                    if (quantityEntered == 0)
                        context.resources.getColorStateList(R.color.disabled_background_grey)
                    else
                        context.resources.getColorStateList(R.color.booker_blue)

                // The plus button greys once the entry reaches the remaining stock: with inventory
                // 5 and 2 in the cart, entering 3 greys it.
                itemHolder.increaseQuantity.backgroundTintList =
                    if (productVariant.inventory != null && quantityEntered >= productVariant.inventory!! - currentCartQuantity)
                        context.resources.getColorStateList(R.color.disabled_background_grey)
                    else
                        context.resources.getColorStateList(R.color.booker_blue)

                // The flag is true only when the entry exceeds the remaining stock, so 4 in the
                // example above. Because the view model holds one shared flag, the row edited last
                // decides its value.
                productsViewModel.outOfInventory.value =
                    if (productVariant.inventory != null && quantityEntered > productVariant.inventory!! - currentCartQuantity){ true
                    }else { false }

                //Update the map
                productsViewModel.productsUpdatedMap.value!![productVariant.id] = MultipleProducts(
                    productVariant.id,
                    quantityEntered,
                    quantityEntered > 0
                )
                //Check to make sure quantity was actually updated
                if (productsViewModel.productsUpdatedMap.value!!.size > 0) {
                    // The loop sets true and stops at the first entry with a positive quantity;
                    // entries before it set false. The flag therefore ends false only when no
                    // entry is positive, and an empty map leaves it unchanged.
                    for (product in productsViewModel.productsUpdatedMap.value!!.values) {
                        if (product.isQuantityUpdated) {
                            productsViewModel.isQuantityUpdated.value = true
                            break
                        }
                        productsViewModel.isQuantityUpdated.value = false
                    }
                }
            }
        }
        itemHolder.enterQuantity.addTextChangedListener(quantityWatcher)
        // The watcher is stored on the holder so the next bind of this holder can remove it.
        itemHolder.quantityWatcher = quantityWatcher

        // Minus never goes below 0. The map is written first, then setText fires the watcher,
        // which rewrites the same entry and refreshes the tints and flags.
        itemHolder.decreaseQuantity.setOnClickListener {
            if (quantityEntered > 0) {
                quantityEntered--

                productsViewModel.productsUpdatedMap.value!![productVariant.id] = MultipleProducts(
                    productVariant.id,
                    quantityEntered,
                    quantityEntered > 0
                )
                //Update the number shown:
                itemHolder.enterQuantity.setText(quantityEntered.toString())
            }
        }
        // Plus has no limit when the variant has no inventory. Otherwise it needs stock above 0
        // and an entry below the remaining stock: with inventory 5 and 2 in the cart, it stops at
        // 3.
        itemHolder.increaseQuantity.setOnClickListener {
            if (productVariant.inventory == null || (productVariant.inventory!! > 0 && (quantityEntered < productVariant.inventory!! - currentCartQuantity))) {
                quantityEntered++

                productsViewModel.productsUpdatedMap.value!![productVariant.id] = MultipleProducts(
                    productVariant.id,
                    quantityEntered,
                    quantityEntered > 0
                )

                itemHolder.enterQuantity.setText(quantityEntered.toString())
            }
        }
    }

    // Caches a product row's views once, so a bind only updates them; it also keeps the current
    // quantity watcher.
    internal inner class MyItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val productItemName: TextView = itemView.findViewById(R.id.service_item_name)
        val productItemPrice: TextView = itemView.findViewById(R.id.service_item_price)
        val product_item_brand: TextView = itemView.findViewById(R.id.product_item_brand)
        val quantityLayout: LinearLayout = itemView.findViewById(R.id.productQuantityLayout)
        val productsAvailable: TextView = itemView.findViewById(R.id.productsAvailable)
        val enterQuantity: FontTextInputEditText = itemView.findViewById(R.id.enterProductQuantity)
        val decreaseQuantity: ImageView = itemView.findViewById(R.id.decreaseQuantity)
        val increaseQuantity: ImageView = itemView.findViewById(R.id.increaseQuantity)
        /**
         * Null until the first bind, so there is nothing to remove on that first pass.
         */
        var quantityWatcher: TextWatcher? = null


    }

    internal inner class SimpleHeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The header layout must contain service_header_name.
         */
        val tvHeader: TextView = itemView.findViewById(R.id.service_header_name)

    }
}
