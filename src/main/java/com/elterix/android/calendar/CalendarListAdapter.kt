/*
 * Backs many unrelated Android ListViews with one BaseAdapter, picking its behaviour from the
 * viewType integer that each constructor fixes. Each constructor stores a host (usually a
 * fragment), fills items with that list's rows and may set secondary, which holds a
 * LayoutInflater, a Context or a list of ids depending on viewType. getCount, getItem, getItemId
 * and getView all branch on viewType and cast items, secondary and host to the kinds that branch
 * expects, so those fields must match the constructor that ran. The selection lists are built by
 * loadItems from the host fragment and changed through each entry's selected flag, which getView,
 * allEmployeesSelected, isAllServicesSelected and setAllSelected read or write.
 */
package com.elterix.android.calendar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity

import androidx.fragment.app.Fragment
import com.elterix.android.adapters.SearchItemHolder
import androidx.core.content.ContextCompat
import com.android.volley.toolbox.ImageLoader
import com.android.volley.toolbox.NetworkImageView
import com.elterix.android.activities.ApplicationController
import com.elterix.android.bookerobject.Employee
import com.elterix.android.bookerobject.Photo
import com.elterix.android.bookerobject.Room
import com.elterix.android.bookerobject.Treatment
import com.elterix.android.bookerobject.User
import com.elterix.android.bookerobject.crm.CRMCustomerType
import com.elterix.android.calendar.drawer.appointment.AppointmentClickListener
import com.elterix.android.calendar.drawer.cancellation.CancellationFragment
import com.elterix.android.calendar.drawer.cancellation.ChargeFeeWhen
import com.elterix.android.calendar.drawer.child.ChildLabelHolder
import com.elterix.android.calendar.drawer.child.ChildTypeFragment
import com.elterix.android.customer.Info.CustomerInfoViewHolder
import com.elterix.android.customer.Info.CustomerProfileInfoFragment
import com.elterix.android.customer.Notes.NoteItemViewHolder
import com.elterix.android.customer.Notes.NotesFragment
import com.elterix.android.settings.employees.StatusCheckListener
import com.elterix.android.settings.rooms.NameSortComparator
import com.elterix.android.settings.rooms.RoomsFragment
import com.elterix.android.settings.rooms.SimpleRowHolder
import com.elterix.android.settings.services.CalendarCheckListener
import com.elterix.android.settings.services.LabelViewHolder
import com.elterix.android.settings.services.RoomSelection
import com.elterix.android.settings.services.SelectableEmployee
import com.elterix.android.settings.services.ServiceEmployeeSelectFragment
import com.elterix.android.settings.services.ServiceListFragment
import com.elterix.android.settings.services.ServiceRoomSelectFragment
import com.elterix.android.settings.services.SwitchRowHolder
import com.elterix.android.settings.services.TitleSwitchRowHolder
import com.elterix.android.settings.services.ToggleRowHolder
import com.elterix.bookerandroid.R
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import app.util.AppFonts
import app.util.FragmentNavigator

import java.util.ArrayList
import java.util.Collections

/**
 * Every constructor sets viewType to one of 0 through 11. Value 11 matches no explicit case, so it
 * reaches the else branches of getItem and getView.
 */
class CalendarListAdapter : BaseAdapter {
    // Selects which of the lists this adapter serves; each constructor sets its own value
    @JvmField
    val viewType: Int
    /**
     * Holds a fragment for most viewTypes, the Volley ImageLoader for 6 and null for 8. For 8,
     * getView reads it as the selected CRMCustomerType, so no row is bolded until a caller assigns
     * one here.
     */
    @JvmField
    var host: Any? = null
    /**
     * Row data. Its element kinds depend on viewType: label Strings (0, 3, 4, 5), ChargeFeeWhen,
     * CRMCustomerType, Room, Photo, SelectableEmployee or RoomSelection entries, and Treatments
     * mixed with String section headers. For 0 and 8 this is the caller's own list object, not a
     * copy.
     */
    @JvmField
    var items: MutableList<Any?>? = null
    /**
     * Holds a LayoutInflater for 0, 1, 2, 7, 8, 9 and 10, and for 11 once getView has created one.
     * It holds a Context for 6, and for 3, 4 and 5 a list of ids kept index-aligned with items.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Every public constructor delegates here, so viewType and host are set before the constructor
     * body runs.
     */
    private constructor(viewType: Int, host: Any?) {
        this.viewType = viewType
        this.host = host
    }

    /**
     * viewType 0 shows plain text rows. getView casts each element to CharSequence.
     */
    constructor(fragment: CalendarTypeDialogFragment, thisActivity: FragmentActivity, c: ArrayList<Any?>) : this(0, fragment) {
        secondary = LayoutInflater.from(thisActivity)
        items = c
    }

    /**
     * viewType 1 offers LATER at position 0 and NOW at position 1. WAIVE is added at position 2
     * only when the current user may waive the fee. getView compares these positions with the
     * host's selectedChargeIndex. The fragment must be attached, or activity!! throws.
     */
    constructor(f: CancellationFragment) : this(1, f) {
        secondary = f.activity!!.layoutInflater
        items = ArrayList()
        items?.add(ChargeFeeWhen.LATER)
        items?.add(ChargeFeeWhen.NOW)
        if (User.getCurrentUser().canWaiveCancellationFee()) items?.add(ChargeFeeWhen.WAIVE)
    }

    /**
     * viewType 2 keeps only the CRMCustomerTypes whose isChild() returned true at construction
     * time. The list is filled through the local reference after it has been assigned to items.
     */
    constructor(f: ChildTypeFragment) : this(2, f) {
        val types: MutableList<Any?> = ArrayList()
        items = types
        for (type in CRMCustomerType.getCRMCustomerTypes()) {
            if (type.isChild()) {
                types.add(type)
            }
        }
        secondary = f.activity!!.layoutInflater
    }

    /**
     * viewType 3 starts with empty, aligned lists that addItem then fills. Kotlin resolves
     * overloads by static type, so a NotesFragment or CustomerProfileInfoFragment reaches this
     * constructor only when it is typed as a plain Fragment.
     */
    constructor(owner: Fragment) : this(3, owner) {
        resetItems()
    }

    /**
     * viewType 8 takes the caller's list, whose elements getView reads as CRMCustomerType. host
     * stays null here.
     */
    constructor(thisActivity: FragmentActivity, c: ArrayList<Any?>) : this(8, null) {
        items = c
        secondary = thisActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
    }

    /**
     * viewType 7 lists Room.getRooms(). The returned list is sorted in place with
     * NameSortComparator(0).
     */
    constructor(f: RoomsFragment, thisActivity: FragmentActivity) : this(7, f) {
        secondary = thisActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        items = Room.getRooms() as MutableList<Any?>?
        val rooms = items?.size ?: 0
        // Sorting is skipped for zero or one room. A null list counts as size 0 here.
        if (rooms > 1) {
            items?.let { Collections.sort(it, NameSortComparator(0)) }
        }
    }

    /**
     * viewType 5. resetItems replaces both freshly created lists again, so notes start empty with
     * aligned id storage.
     */
    constructor(fragment: NotesFragment) : this(5, fragment) {
        items = ArrayList()
        secondary = ArrayList<Any?>()
        resetItems()
    }

    /**
     * viewType 4 starts empty; addItem fills it.
     */
    constructor(fragment: CustomerProfileInfoFragment) : this(4, fragment) {
        resetItems()
    }

    /**
     * viewType 11 builds a flat list: an "Active" header, the active treatments, an "Inactive"
     * header, then the inactive ones. Each group is sorted with NameSortComparator(1). Both
     * headers are always present, even when a group is empty. A null treatments list throws at the
     * loop.
     */
    constructor(fragment: ServiceListFragment, treatments: MutableList<Treatment>?) : this(11, fragment) {
        val activeTreatments: MutableList<Treatment> = ArrayList()
        val inactiveTreatments: MutableList<Treatment> = ArrayList()
        for (treatment in treatments!!) {
            if (treatment.isActive()) {
                activeTreatments.add(treatment)
            } else {
                inactiveTreatments.add(treatment)
            }
        }
        val comparator = NameSortComparator(1)
        Collections.sort(activeTreatments, comparator)
        Collections.sort(inactiveTreatments, comparator)
        items = ArrayList()
        // Example: for treatments A (active), B (inactive) and C (active), the result is
        // ["Active", A, C, "Inactive", B], given that the comparator places A before C.
        items!!.add("Active")
        items!!.addAll(activeTreatments)
        items!!.add("Inactive")
        items!!.addAll(inactiveTreatments)
    }

    /**
     * viewType 6 shows Photos. host is the application's ImageLoader and secondary is the Context
     * used to resolve colours. Position 0 is reserved for the add cell.
     */
    constructor(c: Context, item: MutableList<Any?>) : this(6, ApplicationController.getInstance().imageLoader) {
        items = item
        secondary = c
    }

    /**
     * viewType 10 starts with every room unselected.
     */
    constructor(fragment: ServiceRoomSelectFragment) : this(10, fragment) {
        loadItems()
    }

    /**
     * Marks each RoomSelection whose room ID matches any of the given uids. Uids with no matching
     * room are ignored, and duplicate uids only re-mark the same entry.
     */
    constructor(fragment: ServiceRoomSelectFragment, roomUids: LongArray) : this(10, fragment) {
        loadItems()
        for (uid in roomUids) {
            for (item in items!!) {
                if (item is RoomSelection) {
                    if (item.room.getID() == uid) {
                        item.selected = true
                    }
                }
            }
        }
    }

    /**
     * viewType 9 starts with every employee unselected.
     */
    constructor(fragment: ServiceEmployeeSelectFragment) : this(9, fragment) {
        loadItems()
    }

    /**
     * Marks each SelectableEmployee whose employee ID equals one of the given boxed ids. Kotlin's
     * == compares the values, not the references. Unmatched ids are ignored.
     */
    constructor(fragment: ServiceEmployeeSelectFragment, employeeUids: Array<Long>) : this(9, fragment) {
        loadItems()
        for (uid in employeeUids) {
            for (item in items!!) {
                if (item is SelectableEmployee) {
                    if (item.employee.getID() == uid) {
                        item.selected = true
                    }
                }
            }
        }
    }

    /**
     * Appends the label and its uid at the same index, so getItemId(position) for 3, 4 and 5
     * returns the uid added with that label. secondary must already be a list, as resetItems makes
     * it. Where it holds an inflater or a Context, the cast throws ClassCastException.
     */
    fun addItem(uid: Long, label: String) {
        when (viewType) {
            3 -> {
                items!!.add(label)
                (secondary as MutableList<Any?>).add(uid)
                notifyDataSetChanged()
                notifyDataSetInvalidated()
            }

            4 -> {
                items!!.add(label)
                (secondary as MutableList<Any?>).add(uid)
                notifyDataSetChanged()
                notifyDataSetInvalidated()
            }

            else -> {
                items!!.add(label)
                (secondary as MutableList<Any?>).add(uid)
                notifyDataSetChanged()
                notifyDataSetInvalidated()
            }
        }
    }

    /**
     * Replaces both lists with new empty ones so they stay index-aligned. It sends no
     * notification, so an attached ListView keeps its old rows until the adapter is notified.
     */
    fun resetItems() {
        items = ArrayList()
        secondary = ArrayList<Any>()
    }

    // Position 0 is the "add photo" cell, so photos start at position 1
    fun getPhoto(i: Int): Photo? {
        // Example: position 3 returns items[2]. Position 0 returns null for the add cell.
        return if (i == 0) {
            null
        } else {
            items!![i - 1] as Photo?
        }
    }

    /**
     * Returns null for an index at or past the end and for String headers. In ["Active", A,
     * "Inactive"], position 0 gives null and position 1 gives a copy of A, so changes to the
     * result do not touch the listed row.
     */
    fun getTreatment(i: Int): Treatment? {
        return if (items != null && i < items!!.size) {
            if (items!![i] is Treatment) {
                val t = items!![i] as Treatment
                val gson = Gson()
                // JSON round-trip hands out a copy instead of the listed instance
                GsonInstrumentation.fromJson(gson, GsonInstrumentation.toJson(gson, t), Treatment::class.java)
            } else null
        } else null
    }

    /**
     * For 2 a null items list throws. For other types it gives null instead. An index out of range
     * throws in both cases.
     */
    fun getCustomerType(i: Int): CRMCustomerType? {
        return when (viewType) {
            2 -> items!![i] as CRMCustomerType?
            else -> if (items != null) items!![i] as CRMCustomerType? else null
        }
    }

    /**
     * Rebuilds items and the inflater from the host fragment's rooms list. For 9 the elements are
     * read as Employees, otherwise as Rooms. The host must be attached because activity!! is
     * dereferenced. No change notification is sent.
     */
    fun loadItems() {
        when (viewType) {
            9 -> {
                val f = host as ServiceEmployeeSelectFragment
                secondary = f.activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                items = ArrayList()
                val activeEmployees = ArrayList<Employee>()
                val inactiveEmployees = ArrayList<Employee>()
                for (e in f.rooms as ArrayList<Employee>) {
                    // A status ID of 1 puts an employee in the active group. Any other status puts
                    // it in the inactive group.
                    if (e.getStatus().getID() == 1L) {
                        activeEmployees.add(e)
                    } else {
                        inactiveEmployees.add(e)
                    }
                }
                val activeSorted = Employee.sortEmployeesByName(activeEmployees)

                val inactiveSorted = Employee.sortEmployeesByName(inactiveEmployees)


                // The "Active" header is added only when there are active employees, while
                // "Inactive" is always added. Example: no active and two inactive employees give
                // ["Inactive", e1, e2].
                if (activeSorted.size > 0) {
                    items!!.add("Active")
                    for (employee in activeSorted) {
                        val e = SelectableEmployee(employee)
                        items!!.add(e)
                    }
                }
                items!!.add("Inactive")
                if (inactiveSorted.size > 0) {
                    for (employee in inactiveSorted) {
                        val e = SelectableEmployee(employee)
                        items!!.add(e)
                    }
                }
            }

            else -> {
                val f = host as ServiceRoomSelectFragment
                secondary = f.activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                items = ArrayList()
                val rooms = ArrayList<Room>()
                for (room in f.rooms as ArrayList<Room>) {
                    rooms.add(room)
                }
                // Room.sortAndClean decides which rooms stay and in what order. Room lists get no
                // section headers, so every item is a RoomSelection.
                val sortedRooms = Room.sortAndClean(rooms)
                if (sortedRooms.size > 0) {
                    for (room in sortedRooms) {
                        val e = RoomSelection()
                        e.selected = false
                        e.room = room
                        items!!.add(e)
                    }
                }
            }
        }
    }

    /**
     * Skips header Strings, so an empty or header-only list returns true.
     */
    fun allEmployeesSelected(): Boolean {
        for (item in items!!) {
            if (item is SelectableEmployee) {
                if (item.selected == false) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * For 6 the extra cell is the add-photo cell: 3 photos give 4 cells. The types in the first
     * case throw when items is null, while the rest report 0.
     */
    override fun getCount(): Int {
        return when (viewType) {
            3, 1, 2, 5, 4, 0 -> items!!.size
            6 -> items!!.size + 1
            else -> {
                if (items != null) items!!.size else 0
            }
        }
    }

    /**
     * For 6, position 0 maps to null and later positions are shifted by one. 9 and 10 return
     * header Strings unchanged. 11 returns a Treatment copy, or null for a header. 7 returns null
     * outside the list's bounds.
     */
    override fun getItem(position: Int): Any? {
        return when (viewType) {
            3 -> items!![position]
            5 -> items!![position]
            4 -> items!![position]
            0 -> items!![position]
            1 -> items!![position] as ChargeFeeWhen?
            2 -> getCustomerType(position)
            8 -> getCustomerType(position)
            7 -> if (items != null&&position<items!!.size&&position>=0)  items!![position] as Room? else null
            6 -> getPhoto(position)
            10, 9 -> items?.get(position)
            else -> {
                getTreatment(position)
            }
        }
    }

    /**
     * For 3, 4 and 5 the id comes from secondary at the same index where addItem stored the uid. 0
     * uses the position, and every other type reports 0 for every row.
     */
    override fun getItemId(position: Int): Long {
        return when (viewType) {
            0 -> position.toLong()
            4 -> ((secondary as MutableList<Any?>)[position] as Number).toLong()
            5 -> ((secondary as MutableList<Any?>)[position] as Number).toLong()
            3 -> ((secondary as MutableList<Any?>)[position] as Number).toLong()
            else -> 0L
        }
    }

    /**
     * getViewTypeCount reports one type for every viewType, so headers and rows share one recycle
     * pool. That is why several branches check convertView's tag before reusing a view.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var rowView: View? = convertView
        when (viewType) {
            0 -> {
                val holder: ItemLabelHolder?
                if (convertView == null) {
                    holder = ItemLabelHolder()
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(android.R.layout.simple_list_item_1, parent, false)
                    holder.label = rowView.findViewById<View>(android.R.id.text1) as TextView
                    rowView.tag = holder
                } else {
                    holder = convertView.tag as ItemLabelHolder?
                }
                // Items for viewType 0 must be CharSequences, or this cast fails.
                holder!!.label.text = items!![position] as CharSequence?
            }

            1 -> {
                if (convertView == null) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.calendar_appointment_child_list_item, null)
                    val holder = ChildLabelHolder()
                    holder.textView = rowView.findViewById<View>(R.id.child_list_item) as TextView
                    rowView.tag = holder
                }
                (rowView!!.tag as ChildLabelHolder).textView
                    .text = (items!![position] as ChargeFeeWhen?).toString()
                val f = host as CancellationFragment?
                if (position == f!!.selectedChargeIndex) {
                    rowView.setBackgroundColor(f.resources.getColor(R.color.booker_blue_transparent))
                } else {
                    rowView.setBackgroundColor(f.resources.getColor(R.color.white))
                }
            }

            2 -> {
                if (convertView == null) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.calendar_appointment_child_create_list_item, null)
                    val holder = ChildLabelHolder()
                    holder.textView = rowView.findViewById<View>(R.id.field_name) as TextView
                    val value = rowView.findViewById<View>(R.id.field_value) as TextView
                    rowView.tag = holder
                }
                val holder = rowView!!.tag as ChildLabelHolder
                if ((items!![position] as CRMCustomerType?)!!.isChild()) {
                    holder.textView.text = (items!![position] as CRMCustomerType?)!!.getName()
                } else {
                    return null
                }
            }


            5 -> {
                val holder: NoteItemViewHolder?
                if (convertView == null) {
                    // The inflater comes from the host activity here, because secondary holds the
                    // id list for this type.
                    val systemService = (host as NotesFragment).requireActivity()
                    val inflater = systemService.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.customer_profile_notes_item, parent, false)
                    holder = NoteItemViewHolder()
                    holder!!.primaryView = rowView!!.findViewById<View>(R.id.left_text) as TextView
                    holder.secondaryView = rowView.findViewById<View>(R.id.right_text) as TextView
                    rowView.tag = holder
                } else {
                    holder = convertView.tag as NoteItemViewHolder?
                }
                val name = getItem(position) as String
                if (holder!!.primaryView != null) holder.primaryView?.text = name
                // Clearing before the loading check stops a recycled row from showing stale
                // secondary text.
                if (holder.secondaryView != null) holder.secondaryView?.text = ""

                // While the host's loading flag is set, every note row shows "Loading..." as its
                // secondary text.
                if((host as NotesFragment).loading&&holder.secondaryView!=null) holder.secondaryView?.text = "Loading..."
            }

            4 -> {
                val holder: CustomerInfoViewHolder
                if (convertView == null) {
                    val systemService = (host as CustomerProfileInfoFragment).requireActivity()
                    val inflater = systemService.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.customer_search_item, parent, false)
                    holder = CustomerInfoViewHolder()
                    holder.titleView = rowView.findViewById<View>(R.id.customer_search_item_name) as TextView
                    holder.valueView = rowView.findViewById<View>(R.id.customer_search_item_contact) as TextView
                    rowView.tag = holder
                } else {
                    holder = convertView.tag as CustomerInfoViewHolder
                }
                // Only the title is shown. The value line is cleared for every row.
                val name = getItem(position) as String
                if (holder.titleView != null) holder.titleView?.text = name
                if (holder.valueView != null) holder.valueView?.text = ""
            }

            3 -> {
                val holder: SearchItemHolder
                if (convertView == null) {
                    val systemService = (host as Fragment).requireActivity()
                    val inflater = systemService.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.customer_search_item, parent, false)
                    holder = SearchItemHolder()
                    holder.title = rowView!!.findViewById<View>(R.id.customer_search_item_name) as TextView
                    holder.contact = rowView!!.findViewById<View>(R.id.customer_search_item_contact) as TextView
                    rowView!!.setTag(holder)
                } else {
                    holder = convertView.getTag() as SearchItemHolder
                }
                // Rows added through addItem are Strings, so this cast holds for them.
                val title = getItem(position) as String
                if (holder.title != null) {
                    holder.title?.setText(title)
                }
                if (holder.contact != null) {
                    holder.contact?.setText("")
                }
            }

            6 -> {
                // A new view is inflated on every call and convertView is never reused, so a
                // recycled cell cannot carry over a star or a URL.
                val inflater = LayoutInflater.from(parent.context)
                rowView = inflater.inflate(R.layout.customer_profile_photo_item, parent, false)
                val photo = rowView.findViewById<View>(R.id.customer_photo) as NetworkImageView
                val star = rowView.findViewById<View>(R.id.profilePicStar) as ImageView
                // The add cell leaves the star at whatever visibility the layout declares.
                if (position == 0) {
                    photo.setDefaultImageResId(R.drawable.ic_add_photo)
                    photo.scaleType = ImageView.ScaleType.CENTER
                    photo.setBackgroundColor(ContextCompat.getColor(secondary as Context, R.color.disabled_background_grey))
                } else {
                    photo.isDrawingCacheEnabled = true
                    // The image is loaded through the ImageLoader stored in host, using the URL of
                    // the photo one index back.
                    photo.setImageUrl((items!![position - 1] as Photo?)!!.getUrl(), host as ImageLoader?)
                    photo.scaleType = ImageView.ScaleType.FIT_CENTER
                    if ((items!![position - 1] as Photo?)!!.isDefault()) {
                        star.visibility = View.VISIBLE
                    } else {
                        star.visibility = View.GONE
                    }
                }
            }

            7 -> {
                // A view is reused only when it carries a holder tag.
                if (convertView != null && convertView.tag != null) {
                    rowView = convertView
                } else {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.rooms_list_item, parent, false)
                    val holder = SimpleRowHolder()
                    holder.label = rowView.findViewById<View>(R.id.name) as TextView
                    rowView.tag = holder
                }
                val h = rowView!!.tag as SimpleRowHolder
                h.label.text = (items!![position] as Room?)!!.getName()
            }

            8 -> {
                if (convertView != null && convertView.tag != null) {
                    rowView = convertView
                } else {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.settings_service_list_item, parent, false)
                    val h = LabelViewHolder()
                    h.labelView = rowView.findViewById<View>(R.id.name) as TextView
                    rowView.tag = h
                }
                val h = rowView!!.tag as LabelViewHolder
                val item = items!![position] as CRMCustomerType?
                val selectedType = host as CRMCustomerType?
                if (selectedType != null && item!!.getID() == selectedType.getID()) {
                    AppFonts.typefaceSlotE = AppFonts.loadTypeface(
                        FragmentNavigator.activity,
                        AppFonts.typefaceSlotE, "fonts/Averta/Averta-BoldItalic.otf"
                    )
                    h.labelView.typeface = AppFonts.typefaceSlotE
                } else {
                    h.labelView.typeface = AppFonts.getAvertaRegular(FragmentNavigator.activity)
                }
                h.labelView.text = item!!.getName()
            }

            9 -> {
                val entry: SelectableEmployee?
                val section: String?
                if (items!![position] is SelectableEmployee) {
                    entry = items!![position] as SelectableEmployee?
                    section = null
                } else if (items!![position] is String) {
                    section = items!![position] as String?
                    entry = null
                } else {
                    entry = null
                    section = null
                }
                // An employee row reuses convertView only when it carries a holder. Header views
                // are tagged null, so they are never reused as employee rows.
                if (entry != null && (convertView == null || convertView.tag == null)) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.settings_employee_list_item, parent, false)
                    val holder = SwitchRowHolder()
                    holder.title = rowView.findViewById<View>(R.id.name) as TextView
                    holder.toggle = rowView.findViewById<View>(R.id.active) as SwitchCompat
                    rowView.tag = holder
                } else if (section != null) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.settings_employee_list_section, parent, false)
                    val label = rowView.findViewById<View>(R.id.name) as TextView
                    label.text = section
                    rowView.tag = null
                    return rowView
                }
                val holder = rowView!!.tag as SwitchRowHolder
                // Storing the position in the holder lets the check listener map a toggle back to
                // its row.
                holder.position = position
                holder.toggle.isChecked = entry!!.selected
                holder.toggle.textOff = ""
                holder.toggle.textOn = ""
                holder.title.text = entry.employee.getDisplayName()
                // A new listener is attached on every bind, so a recycled toggle reports for the
                // row it now shows.
                holder.toggle.setOnCheckedChangeListener(CalendarCheckListener(this, holder, 0))
            }

            // Mirrors the employee branch for RoomSelection entries, using TitleSwitchRowHolder
            // and listener argument 1.
            10 -> {
                val entry: RoomSelection?
                val section: String?
                if (items!![position] is RoomSelection) {
                    entry = items!![position] as RoomSelection?
                    section = null
                } else { entry = null
                    section = if (items!![position] is String) items!![position] as String? else  null}
                if (entry != null && (convertView == null || convertView.tag == null)) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.settings_employee_list_item, parent, false)
                    val holder = TitleSwitchRowHolder()
                    holder.label = rowView.findViewById<View>(R.id.name) as TextView
                    holder.toggle = rowView.findViewById<View>(R.id.active) as SwitchCompat
                    rowView.tag = holder
                } else if (section != null) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.settings_employee_list_section, parent, false)
                    val label = rowView.findViewById<View>(R.id.name) as TextView
                    label.text = section
                    rowView.tag = null
                    return rowView
                }
                val holder = rowView!!.tag as TitleSwitchRowHolder
                holder.position = position
                holder.toggle.isChecked = entry!!.selected
                holder.toggle.textOff = ""
                holder.toggle.textOn = ""
                holder.label.text = entry.room.getName()
                holder.toggle.setOnCheckedChangeListener(CalendarCheckListener(this, holder, 1))
            }

            else -> {
                // The ServiceListFragment constructor sets no inflater, so one is created from the
                // parent on first use.
                if (secondary == null) secondary = LayoutInflater.from(parent.context)
                var treatment: Treatment? = null
                var section: String? = null
                section = if (items!![position] is Treatment) {
                    treatment = items!![position] as Treatment
                    null
                } else if (items!![position] is String) {
                    items!![position] as String?
                } else {
                    null
                }
                // A freshly inflated section header carries no holder tag, so it is replaced here
                // rather than reused for a treatment.
                if (convertView == null || convertView.tag == null) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.settings_employee_list_item, parent, false)
                    val holder = ToggleRowHolder()
                    holder.title = rowView.findViewById<View>(R.id.name) as TextView
                    holder.toggle = rowView.findViewById<View>(R.id.active) as SwitchCompat
                    rowView.tag = holder
                }
                if (treatment != null && rowView!!.tag == null) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.settings_employee_list_item, parent, false)
                    val holder = ToggleRowHolder()
                    holder.title = rowView.findViewById<View>(R.id.name) as TextView
                    holder.toggle = rowView.findViewById<View>(R.id.active) as SwitchCompat
                    rowView.tag = holder
                } else if (section != null) {
                    val inflater = secondary as LayoutInflater?
                    rowView = inflater!!.inflate(R.layout.settings_employee_list_section, parent, false)
                    val label = rowView.findViewById<View>(R.id.name) as TextView
                    label.text = section
                    return rowView
                }
                val holder = rowView!!.tag as ToggleRowHolder
                // The row position is passed to both listeners; the click listener also gets the
                // argument 4 and this adapter.
                holder.position = position
                holder.title.text = treatment!!.getName()
                holder.toggle.isChecked = treatment.isActive()
                holder.toggle.setOnCheckedChangeListener(StatusCheckListener(this, holder, position, 1))
                rowView.setOnClickListener(AppointmentClickListener(position, 4, this))
            }
        }
        return rowView
    }

    override fun getViewTypeCount(): Int {
        return when (viewType) {
            // 9 and 10 report a single view type. Other types use BaseAdapter's default, which is
            // also one.
            9, 10 -> 1;
            else -> {
                super.getViewTypeCount();
            }
        }
    }

    /**
     * Despite the name, checks only RoomSelection entries. It returns true when every one is
     * selected, or when there are none.
     */
    val isAllServicesSelected: Boolean
        get() {
            for (item in items!!) {
                if (item is RoomSelection) {
                    if (item.selected == false) {
                        return false
                    }
                }
            }
            return true
        }

    /**
     * Sets only SelectableEmployee flags, leaving room entries untouched. It then notifies so
     * visible toggles rebind to the new values.
     */
    fun setAllSelected(b: Boolean) {
        for (item in items!!) {
            if (item is SelectableEmployee) {
                item.selected = b
            }
        }
        notifyDataSetChanged()
    }
}
