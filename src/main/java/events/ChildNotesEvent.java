package events;

import com.elterix.android.api.Responses.ChildNotesResult;
import com.elterix.android.bookerobject.Note;

import java.util.ArrayList;

/**
 * A child's notes as loaded, posted sticky for the notes lists. With no result (the load failed)
 * both lists are null.
 */
public class ChildNotesEvent {
    public ArrayList<Note> progressNotes;
    public ArrayList<Note> childNotes;

    public ChildNotesEvent() {
    }

    public ChildNotesEvent(ChildNotesResult result) {
        if (result != null) {
            if (result.getProgressNotes() != null) progressNotes = new ArrayList<>(result.getProgressNotes());
            if (result.getChildNotes() != null) childNotes = new ArrayList<>(result.getChildNotes());
        }
    }
}
