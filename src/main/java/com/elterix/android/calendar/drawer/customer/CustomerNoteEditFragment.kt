/*
 * Creates or edits one customer note inside the appointment drawer. The note kind comes from the
 * type argument and the note from the note argument, where a null note means a new note. The kind
 * picks the header title and whether the editor allows HTML and empty text. The customer is taken
 * from the shared appointment shape for whichever side is being edited. Save results arrive
 * through CustomerViewModel's messages and customers LiveData, each observed by a
 * CustomerNoteEditSaveObserver with its own code.
 */
package com.elterix.android.calendar.drawer.customer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Note
import com.elterix.android.calendar.CalendarBaseFragment
import com.elterix.android.orders.posDesignFlow.payment.setDefaultBackNavigation
import com.elterix.android.views.BookerNoteEditView
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CustomerNoteEditFragment: CalendarBaseFragment() {

    val TAG = "CustomerNoteEditFragment"

    lateinit var noteEditView: BookerNoteEditView

    var customer: Customer? = null
    var note: Note? = null
    /**
     * Values 1 to 4 pick the title and the editor mode; any other value leaves the title id at -1.
     */
    var noteType: Int = 0
    /**
     * True only when a note was passed in.
     */
    var isEditing: Boolean = false
    var isCustomer2: Boolean = false

    private val arguments: CustomerNoteEditFragmentArgs by navArgs()
    lateinit var viewModel: CustomerViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setDefaultBackNavigation()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        noteEditView = BookerNoteEditView(activity)
        return noteEditView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init local vars

        noteType = arguments.type
        note = arguments.note
        isEditing = note != null
        // init parent data
        val header = when(this.noteType) {
            // Types 1 and 2 switch between create and edit titles, while types 3 and 4 always use
            // their edit titles; for example, type 3 with no note still gets
            // fragment_title_notes_medicationnotesedit.
            1 -> {
                if (this.isEditing) R.string.fragment_title_notes_progressnotesedit
                else R.string.fragment_title_notes_progressnotescreate
            }
            2 -> {
                if (this.isEditing) R.string.fragment_title_notes_customernotesedit
                else R.string.fragment_title_notes_customernotescreate
            }
            3 -> R.string.fragment_title_notes_medicationnotesedit
            4 -> R.string.fragment_title_notes_allergiesnotesedit
            else -> -1
        }
        val appointmentViewModel = appointmentViewModel
        isCustomer2 = appointmentViewModel.editingCustomer2
        noteEditView.showHeader()
        val appointment = appointmentViewModel.appointmentShape
        // Throws if appointmentShape is null; the customer itself may still be null if the
        // appointment has none on that side.
        customer = if (isCustomer2) appointment!!.customer2Updatable else appointment!!.customerUpdatable
        // Types 3 and 4 accept HTML and may be left empty; types 1 and 2 are plain text and may
        // not be empty.
        if (this.noteType == 3 || this.noteType == 4) {
            this.noteEditView.setEnabledHtmlSupport(true)
            this.noteEditView.setEnableEmptyNote(true)
        } else {
            this.noteEditView.setEnabledHtmlSupport(false)
            this.noteEditView.setEnableEmptyNote(false)
        }
        this.noteEditView.setHeaderTitle(header)
        this.noteEditView.setHeaderCancelClick(CustomerNoteEditClickListener(this, 0))
        this.noteEditView.setHeaderDoneClick(CustomerNoteEditClickListener(this, 1))
        // The note is handed to the editor only while the fragment is attached to an activity.
        if (activity != null) {
            this.noteEditView.setNote(note)
        }

        // init viewModel listener
        viewModel = ViewModelProvider(this).get(CustomerViewModel::class.java)
        viewModel.messages.observe(
            viewLifecycleOwner, CustomerNoteEditSaveObserver(this, 0)
        )
        viewModel.customers.observe(
            viewLifecycleOwner, CustomerNoteEditSaveObserver(this, 1)
        )
    }
}
