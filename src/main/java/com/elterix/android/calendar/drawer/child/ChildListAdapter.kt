/*
 * Adapts sectioned child lists to a sticky-header list view in one of two modes, fixed by the
 * constructor used. setData flattens the sections into one item list, stores each section's title
 * in headers, and tags every item with its section's index. getItemId returns that index, and both
 * getHeaderId and getHeaderView reuse it to pick the header, so the rows of one section share a
 * header. Mode 0 reads ChildSectionItem input and yields ChildSelection rows. Mode 1 reads
 * ChildSection input and yields CustomerChildItem rows that carry their click listener.
 */
package com.elterix.android.calendar.drawer.child

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity
import app.customer.children.ChildSection
import app.customer.children.CustomerChildItem
import com.elterix.android.views.BookerBarView
import com.elterix.bookerandroid.R
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
import java.util.Locale

class ChildListAdapter : BaseAdapter, StickyListHeadersAdapter {

    /**
     * Selects mode 0; the activity supplies only the layout inflater, and setData(null) starts the
     * adapter empty.
     */
    constructor(activity: FragmentActivity) {
        mode = 0
        inflater = LayoutInflater.from(activity)
        setData(null)
    }

    /**
     * Selects mode 1, which expects ChildSection elements in setData.
     */
    constructor(activity: FragmentActivity, type: Int) {
        mode = 1
        inflater = LayoutInflater.from(activity)
        setData(null)
    }

    // 0 lists CRM children, 1 lists a customer's children
    val mode : Int

    /**
     * Flattened rows of all sections in section order, replaced whole by each setData call.
     */
    var items = ArrayList<Any>()
    /**
     * Section titles indexed by section position, the same number stored in each row's position.
     */
    var headers = ArrayList<Any>()
    val inflater: LayoutInflater

    /**
     * Rebuilds items and headers from scratch, and a null argument leaves both empty. Elements
     * must be the mode's section type, or the cast throws ClassCastException.
     */
    fun setData(objects: ArrayList<*>?) {
        when(mode) {
            0 -> {

                items = ArrayList()
                headers = ArrayList()

                var counter: Int
                var spCounter: Int
                if (objects != null) {
                    counter = 0
                    spCounter = 0
                    while (spCounter < objects.size) {
                        val section = objects[spCounter] as ChildSectionItem
                        headers.add(section.title)
                        // Each child becomes one row tagged with counter, the section index, not
                        // the row index. For example, section A with two children and section B
                        // with one give rows tagged 0, 0, 1 and headers [A, B].
                        for (titleCounter in section.children!!.indices) {
                            val selection = ChildSelection()
                            selection.position = counter
                            selection.child = section.children!![titleCounter]

                            // the listener is looked up but not kept
                            section.clickListeners!![titleCounter]
                            items.add(selection)
                        }
                        counter++
                        spCounter++
                    }
                }
                notifyDataSetChanged()
                notifyDataSetInvalidated()

            }
            else -> {

                items = ArrayList()
                headers = ArrayList()

                var position = 0
                // The lambda argument is not used; position advances once per element, so
                // objects[position] is the current section.
                objects?.forEach {
                    val section = objects[position] as ChildSection
                    headers.add(section.title)
                    for (i in section.childNames.indices) {
                        val item = CustomerChildItem()
                        item.position = position
                        // clickListeners is indexed in step with childNames, so it needs at least
                        // as many entries.
                        item.clickListener = section.clickListeners[i]
                        item.name = section.childNames[i]
                        items.add(item)
                    }
                    position++
                }
                notifyDataSetChanged()
                notifyDataSetInvalidated()
            }
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    /**
     * The sticky list groups consecutive rows with equal header ids under one header, so rows
     * sharing a section index share a header.
     */
    override fun getHeaderId(position: Int): Long {
        return when(mode) {
            0 -> getItemId(position)
            else -> getItemId(position)
        }
    }

    override fun getHeaderView(position: Int, convertView: View?, parent: ViewGroup?): View {
        when(mode) {
            0 -> {
                var view = convertView as BookerBarView?
                if (view == null) {
                    view = inflater.inflate(R.layout.list_sectionheader, parent, false) as BookerBarView
                }
                // The section index doubles as the index into headers: row 2 in the example above
                // gives id 1 and shows "B" upper-cased. A negative id, which means there is no
                // item at this position, blanks both texts.
                val headerId = getItemId(position).toInt()
                if (headerId >= 0) {
                    view.setLeftText((headers[headerId] as String).uppercase(Locale.getDefault()))
                    view.setRightText("")
                } else {
                    view.setLeftText("")
                    view.setRightText("")
                }
                return view
            }
            else -> {
                var view = convertView as BookerBarView?
                if (view == null) {
                    view = inflater.inflate(R.layout.list_sectionheader, parent, false) as BookerBarView
                }

                val headerId = getItemId(position).toInt()
                if (headerId >= 0) {
                    view.setLeftText((headers[headerId] as String).uppercase(Locale.getDefault()))
                    view.setRightText("")
                } else {
                    view.setLeftText("")
                    view.setRightText("")
                }
                return view
            }
        }
    }

    /**
     * A position at or past count gives null, and a negative position is not checked.
     */
    override fun getItem(position: Int): Any? {
        return when(mode) {
            0 -> if (position < count) {
                items[position]
            } else {
                null
            }
            else -> if (position < count) {
                return items[position] as CustomerChildItem
            } else {
                null
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return when (mode) {
            0 -> {
                val item = getItem(position) as ChildSelection?
                if (item != null) {
                    return item.position!!.toLong()
                }
                -1L
            }
            else -> {
                // Mode 1 needs a position within range, because the non-null cast fails on a null
                // item where mode 0 returns -1.
                val item = getItem(position) as CustomerChildItem
                return item.position!!.toLong()
            }
        }

    }

    /**
     * A recycled convertView is expected to carry the ChildTitleHolder tag that was set when it
     * was inflated here.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        when(mode) {
            0 -> {
                var view : View? = convertView

                if (view == null) {
                    view = inflater.inflate(R.layout.crmchild_layout, parent, false)
                    // The holder caches the name TextView so that recycled rows skip findViewById.
                    val holder = ChildTitleHolder()
                    holder.titleView = view.findViewById(R.id.crmChild_name)
                    view.tag = holder
                }

                val selection = getItem(position) as ChildSelection?

                val holder = view!!.tag as ChildTitleHolder

                // A null selection means the position is past count, so the row is blanked.
                if (selection != null) {
                    holder.titleView.text = selection.child!!.name
                } else {
                    holder.titleView.text = ""
                }

                return view!!
            }
            else -> {
                var view: View? = convertView
                if (view == null) {
                    view = inflater.inflate(R.layout.crmchild_layout, parent, false)
                    val holder = ChildTitleHolder()
                    holder.titleView = view.findViewById(R.id.crmChild_name)
                    view.tag = holder
                }
                // A null name shows as empty text.
                val item = getItem(position) as CustomerChildItem
                (view!!.tag as ChildTitleHolder).titleView.text = item.name ?: ""
                return view
            }
        }
    }

}
