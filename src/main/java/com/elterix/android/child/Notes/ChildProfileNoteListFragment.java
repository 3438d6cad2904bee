/*
 * Shows the progress notes or child notes of a child profile host as a list, chosen by sectionId.
 * onCreateView builds a BookerNoteListView, reads the current user's permissions, shows its own
 * header only when the host is not embedded, and puts the list into a loading state. It then
 * applies whatever ChildNotesEvent EventBus holds as sticky. While resumed it is registered on
 * EventBus, so each posted ChildNotesEvent rebinds the list. Taps on items, deletes and new-note
 * requests go through listener objects that call back into the host or BookerApi.
 */
package com.elterix.android.child.Notes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.User;
import com.elterix.android.child.ChildProfile;
import com.elterix.android.child.ChildProfileParentInterface;
import com.elterix.android.child.ChildProfileSection;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerNoteListView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import events.ChildNotesEvent;

import java.util.ArrayList;

/**
 * Fields are public so the click listener classes can read the host, permissions, section and list
 * view.
 */
@SuppressLint("ResourceAsColor")
@Instrumented
public class ChildProfileNoteListFragment extends Fragment implements ChildProfileSection, OnBackPressListener, TraceFieldInterface {
    public static final int NO_ID = 0;
    public Trace _nr_trace;
    public BookerNoteListView listView;
    public boolean embedded = true;
    /**
     * Defaults are true and are replaced from the current user in onCreateView; with no current
     * user they keep their earlier values.
     */
    public boolean canDelete = true;
    public boolean canEdit = true;
    public boolean canCreate = true;

    //region Tab Handling
    /**
     * Kind of notes being listed: 1 for progress notes, 2 for child notes.
     */
    public int sectionId;
    /**
     * Every use casts this to ChildProfile, so the host must be that class.
     */
    public ChildProfileParentInterface parent;

    /**
     * Back always goes to the general notes view, whichever section is listed, and always reports
     * the press as handled.
     */
    @Override
    public final boolean OnBackPressed() {
        if (this.parent != null) {
            ((ChildProfile) this.parent).showNotes(false);
        }
        return true;
    }

    @Override
    public final void setParent(ChildProfileParentInterface parent) {
        this.parent = parent;
    }

    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }


    //endregion

    //region Fragment Lifecycle Methods
    @Override
    public final void onCreate(Bundle bundle) {
        TraceMachine.startTracing("ChildProfileNoteListFragment");
        try {
            TraceMachine.enterMethod(null, "ChildProfileNoteListFragment#onCreate", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ChildProfileNoteListFragment#onCreate", null);
        }
        // Needed for the embedded +Note menu item to be created.
        setHasOptionsMenu(true);
        super.onCreate(bundle);
        TraceMachine.exitMethod();
        return;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        try {
            TraceMachine.enterMethod(null, "ChildProfileNoteListFragment#onCreateView", null);
        } catch (NoSuchFieldError e) {
            TraceMachine.enterMethod(null, "ChildProfileNoteListFragment#onCreateView", null);
        }
        super.onCreateView(inflater, group, bundle);
        listView = new BookerNoteListView(getActivity());
        // Reset on each view creation so a fragment without a host counts as embedded.
        embedded = true;
        if (parent != null) {
            embedded = ((ChildProfile) parent).embedded;
        }
        User currentUser = User.getCurrentUser();
        if (currentUser != null) {
            canDelete = currentUser.canDeleteNote();
            canEdit = currentUser.canEditNote();
            canCreate = currentUser.canCreateNote();
        }
        if (!embedded) {
            // Stays -1 for any section other than 1 or 2 and is passed to setHeaderTitle as it is.
            int titleRes = -1;
            switch (sectionId) {
                case 1: {
                    titleRes = R.string.fragment_title_notes_progressnotes;
                    break;
                }
                case 2: {
                    titleRes = R.string.fragment_title_notes_childnotes;
                    break;
                }
            }
            listView.setHeaderTitle(titleRes);
            // Header Cancel is action 0 (back) and New Note is action 1 (create); see
            // NoteListClickListener.
            listView.setHeaderCancelClick(new NoteListClickListener(this, 0));
            listView.setHeaderNewNoteClick(new NoteListClickListener(this, 1));
            listView.showHeader();
        } else {
            listView.hideHeader();
        }
        //Customize Appearance.
        listView.setClickableNote(true);
        // Delete and create controls follow the permissions read just above.
        listView.setDeletableNote(canDelete);
        listView.setCreatableNote(canCreate);
        //Refresh!
        listView.setLoading(true);
        bindList(null);
        // The sticky ChildNotesEvent EventBus holds goes straight to onEvent. If it is null, the
        // list stays in its loading state.
        onEvent((ChildNotesEvent) EventBus.getDefault().getStickyEvent(ChildNotesEvent.class));
        TraceMachine.exitMethod();
        return listView;
    }


    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (embedded) {
            // The +Note item appears only in embedded mode and only for users allowed to create
            // notes.
            if (canCreate) {
                menuInflater.inflate(R.menu.oneitem, menu);
                menu.getItem(0).setTitle(getString(R.string.Global_PlusNote));
            }
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Opens the create screen for the listed section; for other sections or without a host
        // nothing opens, but the item still counts as handled.
        if ((embedded) && (item.getItemId() == R.id.menu_firstitem)) {
            if (parent == null) return true;
            switch (sectionId) {
                case 1: {
                    ((ChildProfile) parent).showProgressNoteCreate(null);
                    break;
                }
                case 2: {
                    ((ChildProfile) parent).showChildNoteCreate(null);
                    break;
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the register call in onResume; keep the two calls together.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The subscriber below is not marked sticky, so registering does not replay the held
        // event; that is why onCreateView reads the sticky event itself. Events posted while the
        // fragment is paused are missed here.
        EventBus.getDefault().register(this);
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
    @Subscribe
    public void onEvent(ChildNotesEvent event) {
        // A null event comes from onCreateView when nothing is sticky. In that case, and when the
        // fragment has no activity or is detached, the list keeps its current state, including
        // loading.
        if (event == null) return;
        if (getActivity() == null) return;
        if (isDetached()) return;
        // Loading ends as soon as an event is accepted, even if its list turns out empty.
        listView.setLoading(false);
        ArrayList<Note> items;
        switch (sectionId) {
            case 1: {
                // A missing list is replaced by an empty one on the event object itself, so later
                // readers of the same sticky event also get an empty list instead of null.
                if (event.progressNotes == null) event.progressNotes = new ArrayList<>();
                items = event.progressNotes;
                break;
            }
            case 2: {
                if (event.childNotes == null) event.childNotes = new ArrayList<>();
                items = event.childNotes;
                break;
            }
            default: {
                // Other sections get an empty list, though bindList clears the items for them
                // anyway.
                items = new ArrayList<>();
                break;
            }
        }
        bindList(items);
    }

    /**
     * Sets items and both listeners per section. Progress notes use item actions 2 (open) and 3
     * (delete); child notes use 0 (open) and 1 (delete). Any other section clears items and
     * listeners. Items may be null; onCreateView calls this with null before data arrives.
     */
    public final void bindList(final ArrayList<Note> items) {
        switch (sectionId) {
            case 1: //Progress Notes
            {
                listView.setListItems(items);
                listView.setOnItemClickListener(new NoteListItemClickListener(this, 2));
                listView.setOnItemDeletedClickListener(new NoteListItemClickListener(this, 3));
                break;
            }
            case 2: //Child Notes
            {
                listView.setListItems(items);
                listView.setOnItemClickListener(new NoteListItemClickListener(this, 0));
                listView.setOnItemDeletedClickListener(new NoteListItemClickListener(this, 1));
                break;
            }
            default: {
                listView.setListItems(null);
                listView.setOnItemClickListener(null);
                listView.setOnItemDeletedClickListener(null);
            }
        }
    }
}
