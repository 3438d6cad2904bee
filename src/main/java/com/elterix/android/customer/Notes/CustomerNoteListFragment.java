/*
 * Shows the current customer's progress notes (listType 1) or customer notes (listType 2) and lets
 * the user open, delete or add them. The notes arrive as a CustomerNotesModel on EventBus.
 * onCreateView applies the sticky event once, and between onResume and onPause the fragment is
 * registered, so each new posted model refreshes the list through onEvent. setListItems attaches
 * row listeners whose actions depend on listType, and the header or toolbar add item leads to
 * openNewNote. The current user's rights decide whether rows can be opened and deleted.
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

import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.User;
import com.elterix.android.customer.CrmChildPresenterImpl;
import com.elterix.android.customer.CustomerBaseFragment;
import com.elterix.android.customer.CustomerProfileParentInterface;
import com.elterix.android.views.BookerNoteListView;
import com.elterix.bookerandroid.R;

import app.customer.model.CustomerNotesModel;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

@SuppressLint({"ResourceAsColor"})
public class CustomerNoteListFragment extends CustomerBaseFragment {
    public static final int DEFAULT_ACTION;
    // 1 shows progress notes and 2 customer notes. Any other value shows an empty list with no row
    // handlers.
    public int listType;
    public BookerNoteListView noteListView;
    public Toolbar toolbar;
    // Both stay true when there is no current user, because they are only overwritten from a
    // non-null user.
    public boolean canDelete = true;
    public boolean canView = true;

    static {
        DEFAULT_ACTION = 0;
    }

    // Returns to the notes section when there is a parent, and reports the press as handled either
    // way.
    @Override
    public final boolean OnBackPressed() {
        if (this.parentListener != null) {
            ((CrmChildPresenterImpl) this.parentListener).showNotesSection(false);
        }
        return true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int titleId;
        super.onCreateView(inflater, container, savedInstanceState);
        this.noteListView = new BookerNoteListView(getActivity());
        User currentUser = User.getCurrentUser();
        if (currentUser != null) {
            this.canDelete = currentUser.canDeleteNote();
            this.canView = currentUser.canViewNote();
        }
        // backEnabled is inherited and not set in this fragment. When true, the header is hidden
        // and the toolbar carries the add item instead.
        if (this.backEnabled) {
            this.noteListView.hideHeader();
        } else {
            switch (this.listType) {
                case 1:
                    titleId = R.string.fragment_title_notes_progressnotes;
                    break;
                case 2:
                    titleId = R.string.fragment_title_notes_customernotes;
                    break;
                default:
                    titleId = -1;
                    break;
            }
            this.noteListView.setHeaderTitle(titleId);
            // The header's cancel button uses action 0 (back) and its new note button action 1
            // (openNewNote).
            this.noteListView.setHeaderCancelClick(new NoteListClickListener(this, 0));
            this.noteListView.setHeaderNewNoteClick(new NoteListClickListener(this, 1));
            this.noteListView.showHeader();
        }
        this.noteListView.setClickableNote(this.canView);
        this.noteListView.setDeletableNote(this.canDelete);
        // Starts in the loading state with no items. If a sticky model is already posted, onEvent
        // applies it at once and clears loading. Otherwise loading stays until a model is posted
        // after onResume registers the fragment.
        this.noteListView.setLoading(true);
        setListItems(null);
        onEvent(EventBus.getDefault().getStickyEvent(CustomerNotesModel.class));
        return this.noteListView;
    }

    @Subscribe
    public void onEvent(CustomerNotesModel notesModel) {
        // Ignored when the model is null or the fragment is not attached to an activity, so no
        // view is touched after the screen is left.
        if (!(notesModel == null || getActivity() == null || isDetached())) {
            this.noteListView.setLoading(false);
            ArrayList notes = null;
            switch (this.listType) {
                case 1:
                    // A missing list is replaced on the shared model itself, so later readers of
                    // the same sticky event see an empty list rather than null.
                    if (notesModel.progressNotes == null) {
                        notesModel.progressNotes = new ArrayList();
                    }
                    notes = notesModel.progressNotes;
                    break;
                // Any listType other than 1 reads the customer notes here, although setListItems
                // shows nothing for types other than 1 and 2.
                default:
                    if (notesModel.customerNotes == null) {
                        notesModel.customerNotes = new ArrayList();
                    }
                    notes = notesModel.customerNotes;
                    break;
            }
            setListItems(notes);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // With back enabled, the toolbar's single item, titled with Global_PlusNote, opens a new
        // note.
        if (this.backEnabled && item.getItemId() == R.id.menu_firstitem) {
            openNewNote();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Must stay paired with the register call in onResume, because EventBus throws when an
        // object that is already registered is registered again.
        EventBus.getDefault().unregister(this);
        if (this.toolbar != null) {
            this.toolbar.setOnMenuItemClickListener(null);
        }
    }

    // The activity's toolbar is its action bar, which rebuilds its menu from the fragments' options
    // menus; without this the item onViewCreated put there is lost at the next rebuild.
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The findItem check keeps the menu from getting a second add item when onViewCreated
        // already inflated one.
        if (this.backEnabled && menu.findItem(R.id.menu_firstitem) == null) {
            inflater.inflate(R.menu.oneitem, menu);
            menu.findItem(R.id.menu_firstitem).setTitle(getString(R.string.Global_PlusNote));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registering only while resumed means onEvent only updates a visible list.
        EventBus.getDefault().register(this);
        if (this.toolbar != null) {
            this.toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the activity layout to contain R.id.toolbar. With back enabled, its menu is
        // replaced by a single add item.
        this.toolbar = getActivity().findViewById(R.id.toolbar);
        if (this.backEnabled) {
            Menu menu = this.toolbar.getMenu();
            menu.clear();
            new MenuInflater(getContext()).inflate(R.menu.oneitem, menu);
            menu.getItem(0).setTitle(getString(R.string.Global_PlusNote));
        }
        this.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return CustomerNoteListFragment.this.onOptionsItemSelected(item);
            }
        });
    }

    // Progress notes are handed to the presenter's createProgressNote with no note. Customer notes
    // reuse or create the edit fragment under its tag.
    public final void openNewNote() {
        if (this.parentListener != null) {
            switch (this.listType) {
                case 1:
                    ((CrmChildPresenterImpl) this.parentListener).createProgressNote(null);
                    return;
                case 2:
                    CrmChildPresenterImpl crmChildPresenterImpl = (CrmChildPresenterImpl) this.parentListener;
                    crmChildPresenterImpl.currentSection = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_CREATE;
                    CustomerNoteEditFragment editFragment = (CustomerNoteEditFragment) crmChildPresenterImpl.findOrCreateFragment(CustomerNoteEditFragment.class, "CustomerProfileNoteEditFragment");
                    // These fields must be set before navigation because the edit fragment's
                    // onCreateView reads them. Resetting note and isEditing clears values a reused
                    // fragment may still hold from an earlier edit.
                    editFragment.mode = 2;
                    editFragment.note = null;
                    editFragment.isEditing = false;
                    crmChildPresenterImpl.navigateTo(editFragment, "CustomerProfileNoteEditFragment");
                    return;
                default:
                    return;
            }
        }
    }

    // Type 1 rows use actions 2 (open progress note) and 3 (delete); type 2 rows use 0 (open
    // customer note) and 1 (delete). New listeners are attached on every call, including the first
    // call with null items.
    public final void setListItems(ArrayList<Note> items) {
        switch (this.listType) {
            case 1:
                this.noteListView.setListItems(items);
                this.noteListView.setOnItemClickListener(new NoteListItemClickListener(this, 2));
                this.noteListView.setOnItemDeletedClickListener(new NoteListItemClickListener(this, 3));
                return;
            case 2:
                this.noteListView.setListItems(items);
                this.noteListView.setOnItemClickListener(new NoteListItemClickListener(this, 0));
                this.noteListView.setOnItemDeletedClickListener(new NoteListItemClickListener(this, 1));
                return;
            default:
                // An unknown listType gets an empty list and no row or delete handlers, whatever
                // items were passed.
                this.noteListView.setListItems(null);
                this.noteListView.setOnItemClickListener(null);
                this.noteListView.setOnItemDeletedClickListener(null);
                return;
        }
    }
}
