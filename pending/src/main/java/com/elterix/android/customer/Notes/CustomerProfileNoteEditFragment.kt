/*
 * Edits or creates one note for the customer held by the parent profile screen, with behaviour
 * chosen by noteType and isEditing. onCreateView builds a BookerNoteEditView and sets either its
 * own header or, when the parent shows a back screen, a one-item toolbar menu that onViewCreated
 * sets up. Both done paths lead to saveNote, which creates or updates the note through BookerApi
 * behind a wait dialog. Every finished request shows a toast, reloads the notes with refreshNotes
 * and then navigates back through OnBackPressed. The caller must set noteType, note and isEditing
 * before the view is created, because onCreateView reads them once.
 */
package com.elterix.android.customer.Notes

import events.NoteListEvent
import session.FieldOptionUtils
import ec.d_2

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.android.volley.VolleyError
import analytics.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.CustomerNotesResult
import com.elterix.android.bookerobject.Customer
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.User
import com.elterix.android.customer.CustomerProfileBaseFragment
import com.elterix.android.customer.CustomerProfileParentInterface.PARENT_SECTIONID
import com.elterix.android.fragments.BookerWaitDialogFragment
import com.elterix.android.views.BookerNoteEditView
import com.elterix.bookerandroid.R

@SuppressLint("ResourceAsColor")
class CustomerProfileNoteEditFragment : CustomerProfileBaseFragment() {
    /**
     * Looked up from the hosting activity in onViewCreated, so it is null until then.
     */
    @JvmField
    var toolbar: Toolbar? = null
    /**
     * Built fresh in every onCreateView; it holds the note text that onPause, saveNote and the
     * done checks read back.
     */
    @JvmField
    var noteEditView: BookerNoteEditView? = null

    // 1: progress notes, 2: customer notes, 3: medication notes, 4: allergies notes
    @JvmField
    var noteType = 0
    /**
     * Handed to the edit view in onCreateView; later reads use the view's copy from getNote, not
     * this field.
     */
    @JvmField
    var note: Note? = null
    /**
     * True when an existing note is opened. For types 1 and 2 this makes the screen read-only; for
     * types 3 and 4 it only affects which title is chosen.
     */
    @JvmField
    var isEditing = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        noteEditView = BookerNoteEditView(getActivity())
        backScreen = true
        // When there is no parent, backScreen stays true, so the view header is hidden and the
        // toolbar path is used.
        val parent = parent
        if (parent != null) {
            backScreen = parent.backScreen
        }
        if (!backScreen) {
            // Stays -1 for any noteType outside 1 to 4, including the default 0.
            var titleStringId = -1
            when (noteType) {
                1 -> {
                    // Example: noteType 1 with isEditing true and a user for whom canEditNote is
                    // false picks the progressnotesedit_cannot title.
                    titleStringId = if (isEditing) {
                        if (User.getCurrentUser().canEditNote()) R.string.fragment_title_notes_progressnotesedit else R.string.fragment_title_notes_progressnotesedit_cannot
                    } else {
                        R.string.fragment_title_notes_progressnotescreate
                    }
                }
                2 -> {
                    titleStringId = if (isEditing) {
                        if (User.getCurrentUser().canEditNote()) R.string.fragment_title_notes_customernotesedit else R.string.fragment_title_notes_customernotesedit_cannot
                    } else {
                        R.string.fragment_title_notes_customernotescreate
                    }
                }
                3 -> titleStringId =
                    R.string.fragment_title_notes_medicationnotesedit
                4 -> titleStringId =
                    R.string.fragment_title_notes_allergiesnotesedit
            }
            noteEditView?.setHeaderTitle(titleStringId)
            // For types 1 and 2 this handler is replaced below, so it only remains in effect for
            // types 3 and 4.
            noteEditView?.setHeaderDoneClick { saveNote() }
            noteEditView?.showHeader()
        } else {
            noteEditView?.hideHeader()
        }
        // Only medication and allergy notes get HTML support and may be saved empty.
        if (noteType == 3 || noteType == 4) {
            noteEditView?.setEnabledHtmlSupport(true)
            noteEditView?.setEnableEmptyNote(true)
        } else {
            noteEditView?.setEnabledHtmlSupport(false)
            noteEditView?.setEnableEmptyNote(false)
        }
        noteEditView?.setNote(note)
        val editNew = !isEditing
        // For progress and customer notes an existing note is shown read-only, and its done click
        // does nothing. Only a new note keeps saveNote on the header.
        if (noteType == 2 || noteType == 1) {
            if (!editNew) {
                noteEditView?.setHeaderDoneClick { //do nothing for now
                }
                noteEditView?.disableEdit()
            } else {
                noteEditView?.setHeaderDoneClick { saveNote() }
            }
        }
        return noteEditView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = getActivity()!!.findViewById(R.id.toolbar)
        // The toolbar menu is rebuilt only when the parent shows a back screen; otherwise the view
        // header from onCreateView carries the done action.
        if (backScreen) {
            val menu = toolbar!!.menu
            menu.clear()
            MenuInflater(context).inflate(R.menu.oneitem, menu)
            val menuItem = menu.getItem(0)
            menuItem.title = getString(R.string.done)
            // The done item is hidden while an existing progress or customer note is shown,
            // because those notes are read-only here.
            if ((noteType == 2 ||
                        noteType == 1) && isEditing
            ) {
                menuItem.isVisible = false
            } else {
                menuItem.isVisible = true
            }
        }
        // Set whether or not the menu was rebuilt, so any toolbar item reaches
        // onOptionsItemSelected.
        toolbar!!.setOnMenuItemClickListener { item: MenuItem ->
            onOptionsItemSelected(
                item
            )
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden for every item, before the item is checked.
        FieldOptionUtils.hideKeyboard(getActivity(), getView())
        // The first menu item is consumed even when there is no parent, in which case nothing else
        // happens.
        if (backScreen && item.itemId == R.id.menu_firstitem) {
            if (parent != null) {
                if (noteType == 2 || noteType == 1) {
                    // Trace for types 1 and 2: editing without edit rights goes back. Editing with
                    // rights, or any new note, saves, but only when the view reports its done
                    // button as enabled.
                    if (!User.getCurrentUser().canEditNote() && isEditing) {
                        OnBackPressed()
                    } else if (User.getCurrentUser()
                            .canEditNote() || !isEditing
                    ) {
                        if (noteEditView!!.isDoneButtonEnable()) {
                            saveNote()
                        }
                    }
                } else {
                    if (noteEditView!!.isDoneButtonEnable()) {
                        saveNote()
                    }
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Always returns true, so the back press counts as handled even when there is no parent.
     */
    override fun OnBackPressed(): Boolean {
        val parent = parent
        if (parent != null) {
            when (noteType) {
                2 -> {
                    //go here but go to list:
                    parent.mParentSectionId = PARENT_SECTIONID.Notes_Customer_List
                    // Customer notes go back to the notes list instead of the previous screen. The
                    // cast needs a non-null fragment from getSimulatedChildFragment.
                    val noteListFragment: CustomerProfileNoteListFragment?
                    noteListFragment = parent.getSimulatedChildFragment(
                        "CustomerProfileNoteListFragment",
                        CustomerProfileNoteListFragment::class.java
                    ) as CustomerProfileNoteListFragment
                    // The list fragment is reused from the parent, so its type is reset to
                    // customer notes before it is pushed.
                    noteListFragment.noteType = 2
                    parent.pushSimulatedChildFragment(
                        "CustomerProfileNoteListFragment",
                        noteListFragment
                    )
                }
                1 -> parent.handleProgressNotesBackPress(false)
                else -> parent.handleBackPress(false)
            }
        }
        return true
    }

    override fun onPause() {
        super.onPause()
        val parent = parent
        if (parent != null) {
            // Copies the current text into the parent's customerNote each time the fragment
            // pauses.
            if (noteEditView != null) parent.customerNote = noteEditView!!.getNote()
        }
    }

    /**
     * Takes the type and note as arguments instead of reading the fields, so saveNote can pass the
     * view's current note.
     */
    fun updateNote(noteType: Int, note: Note?) {
        val parent = parent
        if (parent != null) {
            val waitDialogFragment = BookerWaitDialogFragment()
            waitDialogFragment.setMessage("Please wait while saving changes....")
            // The dialog lives in the child fragment manager and is dismissed only from the
            // callbacks below.
            waitDialogFragment.show(
                getChildFragmentManager(),
                "UPLOAD Fragment"
            )
            BookerApi.updateCustomerNote(this,
                parent.customer.getCustomerID(),
                noteType,
                note,
                object : ApiResultCallback<BookerResult>() {
                    override fun handleResponse(bookerResult: BookerResult) {
                        // When the fragment is no longer attached, the whole block is skipped: no
                        // dismiss, toast, refresh or navigation.
                        if (getActivity() != null) {
                            waitDialogFragment.dismiss()
                            Toast.makeText(getActivity(), "Updated Note", Toast.LENGTH_SHORT)
                                .show()
                            // Success and failure end the same way, with a reload of the list
                            // followed by the type-specific back navigation.
                            refreshNotes(this@CustomerProfileNoteEditFragment)
                            OnBackPressed()
                        }
                    }

                    override fun handleFailure(error: VolleyError) {
                        if (getActivity() != null) {
                            waitDialogFragment.dismiss()
                            Toast.makeText(
                                getActivity(),
                                "Failed to update Note",
                                Toast.LENGTH_SHORT
                            ).show()
                            refreshNotes(this@CustomerProfileNoteEditFragment)
                            OnBackPressed()
                        }
                    }
                })
        }
    }

    fun saveNote() {
        val parent = parent
        if (parent != null) {
            // New progress and customer notes are created; existing ones go through updateNote.
            // Medication and allergy notes are always updated, whether or not isEditing is set.
            // Other types save nothing.
            if (noteType == 2 || noteType == 1) {
                if (isEditing) {
                    updateNote(noteType, noteEditView!!.getNote())
                } else {
                    val note = noteEditView!!.getNote()
                    if (parent != null) {
                        val waitDialogFragment = BookerWaitDialogFragment()
                        waitDialogFragment.setMessage("Please wait while creating note....")
                        waitDialogFragment.show(
                            getChildFragmentManager(),
                            "Create Fragment"
                        )
                        val customer: Customer = parent.customer
                        // Analytics.instance is created on demand before each use in this method.
                        if (Analytics.instance == null) {
                            Analytics.instance = Analytics()
                        }
                        // The same "Customer Type" entry is sent with both note kinds; only the
                        // event name differs by noteType.
                        val customerPersonType = hashMapOf<String, String?>("Customer Type" to "Parent")
                        if (noteType == 1) {
                            if (Analytics.instance == null) {
                                Analytics.instance = Analytics()
                            }
                            Analytics.instance!!.storeEntry("CUSTOMERS_PROGRESS_NOTE_ADDED", customerPersonType)
                        } else if (noteType == 2) {
                            if (Analytics.instance == null) {
                                Analytics.instance = Analytics()
                            }
                            Analytics.instance!!.storeEntry("CUSTOMERS_CUSTOMER_NOTE_ADDED", customerPersonType)
                        }
                        // Runs with the note that was read before the dialog was shown, so later
                        // typing does not change what is sent.
                        BookerApi.createCustomerNote(this,
                            customer.getCustomerID(),
                            noteType,
                            note,
                            object : ApiResultCallback<BookerResult>() {
                                override fun handleResponse(bookerResult: BookerResult) {
                                    if (getActivity() != null) {
                                        waitDialogFragment.dismiss()
                                        Toast.makeText(
                                            getActivity(),
                                            "Created Note",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        refreshNotes(this@CustomerProfileNoteEditFragment)
                                        OnBackPressed()
                                    }
                                }

                                override fun handleFailure(error: VolleyError) {
                                    // The failure is logged before the attachment check, so it is
                                    // recorded even when the fragment is gone.
                                    if (Analytics.instance == null) {
                                        Analytics.instance = Analytics()
                                    }
                                    Analytics.instance!!
                                        .logFailure(error.message, "create customer note")
                                    if (getActivity() != null) {
                                        waitDialogFragment.dismiss()
                                        Toast.makeText(
                                            getActivity(),
                                            "Failed to create Note",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        refreshNotes(this@CustomerProfileNoteEditFragment)
                                        OnBackPressed()
                                    }
                                }
                            })
                    }
                }
            } else if (noteType == 3 || noteType == 4) {
                updateNote(noteType, noteEditView!!.getNote())
            }
        }
    }

    companion object {
        @JvmStatic
        fun refreshNotes(fragment: CustomerProfileNoteEditFragment) {
            val parent = fragment.parent
            if (parent != null) {
                val customer = parent.customer
                // Called with the NoteListEvent class before the notes request is made, so this
                // step comes first on every refresh.
                d_2.b().l(NoteListEvent::class.java)
                BookerApi.getCustomerNotes(fragment, customer.getCustomerID(), object :
                    ApiResultCallback<CustomerNotesResult?>() {
                    override fun handleResponse(customerNotesResult: CustomerNotesResult?) {
                        val eventBus = d_2.b()
                        customer.getCustomerID()
                        // A successful load sends a NoteListEvent built from the result, which may
                        // be null.
                        eventBus.i(NoteListEvent(customerNotesResult))
                    }

                    override fun handleFailure(error: VolleyError?) {
                        val eventBus = d_2.b()
                        customer.getCustomerID()
                        // On failure a NoteListEvent with no result is sent instead, so anything
                        // waiting for this event still gets one.
                        eventBus.i(NoteListEvent())
                    }
                })
            }
        }
    }
}
