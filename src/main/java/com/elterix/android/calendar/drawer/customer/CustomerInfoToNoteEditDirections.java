/*
 * Navigation action from customer info to the note editor, carrying an int type and a Note. The
 * arguments map holds both values from construction on. getArguments copies them into a Bundle for
 * the navigation component, and equals, hashCode and toString let two actions with equal values
 * compare as equal.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.android.bookerobject.Note;
import com.elterix.bookerandroid.R;

import java.io.Serializable;
import java.util.HashMap;

public class CustomerInfoToNoteEditDirections implements NavDirections {
  /**
   * Raw map keyed by argument name; the constructor always puts both keys, so the getters find
   * them.
   */
  public final HashMap arguments = new HashMap();

  public CustomerInfoToNoteEditDirections(int type, Note note) {
    this.arguments.put("type", type);
    this.arguments.put("note", note);
  }

  public Note getNote() {
    return (Note) arguments.get("note");
  }

  public int getType() {
    // Unboxes the Integer the constructor stored under "type".
    return (Integer) arguments.get("type");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle getArguments() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("type")) {
      int type = (Integer) arguments.get("type");
      __result.putInt("type", type);
    }
    if (arguments.containsKey("note")) {
      Note note = (Note) arguments.get("note");
      // A null note goes through putParcelable whatever Note implements; a non-null note uses
      // putParcelable or putSerializable, depending on which interface Note implements.
      if (Parcelable.class.isAssignableFrom(Note.class) || note == null) {
        __result.putParcelable("note", (Parcelable) Parcelable.class.cast(note));
      } else if (Serializable.class.isAssignableFrom(Note.class)) {
        __result.putSerializable("note", (Serializable) Serializable.class.cast(note));
      } else {
        // Reached only if Note implements neither interface.
        throw new UnsupportedOperationException(Note.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int getActionId() {
    return R.id.action_customerInfoFragment_to_customerNoteEditFragment;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }

    @SuppressWarnings("unchecked")
    CustomerInfoToNoteEditDirections that = (CustomerInfoToNoteEditDirections) object;
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    if (getType() != that.getType()) {
      return false;
    }
    if (arguments.containsKey("note") != that.arguments.containsKey("note")) {
      return false;
    }
    // Notes compare with equals, and two null notes count as equal.
    if (getNote() != null ? !getNote().equals(that.getNote()) : that.getNote() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getType();
    result = 31 * result + (getNote() != null ? getNote().hashCode() : 0);
    // Mixing in the action id keeps this action's hash apart from other directions that carry the
    // same values.
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionCustomerInfoFragmentToCustomerNoteEditFragment(actionId=" + getActionId() + "){"
        + "type=" + getType()
        + ", note=" + getNote()
        + "}";
  }
}
