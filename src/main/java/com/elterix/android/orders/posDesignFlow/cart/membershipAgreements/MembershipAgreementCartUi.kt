/*
 * Binds the membership agreement status chip on a cart line row and shows the toast used when
 * payment is blocked. bindLineItemChip finds the chip views in the row. It hides the chip when the
 * order's status id is 6 or when the computed state is NONE. Otherwise it styles the background,
 * icon, tint and text for the state returned by membershipAgreementLineItemChip. The state comes
 * from that function, and this object only turns it into view properties.
 */
package com.elterix.android.orders.posDesignFlow.cart.membershipAgreements

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Order
import com.elterix.android.bookerobject.memberships.Membership
import com.elterix.android.orders.posDesignFlow.Utils
import com.elterix.bookerandroid.R

internal object MembershipAgreementCartUi {

    /**
     * Every path past the layout check sets the chip row's visibility, so a rebound row never
     * keeps a chip from an earlier binding. order defaults to null, and then the status check is
     * skipped.
     */
    fun bindLineItemChip(
        rowView: View,
        block: Order.MembershipBlockItem,
        catalog: ArrayList<Membership>?,
        customer: Customer?,
        order: Order? = null
    ) {
        val chipRow = rowView.findViewById<LinearLayout>(R.id.membership_agreement_status_chip_row)
        val chipIcon = rowView.findViewById<ImageView>(R.id.membership_agreement_status_chip_icon)
        val chipText = rowView.findViewById<TextView>(R.id.membership_agreement_status_chip_text)
        // Only the row container is checked. If the layout lacks it, a warning is logged and the
        // row is left untouched.
        if (chipRow == null) {
            Log.w("PosMembershipAgreementChip", "bindLineItemChip aborted: chip_row_not_found_in_layout")
            return
        }
        if (order?.status?.id?.toInt() == 6) {
            chipRow.visibility = View.GONE
            return
        }
        // The state depends only on the line's block, the membership catalog and the customer. The
        // order plays no part beyond the status check above.
        val chip = membershipAgreementLineItemChip(
            block,
            catalog,
            customer
        )
        if (chip == MembershipAgreementLineItemChip.NONE) {
            chipRow.visibility = View.GONE
            return
        }
        Log.i("PosMembershipAgreementChip", "bindLineItemChip showing chipState=$chip")
        chipRow.visibility = View.VISIBLE
        when (chip) {
            MembershipAgreementLineItemChip.SIGNATURE_REQUIRED -> {
                chipRow.setBackgroundResource(R.drawable.membership_agreement_chip_required_bg)
                chipIcon.setImageResource(R.drawable.membership_info)
                // The other states set a tint on this same icon view. Clearing both the tint list
                // and the color filter lets the required icon show in its own colors when a row is
                // rebound.
                chipIcon.imageTintList = null
                chipIcon.clearColorFilter()
                chipText.setText(R.string.pos_cart_membership_agreements_chip_signature_required)
                chipText.setTextColor(
                    ContextCompat.getColor(
                        chipRow.context,
                        R.color.membership_agreement_chip_required_text
                    )
                )
            }
            MembershipAgreementLineItemChip.SIGNATURE_PENDING -> {
                chipRow.setBackgroundResource(R.drawable.membership_agreement_chip_pending_bg)
                chipIcon.setImageResource(R.drawable.membership_info)
                chipIcon.imageTintList = ContextCompat.getColorStateList(
                    chipRow.context,
                    R.color.membership_agreement_chip_pending_text
                )
                chipText.setText(R.string.pos_cart_membership_agreements_chip_signature_pending)
                chipText.setTextColor(
                    ContextCompat.getColor(
                        chipRow.context,
                        R.color.membership_agreement_chip_pending_text
                    )
                )
            }
            MembershipAgreementLineItemChip.SIGNED -> {
                chipRow.setBackgroundResource(R.drawable.membership_agreement_chip_signed_bg)
                chipIcon.setImageResource(R.drawable.ic_success)
                chipIcon.imageTintList = ContextCompat.getColorStateList(
                    chipRow.context,
                    R.color.membership_agreement_chip_signed_text
                )
                chipText.setText(R.string.pos_cart_membership_agreements_chip_signed)
                chipText.setTextColor(
                    ContextCompat.getColor(
                        chipRow.context,
                        R.color.membership_agreement_chip_signed_text
                    )
                )
            }
            // NONE has already returned above, so this branch only keeps the when exhaustive.
            MembershipAgreementLineItemChip.NONE -> Unit
        }
    }

    /**
     * Makes no check of its own; callers decide when payment is blocked and then call this to show
     * the shared error toast.
     */
    fun showPaymentBlockedToast(activity: Activity) {
        Utils.showErrorToastMessage(
            activity,
            activity.getString(R.string.pos_cart_membership_agreements_payment_blocked_message)
        )
    }
}
