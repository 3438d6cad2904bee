/*
 * Lists the treatment categories available when changing an appointment's service, with a search
 * box that filters through the adapter. onCreate takes the shape from the view model and picks
 * candidate treatments: the package's options for a package shape, otherwise the data block's
 * current treatments. When a data block exists, onCreateView narrows them by activity, employees,
 * room and customer type, and for shapes without a child it collects fitting service packages. It
 * then counts treatments per category, sorts categories and treatments by name and hands the
 * fragment to TreatmentCategoryAdapter.
 */
package com.elterix.android.calendar.drawer.service

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import com.elterix.android.attribution.ItemClickDispatcher
import com.elterix.android.bookerobject.Appointment
import com.elterix.android.bookerobject.AppointmentTreatment
import com.elterix.android.bookerobject.ServicePackage
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.calendar.Shapes.AppointmentShape
import com.elterix.android.views.BookerBarView
import com.elterix.bookerandroid.R
import app.util.AppFonts
import app.util.FragmentNavigator
import java.io.Serializable
import java.util.Collections
import java.util.Locale

class TreatmentCategoryFragment : CalendarBaseFragment() {

    /**
     * Candidate treatments; replaced by the filtered list in onCreateView when a data block
     * exists, then sorted by name.
     */
    var treatmentOptions: ArrayList<Treatment>? = null
    /**
     * Set only when a data block exists and the shape has no child; otherwise it stays null.
     */
    var servicePackages : ArrayList<ServicePackage>? = null
    var listView: ListView? = null
    /**
     * Maps category ID to its category and treatment count; rebuilt on every onCreateView.
     */
    var categoriesById: SparseArray<TreatmentCategory>? = null
    var categoryList: ArrayList<TreatmentCategory>? = null
    var treatment: AppointmentTreatment? = null
    var appointment: Appointment? = null
    var headerBar: BookerBarView? = null
    var adapter: TreatmentCategoryAdapter? = null
    var shape: AppointmentShape? = null
    var expandSymbol: String? = null
    var grayColor = 0
    var blueColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        shape = appointmentViewModel.appointmentShape
        // A null shape throws at this line, so the later null check never sees null.
        appointment = shape!!.appointmentUpdateable
        treatment = shape!!.treatmentUpdateable
        shape!!.treatmentUpdateable
        categoriesById = SparseArray()
        if (shape != null) {
            // A package shape uses its own options; without a data block the list is empty rather
            // than null.
            treatmentOptions = if (shape!!.packageParent != null) shape!!.treatmentOptions else {
                val dataBlock = FragmentNavigator.getDataBlock()
                if (dataBlock == null) ArrayList() else ArrayList(dataBlock.currentTreatments)
            }
        }
        appointment = shape!!.appointmentUpdateable
        treatment = shape!!.treatmentUpdateable
    }

     override fun onAttach(context: Context) {
          super.onAttach(context)
          // The callback is tied to this fragment's lifecycle, so it is removed when the fragment
          // is destroyed.
          requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
               // Back returns to the details page.
               override fun handleOnBackPressed() {
                    NavHostFragment.findNavController(this@TreatmentCategoryFragment).navigateUp()
               }
          })
     }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        expandSymbol = "+"
        grayColor = requireActivity().resources.getColor(R.color.booker_dark_gray)
        blueColor = requireActivity().resources.getColor(R.color.booker_blue)
        // Filtering runs only with a data block; without one, the lists from onCreate are used
        // unfiltered.
        if (FragmentNavigator.getDataBlock() != null) {
            // With a child on the shape, treatments must match the child's customer type exactly;
            // otherwise -1 selects the top-level customer type check in filterTreatments.
            if (shape!!.getChildUpdateable() != null) {
                treatmentOptions = filterTreatments(treatmentOptions!!, shape!!.`treatmentUpdateable`, shape!!.`childUpdateable`.customerTypeID)
            } else {
                treatmentOptions = filterTreatments(treatmentOptions!!, shape!!.`treatmentUpdateable`, -1)
                val allServicePackages = ServicePackage.getServicePackages()
                val updateableTreatment = shape!!.`treatmentUpdateable`
                val packages = ArrayList<ServicePackage>()
                // A package is kept when any of its treatments fits both employees of the editable
                // treatment; the break stops it being added twice.
                for (sp in allServicePackages) {
                    for (spTreatment in sp.treatments) {
                        if (isEmployeeMatch(spTreatment, updateableTreatment!!.employeeID)
                                && isEmployeeMatch(spTreatment, updateableTreatment.employee2ID)) {
                            packages.add(sp)
                            break
                        }
                    }
                }
                servicePackages = packages
            }
        }

        // Clearing before counting keeps counts from adding up when the view is recreated.
        if (categoriesById == null) {
            categoriesById = SparseArray()
        }
        categoriesById!!.clear()
        // The first treatment of a category creates its entry with 1, and each further one
        // increments it. For example, three treatments in category 7 give one entry with
        // numAvailable 3.
        for (t in treatmentOptions!!) {
            val category = categoriesById!![t.categoryID.toInt()]
            if (category == null) {
                categoriesById!!.put(t.categoryID.toInt(), TreatmentCategory(1, t.categoryID, t.category.name))
            } else {
                category.increment()
            }
        }

        val fixedView = inflater.inflate(R.layout.calendar_treatment_categories, null)
        headerBar = fixedView.findViewById<View>(R.id.search_header) as BookerBarView
        headerBar!!.setLeftText("AVAILABLE CATEGORIES")

        val list = ArrayList<TreatmentCategory>()

        val treatmentCategoryArray = categoriesById

        if (treatmentCategoryArray != null) {
            val arrayLength = treatmentCategoryArray.size()
            // SparseArray values come out in key order, so the list is sorted by name next.
            for (treatmentCategoryArrayIndex in 0 until arrayLength) {
                list.add(treatmentCategoryArray.valueAt(treatmentCategoryArrayIndex))
            }
        }
        categoryList = list
        Collections.sort(categoryList)

        // An empty category list shows the noneMessage view; the list and search are still set up.
        if (categoryList!!.size == 0) {
            val noneMessage: TextView = fixedView.findViewById(R.id.noneMessage)
            noneMessage.visibility = View.VISIBLE
        }
        listView = fixedView.findViewById<View>(R.id.list) as ListView

        // Sorts treatments by trimmed, upper-cased name in the default locale; a null entry
        // compares equal to anything.
        Collections.sort(treatmentOptions
        ) { a, b -> if (b != null && a != null) a.name.trim { it <= ' ' }.uppercase(Locale.getDefault()).compareTo(b.name.trim { it <= ' ' }.uppercase(Locale.getDefault())) else 0 }
        adapter = TreatmentCategoryAdapter(this)
        listView!!.adapter = adapter
        listView!!.onItemClickListener = ItemClickDispatcher(this, 1)
        val editText = fixedView.findViewById<EditText>(R.id.search_text)
        editText.typeface = AppFonts.getAvertaLightItalic(activity)
        // Typing filters the service list through the adapter's filter.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each edit re-runs the adapter's filter with the whole current text.
                adapter!!.filter.filter(s)
            }
        })
        return fixedView
    }

    /**
     * A null or negative employee ID means no preference and matches any treatment; otherwise the
     * ID must be among the treatment's employeeIDs.
     */
    fun isEmployeeMatch(t: Treatment, l: Long?): Boolean {
        if (l == null || l < 0) {
            return true // no employee preference
        }
        for (e in t.employeeIDs) {
            if (l == e) {
                return true
            }
        }
        return false
    }

    /**
     * Keeps a treatment only when it is active, fits both employees, offers the base room if one
     * is set and matches the customer type. A null base yields an empty list.
     */
    fun filterTreatments(tList: ArrayList<Treatment>, base: AppointmentTreatment?, customerTypeID: Long): ArrayList<Treatment> {
        val filteredList = ArrayList<Treatment>()
        for (t in tList) {
            if (t == null || base == null) {
                continue
            }
            if (!t.isActive) {
                continue
            }
            if (!isEmployeeMatch(t, base!!.employeeID)) {
                continue
            }
            if (!isEmployeeMatch(t, base!!.employee2ID)) {
                continue
            }
            if (base.room != null) {
                var roomMatch = false
                for (r in t.roomIDs) {
                    if (r == base.room!!.id) {
                        roomMatch = true
                        break
                    }
                }
                if (!roomMatch) {
                    continue
                }
            }
            var customerTypeMatch = false
            // With -1, the treatment's customer type must appear in the data block with no parent
            // type. This relies on the data block being present, which onCreateView checks before
            // calling.
            if (customerTypeID == -1L) {
                for (c in FragmentNavigator.getDataBlock().CRMCustomerType!!) {
                    if (c.getID() != null && c.getID() == t.customerTypeID.toLong() && c.parentCustomerTypeID == null) {
                        customerTypeMatch = true
                        break
                    }
                }
                if (!customerTypeMatch) {
                    continue
                }
            } else if (customerTypeID != t.customerTypeID.toLong()) {
                continue
            }
            filteredList.add(t)
        }
        return filteredList
    }

    /**
     * One category row holding its ID, display name and number of matching treatments; ordering
     * compares names ignoring case.
     */
    class TreatmentCategory(
            var numAvailable: Int,
            val id: Long,
            val name: String
    ) : Comparable<TreatmentCategory>, Serializable {
        override fun compareTo(treatmentCategory: TreatmentCategory): Int {
            return name.compareTo(treatmentCategory.name, ignoreCase = true)
        }

        fun increment() {
            numAvailable++
        }
    }
}
