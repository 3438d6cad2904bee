/*
 * Hosts a child's profile inside the customer profile: it reads the child and customer from its
 * arguments, starts the child-notes request, and puts a header and one content section into its
 * child fragment manager. currentSectionId records the section in the content area; every show
 * method sets it, onSaveInstanceState stores it and onCreate restores it after recreation. Section
 * changes replace the content fragment with slide animations whose direction follows the forward
 * flag. Back presses go first to the section on screen, then through navigateBack, which climbs
 * from a note page to its list, to the notes tab, to details.
 */
package com.elterix.android.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.child.Details.ChildProfileSectionDetailsFragment;
import com.elterix.android.child.Info.ChildProfileInfoFragment;
import com.elterix.android.child.Notes.ChildProfileNoteEditFragment;
import com.elterix.android.child.Notes.ChildProfileNoteListFragment;
import com.elterix.android.child.Notes.ChildProfileNotesFragment;
import app.child.photos.ChildProfilePhotoFragment;
import com.elterix.android.customer.CustomersDetailsToolBar;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.bookerandroid.R;

import org.greenrobot.eventbus.EventBus;

import events.ChildNotesEvent;

/**
 * The child profile, shown by the customer profile for one of the customer's children (arguments
 * CHILD_TAG, the child, and PARENT_TAG, the customer). It is a fragment, as its callers use it:
 * the header (photo, owner and owner's contact, section buttons) above, the section on screen
 * below: the tab bar with details, notes (when the location uses the advanced CRM and the child's
 * type enables notes) and photos, or a note list.
 */
public class ChildProfileActivity extends ChildProfile implements OnBackPressListener {

    /**
     * Taken from PARENT_TAG; stays null when no arguments were passed.
     */
    public Customer customer;
    public boolean showButtons = true;
    public boolean backEnabled = true;
    public boolean expanded;
    public boolean editing;
    /**
     * Defaults to Details, so a fresh profile with no saved state opens on the details tab.
     */
    public ChildProfileSectionId currentSectionId = ChildProfileSectionId.Details;
    public CustomersDetailsToolBar editHelper = new CustomersDetailsToolBar();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, child, profileModel and customer stay null; hasNotes then returns
        // false and no notes are requested.
        if (getArguments() != null) {
            child = (CRMChild) getArguments().getSerializable("CHILD_TAG");
            profileModel = child;
            customer = (Customer) getArguments().getSerializable("PARENT_TAG");
        }
        if (savedInstanceState != null) {
            // On recreation only the section is restored; the notes request is not repeated.
            currentSectionId = (ChildProfileSectionId) savedInstanceState.getSerializable("CHILDPROFILE_TAG_ID");
        } else if (child != null && child.getID() != null) {
            // The notes section and the note lists read the child's notes as a sticky event.
            EventBus.getDefault().removeStickyEvent(ChildNotesEvent.class);
            // The callback posts a new sticky ChildNotesEvent on success or failure, replacing the
            // one just removed, so readers get either this child's notes or a null result.
            BookerApi.getChildNotes(this, child.getID(), new ChildNotesEventCallback(this, this, "CHILDPROFILE_TAG"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.crmchild_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on a first creation are the header and section added; after recreation the child
        // fragment manager restores them itself.
        if (savedInstanceState == null) {
            ChildProfileInfoFragment info = new ChildProfileInfoFragment();
            info.setParentInterface(this);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.crmchild_header, info, "ChildProfileInfoFragment")
                    .commit();
            showSection(currentSectionId, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("CHILDPROFILE_TAG_ID", currentSectionId);
    }

    /** Whether the notes section is offered: advanced CRM at the location and notes on the child's type. */
    public boolean hasNotes() {
        FeatureSettings settings = FeatureSettings.getLocationFeatureSettings();
        // Any missing piece, whether settings, advanced CRM, the child or the customer type list,
        // hides the notes.
        if (settings == null || !settings.getUseAdvancedCRM() || child == null || CRMCustomerType.getCRMCustomerTypes() == null) {
            return false;
        }
        // The first type whose ID equals the child's type ID decides; a child whose type is not
        // listed gets no notes.
        for (CRMCustomerType type : CRMCustomerType.getCRMCustomerTypes()) {
            if (type != null && type.getID() != null && type.getID().equals(child.getCustomerTypeID())) {
                return type.isNotesTabEnabled();
            }
        }
        return false;
    }

    private void show(Fragment fragment, String tag, boolean forward) {
        // Does nothing before the view exists or once the fragment has no activity, so no
        // transaction is committed without a container.
        if (getActivity() == null || getView() == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Forward enters from the right and pushes the old page left, backward is the mirror; the
        // pop animations are 0 since this transaction is not put on the back stack.
        if (forward) {
            transaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left, 0, 0);
        } else {
            transaction.setCustomAnimations(R.anim.slide_left_to_center, R.anim.slide_center_to_right, 0, 0);
        }
        transaction.replace(R.id.crmchild_content, fragment, tag).commit();
    }

    private void showSection(ChildProfileSectionId section, boolean forward) {
        // The two note lists replace the tab bar; every other section is shown through the tab
        // bar.
        switch (section) {
            case Notes_ProgressNotesList:
                showProgressNotes(forward);
                break;
            case Notes_ChildNotesList:
                showChildNotes(forward);
                break;
            default:
                showTabs(section, forward);
                break;
        }
    }

    /**
     * The tab bar on the given section: details, notes (when offered) and photos.
     */
    private void showTabs(ChildProfileSectionId section, boolean forward) {
        // Keeps the requested section even when it has no tab of its own, and navigateBack and
        // OnBackPressed read it later.
        currentSectionId = section;
        ChildProfileTabFragment tabs = new ChildProfileTabFragment();
        tabs.setParent(this);
        ChildProfileSectionDetailsFragment details = new ChildProfileSectionDetailsFragment();
        details.setParent(this);
        tabs.addTab(getString(R.string.fragment_title_details), details, ChildProfileSectionId.Details);
        // Checked each time the tabs are built, so the notes tab follows the current settings and
        // child type.
        if (hasNotes()) {
            ChildProfileNotesFragment notes = new ChildProfileNotesFragment();
            notes.setParentInterface(this);
            tabs.addTab(getString(R.string.fragment_title_notes), notes, ChildProfileSectionId.Notes);
        }
        ChildProfilePhotoFragment photos = new ChildProfilePhotoFragment();
        photos.setParent(this);
        tabs.addTab(getString(R.string.fragment_title_photos), photos, ChildProfileSectionId.Photos);
        // The tab of the given section is selected; a section without a tab selects the first.
        tabs.defaultTabLabel = tabs.tabLabels.get(Math.max(0, tabs.tabSectionIds.indexOf(section)));
        // Example: when hasNotes is false, showNotes finds no Notes tab, indexOf gives -1,
        // Math.max turns it into 0 and the details tab opens.
        show(tabs, "ChildProfileTabFragment", forward);
    }

    public void showDetails(boolean forward) {
        showTabs(ChildProfileSectionId.Details, forward);
    }

    public void showNotes(boolean forward) {
        showTabs(ChildProfileSectionId.Notes, forward);
    }

    public void showPhotos(boolean forward) {
        showTabs(ChildProfileSectionId.Photos, forward);
    }

    /**
     * sectionId 1 is the progress notes and 2 the child notes, the same numbering the note editors
     * get.
     */
    private void showNoteList(int sectionId, ChildProfileSectionId section, boolean forward) {
        currentSectionId = section;
        ChildProfileNoteListFragment list = new ChildProfileNoteListFragment();
        list.sectionId = sectionId;
        list.setParent(this);
        show(list, "ChildProfileNoteListFragment", forward);
    }

    public void showProgressNotes(boolean forward) {
        showNoteList(1, ChildProfileSectionId.Notes_ProgressNotesList, forward);
    }

    public void showChildNotes(boolean forward) {
        showNoteList(2, ChildProfileSectionId.Notes_ChildNotesList, forward);
    }

    @Override
    public void showProgressNotesList(boolean forward) {
        showProgressNotes(forward);
    }

    @Override
    public void showChildNotesList(boolean forward) {
        showChildNotes(forward);
    }

    @Override
    protected void showNotePage(ChildProfileNoteEditFragment page, ChildProfileSectionId section) {
        // Note pages always slide in forward; leaving them goes through navigateBack with its own
        // direction.
        currentSectionId = section;
        show(page, "ChildProfileNoteEditFragment", true);
    }

    /**
     * From a note page back to its list, from a note list back to the notes, from the notes back
     * to the details.
     */
    public void navigateBack(boolean forward) {
        // Example: from Notes_ChildNoteEdit, back shows the child notes list; a second back shows
        // the notes tab; a third, with currentSectionId now Notes, shows details.
        switch (currentSectionId) {
            case Notes_ProgressNoteCreate:
            case Notes_ProgressNoteEdit:
            case Notes_ProgressNoteView:
                showProgressNotes(forward);
                break;
            case Notes_ChildNoteCreate:
            case Notes_ChildNoteEdit:
            case Notes_ChildNoteView:
                showChildNotes(forward);
                break;
            case Notes_ProgressNotesList:
            case Notes_ChildNotesList:
                showNotes(forward);
                break;
            default:
                showDetails(forward);
                break;
        }
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The section on screen handles back first; the details go back to the customer's profile. */
    @Override
    public boolean OnBackPressed() {
        Fragment section = getChildFragmentManager().findFragmentById(R.id.crmchild_content);
        // A section that reports it handled the press ends it here, before any section change.
        if (section instanceof OnBackPressListener && ((OnBackPressListener) section).OnBackPressed()) {
            return true;
        }
        // Any section other than Details steps back with the backward slide; on Details, false
        // hands the press to the caller so it can leave the child profile.
        if (currentSectionId != ChildProfileSectionId.Details) {
            navigateBack(false);
            return true;
        }
        return false;
    }
}
