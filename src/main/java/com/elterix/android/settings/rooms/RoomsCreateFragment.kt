/*
 * Shows one form for both creating and editing a room: a name field and a capacity picker from 1
 * to 999, with Save enabled only while the name is non-empty. onCreateView reads ROOM_TAG and
 * PAGE_TAG from the arguments and works on a copy of any supplied room. Save goes to
 * SaveRoomClickListener, and the create and update callbacks in this package reach waitDialog
 * through this fragment to close it. Back and the left header button return to DETAILS when
 * editing and to LIST otherwise, while onPause hands the unsaved edits to the parent as
 * pendingArgs.
 */
package com.elterix.android.settings.rooms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import com.elterix.android.bookerobject.Room
import com.elterix.android.fragments.ProgressDialogFragment
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.android.views.BookerBarView
import com.elterix.bookerandroid.R
import com.google.gson.Gson
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import com.newrelic.agent.android.tracing.TraceMachine

// this class is for both create and editing rooms
@Instrumented
class RoomsCreateFragment : Fragment(), OnBackPressListener, TraceFieldInterface {
    /**
     * Set in onCreateView, then used by updateSaveState to paint the Save text gray while it is
     * disabled and blue while it is enabled.
     */
    var grayColor = 0
    var blueColor = 0

    lateinit var rootView: View
    lateinit var nameField: EditText
    lateinit var capacityPicker: NumberPicker
    lateinit var headerBar: BookerBarView
    /**
     * After onCreateView this is never null, since a fresh Room is made when no ROOM_TAG is given,
     * and onPause relies on that with room!!.
     */
    var room: Room? = null
    /**
     * Only EDIT sends a cancel back to DETAILS; any other value, null included, sends it to LIST.
     */
    var page: RoomsPage? = null
    /**
     * While this is null, Back is not consumed, the header title is left unset and onPause saves
     * nothing.
     */
    var roomsParentFragment: RoomsParentFragment? = null
    /**
     * The request callbacks reach this dialog through the fragment and dismiss it when their
     * requests finish.
     */
    lateinit var waitDialog: ProgressDialogFragment

    var _nr_trace: Trace? = null

    override fun _nr_setTrace(trace: Trace?) {
        _nr_trace = trace
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "RoomsCreateFragment#onCreateView", null)
                break
            } catch (e: NoSuchFieldError) {
                // tracing is skipped when it cannot be entered
                break
            }
        }
        grayColor = resources.getColor(R.color.booker_light_gray)
        blueColor = resources.getColor(R.color.booker_blue)

        rootView = inflater.inflate(R.layout.room_edit, container, false)
        nameField = rootView.findViewById<EditText>(R.id.room_name)
        nameField.hint = Room.getRoomLabel() + " Name"
        capacityPicker = rootView.findViewById<NumberPicker>(R.id.capacity)
        // A new room starts at 1, and an edited room overwrites this below with its stored
        // capacity.
        capacityPicker.maxValue = 999
        capacityPicker.minValue = 1
        capacityPicker.value = 1

        waitDialog = ProgressDialogFragment()

        //fill out view based on arguments if present
        val arguments = this.arguments
        if (arguments != null) {
            // The Gson round trip builds a separate Room, so edits made here leave the Room stored
            // in the arguments Bundle unchanged.
            room = (arguments.getSerializable("ROOM_TAG") as Room?)?.let { Gson().fromJson(Gson().toJson(it), Room::class.java) }
            page = arguments.getSerializable("PAGE_TAG") as RoomsPage?
        }
        if (room == null) {
            room = Room()
            capacityPicker.value = 1
        } else {
            nameField.setText(room!!.name)
            // Capacity is stored as a Long and narrowed to Int for the picker.
            capacityPicker.value = room!!.getCapacity().toInt()
        }
        headerBar = rootView.findViewById<BookerBarView>(R.id.booker_header)
        headerBar.setRightTextClick(SaveRoomClickListener(this@RoomsCreateFragment))
        // This matches OnBackPressed, but it passes the arguments captured when the view was
        // created rather than the fragment's current ones.
        headerBar.setLeftTextClick {
            if (roomsParentFragment != null) {
                if (page === RoomsPage.EDIT) {
                    roomsParentFragment!!.showPage(RoomsPage.DETAILS, arguments, false)
                } else {
                    roomsParentFragment!!.showPage(RoomsPage.LIST, null, false)
                }
            }
        }
        if (roomsParentFragment != null) {
            headerBar.setMiddleText(Room.getRoomsLabel())
        }
        // Save is re-evaluated on every edit, and the call after this sets its first state; for
        // example, a new room with an empty name starts disabled.
        nameField.addTextChangedListener {
            updateSaveState()
        }
        updateSaveState()

        TraceMachine.exitMethod()
        return rootView
    }

    /**
     * Returns true only when the parent fragment took over the navigation; otherwise it returns
     * false, so the back press is left to other handling.
     */
    override fun OnBackPressed(): Boolean {
        if (roomsParentFragment != null) {
            if (page === RoomsPage.EDIT) {
                roomsParentFragment!!.showPage(RoomsPage.DETAILS, this@RoomsCreateFragment.arguments, false)
            } else {
                roomsParentFragment!!.showPage(RoomsPage.LIST, null, false)
            }
            return true
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        if (roomsParentFragment != null) {
            // The field values go into room so the parent can reopen this form with the edits
            // intact.
            room!!.name = nameField.text.toString()
            room!!.setCapacity(capacityPicker.value.toLong())
            // This copies the fragment's own Bundle when present, so only the copy's ROOM_TAG
            // entry is overwritten with the edited room.
            val savedArgs = if (arguments != null) Bundle(arguments!!) else Bundle()
            savedArgs.putSerializable("ROOM_TAG", room)
            roomsParentFragment!!.pendingArgs = savedArgs
        }
    }

    fun updateSaveState() {
        // Save starts disabled and gray and is enabled only once the name has at least one
        // character, so a name made only of spaces still counts.
        headerBar.setRightTextClickEnable(false)
        headerBar.setRightTextColor(grayColor)
        if (nameField.text.length < 1) {
            nameField.error = "A name is required"
        } else {
            nameField.error = null
            headerBar.setRightTextClickEnable(true)
            headerBar.setRightTextColor(blueColor)
        }
    }
}
