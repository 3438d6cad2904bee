package com.elterix.android.child;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Note;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.child.Notes.ChildProfileNoteEditFragment;

/**
 * The child profile host as the child's notes and photos see it (ChildProfileActivity is the one
 * host; this part holds the child, the note pages and the photo-viewing flag). Note pages: section
 * 1 is the progress notes, section 2 the child notes.
 */
public abstract class ChildProfile extends Fragment implements ChildProfileParentInterface {

    public CRMChild child;
    /** The child whose photos the photos tab shows; the same child. */
    public CRMChild profileModel;
    /** Note pages show inside the profile (their own header hidden). */
    public boolean embedded = true;
    /** True while a photo is shown full size in the photos tab. */
    public boolean photoSeeking;
    public Note currentNote;

    public abstract void showNotes(boolean forward);

    public abstract void showProgressNotesList(boolean forward);

    public abstract void showChildNotesList(boolean forward);

    /** Switches the photos tab between the grid and a photo shown full size. */
    public void changeContentDescriptions(boolean seeking) {
        photoSeeking = seeking;
    }

    protected abstract void showNotePage(ChildProfileNoteEditFragment page, ChildProfileSectionId section);

    private void showNoteEditor(int sectionId, Note note, boolean existing, ChildProfileSectionId section) {
        currentNote = note;
        ChildProfileNoteEditFragment editor = new ChildProfileNoteEditFragment();
        editor.sectionId = sectionId;
        editor.note = note;
        editor.editingExisting = existing;
        editor.embedded = embedded;
        editor.setParent(this);
        showNotePage(editor, section);
    }

    public void showProgressNoteCreate(Note note) {
        showNoteEditor(1, note, false, ChildProfileSectionId.Notes_ProgressNoteCreate);
    }

    public void showProgressNoteEdit(Note note) {
        showNoteEditor(1, note, true, ChildProfileSectionId.Notes_ProgressNoteEdit);
    }

    public void showProgressNoteView(Note note) {
        showNoteEditor(1, note, true, ChildProfileSectionId.Notes_ProgressNoteView);
    }

    public void showChildNoteCreate(Note note) {
        showNoteEditor(2, note, false, ChildProfileSectionId.Notes_ChildNoteCreate);
    }

    public void showChildNoteEdit(Note note) {
        showNoteEditor(2, note, true, ChildProfileSectionId.Notes_ChildNoteEdit);
    }

    public void showChildNoteView(Note note) {
        showNoteEditor(2, note, true, ChildProfileSectionId.Notes_ChildNoteView);
    }
}
