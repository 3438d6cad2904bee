/*
 * Holds the views of the cash register layout. inflate builds the root view without attaching it,
 * looks up the name input and the save button under it, and wraps all three in one binding whose
 * getRoot returns that root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Binding of fragment_cash_register: the register name field and its save button.
 */
public final class FragmentCashRegisterBinding implements ViewBinding {
  public final LinearLayout rootView;
  public final EditText input;
  public final Button saveButton;

  public FragmentCashRegisterBinding(LinearLayout rootView, EditText input, Button saveButton) {
    this.rootView = rootView;
    this.input = input;
    this.saveButton = saveButton;
  }

  /** Inflated for a dialog or fragment view: not attached to the parent. */
  public static FragmentCashRegisterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_cash_register, parent, false);
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new FragmentCashRegisterBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.input),
        ViewBindings.findChildViewById(rootView, R.id.save_button));
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
