/*
 * Shows a customer's notes, or their progress notes, in a BookerNoteListView, chosen by the
 * navigation argument type. onViewCreated reads the current user's permissions and picks the first
 * or second customer from the appointment view model. It then wires the header and item listeners
 * and observes the view model's notes and note-change LiveData. Finally it posts LOADING and
 * fetches the notes on the IO dispatcher. updateNoteList copies the matching list from a notes
 * result into the view.
 */
package com.elterix.android.calendar.drawer.customer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.elterix.android.api.NetworkState
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.User
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.bookerobject.Note
import com.elterix.android.calendar.findCustomerNotes
import com.elterix.android.calendar.drawer.appointment.ActionClickListener
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.BookerNoteListView
import com.elterix.bookerandroid.R
import calendar.listener.ItemClickListener
import network.NetworkResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomerNoteListFragment : CalendarBaseFragment() {

    val TAG = "CustomerNoteListFragment"

    val navArgs by navArgs<CustomerNoteListFragmentArgs>()

    /**
     * Copied from appointmentViewModel.editingCustomer2 in onViewCreated; when true,
     * customer2Updatable is used in place of customerUpdatable.
     */
    private var useCustomer2 = false
    /**
     * Assigned only in updateNoteList, so reading it before the first result arrives throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var listItems: ArrayList<Note>
    lateinit var customer: Customer
    /**
     * A value of 1 selects progress notes and their heading; any other value selects ordinary
     * customer notes.
     */
    private var noteType = 0
    /**
     * Both flags stay false when there is no current user, so notes are then neither clickable nor
     * deletable.
     */
    private var canDelete = false
    private var canView = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is built in code rather than inflated; onViewCreated and updateNoteList cast
        // getView() back to this type.
        return BookerNoteListView(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        noteType = navArgs.type
        useCustomer2 = appointmentViewModel.editingCustomer2
        val user = User.getCurrentUser()
        if (user != null) {
            canDelete = user.canDeleteNote()
            user.canCreateNote()
            canView = user.canViewNote()
        }

        val itemFragmentView = getView() as BookerNoteListView
        val appointmentViewModel = appointmentViewModel
        itemFragmentView.apply {
            showHeader()
            setHeaderClearStyle(true)
            if (noteType == 1) {
                // The string resource id is widened to Long to match setHeaderTitle's parameter.
                setHeaderTitle(R.string.all_progress_notes.toLong())
            } else {
                setHeaderTitle(R.string.all_notes_heading.toLong())
            }
            setHeaderNewNoteClick(
                ActionClickListener(2, appointmentViewModel, this@CustomerNoteListFragment)
            )

            setOnItemClickListener(
                ItemClickListener(this@CustomerNoteListFragment, itemFragmentView, 2)
            )

            setOnItemDeletedClickListener(
                CustomerNoteListItemClickListener(this@CustomerNoteListFragment, appointmentViewModel, itemFragmentView)
            )

            // appointmentShape must already be set when this view is created; a null here throws
            // NullPointerException.
            val customer2Updatable = appointmentViewModel.appointmentShape!!
            // customer has to be assigned here, before customer.customerID is read further down.
            customer = if (useCustomer2) customer2Updatable.customer2Updatable
            else customer2Updatable.customerUpdatable

            setClickableNote(canView)
            setDeletableNote(canDelete)
        }
        // Both observers are bound to viewLifecycleOwner, so they stop receiving values when the
        // view is destroyed, even though the fragment lives on.
        appointmentViewModel.customerNotesLiveData.observe(
            viewLifecycleOwner,
            CustomerNoteListObserver(this, 0)
        )

        appointmentViewModel.noteChangeLiveData.observe(
            viewLifecycleOwner,
            CustomerNoteListObserver(this, 1)
        )

        // Mark the notes as loading, then fetch them in the background
        val notesViewModel = appointmentViewModel
        // The id is read on the main thread before the launch, so the coroutine captures only a
        // Long and the LiveData.
        val customerID = customer.customerID
        val customerNotesLiveData = notesViewModel.customerNotesLiveData
        customerNotesLiveData.postValue(NetworkResult(NetworkState.LOADING, null, null, null))
        CoroutineScope(Dispatchers.IO).launch {
            findCustomerNotes(customerNotesLiveData, notesViewModel, customerID)
        }

    }

    /**
     * customerNotesResult must be non-null, or the !! throws. A new ArrayList is built from the
     * chosen list: with noteType 1 it copies progressNotes, and with any other value it copies
     * customerNotes. The view then receives that copy.
     */
    fun updateNoteList(customerNotesResult: CustomerNotesResult?) {

        listItems = if (noteType == 1)
            ArrayList(customerNotesResult!!.progressNotes)
        else
            ArrayList(customerNotesResult!!.customerNotes)
        (getView() as BookerNoteListView).setListItems(listItems)

    }
}
