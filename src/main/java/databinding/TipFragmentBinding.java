/*
 * Binds the tip fragment layout. inflate inflates it without attaching it to parent and then looks
 * up 18 child views by ID inside a labeled block. It builds the binding from the LinearLayout root
 * and nine of those views; the other nine are only required to be present. The first view that is
 * missing breaks out of the block, and the ID variable then names that view in a
 * NullPointerException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.android.views.FontButtonView;
import com.elterix.android.views.FontTextInputEditText;
import com.elterix.bookerandroid.R;
import com.google.android.material.textfield.TextInputLayout;

public final class TipFragmentBinding implements ViewBinding {

  /**
   * The inflated root, returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout editTipItemButtonBar;

  @NonNull
  public final FontButtonView editTipItemCancel;

  @NonNull
  public final FontTextInputEditText enteredTipAmount;

  @NonNull
  public final TextInputLayout enteredTipAmountLayout;

  @NonNull
  public final FontButtonView removeTipItemButton;

  @NonNull
  public final LinearLayout removeTipItemLayout;

  @NonNull
  public final TextView tipAddToCartButton;

  @NonNull
  public final Spinner tipEmployeeSpinner;

  @NonNull
  public final TextView tipItemAmountLabel;

  public TipFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout editTipItemButtonBar, @NonNull FontButtonView editTipItemCancel,
      @NonNull FontTextInputEditText enteredTipAmount,
      @NonNull TextInputLayout enteredTipAmountLayout,
      @NonNull FontButtonView removeTipItemButton, @NonNull LinearLayout removeTipItemLayout,
      @NonNull TextView tipAddToCartButton, @NonNull Spinner tipEmployeeSpinner,
      @NonNull TextView tipItemAmountLabel) {
    this.rootView = rootView;
    this.editTipItemButtonBar = editTipItemButtonBar;
    this.editTipItemCancel = editTipItemCancel;
    this.enteredTipAmount = enteredTipAmount;
    this.enteredTipAmountLayout = enteredTipAmountLayout;
    this.removeTipItemButton = removeTipItemButton;
    this.removeTipItemLayout = removeTipItemLayout;
    this.tipAddToCartButton = tipAddToCartButton;
    this.tipEmployeeSpinner = tipEmployeeSpinner;
    this.tipItemAmountLabel = tipItemAmountLabel;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static TipFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the caller must add the view to parent. The root must be a
    // LinearLayout, because the constructor call below casts it.
    View rootView = inflater.inflate(R.layout.tip_fragment, parent, false);
    // Holds the ID being looked up, so after a break it names the view that was not found.
    int id;
    // Any break skips the return and falls through to the throw after the block.
    missingId: {
      id = R.id.buttonBar;
      // findChildViewById searches the root's children and their descendants and returns null when
      // no view has the ID. buttonBar is required but not stored, so this lookup only makes
      // inflate fail when the view is missing.
      LinearLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }

      id = R.id.editTipItemAmountLayout;
      // A view that has the ID but another type fails with ClassCastException on this assignment,
      // not with the missing-view exception.
      LinearLayout editTipItemAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTipItemAmountLayout == null) {
        break missingId;
      }

      id = R.id.editTipItemButtonBar;
      LinearLayout editTipItemButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (editTipItemButtonBar == null) {
        break missingId;
      }

      id = R.id.editTipItemCancel;
      FontButtonView editTipItemCancel = ViewBindings.findChildViewById(rootView, id);
      if (editTipItemCancel == null) {
        break missingId;
      }

      id = R.id.editTipItemSeparator;
      // Typed as plain View, so a view of any type with this ID passes the check.
      View editTipItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (editTipItemSeparator == null) {
        break missingId;
      }

      id = R.id.enteredTipAmount;
      FontTextInputEditText enteredTipAmount = ViewBindings.findChildViewById(rootView, id);
      if (enteredTipAmount == null) {
        break missingId;
      }

      id = R.id.enteredTipAmountLayout;
      TextInputLayout enteredTipAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (enteredTipAmountLayout == null) {
        break missingId;
      }

      id = R.id.enteredTipAmountLinearLayout;
      LinearLayout enteredTipAmountLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (enteredTipAmountLinearLayout == null) {
        break missingId;
      }

      id = R.id.removeTipItemButton;
      FontButtonView removeTipItemButton = ViewBindings.findChildViewById(rootView, id);
      if (removeTipItemButton == null) {
        break missingId;
      }

      id = R.id.removeTipItemLayout;
      LinearLayout removeTipItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeTipItemLayout == null) {
        break missingId;
      }

      id = R.id.tipAddToCartButton;
      TextView tipAddToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (tipAddToCartButton == null) {
        break missingId;
      }

      id = R.id.tipAmountLabel;
      TextView tipAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipAmountLabel == null) {
        break missingId;
      }

      id = R.id.tipContainer;
      // Required to be a ScrollView, although only its presence matters here.
      ScrollView tipContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipContainer == null) {
        break missingId;
      }

      id = R.id.tipEmployeeSpinner;
      Spinner tipEmployeeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (tipEmployeeSpinner == null) {
        break missingId;
      }

      id = R.id.tip_employee_sub_label;
      TextView tipEmployeeSubLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipEmployeeSubLabel == null) {
        break missingId;
      }

      id = R.id.tipItemAmountLabel;
      TextView tipItemAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipItemAmountLabel == null) {
        break missingId;
      }

      id = R.id.tipItemEmployeeLabel;
      TextView tipItemEmployeeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tipItemEmployeeLabel == null) {
        break missingId;
      }

      id = R.id.tipItemEmployeeLayout;
      LinearLayout tipItemEmployeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipItemEmployeeLayout == null) {
        break missingId;
      }

      // Passes the root and the nine kept views; the other found views are dropped once the checks
      // pass.
      return new TipFragmentBinding((LinearLayout) rootView, editTipItemButtonBar,
          editTipItemCancel, enteredTipAmount, enteredTipAmountLayout, removeTipItemButton,
          removeTipItemLayout, tipAddToCartButton, tipEmployeeSpinner, tipItemAmountLabel);
    }
    // Turns the numeric ID into its full resource name, in the form package:id/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
