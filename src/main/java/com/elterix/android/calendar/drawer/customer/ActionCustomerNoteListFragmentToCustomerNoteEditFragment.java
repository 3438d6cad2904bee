/*
 * Carries the two arguments for the navigation action from the customer note list to the note
 * editor: an int type and a Note, kept in a HashMap under the keys "type" and "note". The
 * constructor fills both keys, and getArguments copies them into a Bundle for the destination to
 * read back. The getters, equals, hashCode and toString all read the same map, so these string
 * keys must match the ones CustomerNoteEditFragmentArgs.fromBundle looks up.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.Note;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionCustomerNoteListFragmentToCustomerNoteEditFragment implements NavDirections {
    /**
     * Keyed by argument name; holds a boxed Integer for "type" and a Note that may be null.
     */
    public final HashMap values;

    public ActionCustomerNoteListFragmentToCustomerNoteEditFragment(int type, Note note) {
        this.values = new HashMap();
        // Both keys are written even for a null note, so the containsKey checks in getArguments
        // and equals hold for every instance built here.
        values.put("type", type);
        values.put("note", note);
    }

    @Override
    public Bundle getArguments() {
        Bundle result = new Bundle();
        if (values.containsKey("type")) {
            int type = (int) values.get("type");
            result.putInt("type", type);
        }
        if (values.containsKey("note")) {
            Note note = (Note) values.get("note");
            // A null note takes the Parcelable path whatever Note implements, because casting null
            // never fails and the Bundle simply stores null under the key. For a non-null note the
            // Parcelable test comes first, so a Note implementing both interfaces is parcelled
            // rather than serialized.
            if (Parcelable.class.isAssignableFrom(Note.class) || note == null) {
                result.putParcelable("note", (Parcelable) Parcelable.class.cast(note));
            } else if (Serializable.class.isAssignableFrom(Note.class)) {
                result.putSerializable("note", (Serializable) Serializable.class.cast(note));
            } else {
                throw new UnsupportedOperationException(Note.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return result;
    }

    public Note getNote() {
        return (Note) values.get("note");
    }

    public int getType() {
        // Unboxing is safe here because the constructor always stores a type.
        return (int) values.get("type");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && getClass() == object.getClass()) {
            ActionCustomerNoteListFragmentToCustomerNoteEditFragment that = (ActionCustomerNoteListFragmentToCustomerNoteEditFragment) object;
            return values.containsKey("type") == that.values.containsKey("type")
                    && getType() == that.getType()
                    && values.containsKey("note") == that.values.containsKey("note")
                    && (getNote() != null ? getNote().equals(that.getNote()) : that.getNote() == null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + getType();
        result = 31 * result + (getNote() != null ? getNote().hashCode() :  0);
        // A fixed constant is folded in last; for example, type 2 and a null note give ((31 + 2) *
        // 31 + 0) * 31 = 31713, plus 2131361943, which is 2131393656.
        result = 31 * result + 2131361943;
        return result;
    }

    @Override
    public String toString() {
        return "ActionCustomerNoteListFragmentToCustomerNoteEditFragment(actionId=2131361943)"
                + "{type=" + getType()
                + ", note=" + getNote()
                + "}";
    }

    @Override
    public int getActionId() {
        return R.id.action_customerNoteListFragment_to_customerNoteEditFragment;
    }
}
