/*
 * Lets a user create or edit a note on a child profile and save it through BookerApi. The integer
 * mode picks the note kind (1 leads back to progress notes, 2 to child notes, any other value to
 * the profile). Together with isExistingNote, mode chooses the header title, whether saving calls
 * updateChildNote or createChildNote, and where OnBackPressed goes. The parent fragment must be
 * set through setParentFragment before saving or navigating can happen. onCreateView reads the
 * parent's isDoneEnabled to choose between an options-menu Done item and a header Done button, and
 * both routes reach saveNote. After every save attempt made while an activity is attached, the
 * notes are reloaded through refreshChildNotes and the fragment navigates back.
 */
package com.elterix.android.child.Notes

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.d1_2
import com.android.volley.VolleyError
import analytics.Analytics
import com.elterix.android.api.ApiResultCallback
import com.elterix.android.api.BookerApi
import com.elterix.android.api.Responses.BookerResult
import com.elterix.android.api.Responses.ChildNotesResult
import com.elterix.android.bookerobject.Note
import com.elterix.android.bookerobject.User
import com.elterix.android.child.ChildProfileParentAware
import com.elterix.android.child.ChildProfileParentFragment
import com.elterix.android.fragments.BookerWaitDialogFragment
import com.elterix.android.interfaces.OnBackPressListener
import com.elterix.android.views.BookerNoteEditView
import com.elterix.bookerandroid.R
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.TraceMachine
import ec.d_2
import utils.FieldOptionUtils
import events.ChildNotesEvent

@SuppressLint("ResourceAsColor")
@Instrumented
class ChildProfileNoteEditFragment : Fragment(), ChildProfileParentAware, OnBackPressListener {
    @JvmField
    var parentFragment: ChildProfileParentFragment? = null
    var noteEditView: BookerNoteEditView? = null
    var note: Note? = null
    /**
     * Only modes 1 and 2 make saveNote send anything. With the default 0, titleResId returns -1
     * and OnBackPressed goes to the profile.
     */
    var mode = 0
    /**
     * True puts the Done action in the options menu, and false moves it to the edit view's header.
     * onCreateView resets this from the parent.
     */
    var doneEnabled = true
    /**
     * Selects updateChildNote over createChildNote in saveNote, and the edit titles over the
     * create title in titleResId.
     */
    var isExistingNote = false
    /**
     * Routes back to the screen matching mode; for example, mode 2 calls showNotes(false). It
     * returns true whether or not a parent is set.
     */
    override fun OnBackPressed(): Boolean {
        if (parentFragment != null) {
            when (mode) {
                1 -> parentFragment!!.showProgressNotes(false)
                2 -> parentFragment!!.showNotes(false)
                else -> parentFragment!!.showProfile(false)
            }
        }
        return true
    }

    override fun setParentFragment(fragment: ChildProfileParentFragment?) {
        parentFragment = fragment
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        TraceMachine.startTracing("ChildProfileNoteEditFragment")
        // The loop body runs exactly once. A NoSuchFieldError from enterMethod is swallowed so
        // that creation continues without tracing.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ChildProfileNoteEditFragment#onCreate", null)
            } catch (e: NoSuchFieldError) {
                // tracing is skipped when it cannot be entered
            }
            break
        }
        // Enables the onCreateOptionsMenu callback, which adds the Done item only when doneEnabled
        // is true.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        TraceMachine.exitMethod()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Only the first inflated item is retitled. onOptionsItemSelected recognises it by
        // R.id.menu_firstitem.
        if (doneEnabled) {
            inflater.inflate(R.menu.oneitem, menu)
            menu.getItem(0).title = "Done"
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Left empty, so the menu stays exactly as onCreateOptionsMenu built it.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {}
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ChildProfileNoteEditFragment#onCreateView", null)
            } catch (e: NoSuchFieldError) {
                // tracing is skipped when it cannot be entered
            }
            break
        }
        super.onCreateView(inflater, container, savedInstanceState)
        noteEditView = BookerNoteEditView(activity)
        // Falls back to the options-menu Done item when no parent has been set yet.
        doneEnabled = true
        if (parentFragment != null) {
            doneEnabled = parentFragment!!.isDoneEnabled
        }
        // In header mode, the header's Done button gets the same save-or-back listener that the
        // menu item's logic uses.
        if (!doneEnabled) {
            noteEditView!!.setHeaderTitle(titleResId)
            noteEditView!!.setHeaderDoneClick(HeaderDoneClickListener())
            noteEditView!!.showHeader()
        } else {
            noteEditView!!.hideHeader()
        }
        noteEditView!!.setEnabledHtmlSupport(false)
        noteEditView!!.setEnableEmptyNote(false)
        noteEditView!!.setNote(note)
        // Kotlin's && binds tighter than ||, so edit rights alone make the note editable, while
        // create rights do so only for a new note. For example, a user who can create but not edit
        // gets a read-only view of an existing note. Assigning through the setter also refreshes
        // the title and listeners.
        if (User.getCurrentUser().canEditNote() || User.getCurrentUser().canCreateNote() && !isExistingNote) {
            isEditable = true
        } else {
            isEditable = false
        }
        // Tracing is exited as the view is returned. The view is non-null here because it was
        // assigned above.
        return noteEditView.also { TraceMachine.exitMethod() }!!
    }

    /**
     * The setter stores the value first, so the titleResId lookup inside it already sees the new
     * flag. For modes 1 and 2, false swaps the header Done button to plain back navigation and
     * disables editing in the view, while true restores the save listener.
     */
    var isEditable: Boolean = false
        set(editable) {
            field = editable
            if (noteEditView != null) {
                noteEditView!!.setHeaderTitle(titleResId)
            }
            if (mode == 1 || mode == 2) {
                if (!isEditable) {
                    noteEditView!!.setHeaderDoneClick(NotEditableDoneClickListener())
                    noteEditView!!.disableEdit()
                } else {
                    noteEditView!!.setHeaderDoneClick(HeaderDoneClickListener())
                }
            }
        }

    /**
     * Checks isEditable at click time, so this listener goes back instead of saving if editing was
     * turned off after it was attached.
     */
    private inner class HeaderDoneClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (!isEditable) {
                OnBackPressed()
            } else {
                saveNote()
            }
        }
    }

    private inner class NotEditableDoneClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            OnBackPressed()
        }
    }

    /**
     * Resolved from mode, isExistingNote and isEditable. For example, mode 1 with an existing,
     * non-editable note gives the progress-notes "cannot" title, while a new note gets the create
     * title whatever isEditable holds.
     */
    val titleResId: Int
        get() {
            when (mode) {
                1 -> return if (isExistingNote) {
                    if (isEditable) R.string.fragment_title_notes_progressnotesedit else R.string.fragment_title_notes_progressnotesedit_cannot
                } else {
                    R.string.fragment_title_notes_progressnotescreate
                }
                2 -> return if (isExistingNote) {
                    if (isEditable) R.string.fragment_title_notes_childnotesedit else R.string.fragment_title_notes_childnotesedit_cannot
                } else {
                    R.string.fragment_title_notes_childnotescreate
                }
            }
            return -1
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The keyboard is hidden for every menu selection, before the item is checked.
        FieldOptionUtils.hideKeyboard(activity, view)
        // When doneEnabled is false the Done item was never inflated, so this branch is skipped
        // and the superclass handles the item. With no parent, the item is still reported as
        // handled but nothing happens.
        if (doneEnabled && item.itemId == R.id.menu_firstitem) {
            if (parentFragment != null) {
                when (mode) {
                    1, 2 -> if (!isEditable) {
                        OnBackPressed()
                    } else {
                        saveNote()
                    }
                    else -> saveNote()
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reads the current note from the edit view, shows a wait dialog under childFragmentManager,
     * and calls updateChildNote for an existing note or createChildNote for a new one, passing
     * mode through to the API. Modes other than 1 and 2 match no branch, so no request is made.
     */
    fun saveNote() {
        if (parentFragment == null) {
            return
        }
        when (mode) {
            1 -> if (isExistingNote) {
                val note = noteEditView!!.note
                if (parentFragment != null) {
                    val waitDialog = BookerWaitDialogFragment()
                    waitDialog.setMessage("Please wait while saving changes....")
                    waitDialog.show(childFragmentManager, "Upload Fragment")
                    // The d1_2 calls run before the request is sent, so they happen whatever the
                    // request's outcome.
                    val child = parentFragment!!.child
                    if (Analytics.instance == null) {
                        Analytics.instance = Analytics()
                    }
                    val eventParams =
                        d1_2.s(Analytics.instance, "Customer Type", "Child")
                    if (Analytics.instance == null) {
                        Analytics.instance = Analytics()
                    }
                    d1_2.w(
                        Analytics.instance,
                        "CUSTOMERS_PROGRESS_NOTE_ADDED",
                        eventParams
                    )
                    // Both outcomes dismiss the dialog, show a toast, reload the notes and
                    // navigate back, but only while activity is non-null.
                    BookerApi.updateChildNote(this, child.id, mode, note, object : ApiResultCallback<BookerResult?>() {
                        override fun handleResponse(result: BookerResult?) {
                            if (activity != null) {
                                waitDialog.dismiss()
                                Toast.makeText(activity, "Updated Note", Toast.LENGTH_SHORT).show()
                                refreshChildNotes(this@ChildProfileNoteEditFragment)
                                OnBackPressed()
                            }
                        }

                        // The error is logged before the activity check, so it is logged even when
                        // the fragment has no activity.
                        override fun handleFailure(error: VolleyError?) {
                            if (Analytics.instance == null) {
                                Analytics.instance = Analytics()
                            }
                            Analytics.instance!!.logError(error!!.message, "update note")
                            if (activity != null) {
                                waitDialog.dismiss()
                                Toast.makeText(activity, "Failed to update Note", Toast.LENGTH_SHORT).show()
                                refreshChildNotes(this@ChildProfileNoteEditFragment)
                                OnBackPressed()
                            }
                        }
                    })
                }
            } else {
                // The create path makes no d1_2 calls up front; analytics is touched only on
                // failure.
                val note = noteEditView!!.note
                if (parentFragment != null) {
                    val waitDialog = BookerWaitDialogFragment()
                    waitDialog.setMessage("Please wait while creating note....")
                    waitDialog.show(childFragmentManager, "Create Fragment")
                    BookerApi.createChildNote(
                        this,
                        parentFragment!!.child.id,
                        mode,
                        note,
                        object : ApiResultCallback<BookerResult?>() {
                            override fun handleResponse(result: BookerResult?) {
                                if (activity != null) {
                                    waitDialog.dismiss()
                                    Toast.makeText(activity, "Created Note", Toast.LENGTH_SHORT).show()
                                    refreshChildNotes(this@ChildProfileNoteEditFragment)
                                    OnBackPressed()
                                }
                            }

                            // Here the error is logged inside the activity check and after
                            // navigation, so a failure that arrives with no activity is not
                            // logged.
                            override fun handleFailure(error: VolleyError?) {
                                if (activity != null) {
                                    waitDialog.dismiss()
                                    Toast.makeText(activity, "Failed to create Note", Toast.LENGTH_SHORT).show()
                                    refreshChildNotes(this@ChildProfileNoteEditFragment)
                                    OnBackPressed()
                                    if (Analytics.instance == null) {
                                        Analytics.instance = Analytics()
                                    }
                                    Analytics.instance!!.logError(error!!.message, "create note")
                                }
                            }
                        })
                }
            }
            // Follows the same flow as mode 1; only the event name passed to d1_2.w differs.
            2 -> if (isExistingNote) {
                val note = noteEditView!!.note
                if (parentFragment != null) {
                    val waitDialog = BookerWaitDialogFragment()
                    waitDialog.setMessage("Please wait while saving changes....")
                    waitDialog.show(childFragmentManager, "Upload Fragment")
                    val child = parentFragment!!.child
                    if (Analytics.instance == null) {
                        Analytics.instance = Analytics()
                    }
                    val eventParams =
                        d1_2.s(Analytics.instance, "Customer Type", "Child")
                    if (Analytics.instance == null) {
                        Analytics.instance = Analytics()
                    }
                    d1_2.w(
                        Analytics.instance,
                        "CUSTOMERS_CUSTOMER_NOTE_ADDED",
                        eventParams
                    )
                    BookerApi.updateChildNote(this, child.id, mode, note, object : ApiResultCallback<BookerResult?>() {
                        override fun handleResponse(result: BookerResult?) {
                            if (activity != null) {
                                waitDialog.dismiss()
                                Toast.makeText(activity, "Updated Note", Toast.LENGTH_SHORT).show()
                                refreshChildNotes(this@ChildProfileNoteEditFragment)
                                OnBackPressed()
                            }
                        }

                        override fun handleFailure(error: VolleyError?) {
                            if (Analytics.instance == null) {
                                Analytics.instance = Analytics()
                            }
                            Analytics.instance!!.logError(error!!.message, "update note")
                            if (activity != null) {
                                waitDialog.dismiss()
                                Toast.makeText(activity, "Failed to update Note", Toast.LENGTH_SHORT).show()
                                refreshChildNotes(this@ChildProfileNoteEditFragment)
                                OnBackPressed()
                            }
                        }
                    })
                }
            } else {
                val note = noteEditView!!.note
                if (parentFragment != null) {
                    val waitDialog = BookerWaitDialogFragment()
                    waitDialog.setMessage("Please wait while creating note....")
                    waitDialog.show(childFragmentManager, "Create Fragment")
                    BookerApi.createChildNote(
                        this,
                        parentFragment!!.child.id,
                        mode,
                        note,
                        object : ApiResultCallback<BookerResult?>() {
                            override fun handleResponse(result: BookerResult?) {
                                if (activity != null) {
                                    waitDialog.dismiss()
                                    Toast.makeText(activity, "Created Note", Toast.LENGTH_SHORT).show()
                                    refreshChildNotes(this@ChildProfileNoteEditFragment)
                                    OnBackPressed()
                                }
                            }

                            override fun handleFailure(error: VolleyError?) {
                                if (activity != null) {
                                    waitDialog.dismiss()
                                    Toast.makeText(activity, "Failed to create Note", Toast.LENGTH_SHORT).show()
                                    refreshChildNotes(this@ChildProfileNoteEditFragment)
                                    OnBackPressed()
                                    if (Analytics.instance == null) {
                                        Analytics.instance = Analytics()
                                    }
                                    Analytics.instance!!.logError(error!!.message, "create note")
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Each time the fragment pauses, the in-progress note from the edit view is handed to the
     * parent as pendingNote, provided both the parent and the view exist.
     */
    override fun onPause() {
        super.onPause()
        if (parentFragment != null && noteEditView != null) {
            parentFragment!!.pendingNote = noteEditView!!.note
        }
    }

    companion object {
        @JvmStatic
        fun refreshChildNotes(fragment: ChildProfileNoteEditFragment) {
            val parentFragment = fragment.parentFragment
            if (parentFragment != null) {
                val child = parentFragment.child
                d_2.b().l(ChildNotesEvent::class.java)
                BookerApi.getChildNotes(fragment, child.id, object : ApiResultCallback<ChildNotesResult?>() {
                    public override fun handleResponse(result: ChildNotesResult?) {
                        d_2.b().i(ChildNotesEvent(result))
                    }

                    public override fun handleFailure(error: VolleyError?) {
                        d_2.b().i(ChildNotesEvent())
                    }
                })
            }
        }
    }
}
