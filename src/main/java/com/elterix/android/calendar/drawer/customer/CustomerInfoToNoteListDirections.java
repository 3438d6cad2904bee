/*
 * Navigation action from customer info to the note list, carrying only an int type. getArguments
 * puts the type in a Bundle. equals and hashCode compare by that type, and the action id is also
 * folded into the hash.
 */
package com.elterix.android.calendar.drawer.customer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.elterix.bookerandroid.R;

import java.util.HashMap;

public class CustomerInfoToNoteListDirections implements NavDirections {
  /**
   * Keyed by argument name; the constructor always stores "type".
   */
  public final HashMap arguments = new HashMap();

  public CustomerInfoToNoteListDirections(int type) {
    this.arguments.put("type", type);
  }

  public int getType() {
    // Unboxes the Integer stored by the constructor.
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
    return __result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int getActionId() {
    return R.id.action_customerInfoFragment_to_customerNoteListFragment;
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
    CustomerInfoToNoteListDirections that = (CustomerInfoToNoteListDirections) object;
    if (arguments.containsKey("type") != that.arguments.containsKey("type")) {
      return false;
    }
    // Type alone decides equality, since every instance of this class has the same action id.
    if (getType() != that.getType()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example: type 2 gives 31 * 1 + 2 = 33 before the action id is mixed in.
    result = 31 * result + getType();
    result = 31 * result + getActionId();
    return result;
  }

  @Override
  public String toString() {
    return "ActionCustomerInfoFragmentToCustomerNoteListFragment(actionId=" + getActionId() + "){"
        + "type=" + getType()
        + "}";
  }
}
