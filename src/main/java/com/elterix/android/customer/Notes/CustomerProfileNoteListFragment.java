/*
 * Shows a customer's progress notes or customer notes in a BookerNoteListView, chosen by mode. The
 * view applies the current user's view and delete rights. When back press is disabled it shows its
 * own header with cancel and new-note buttons; otherwise the activity toolbar gets a single
 * new-note menu item. Notes arrive as CustomerNotesModel events: the sticky one is read in
 * onCreateView, and later ones are received only between onResume and onPause. Creating a note and
 * cancelling go through the profile parent fragment.
 */
package com.elterix.android.customer.Notes;

import app.customer.model.CustomerNotesModel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.elterix.android.bookerobject.User;
import com.elterix.android.customer.CustomerProfileBaseFragment;
import com.elterix.android.customer.CustomerProfileParentInterface;
import com.elterix.android.views.BookerNoteListView;
import com.elterix.bookerandroid.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class CustomerProfileNoteListFragment extends CustomerProfileBaseFragment {

    public BookerNoteListView noteListView;
    public Toolbar toolbar;
    private Toolbar.OnMenuItemClickListener menuItemClickListener;

    /**
     * 1 selects progress notes and 2 customer notes; any other value shows an empty list with no
     * item listeners.
     */
    public int mode;
    /**
     * Both flags default to true and are overwritten only when a current user exists.
     */
    public boolean canDeleteNotes = true;
    public boolean canViewNotes = true;

    @Override
    public boolean OnBackPressed(){
        // Hides the notes section through the parent and always returns true, even without a
        // parent.
        if(getProfileParentFragment()!=null){
            getProfileParentFragment().showNotes(false);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needed for onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        noteListView = new BookerNoteListView(getActivity());

        final User appUser = User.getCurrentUser();
        if (appUser != null) {
            canDeleteNotes = appUser.canDeleteNote();
            canViewNotes = appUser.canViewNote();
        }

        // The header buttons are used only when back press is disabled. Otherwise onViewCreated
        // puts the new-note action in the toolbar instead.
        if (!getBackPressEnabled()) {

            // Stays -1 for modes other than 1 and 2 and is passed to setHeaderTitle as is.
            int headerTextId = -1;
            if (mode == 2) {
                headerTextId = R.string.fragment_title_notes_customernotes;
            } else if (mode == 1) {
                headerTextId = R.string.fragment_title_notes_progressnotes;
            }

            noteListView.setHeaderTitle(headerTextId);
            noteListView.setHeaderCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getProfileParentFragment()!=null){
                        getProfileParentFragment().showNotes(false);
                    }
                }
            });

            noteListView.setHeaderNewNoteClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openNewNote();
                }
            });

            noteListView.showHeader();
        } else {
            noteListView.hideHeader();
        }

        noteListView.setClickableNote(canViewNotes);
        noteListView.setDeletableNote(canDeleteNotes);
        noteListView.setLoading(true);

        // Set up the list without items until the notes event is handled
        showNotes(null);

        // Returns null if no CustomerNotesModel has been posted. onEvent then does nothing, so the
        // list stays empty and loading.
        CustomerNotesModel prevEvent = EventBus.getDefault().getStickyEvent(CustomerNotesModel.class);
        onEvent(prevEvent);

        return noteListView;
    }

    @Subscribe
    public void onEvent(CustomerNotesModel event) {
        if (event != null){

            // Events can arrive after the fragment has left its activity; touching the view then
            // is skipped.
            if (getActivity()==null || isDetached()){
                return;
            }

            noteListView.setLoading(false);

            ArrayList notes = null;
            if (mode == 1) {
                // The empty list is stored on the event itself, so later reads of the same sticky
                // event get this same list.
                if (event.progressNotes == null) {
                    event.progressNotes = new ArrayList<>();
                }
                notes = event.progressNotes;
            } else {
                if (event.customerNotes == null) {
                    event.customerNotes = new ArrayList<>();
                }
                notes = event.customerNotes;
            }

            showNotes(notes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The menu item only exists in back-press mode, so it is handled only there.
        if (getBackPressEnabled()) {
            if (item.getItemId() == R.id.menu_firstitem) {
                openNewNote();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Gets the toolbar from the hosting activity. Its menu is cleared and refilled with one
        // item titled as a new note.
        toolbar = getActivity().findViewById(R.id.toolbar);
        if (getBackPressEnabled()) {
            Menu menu = toolbar.getMenu();
            menu.clear();
            MenuInflater inflater = new MenuInflater(getContext());
            inflater.inflate(R.menu.oneitem, menu);

            MenuItem menuItem = menu.getItem(0);
            menuItem.setTitle(getString(R.string.Global_PlusNote));

        }
        // Kept in a field so onResume can attach it again after onPause clears it.
        toolbar.setOnMenuItemClickListener(menuItemClickListener = item -> {
            if (getBackPressEnabled()) {
                if (item.getItemId() == R.id.menu_firstitem) {
                    openNewNote();
                    return true;
                }
            }
            return false;
        });

    }


    public void openNewNote() {
        // Mode 1 hands off to the parent's progress-note creation. Mode 2 sets the section ID,
        // finds or creates the edit fragment by tag, resets it for a new note and slides it in.
        // Any other mode does nothing.
        if(getProfileParentFragment()!=null){
            //Create a new note
            if (mode == 1) {
                getProfileParentFragment().showProgressNoteCreate(true, null);
            } else if (mode == 2) {
                getProfileParentFragment().sectionId = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_CREATE;

                CustomerProfileNoteEditFragment editNote = (CustomerProfileNoteEditFragment) getProfileParentFragment().findOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
                editNote.mode = 2;
                editNote.editNote = null;
                editNote.isEdit = false;

                getProfileParentFragment().showFragmentSlideRight("CustomerProfileNoteEditFragment", editNote);
            }
        }

    }

    /**
     * Called with null from onCreateView to wire the listeners before any data arrives. Each mode
     * passes its own pair of action codes to NoteItemClickListener for tap and delete.
     */
    public void showNotes(ArrayList notes) {
        if (mode == 1) {
            noteListView.setListItems(notes);
            noteListView.setOnItemClickListener(new NoteItemClickListener(this, 3));
            noteListView.setOnItemDeletedClickListener(new NoteItemClickListener(this, 1));

        } else if (mode == 2) {
            noteListView.setListItems(notes);
            noteListView.setOnItemClickListener(new NoteItemClickListener(this, 2));
            noteListView.setOnItemDeletedClickListener(new NoteItemClickListener(this, 0));

        } else {
            noteListView.setListItems(null);
            noteListView.setOnItemClickListener(null);
            noteListView.setOnItemDeletedClickListener(null);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume means this fragment receives notes events
        // only while resumed.
        EventBus.getDefault().unregister(this);
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (toolbar != null) {
            toolbar.setOnMenuItemClickListener(menuItemClickListener);
        }
    }
}
