/*
 * Binds a fixed list of memberships into rows for one order's customer, and the user picks one
 * through the callback. Each bind first puts an active membership's row back to normal colours
 * with pick listeners. It then greys the row and swaps the row layout's click for a toast when the
 * customer's level status or an order item blocks that membership. Rows for inactive memberships
 * get blank text and no listeners. The customer's membership levels are kept in a field that
 * persists across binds.
 */
package com.elterix.android.orders.posDesignFlow.memberships.membershipList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import com.elterix.android.api.OrderPriceHelpers
import com.elterix.android.bookerobject.MembershipLevels
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.bookerandroid.R
import java.text.DecimalFormat
import java.text.NumberFormat

class MembershipRecyclerAdapter(
    private val membershipsList: List<Membership>,
    private val order: Order,
    private val context: Context,
    private val onMembershipChose: (Membership) -> Unit,
) : RecyclerView.Adapter<MembershipRecyclerAdapter.MyViewHolder>() {

    /**
     * Starts empty, so the status loop in onBindViewHolder matches nothing until a bind finds that
     * the customer has an active membership. After that, the customer's levels stay here for every
     * later bind.
     */
    private var membershipLevels: List<MembershipLevels>? = ArrayList()

    /**
     * RecyclerView passes the view type as the second argument. The row is inflated without
     * attaching it, because RecyclerView attaches holders itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): MyViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.memberships_list_row, viewGroup, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: MyViewHolder, position: Int) {
        val membership = membershipsList[position]
        // The trailing space keeps the first and last name apart from the status message when
        // handleInactiveClick joins them into the toast text.
        val customerFullName =
            order.customer.firstName + " " + order.customer.lastName + " "
        val membershipName =
            "${membership.membershipLevel.levelName}" + " "
        val booked = context.resources.getString(R.string.enrolled_memberships)
        val frozen = context.resources.getString(R.string.frozen_memberships)
        val suspended = context.resources.getString(R.string.suspended_memberships)
        val inCart = context.resources.getString(R.string.memberships_in_cart)

        // The field is only overwritten here and is never cleared, so the levels read by the loop
        // below can come from an earlier bind.
        if (order.customer.hasActiveMembership()) {
            membershipLevels = order.customer.membershipLevels
        }

        if (membership.isActive) {
            val defaultInitiationFee = membership.defaultInitiationFee
            // With the "#.00" pattern, a fee of 25.5 formats as "25.50", 25 as "25.00", and 0 as
            // ".00".
            val df: NumberFormat = DecimalFormat("#.00")
            val price = membership.membershipBillableItem.price.toString()
            val initiationFee = df.format(defaultInitiationFee)

            // Holders are recycled, so colours and listeners are reset to the selectable look
            // before the checks below. Without this reset, a row greyed for one membership would
            // stay grey when reused for another.
            myViewHolder.membershipRowLayout.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )

            // Both the whole item and the row layout start by choosing this membership. The
            // blocking branches below replace only the row layout's listener.
            myViewHolder.itemView.setOnClickListener {
                handleMembershipClick(this, membership, it)
            }
            myViewHolder.membershipRowLayout.setOnClickListener {
                handleMembershipClick(this, membership, it)
            }

            myViewHolder.membershipTitle.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.booker_text_black
                )
            )
            myViewHolder.membershipBenefits.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray_text_color
                )
            )
            myViewHolder.membershipDescription.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.gray_text_color
                )
            )

            // Status 1 is enrolled, 5 is frozen, 6 is suspended: the row is greyed out and shows a toast
            for (removeBs: MembershipLevels in membershipLevels!!) {
                // Every level whose id equals this membership's level id is checked. Statuses
                // other than the three handled ones leave the row as reset above.
                if (removeBs.id == membership.membershipLevel.getiD()) {
                    if (removeBs.status.id == 1L) {
                        myViewHolder.membershipRowLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_background_grey
                            )
                        )

                        myViewHolder.membershipBenefits.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )
                        myViewHolder.membershipTitle.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )
                        myViewHolder.membershipDescription.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )
                        // The toast reads as the customer's full name followed by the enrolled
                        // text.
                        setOnClickListener(customerFullName, booked, myViewHolder)
                    } else if (removeBs.status.id == 5L) {
                        myViewHolder.membershipRowLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_background_grey
                            )
                        )
                        myViewHolder.membershipBenefits.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )
                        myViewHolder.membershipTitle.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )
                        myViewHolder.membershipDescription.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )

                        setOnClickListener(customerFullName, frozen, myViewHolder)
                    } else if (removeBs.status.id == 6L) {
                        myViewHolder.membershipRowLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_background_grey
                            )
                        )

                        myViewHolder.membershipBenefits.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )
                        myViewHolder.membershipTitle.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )
                        myViewHolder.membershipDescription.setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_grey_text_color
                            )
                        )

                        setOnClickListener(customerFullName, suspended, myViewHolder)
                    }
                }
            }

            // This runs after the status loop, so for a membership that is also in the cart, the
            // in-cart toast replaces any status toast on the row layout.
            for (orderItem: Order.ItemBlock in order.items) {
                val orderFee = orderItem.billableItem.parentObjectID
                val membershipID = membership.getiD()

                // Order items whose billable item has no parent id cannot refer to a membership
                // and are skipped.
                if (orderFee != null) {
                    if (orderFee == membershipID) {
                        // Only the background is greyed here. The text keeps the colours set
                        // earlier, either normal or disabled from a status match.
                        myViewHolder.membershipRowLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.disabled_background_grey
                            )
                        )

                        // The toast text is the level name, then a space, then the in-cart
                        // message.
                        setOnClickListener(membershipName, inCart, myViewHolder)
                    }
                }
            }

            val canBeFrozen: String =
                if (membership.isCanBeFrozen) {
                    context.resources.getString(R.string.can_be_frozen)
                } else {
                    context.resources.getString(R.string.cannot_be_frozen)
                }

            // Benefits show only when the level has benefits and the list is not null. Otherwise
            // the view is hidden.
            if (membership.membershipLevel.isHasBenefits && membership.benefits != null) {
                myViewHolder.membershipBenefits.visibility = View.VISIBLE

                // Up to three benefit names are joined with ", ": one benefit shows its name, and
                // three show "A, B, C". Two benefits go through
                // OrderPriceHelpers.setConcatenatedText with the same separator.
                if (membership.benefits.size >= 1 && membership.benefits.size < 2) {
                    val benefit1: String = membership.benefits[0].name
                    myViewHolder.membershipBenefits.text = benefit1
                } else if (membership.benefits.size >= 2 && membership.benefits.size < 3) {
                    val benefit1: String = membership.benefits[0].name
                    val benefit2: String = membership.benefits[1].name
                    OrderPriceHelpers.setConcatenatedText(
                        benefit1,
                        ", ",
                        benefit2,
                        myViewHolder.membershipBenefits
                    )
                } else if (membership.benefits.size >= 3 && membership.benefits.size < 4) {
                    val benefit1: String = membership.benefits[0].name
                    val benefit2: String = membership.benefits[1].name
                    val benefit3: String = membership.benefits[2].name
                    myViewHolder.membershipBenefits.text =
                        (benefit1 + ", " + benefit2 + ", " + benefit3)
                } else {
                    // Reached for an empty list or for four or more benefits. The view stays
                    // visible but empty.
                    myViewHolder.membershipBenefits.text = ""
                }
            } else {
                myViewHolder.membershipBenefits.visibility = View.GONE
            }
            myViewHolder.membershipTitle.text = membership.membershipLevel.levelName
            // A whole-number fee is left out of the description, so 0 and 25 give only "price
            // frequency, frozen text". DecimalFormat rounds half-even, so a fee like 0.004 also
            // formats as ".00" and is left out.
            if (initiationFee.endsWith(".00")) {
                myViewHolder.membershipDescription.text =
                    (price + " " + membership.paymentFrequencyType.name + ", " + canBeFrozen)
            } else {
                // A price of 49.99 with a fee of 25.5 gives "49.99 <frequency>, $25.50 <initiation
                // text>, <frozen text>".
                myViewHolder.membershipDescription.text =
                    StringBuilder(
                            price + " " + membership.paymentFrequencyType.name + ", " + '$'
                                    + initiationFee
                        ).append(" ").append(context.resources.getString(R.string.initiation))
                        .append(", ").append(canBeFrozen).toString()
            }
        } else {
            // Listeners and text are cleared so a recycled row does not keep an active
            // membership's click or content. Colours and benefit visibility are left as the last
            // bind set them.
            myViewHolder.itemView.setOnClickListener(null)
            myViewHolder.membershipRowLayout.setOnClickListener(null)
            myViewHolder.membershipTitle.text = ""
            myViewHolder.membershipDescription.text = ""
            myViewHolder.membershipBenefits.text = ""
        }
    }

    /**
     * onBindViewHolder indexes this same list by position.
     */
    override fun getItemCount(): Int = membershipsList.size

    /**
     * Replaces only the row layout's listener. Taps there show the toast instead of choosing the
     * membership.
     */
    private fun setOnClickListener(
        customerFullName: String,
        toastMessage: String,
        viewHolder: MyViewHolder,
    ) {
        viewHolder.membershipRowLayout.setOnClickListener {
            handleInactiveClick(this, customerFullName, toastMessage, it)
        }
    }


    companion object {
        /**
         * Forwards the tapped membership to the constructor callback. The view argument is not
         * read.
         */
        fun handleMembershipClick(
            adapter: MembershipRecyclerAdapter,
            membership: Membership,
            it: View,
        ) {
            adapter.onMembershipChose(membership)
        }

        /**
         * Shows a long toast built by joining the two strings directly, so any spacing between
         * them comes from the caller's strings.
         */
        fun handleInactiveClick(
            adapter: MembershipRecyclerAdapter,
            customerFullName: String,
            toastMessage: String,
            it: View,
        ) {
            Toast.makeText(adapter.context, "$customerFullName$toastMessage", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Views are looked up once per holder. Each id must exist in memberships_list_row, because a
     * missing view cannot be assigned to these non-null fields.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var membershipTitle: TextView = view.findViewById(R.id.membership_title)
        var membershipDescription: TextView = view.findViewById(R.id.membership_desc)
        var membershipBenefits: TextView = view.findViewById(R.id.membership_benefits)
        var membershipRowLayout: LinearLayout = view.findViewById(R.id.membership_row_layout)
    }
}
