package com.elterix.android.customer.Notes;

import events.NoteListEvent;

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

    public int noteType;
    public boolean canDeleteNotes = true;
    public boolean canViewNotes = true;

    @Override
    public boolean OnBackPressed(){
        if(parentFragment!=null){
            parentFragment.closeNoteList(false);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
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

        if (!backPressEnabled) {

            int headerTextId = -1;
            if (noteType == 2) {
                headerTextId = R.string.fragment_title_notes_customernotes;
            } else if (noteType == 1) {
                headerTextId = R.string.fragment_title_notes_progressnotes;
            }

            noteListView.setHeaderTitle(headerTextId);
            noteListView.setHeaderCancelClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(parentFragment!=null){
                        parentFragment.closeNoteList(false);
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

        NoteListEvent prevEvent = EventBus.getDefault().getStickyEvent(NoteListEvent.class);
        onEvent(prevEvent);

        return noteListView;
    }

    @Subscribe
    public void onEvent(NoteListEvent event) {
        if (event != null){

            if (getActivity()==null || isDetached()){
                return;
            }

            noteListView.setLoading(false);

            ArrayList notes = null;
            if (noteType == 1) {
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

        if (backPressEnabled) {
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

        toolbar = getActivity().findViewById(R.id.toolbar);
        if (backPressEnabled) {
            Menu menu = toolbar.getMenu();
            menu.clear();
            MenuInflater inflater = new MenuInflater(getContext());
            inflater.inflate(R.menu.oneitem, menu);

            MenuItem menuItem = menu.getItem(0);
            menuItem.setTitle(getString(R.string.Global_PlusNote));

        }
        toolbar.setOnMenuItemClickListener(item -> {
            if (backPressEnabled) {
                if (item.getItemId() == R.id.menu_firstitem) {
                    openNewNote();
                    return true;
                }
            }
            return false;
        });

    }


    public void openNewNote() {
        if(parentFragment!=null){
            //Create a new note
            if (noteType == 1) {
                parentFragment.openProgressNoteEdit(null);
            } else if (noteType == 2) {
                parentFragment.currentSection = CustomerProfileParentInterface.PARENT_SECTIONID.Notes_Customer_CREATE;

                CustomerProfileNoteEditFragment editNote = (CustomerProfileNoteEditFragment) parentFragment.getOrCreateFragment("CustomerProfileNoteEditFragment", CustomerProfileNoteEditFragment.class);
                editNote.noteType = 2;
                editNote.note = null;
                editNote.isEditing = false;

                parentFragment.showFragment("CustomerProfileNoteEditFragment", editNote);
            }
        }

    }

    public void showNotes(ArrayList notes) {
        if (noteType == 1) {
            noteListView.setListItems(notes);
            noteListView.setOnItemClickListener(new NoteItemClickListener(this, 3));
            noteListView.setOnItemDeletedClickListener(new NoteItemClickListener(this, 1));

        } else if (noteType == 2) {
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }
}
