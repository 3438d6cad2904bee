/*
 * Provides the screen for creating or editing one progress or child note for a child profile host.
 * The host comes in through setParent, and note, sectionId and editingExisting are read when the
 * view is built, so they must be set before onCreateView. onCreateView builds a
 * BookerNoteEditView, shows its own header only when the host is not embedded, and picks
 * editability from the current user's permissions. Done, from that header or from the embedded
 * options menu, either saves through BookerApi behind a progress dialog or returns to the matching
 * list, and onPause hands the note as typed back to the host.
 */
package com.elterix.android.child.Notes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.media.CommonHelpers;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import analytics.Analytics;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.child.ChildProfile;
import com.elterix.android.child.ChildProfileParentInterface;
import com.elterix.android.child.ChildProfileSection;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerNoteEditView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import app.dialogs.MessageProgressDialogFragment;

import org.greenrobot.eventbus.EventBus;

import events.ChildNotesEvent;

import java.util.HashMap;

import app.util.FieldUtils;

/**
 * State is held in public fields that the host sets before the view exists; noteView is null until
 * onCreateView runs.
 */
@SuppressLint("ResourceAsColor")
@Instrumented
public class ChildProfileNoteEditFragment extends Fragment implements ChildProfileSection, OnBackPressListener, TraceFieldInterface {
    public static final int NO_ID = 0;
    /**
     * Built fresh in each onCreateView, so it is null before the first view is created; onPause
     * checks for that.
     */
    public BookerNoteEditView noteView;
    /**
     * Pushed into the view only once, in onCreateView; saving reads the note back from noteView,
     * not from this field.
     */
    public Note note;
    /**
     * Reset to true and then copied from the host in onCreateView, so the value set here only
     * matters until then. True means Done lives in the options menu; false means the view shows
     * its own header.
     */
    public boolean embedded = true;
    /**
     * Chooses update or create in saveNote and picks the title. In onCreateView it also limits
     * users who can create but not edit to new notes only.
     */
    public boolean editingExisting = false;
    /**
     * Written only by setEditable, which onCreateView calls, so it reflects the current user's
     * rights once the view exists.
     */
    public boolean canEdit = false;
    
    //region Tab Handling
    
    /**
     * Kind of notes being edited: 1 for progress notes, 2 for child notes.
     */
    public int sectionId;
    /**
     * Every use casts this to ChildProfile, so a host of any other class would throw
     * ClassCastException on back, save, pause or view creation.
     */
    public ChildProfileParentInterface parent;
    
    /**
     * Always reports the press as handled, even with no host. Section 1 returns to the progress
     * notes list, section 2 to the child notes list, and any other section to the general notes
     * view.
     */
    @Override
    public final boolean OnBackPressed() {
        if (this.parent == null) {
            return true;
        }
        switch(this.sectionId) {
            case 1: {
                ((ChildProfile) this.parent).showProgressNotesList(false);
                break;
            }
            case 2: {
                ((ChildProfile) this.parent).showChildNotesList(false);
                break;
            }
            default: {
                ((ChildProfile) this.parent).showNotes(false);
            }
        }
        return true;
    }
    
    /**
     * Call this before the view is created: onCreateView reads the host's embedded flag, and back,
     * save and pause do nothing for a null host.
     */
    @Override
    public final void setParent(ChildProfileParentInterface parent) {
        this.parent = parent;
    }
    
    
    //endregion
    
    //region Fragment Lifecycle Methods
    @Override
    public final void onCreate(Bundle bundle) {
        // Each enterMethod in this class is matched by an exitMethod just before the method
        // returns; the catch retries the same call if NoSuchFieldError is thrown.
        TraceMachine.startTracing("ChildProfileNoteEditFragment");
        try {
            TraceMachine.enterMethod(null, "ChildProfileNoteEditFragment#onCreate", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ChildProfileNoteEditFragment#onCreate", null);
        }
        // Without this, onCreateOptionsMenu is never called and the embedded Done item never
        // appears.
        setHasOptionsMenu(true);
        super.onCreate(bundle);
        TraceMachine.exitMethod();
        return;
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        try {
            TraceMachine.enterMethod(null, "ChildProfileNoteEditFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ChildProfileNoteEditFragment#onCreateView", null);
        }
        super.onCreateView(inflater, group, bundle);
        this.noteView = new BookerNoteEditView(getActivity());
        // Reset on every view creation so a fragment without a host counts as embedded and hides
        // the header.
        this.embedded = true;
        if (this.parent != null) {
            this.embedded = ((ChildProfile) this.parent).embedded;
        }
        // In standalone mode the header's Done button starts as action 0, which saves. For
        // sections 1 and 2, setEditable below replaces that listener.
        if (!this.embedded) {
            this.noteView.setHeaderTitle(getTitleRes());
            this.noteView.setHeaderDoneClick(new NoteEditClickListener(this, 0));
            this.noteView.showHeader();
        } else {
            this.noteView.hideHeader();
        }
        this.noteView.setEnabledHtmlSupport(false);
        this.noteView.setEnableEmptyNote(false);
        // The only point where the note field reaches the view.
        this.noteView.setNote(this.note);
        // Example: a user with create but not edit permission gets an editable view for a new note
        // (editingExisting false) but a read-only one for an existing note. A user with edit
        // permission always gets an editable view.
        if (User.getCurrentUser().canEditNote() || (User.getCurrentUser().canCreateNote() && !this.editingExisting)) {
            // This must run after the header setup above, because setEditable refreshes the title
            // and replaces the Done listener for sections 1 and 2.
            setEditable(true);
        } else {
            setEditable(false);
        }
        TraceMachine.exitMethod();
        return this.noteView;
    }
    
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Embedded hosts have no header, so Done is the first item of the oneitem menu, relabelled
        // here.
        if (embedded) {
            menuInflater.inflate(R.menu.oneitem, menu);
            menu.getItem(0).setTitle("Done");
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }
    
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for any selected item, before the code checks whether the item is
        // Done.
        FieldUtils.hideKeyboard(getActivity(), getView());
        // Only the embedded Done item is handled here; every other item goes to the superclass.
        if ((embedded) && (item.getItemId() == R.id.menu_firstitem)) {
            if (parent == null) return true;
            switch (sectionId) {
                case 1:
                case 2: {
                    // For a read-only note Done just goes back. Other sections call saveNote,
                    // which takes no action for them.
                    if (canEdit) {
                        saveNote();
                    } else {
                        OnBackPressed();
                    }
                    break;
                }
                default: {
                    saveNote();
                    break;
                }
            }
            // Done is reported as handled even when there is no host and nothing happened.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public final void onPause() {
        super.onPause();
        // The host receives whatever is in the view at pause time, saved or not.
        if (this.parent != null && this.noteView != null) {
            Note note = noteView.getNote();
            ((ChildProfile) this.parent).currentNote = note;
        }
    }
    
    @Override
    public final void onResume() {
        super.onResume();
    }
    
    @Override
    public final void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onStop() {
        super.onStop();
    }
    
    //endregion
    
    //region Content Helpers
    /**
     * Depending on editingExisting, canEdit and sectionId, this returns the appropriate string resource for the fragment's title.
     * @return the title string resource, or -1 for an unknown section
     */
    public final int getTitleRes() {
        // Example: sectionId 2, editingExisting true, canEdit false gives
        // fragment_title_notes_childnotesedit_cannot. A new note gets the create title whatever
        // canEdit is.
        switch (sectionId) {
            case 1: {
                if (editingExisting) {
                    if (canEdit) {
                        return R.string.fragment_title_notes_progressnotesedit;
                    } else {
                        return R.string.fragment_title_notes_progressnotesedit_cannot;
                    }
                } else {
                    return R.string.fragment_title_notes_progressnotescreate;
                }
            }
            case 2: {
                if (editingExisting) {
                    if (canEdit) {
                        return R.string.fragment_title_notes_childnotesedit;
                    } else {
                        return R.string.fragment_title_notes_childnotesedit_cannot;
                    }
                } else {
                    return R.string.fragment_title_notes_childnotescreate;
                }
            }
            default: {
                // This -1 is passed straight to setHeaderTitle by onCreateView and setEditable.
                return -1;
            }
        }
    }
    
    
    /**
     * Sets the editable flag and, for sections 1 and 2, the header Done listener to match.
     */
    public final void setEditable(boolean editable) {
        // Stored first because getTitleRes, called next, reads canEdit to pick the title.
        canEdit = editable;
        if (noteView != null) {
            noteView.setHeaderTitle(getTitleRes());
        }
        switch (sectionId) {
            case 1:
            case 2: {
                if (!canEdit) {
                    // Read-only: Done becomes action 1 (go back) and editing is turned off in the
                    // view.
                    noteView.setHeaderDoneClick(new NoteEditClickListener(this, 1));
                    noteView.disableEdit();
                } else {
                    // Editable: Done becomes action 2, which NoteEditClickListener's default
                    // branch treats as a save.
                    noteView.setHeaderDoneClick(new NoteEditClickListener(this, 2));
                }
                break;
            }
        }
    }
    
    /**
     * Sends the note in the view to the server, updating it when editing an existing note and creating it otherwise.
     */
    public final void saveNote() {
        // With no host there is no child ID to save against, so nothing is shown or sent.
        if (this.parent == null) return;
        switch (this.sectionId) {
            case 1:
            case 2: {
                // An existing note is sent as an update, with an analytics event; a new note is
                // sent as a create, with none.
                if (editingExisting) {
                    Note note = noteView.getNote();
                    if (this.parent == null) return;
                    // The dialog is shown before the request starts and is handed to the callback
                    // together with this fragment.
                    MessageProgressDialogFragment dialog = new MessageProgressDialogFragment();
                    dialog.setMessage("Please wait while saving changes....");
                    dialog.show(getChildFragmentManager(), "Upload Fragment");
                    // The child is taken from the host, and its ID identifies which child the note
                    // belongs to.
                    CRMChild child = ((ChildProfile) this.parent).child;
                    // Analytics.instance is created lazily if it is still null, here and before
                    // each record call below.
                    if (Analytics.instance == null) {
                        Analytics.instance = new Analytics();
                    }
                    // One attribute map, Customer Type set to Child, is shared by whichever event
                    // is recorded next.
                    HashMap p = CommonHelpers.buildEventAttributesWith(Analytics.instance, "Customer Type", "Child");
                    // Section 2 records the customer note event and section 1 the progress note
                    // event.
                    switch (sectionId) {
                        case 2: {
                            if (Analytics.instance == null) {
                                Analytics.instance = new Analytics();
                            }
                            CommonHelpers.recordAnalyticsEvent(Analytics.instance, "CUSTOMERS_CUSTOMER_NOTE_ADDED", p);
                            break;
                        }
                        case 1: {
                            if (Analytics.instance == null) {
                                Analytics.instance = new Analytics();
                            }
                            CommonHelpers.recordAnalyticsEvent(Analytics.instance, "CUSTOMERS_PROGRESS_NOTE_ADDED", p);
                        }
                    }
                    // sectionId travels with the request so the server call knows which kind of
                    // note is being updated.
                    BookerApi.updateChildNote(this, child.getID(), sectionId, note,
                            new UpdateNoteCallback(this, dialog));
                } else {
                    // Same steps as the update branch, but with the create endpoint and callback
                    // and no analytics event.
                    Note note = noteView.getNote();
                    if (this.parent == null) return;
                    MessageProgressDialogFragment dialog = new MessageProgressDialogFragment();
                    dialog.setMessage("Please wait while creating note....");
                    dialog.show(getChildFragmentManager(), "Create Fragment");
                    BookerApi.createChildNote(this, ((ChildProfile) this.parent).child.getID(), sectionId, note,
                            new CreateNoteCallback(this, dialog));
                }
            }
            // Sections other than 1 and 2 have no save action.
            default: {
                return;
            }
        }
    }
    
    //endregion
    
    
    public static void fetchChildNotes(final ChildProfileNoteEditFragment fragment) {
        // Does nothing without a host. The removeStickyEvent step for ChildNotesEvent runs before
        // the request starts, and the result comes back through ChildNotesCallback.
        if (fragment.parent == null) return;
        // The host must be a ChildProfile; its child's ID selects whose notes are fetched.
        final CRMChild child = ((ChildProfile) fragment.parent).child;
        // With the old sticky event cleared, a list view created after this point finds none and
        // stays in its loading state instead of showing notes from before the request.
        EventBus.getDefault().removeStickyEvent(ChildNotesEvent.class);
        BookerApi.getChildNotes(fragment, child.getID(),
                new ChildNotesCallback(fragment, child));
    }
}
