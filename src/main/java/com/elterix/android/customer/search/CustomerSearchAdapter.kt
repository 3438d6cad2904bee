/*
 * Binds a nullable list of customers to search result rows. Each row shows a circular photo or
 * two-letter initials, the full name, and email and phone lines that hide when blank.
 * onCreateViewHolder looks up the row's child views once and stores them on the holder.
 * onBindViewHolder fills them for each position and routes row taps to clickListener.
 */
package com.elterix.android.customer.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elterix.android.bookerobject.Customer
import com.elterix.android.views.CircleTransform
import com.elterix.bookerandroid.R
import com.squareup.picasso.Picasso

class CustomerSearchAdapter(val customers : List<Customer>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read at tap time rather than bind time, so it can be set or replaced after rows are bound.
     * While it is null, taps do nothing.
     */
    var clickListener : CustomerSelectListener? = null

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows get bound and the non-null assertion in
        // onBindViewHolder is not reached.
        return customers?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CustomerViewHolder
        val customer = customers!![position]
        val context = viewHolder.containerView.context
        val color: Int
        // Rows alternate backgrounds: positions 0, 2 and 4 are white, while 1, 3 and 5 are
        // bg_gray. Both branches set a color because a recycled view keeps the one from its last
        // bind.
        if (position % 2 == 0) {
            color = ContextCompat.getColor(context, R.color.white)
            viewHolder.containerView.setBackgroundColor(color)
        } else {
            color = ContextCompat.getColor(context, R.color.bg_gray)
            viewHolder.containerView.setBackgroundColor(color)
        }
        val url = customer.photoUrl
        val noPhoto = viewHolder.initialsView
        val avatar = viewHolder.avatarView
        // Picasso loads the photo asynchronously and crops it to a circle, and the initials view
        // is hidden.
        if (url != null) {
            Picasso.get().load(customer.photoUrl).transform(CircleTransform())
                    .into(avatar)
            noPhoto.visibility = View.GONE
            avatar.visibility = View.VISIBLE
        } else { // push initials
            val firstName = customer.firstName
            val lastName = customer.lastName
            // A missing or empty name part leaves a space, so "maria" with no last name renders as
            // "M ", and two missing parts render as two spaces.
            var lastInitial = " "
            var firstInitial = " "
            if (firstName != null && firstName.isNotEmpty()) {
                firstInitial = firstName.substring(0, 1).toUpperCase()
            }
            if (lastName != null && lastName.isNotEmpty()) {
                lastInitial = lastName.substring(0, 1).toUpperCase()
            }
            noPhoto.text = firstInitial + lastInitial
            noPhoto.visibility = View.VISIBLE
            avatar.visibility = View.GONE
        }
        // Reset to visible on every bind. It is hidden below when either the email or the phone is
        // null or empty, so it shows only when both are present.
        val divider = viewHolder.dividerView
        divider.visibility = View.VISIBLE
        // The full name goes into nameView, which is bound to R.id.customer_name.
        val fullName = customer.fullName
        viewHolder.nameView.text = fullName
        val email = customer.email
        val emailView = viewHolder.emailView
        if (email != null) {
            if (email.isEmpty()) {
                emailView.visibility = View.GONE
                divider.visibility = View.GONE
            } else {
                emailView.visibility = View.VISIBLE
                emailView.text = customer.email
            }
        } else {
            emailView.visibility = View.GONE
            divider.visibility = View.GONE
        }
        val cell = customer.mobilePhone
        val phoneView = viewHolder.phoneView
        if (cell != null) {
            if (cell.isEmpty()) {
                phoneView.visibility = View.GONE
                divider.visibility = View.GONE
            } else {
                phoneView.text = customer.mobilePhone
                phoneView.visibility = View.VISIBLE
            }
        } else {
            phoneView.visibility = View.GONE
            divider.visibility = View.GONE
        }
        // Each bind sets a new listener that captures this position's customer. It replaces the
        // listener left over from the view's previous use.
        viewHolder.itemView.setOnClickListener { clickListener?.onCustomerSelected(customer) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.customer_search_item_modal, parent, false)
        val viewHolder = CustomerViewHolder(view)
        // Views are looked up once per created holder, so each bind only touches the stored
        // references.
        viewHolder.containerView = view.findViewById(R.id.customer_search_item_background)
        viewHolder.initialsView = view.findViewById(R.id.noPhoto)
        viewHolder.nameView = view.findViewById(R.id.customer_name)
        viewHolder.phoneView = view.findViewById((R.id.customer_phone))
        viewHolder.emailView = view.findViewById(R.id.customer_email)
        viewHolder.dividerView = view.findViewById(R.id.customer_contact_divider)
        viewHolder.avatarView = view.findViewById(R.id.cust_photo)
        return viewHolder
    }

}
