/*
 * Shows gift certificate templates as rows with an image, a name and a selection marker, and
 * tracks one selected template. A row click goes through onTemplateClick, which records the
 * template, reports it to the listener and rebinds every row. onBindViewHolder then shows the
 * marker only on the row whose id matches the recorded template. Rows are read by position from
 * the list passed in, which this class never changes.
 */
package com.elterix.android.orders.posDesignFlow.gifts

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elterix.android.bookerobject.GiftCertificateTemplate
import com.elterix.bookerandroid.R
import com.squareup.picasso.Picasso

class GiftCertificateTemplateAdapter(private var templates: ArrayList<GiftCertificateTemplate>, private val listener: OnItemClickListener, private val activity: Activity) : RecyclerView.Adapter<GiftCertificateTemplateAdapter.MyViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(certificateTemplate: GiftCertificateTemplate)
    }
    /**
     * Null until the first row click. It is matched to rows by id, not by reference, so another
     * object with the same id also shows as selected.
     */
    var selected: GiftCertificateTemplate? = null

    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view) {
        var templateImage: ImageView = view.findViewById<ImageView>(R.id.template_image)
        var templateSelectedImage: ImageView = view.findViewById<ImageView>(R.id.selected_image)
        var templateName: TextView = view.findViewById<TextView>(R.id.template_name)

    }

    fun onTemplateClick(template: GiftCertificateTemplate) {
        selected = template
        listener.onItemClick(template)
        // Rebinding all rows is what hides the marker on the row selected before, since a row's
        // marker only changes when it is bound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val template = templates[position]
        // Reset before the id check because holders are recycled; a holder that last showed the
        // selected row would otherwise keep its marker.
        holder.templateSelectedImage.visibility = View.GONE
        holder.itemView.setOnClickListener(View.OnClickListener { onTemplateClick(template) })
        if (selected != null) {
            if (selected!!.id == template.id) {
                holder.templateSelectedImage.visibility = View.VISIBLE
            }
        }
        // Each image is scaled to 480 by 480 pixels before it is placed in the row.
        Picasso.get().load(template.imageUrl).resize(480, 480).into(holder.templateImage);
        holder.templateName.text = template.name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.gift_certificate_template_row, parent, false)
        return MyViewHolder(itemView);
    }

    override fun getItemId(position: Int): Long {
        return 0;
    }

    override fun getItemCount(): Int {
        return templates.size
    }
}
