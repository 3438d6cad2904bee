/*
 * Creates, edits or shows one note for the presenter's current customer. Callers set mode, note
 * and isEditing before the view is built. onCreateView then uses them, together with the current
 * user's edit right, to pick the title, the Done action, HTML support and the read-only state.
 * Done leads to submitNote. For modes 1 and 2 it creates a note, or updates one when editing; for
 * modes 3 and 4 it updates. Each request shows a progress dialog and hands it to
 * NoteCreateCallback or NoteUpdateCallback. With back enabled, the activity toolbar carries the
 * Done item: it is wired in onViewCreated and onResume and unwired in onPause.
 */
package com.elterix.android.customer.Notes;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.User;
import com.elterix.android.customer.CrmChildPresenterImpl;
import com.elterix.android.customer.CustomerBaseFragment;
import com.elterix.android.customer.CustomerProfileParentInterface;
import com.elterix.android.customer.ProfileSectionTarget;
import com.elterix.android.views.BookerNoteEditView;
import com.elterix.bookerandroid.R;

import app.customer.model.CustomerNotesModel;
import app.dialogs.MessageProgressDialogFragment;
import app.util.FieldUtils;
import analytics.Analytics;

import java.util.HashMap;

@SuppressLint({"ResourceAsColor"})
public class CustomerNoteEditFragment extends CustomerBaseFragment {
    public static final int DEFAULT_ACTION;
    public BookerNoteEditView noteView;
    public Note note;
    // 1 is a progress note and 2 a customer note; 3 and 4 only go through the update call. Any
    // other value gets title -1, and Done does nothing.
    public int mode;
    public Toolbar toolbar;
    // True when note is an existing note to update. When false, modes 1 and 2 create a new note
    // instead.
    public boolean isEditing = false;

    static {
        DEFAULT_ACTION = 0;
    }

    // Removes the sticky CustomerNotesModel before requesting the customer's notes. A list built
    // while the request runs reads that sticky event in its onCreateView, finds none, and stays in
    // its loading state instead of showing the old notes. Does nothing when the fragment has no
    // parent listener.
    public static void fetchCustomerNotes(CustomerNoteEditFragment fragment) {
        ProfileSectionTarget parentList = fragment.parentListener;
        if (parentList != null) {
            Customer customer = ((CrmChildPresenterImpl) parentList).customer;
            EventBus.getDefault().removeStickyEvent(CustomerNotesModel.class);
            BookerApi.getCustomerNotes(fragment, customer.getCustomerID(), new CustomerNotesCallback(fragment, customer));
        }
    }

    // Returns true in every case, so the back press counts as handled even with no parent. Mode 1
    // returns to the progress note list. Mode 2 finds or creates the customer note list fragment
    // under its tag, sets listType 2 and navigates back to it. Other modes return to the notes
    // section.
    @Override
    public final boolean OnBackPressed() {
        if (parentListener == null) {
            return true;
        }
        switch (mode) {
            case 1:
                ((CrmChildPresenterImpl) parentListener).showProgressNoteList(false);
                break;
            case 2:
                CrmChildPresenterImpl crmChildPresenterImpl = (CrmChildPresenterImpl) parentListener;
                crmChildPresenterImpl.currentSection = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_List;
                CustomerNoteListFragment clpFragment = (CustomerNoteListFragment) crmChildPresenterImpl.findOrCreateFragment(CustomerNoteListFragment.class, "CustomerProfileNoteListFragment");
                clpFragment.listType = 2;
                crmChildPresenterImpl.navigateBackTo(clpFragment, "CustomerProfileNoteListFragment");
                break;
            default:
                ((CrmChildPresenterImpl) parentListener).showNotesSection(false);
                break;
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment at all.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int titleRes;
        // htmlEnabled ends up true only for modes 3 and 4. That flag enables HTML and allows saving
        // an empty note.
        boolean htmlEnabled = true;
        super.onCreateView(inflater, container, savedInstanceState);
        this.noteView = new BookerNoteEditView(getActivity());
        // Stays true when there is no parent listener, so the header is hidden and the toolbar's
        // Done item is used instead.
        this.backEnabled = true;
        if (this.parentListener != null) {
            this.backEnabled = ((CrmChildPresenterImpl) this.parentListener).backEnabled;
        }
        if (this.backEnabled) {
            this.noteView.hideHeader();
        } else {
            // Modes 1 and 2 pick a create or an edit title, and an edit by a user without edit
            // rights gets the cannot title. For example, mode 2 with isEditing true and
            // canEditNote false gives fragment_title_notes_customernotesedit_cannot. Modes 3 and 4
            // have fixed titles; others get -1.
            switch (this.mode) {
                case 1:
                    if (this.isEditing) {
                        titleRes = R.string.fragment_title_notes_progressnotesedit;
                    } else {
                        titleRes = R.string.fragment_title_notes_progressnotescreate;
                    }
                    if (this.isEditing && !User.getCurrentUser().canEditNote()) {
                        titleRes = R.string.fragment_title_notes_progressnotesedit_cannot;
                    }
                    break;
                case 2:
                    if (this.isEditing) {
                        titleRes = R.string.fragment_title_notes_customernotesedit;
                    } else {
                        titleRes = R.string.fragment_title_notes_customernotescreate;
                    }
                    if (this.isEditing && !User.getCurrentUser().canEditNote()) {
                        titleRes = R.string.fragment_title_notes_customernotesedit_cannot;
                    }
                    break;
                case 3:
                    titleRes = R.string.fragment_title_notes_medicationnotesedit;
                    break;
                case 4:
                    titleRes = R.string.fragment_title_notes_allergiesnotesedit;
                    break;
                default:
                    titleRes = -1;
                    break;
            }

            this.noteView.setHeaderTitle(titleRes);
            // The header's Done only submits while the view reports its Done button as enabled.
            this.noteView.setHeaderDoneClick(view -> {
                if (this.noteView.isDoneButtonEnable()) {
                    submitNote();
                }
            });
            this.noteView.showHeader();
        }
        if (!(this.mode == 3 || this.mode == 4)) {
            htmlEnabled = false;
        }
        this.noteView.setEnabledHtmlSupport(htmlEnabled);
        this.noteView.setEnableEmptyNote(htmlEnabled);
        // note is null when creating a customer note, because openNewNote in the list fragment
        // sets it so.
        this.noteView.setNote(this.note);
        if (!User.getCurrentUser().canEditNote()) {
            // existing notes are read-only for users without edit rights
            // Runs after the Done handler above and replaces it. For progress and customer notes
            // without edit rights, an existing note becomes read-only and Done goes back (action
            // 0). A new note's Done still submits (action 1).
            if (this.mode == 1 || this.mode == 2) {
                if (this.isEditing) {
                    this.noteView.setHeaderDoneClick(new NoteEditClickListener(this, 0));
                    this.noteView.disableEdit();
                } else {
                    this.noteView.setHeaderDoneClick(new NoteEditClickListener(this, 1));
                }
            }
        }
        return this.noteView;
    }

    // Hides the keyboard for any item first. With back enabled, the Done item (menu_firstitem) is
    // consumed here and true is returned, even without a parent. Other items, or back disabled, go
    // to the base class.
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        FieldUtils.hideKeyboard(getActivity(), getView());
        if (this.backEnabled) {
            if (item.getItemId() == R.id.menu_firstitem) {
                if (this.parentListener != null) {
                    switch (this.mode) {
                        case 1:
                        case 2:
                            // Reads as: go back when the user cannot edit and isEditing is true.
                            // For example, mode 1 with canEditNote false and isEditing false falls
                            // through and submits, so a user without edit rights can still add a
                            // new note.
                            if (!(User.getCurrentUser().canEditNote() || !this.isEditing)) {
                                OnBackPressed();
                                break;
                            }
                            // falls through
                        default:
                            // Modes 3 and 4, and modes 1 and 2 for permitted users, submit only
                            // while Done is enabled; otherwise the tap is swallowed.
                            if (this.noteView.isDoneButtonEnable()) {
                                submitNote();
                                break;
                            }
                            break;
                    }
                }
                return true;
            }
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        return onOptionsItemSelected;
    }

    // Leaves the view's current note in the presenter's draftNote. It also clears the shared
    // toolbar's handler so this fragment no longer receives menu clicks while paused.
    @Override
    public final void onPause() {
        super.onPause();
        if (this.parentListener != null && this.noteView != null) {
            ((CrmChildPresenterImpl) this.parentListener).draftNote = this.noteView.getNote();
        }
        if (this.toolbar != null) {
            this.toolbar.setOnMenuItemClickListener(null);
        }
    }

    // The activity's toolbar is its action bar, which rebuilds its menu from the fragments' options
    // menus; without this the Done item onViewCreated put there is lost at the next rebuild.
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The findItem check stops a second Done item from being added when onViewCreated already
        // inflated one into the same menu.
        if (this.backEnabled && menu.findItem(R.id.menu_firstitem) == null) {
            inflater.inflate(R.menu.oneitem, menu);
            menu.findItem(R.id.menu_firstitem).setTitle(getString(R.string.done));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Does not call super, so whatever preparation the base class does is skipped for this menu.
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
    }

    // Puts back the toolbar handler that onPause removed, since the toolbar belongs to the
    // activity and outlives this fragment's pause.
    @Override
    public final void onResume() {
        super.onResume();
        if (this.toolbar != null) {
            this.toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        }
    }

    // Expects the activity layout to contain R.id.toolbar. With back enabled the toolbar menu is
    // cleared and refilled with a single item titled Done, so items left by an earlier screen are
    // removed.
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        if (this.backEnabled) {
            Menu menu = this.toolbar.getMenu();
            menu.clear();
            new MenuInflater(getContext()).inflate(R.menu.oneitem, menu);
            menu.getItem(0).setTitle(getString(R.string.done));
        }
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return CustomerNoteEditFragment.this.onOptionsItemSelected(item);
            }
        });
    }

    // Shows a progress dialog and sends the update for the presenter's customer with the given
    // note type. The dialog is passed to NoteUpdateCallback together with this fragment. Skipped
    // when there is no parent listener.
    public final void saveNote(int note_type, Note note) {
        if (this.parentListener != null) {
            final MessageProgressDialogFragment progressDialog = new MessageProgressDialogFragment();
            progressDialog.setMessage("Please wait while saving changes....");
            progressDialog.show(getChildFragmentManager(), "UPLOAD Fragment");
            BookerApi.updateCustomerNote(this, ((CrmChildPresenterImpl) this.parentListener).customer.getCustomerID(), note_type, note, new NoteUpdateCallback(this, progressDialog));
        }
    }

    // Routes Done by mode. Modes 1 and 2 update when isEditing and create otherwise. Modes 3 and 4
    // always take the update path through saveNote. Any other mode does nothing.
    public final void submitNote() {
        if (this.parentListener != null) {
            int note_type = this.mode;
            switch (note_type) {
                case 1:
                case 2:
                    if (this.isEditing) {
                        saveNote(note_type, this.noteView.getNote());
                        break;
                    }
                    Note note = this.noteView.getNote();
                    if (this.parentListener != null) {
                        final MessageProgressDialogFragment progressDialog = new MessageProgressDialogFragment();
                        progressDialog.setMessage("Please wait while creating note....");
                        progressDialog.show(getChildFragmentManager(), "Create Fragment");
                        Customer customer = ((CrmChildPresenterImpl) this.parentListener).customer;
                        // record the analytics event for the new note
                        if (Analytics.instance == null) {
                            Analytics.instance = new Analytics();
                        }
                        HashMap<String, String> map = Analytics.instance.buildEventAttributes();
                        map.put("Customer Type", "Parent");
                        // Both note kinds send the same attribute map ("Customer Type" =
                        // "Parent"); only the event name differs, progress note added for mode 1
                        // and customer note added for mode 2.
                        switch (note_type) {
                            case 1:
                                if (Analytics.instance == null) {
                                    Analytics.instance = new Analytics();
                                }
                                Analytics.recordEvent("CUSTOMERS_PROGRESS_NOTE_ADDED", map);
                                break;
                            case 2:
                                if (Analytics.instance == null) {
                                    Analytics.instance = new Analytics();
                                }
                                Analytics.recordEvent("CUSTOMERS_CUSTOMER_NOTE_ADDED", map);
                                break;
                        }
                        // The progress dialog shown above is passed to NoteCreateCallback along
                        // with this fragment.
                        BookerApi.createCustomerNote(this, customer.getCustomerID(), note_type, note, new NoteCreateCallback(this, progressDialog));
                        return;
                    }
                    return;
                case 3:
                case 4:
                    saveNote(note_type, this.noteView.getNote());
                    return;
                default:
                    return;
            }
        }
    }
}
