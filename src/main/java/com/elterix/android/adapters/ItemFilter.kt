/*
 * Filters the rows of several list adapters by typed text, with one integer mode choosing both the
 * type the shared adapter field is cast to and how items match. performFiltering builds a
 * FilterResults from the adapter's items, and publishResults writes those values into the
 * adapter's displayed list and calls notifyDataSetChanged. Both switch on the same mode, so the
 * mode must match the adapter passed in. Matching ignores case: treatment and employee names match
 * on any substring, campaign and source names match when a whitespace-separated word starts with
 * the text, and mode 3 merges treatments with packages under a heading string.
 */
package com.elterix.android.adapters

import android.widget.BaseAdapter
import android.widget.Filter

import com.elterix.android.attribution.AttributionListAdapter
import com.elterix.android.bookerobject.Attribution.TrackCampaign
import com.elterix.android.bookerobject.Attribution.TrackSource
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.ServicePackage
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.calendar.drawer.service.TreatmentCategoryAdapter

class ItemFilter : Filter {
    val adapter: BaseAdapter
    /**
     * Picks the branch in both methods: 0 treatments, 1 campaigns, 2 sources, 3 treatment
     * categories with packages, and any other value employees.
     */
    var mode: Int = 0

    constructor(adapter: TreatmentSearchAdapter) {
        this.adapter = adapter
        mode = 0
    }

    /**
     * The three AttributionListAdapter overloads differ only by the type of their extra argument,
     * which selects mode 1, 2 or 4; the argument's value is not read.
     */
    constructor(adapter: AttributionListAdapter) {
        this.adapter = adapter
        mode = 1
    }

    constructor(adapter: AttributionListAdapter, i: Int) {
        this.adapter = adapter
        mode = 2
    }

    /**
     * Mode 4 reaches the else branches, which cast every item to Employee.
     */
    constructor(adapter: AttributionListAdapter, o: Any?) {
        this.adapter = adapter
        mode = 4
    }

    /**
     * Sets any mode directly, such as 3 for a TreatmentCategoryAdapter, which has no typed
     * constructor here; a mode that does not fit the adapter fails at the casts while filtering.
     */
    constructor(adapter: BaseAdapter, mode: Int) {
        this.adapter = adapter
        this.mode = mode
    }

    /**
     * Under Filter's contract this runs on a worker thread, so it only reads the adapter's lists
     * and leaves every change to publishResults.
     */
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        when (mode) {
            0 -> {
                // Initiate our results object
                val results = FilterResults()

                // If there is no constraint, use the full items list
                if (!constraint.isNullOrEmpty()) {
                    // Both name and text are upper-cased before contains, so "cut" matches
                    // "Haircut".
                    val FilteredArrayTreatments = ArrayList<Treatment>()

                    // loop through original data and find a match
                    for (i in (adapter as TreatmentSearchAdapter).items.indices) {
                        // search for matchers in our name string
                        if ((adapter as TreatmentSearchAdapter).items[i].name.toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                        ) {
                            FilteredArrayTreatments.add((adapter as TreatmentSearchAdapter).items[i])
                        }
                    }
                    results.values = FilteredArrayTreatments
                    results.count = FilteredArrayTreatments.size
                } else {
                    // A null or empty constraint returns every item, so clearing the search
                    // restores the full list.
                    results.values = (adapter as TreatmentSearchAdapter).items
                    results.count = (adapter as TreatmentSearchAdapter).items.size
                }
                return results
            }
            1 -> {
                // Initiate our results object
                val resultscampaign = FilterResults()
                // If there is no constraint, use the full items list
                if (!constraint.isNullOrEmpty()) {
                    val FilteredArrayTrackCampaign = ArrayList<TrackCampaign>()
                    // loop through original data and find a match
                    for (i in (adapter as AttributionListAdapter).items.indices) {
                        // isAMatch ends the word loop after the first hit, so a campaign is added
                        // at most once. "Summer Sale" matches "sa" through "Sale", while "ale"
                        // starts neither word and does not match.
                        var isAMatch = false
                        val arrayData = ((adapter as AttributionListAdapter).items[i] as TrackCampaign).name.split("\\s+".toRegex())
                        for (s in arrayData) {
                            if (isAMatch) {
                                break
                            }
                            // search for matchers in our name string
                            if (s.toUpperCase()
                                    .startsWith(constraint.toString().toUpperCase())
                            ) {
                                FilteredArrayTrackCampaign.add((adapter as AttributionListAdapter).items[i] as TrackCampaign)
                                isAMatch = true
                            }
                        }
                    }
                    resultscampaign.values = FilteredArrayTrackCampaign
                    resultscampaign.count = FilteredArrayTrackCampaign.size
                } else {
                    resultscampaign.values = (adapter as AttributionListAdapter).items
                    resultscampaign.count = (adapter as AttributionListAdapter).items.size
                }
                return resultscampaign
            }
            2 -> {
                // Initiate our results object
                val resultssource = FilterResults()
                // If there is no constraint, use the full items list
                if (!constraint.isNullOrEmpty()) {
                    val FilteredArrayTrackSource = ArrayList<TrackSource>()
                    // loop through original data and find a match
                    for (i in (adapter as AttributionListAdapter).items.indices) {
                        // Same word-prefix rule as campaigns, applied to TrackSource names.
                        var isMatch = false
                        val arrayData = ((adapter as AttributionListAdapter).items[i] as TrackSource).name.split("\\s+".toRegex())
                        for (s in arrayData) {
                            if (isMatch) {
                                break
                            }
                            // search for matchers in our name string
                            if (s.toUpperCase()
                                    .startsWith(constraint.toString().toUpperCase())
                            ) {
                                FilteredArrayTrackSource.add((adapter as AttributionListAdapter).items[i] as TrackSource)
                                isMatch = true
                            }
                        }
                    }
                    resultssource.values = FilteredArrayTrackSource
                    resultssource.count = FilteredArrayTrackSource.size
                } else {
                    resultssource.values = (adapter as AttributionListAdapter).items
                    resultssource.count = (adapter as AttributionListAdapter).items.size
                }
                return resultssource
            }
            3 -> {
                // Unlike the other modes, the result is a mixed List<Any?>: matching treatments
                // first, then, if any package matched, the heading string followed by those
                // packages.
                val packages = ArrayList<ServicePackage>()
                val items = ArrayList<Any?>()
                val results = FilterResults()
                // The constraint is force-unwrapped, so this mode expects non-null text; an empty
                // text lists allItems instead of searching.
                if (constraint!!.isNotEmpty()) {
                    for (`object` in (adapter as TreatmentCategoryAdapter).fragment.treatmentOptions!!) {
                        if (`object`.name.toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                        ) {
                            items.add(`object`)
                        }
                    }
                    // A package is included when its own name matches; otherwise it is included if
                    // any of its treatments match.
                    for (`object` in (adapter as TreatmentCategoryAdapter).fragment.servicePackages!!) {
                        if (`object`.name.toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                        ) {
                            packages.add(`object`)
                            // continue skips the treatment check, so a package whose name already
                            // matched is not added twice.
                            continue
                        }
                        for (`object2` in `object`.treatments) {
                            if (`object2`.name.toUpperCase()
                                    .contains(constraint.toString().toUpperCase())
                            ) {
                                packages.add(`object`)
                                // break stops at the first matching treatment for the same reason.
                                break
                            }
                        }
                    }
                    // With "mass", a treatment "Massage" and a package "Spa Day" containing
                    // "Massage" give [Massage, "AVAILABLE PACKAGES", Spa Day]; with no matching
                    // package the heading is left out.
                    if (packages.size > 0) {
                        items.add("AVAILABLE PACKAGES")
                        items.addAll(packages)
                    }
                    results.values = items
                    results.count = items.size
                } else {
                    items.addAll((adapter as TreatmentCategoryAdapter).allItems)
                    results.values = items
                    results.count = items.size
                }
                return results
            }
            else -> {
                // Initiate our results object
                val resultsemployee = FilterResults()
                // If there is no constraint, use the full items list
                if (!constraint.isNullOrEmpty()) {
                    // Employees match on fullName as a substring, like treatments, not by word
                    // prefix.
                    val FilteredArrayEmployees = ArrayList<Employee>()
                    // loop through original data and find a match
                    for (i in (adapter as AttributionListAdapter).items.indices) {
                        // search for matchers in our name string
                        if (((adapter as AttributionListAdapter).items[i] as Employee).fullName.toUpperCase()
                                .contains(constraint.toString().toUpperCase())
                        ) {
                            FilteredArrayEmployees.add((adapter as AttributionListAdapter).items[i] as Employee)
                        }
                    }
                    resultsemployee.values = FilteredArrayEmployees
                    resultsemployee.count = FilteredArrayEmployees.size
                } else {
                    resultsemployee.values = (adapter as AttributionListAdapter).items
                    resultsemployee.count = (adapter as AttributionListAdapter).items.size
                }
                return resultsemployee
            }
        }
    }

    /**
     * Runs on the UI thread. Each branch casts results.values to the list type its mode produced
     * in performFiltering. The employee branch then sorts by name, so the unfiltered list is shown
     * sorted as well.
     */
    override fun publishResults(constraint: CharSequence?, results: FilterResults) {
        when (mode) {
            // Treatment results go to treatments, while the attribution modes replace
            // filteredItems.
            0 -> {
                (adapter as TreatmentSearchAdapter).treatments = results.values as List<Treatment>
                (adapter as TreatmentSearchAdapter).notifyDataSetChanged()
            }
            1 -> {
                (adapter as AttributionListAdapter).filteredItems = results.values as ArrayList<TrackCampaign>
                (adapter as AttributionListAdapter).notifyDataSetChanged()
            }
            2 -> {
                (adapter as AttributionListAdapter).filteredItems = results.values as ArrayList<TrackSource>
                (adapter as AttributionListAdapter).notifyDataSetChanged()
            }

            // visibleItems gets a fresh list before copying, so the adapter does not hold the
            // ArrayList built in performFiltering, and null values leave it empty.
            3 -> {
                (adapter as TreatmentCategoryAdapter).visibleItems = ArrayList()

                if (results.values != null) {
                    (adapter as TreatmentCategoryAdapter).visibleItems.addAll(results.values as List<Any>)
                }
                (adapter as TreatmentCategoryAdapter).notifyDataSetChanged()

                // Only an empty constraint, which lists all items, shows the categories heading.
                if (constraint.toString().isEmpty()) {
                    (adapter as TreatmentCategoryAdapter).fragment
                        .headerBar!!.setLeftText("AVAILABLE CATEGORIES")
                } else {
                    (adapter as TreatmentCategoryAdapter).fragment
                        .headerBar!!.setLeftText("AVAILABLE SERVICES")
                }
            }

            else -> {
                (adapter as AttributionListAdapter).filteredItems = results.values as ArrayList<Employee>
                (adapter as AttributionListAdapter).filteredItems =
                    Employee.sortEmployeesByName((adapter as AttributionListAdapter).filteredItems as ArrayList<Employee>)
                (adapter as AttributionListAdapter).notifyDataSetChanged()
            }
        }
    }
}
