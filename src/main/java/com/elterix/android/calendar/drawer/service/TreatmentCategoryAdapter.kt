/*
 * Backs a filterable list that mixes treatment categories, treatments, service packages and plain
 * string section headers, and builds a row view for each. The fragment's category list, treatment
 * options and packages are copied once at construction into allItems, and visibleItems is what the
 * list shows through getCount, getItem and getView. getView picks a layout from the runtime type
 * of each item: treatments reuse a tagged holder view, while categories, packages and headers are
 * inflated fresh. Treatment and package titles show the name followed by a duration such as " (1hr
 * 30min)".
 */
package com.elterix.android.calendar.drawer.service

import android.content.Context
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.TextView
import com.elterix.android.adapters.ItemFilter
import com.elterix.android.bookerobject.ServicePackage
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.views.BookerBarView
import com.elterix.bookerandroid.R
import app.calendar.sorting.SearchItemHolder

/**
 * An adapter that supplies the item view for a single treatment, category, package or section
 * header in the list.
 */
class TreatmentCategoryAdapter(val fragment: TreatmentCategoryFragment) :
    BaseAdapter(), Filterable {
    /**
     * Created on the first getFilter call and returned on every later call.
     */
    private var filter: ItemFilter? = null

    /**
     * Items the list currently shows. It is a separate list from allItems, so changing it leaves
     * the full set intact.
     */
    var visibleItems: MutableList<Any?> = ArrayList()
    val allItems = ArrayList<Any?>()

    val inflater: LayoutInflater =
        fragment.requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Fills allItems in display order: categories, then a services header string and every
     * treatment option, then a packages header and the packages. The !! on categoryList and
     * treatmentOptions means the fragment must have loaded both before this adapter is built.
     */
    init {
        allItems.addAll(fragment.categoryList!!)
        allItems.add("AVAILABLE SERVICES")
        allItems.addAll(fragment.treatmentOptions!!)
        // The packages header is added only when the package list is non-null and non-empty, so an
        // empty header never appears.
        fragment.servicePackages?.takeIf { it.size > 0 }?.run {
            allItems.add("AVAILABLE PACKAGES")
            allItems.addAll(this)
        }
        visibleItems = ArrayList()
        visibleItems.addAll(allItems)
    }

    override fun getCount(): Int {
        return visibleItems.size
    }

    override fun getFilter(): Filter {
        if (filter == null)
            filter = ItemFilter(this, 3)

        return filter!!
    }

    override fun getItem(i: Int): Any? {
        return visibleItems[i]
    }

    /**
     * Uses the item's hash code as its id, so equal items share an id; a null item yields 0.
     */
    override fun getItemId(i: Int): Long {
        return visibleItems[i].hashCode().toLong()
    }

    override fun getView(i: Int, view: View?, parent: ViewGroup): View {
        val inflater = this.inflater
        var view = view

        // Only treatment rows get a SearchItemHolder tag, so a recycled view with no tag (a
        // category, package or header row) is replaced with a fresh booker_search_item view.
        if (view == null || view.tag == null) {
            view = inflater.inflate(R.layout.booker_search_item, null)

            val holder = SearchItemHolder()
            holder.title = view.findViewById(R.id.booker_search_item_title)
            holder.contact = view.findViewById(R.id.booker_search_item_contact)
            holder.arrow = view.findViewById(R.id.booker_search_item_arrow)
            view.findViewById<View>(R.id.divider)

            view.tag = holder
        }

        val holder = view!!.tag as SearchItemHolder

        // Treatment rows are the only rows bound through the holder. The default is the treatment
        // with no employee; when the fragment's shape already has an employee chosen, that
        // employee's version of the treatment supplies the duration and price.
        if (visibleItems[i] is Treatment) {
            val treat = visibleItems[i] as Treatment?
            var treatment = treat!!.emptyEmployeeTreatment

            if (fragment.shape!!.treatmentUpdateable.employeeID != null) {
                val employeeID = fragment.shape!!.treatmentUpdateable.employeeID
                treatment = treat.getEmployeeTreatment(employeeID!!.toLong())
            }

            holder.contact!!.setTextColor(fragment.grayColor)
            holder.arrow!!.text = fragment.expandSymbol
            holder.arrow!!.visibility = View.VISIBLE
            holder.arrow!!.setTextColor(fragment.blueColor)

            holder.title!!.text = SpannableString(
                (treat.name
                        + run {
                            // Splits minutes into whole hours and leftover minutes by repeated
                            // subtraction. For example, 135 gives hours 2 and duration 15,
                            // producing " (2hr 15min)"; 60 gives " (1hr)", 45 gives " (45min)",
                            // and 0 gives " ()".
                            var duration = treatment!!.treatmentDuration

                            var hours = 0
                            while (duration!! >= 60) {
                                hours++
                                duration -= 60
                            }

                            var prefix = ""

                            if (hours > 0) {
                                prefix = " ($hours" + "hr"
                                if (duration > 0) {
                                    prefix += " "
                                }
                            } else {
                                prefix = " ("
                            }

                            if (duration > 0) {
                                prefix += duration.toString() + "min"
                            }

                            prefix
                        } + ")")
            )

            // The price column shows requestedPrice through its toString.
            holder.contact!!.text = treatment!!.requestedPrice.toString()
        }

        // Category rows discard the holder view and inflate a new untagged booker_search_item,
        // which shows the name and how many items are available.
        if (visibleItems[i] is TreatmentCategoryFragment.TreatmentCategory) {
            val category = visibleItems[i] as TreatmentCategoryFragment.TreatmentCategory?

            view = inflater.inflate(R.layout.booker_search_item, null)

            val title = view.findViewById<TextView>(R.id.booker_search_item_title)
            val contact = view.findViewById<TextView>(R.id.booker_search_item_contact)

            contact.text = "${category?.numAvailable} available"
            title.text = category?.name
        }

        // Package rows use their own layout and return it at once, so the header check below never
        // runs for them. The title uses the package duration with the same hour and minute format.
        if (visibleItems[i] is ServicePackage) {
            val servicePackage = visibleItems[i] as ServicePackage

            val packView = inflater.inflate(R.layout.package_search_row, null)

            val packageTitle = packView.findViewById<TextView>(R.id.booker_search_item_title)
            val packagePrice = packView.findViewById<TextView>(R.id.booker_search_item_price)
            val layout = packView.findViewById<LinearLayout>(R.id.booker_package_items)

            packageTitle.text = SpannableString(
                (servicePackage.name
                        + run {
                    var duration = servicePackage.duration

                    var hours = 0
                    while (duration >= 60) {
                        hours++
                        duration -= 60
                    }

                    var prefix = ""

                    if (hours > 0) {
                        prefix = " ($hours" + "hr"
                        if (duration > 0) {
                            prefix += " "
                        }
                    } else {
                        prefix = " ("
                    }

                    if (duration > 0) {
                        prefix += duration.toString() + "min"
                    }

                    prefix
                } + ")")
            )

            // A null price leaves the price field empty instead of showing the text null.
            packagePrice.text = if (servicePackage.price != null) "" + servicePackage.price!! else ""

            val treatmentNames = ArrayList<String>()

            // Each treatment in the package becomes one line such as "- name (1hr)", built from
            // the treatment's totalDuration.
            if (servicePackage.treatments != null) {
                for (treatment in servicePackage.treatments!!) {
                    treatmentNames.add(
                        SpannableString(
                            "- " + treatment.name
                                    + run {
                                var duration = treatment.totalDuration

                                var hours = 0
                                while (duration >= 60) {
                                    hours++
                                    duration -= 60
                                }

                                var prefix = ""

                                if (hours > 0) {
                                    prefix = " ($hours" + "hr"
                                    if (duration > 0) {
                                        prefix += " "
                                    }
                                } else {
                                    prefix = " ("
                                }

                                if (duration > 0) {
                                    prefix += duration.toString() + "min"
                                }

                                prefix
                            } + ")"
                        ).toString()
                    )
                }
            }

            // Clears the item container, then adds one single-line, end-ellipsized TextView per
            // treatment name; with no treatments the container stays empty.
            layout.removeAllViews()

            for (name in treatmentNames) {
                val textView = TextView(fragment.activity)
                textView.text = name
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.maxLines = 1
                textView.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                layout.addView(textView)
            }

            return packView
        }

        // String items are section headers, like the ones added in init, shown as the left text of
        // a BookerBarView.
        if (visibleItems[i] is String) {
            view = inflater.inflate(R.layout.list_item_header, null)

            val header: BookerBarView = view.findViewById(R.id.header)
            header.setLeftText(visibleItems[i] as String?)
        }

        // Items of any other type fall through and return the holder view without binding it.
        return view!!
    }

}
