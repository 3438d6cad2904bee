/*
 * Gives callers typed references to every view of one customer-editing layout, so they need no
 * lookups of their own. Either inflate overload builds the view tree and passes its root to bind,
 * or a caller passes an existing root straight to bind. bind resolves all twelve child ids in a
 * fixed order and calls the private constructor only when every one is found. The fields are
 * final, so an instance stays tied to the tree it was bound to, and getRoot returns that tree's
 * top LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.android.views.FontTextInputEditText;
import com.elterix.bookerandroid.R;

/**
 * Views of the edit-customer screen of an order (cart_edit_customer): name, e-mail and phone fields with their input layouts, and the save, cancel and remove-customer actions.
 */
public final class CartEditCustomerBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout cartCustomerInfoExpanded;
  @NonNull
  public final FontTextInputEditText customerEmail;
  @NonNull
  public final TextInputLayout customerEmailInput;
  @NonNull
  public final FontTextInputEditText customerFirstName;
  @NonNull
  public final TextInputLayout customerFirstNameInput;
  @NonNull
  public final FontTextInputEditText customerLastName;
  @NonNull
  public final TextInputLayout customerLastNameInput;
  @NonNull
  public final FontTextInputEditText customerPhone;
  @NonNull
  public final TextView orderCustomerCancel;
  @NonNull
  public final TextView orderCustomerName;
  @NonNull
  public final TextView orderCustomerSave;
  @NonNull
  public final TextView orderRemoveCustomer;

  /**
   * Private so every instance comes from bind, which has already found each argument under the
   * same root.
   */
  private CartEditCustomerBinding(@NonNull LinearLayout rootView
      , @NonNull LinearLayout cartCustomerInfoExpanded
      , @NonNull FontTextInputEditText customerEmail
      , @NonNull TextInputLayout customerEmailInput
      , @NonNull FontTextInputEditText customerFirstName
      , @NonNull TextInputLayout customerFirstNameInput
      , @NonNull FontTextInputEditText customerLastName
      , @NonNull TextInputLayout customerLastNameInput
      , @NonNull FontTextInputEditText customerPhone
      , @NonNull TextView orderCustomerCancel
      , @NonNull TextView orderCustomerName
      , @NonNull TextView orderCustomerSave
      , @NonNull TextView orderRemoveCustomer
  ) {
    this.rootView = rootView;
    this.cartCustomerInfoExpanded = cartCustomerInfoExpanded;
    this.customerEmail = customerEmail;
    this.customerEmailInput = customerEmailInput;
    this.customerFirstName = customerFirstName;
    this.customerFirstNameInput = customerFirstNameInput;
    this.customerLastName = customerLastName;
    this.customerLastNameInput = customerLastNameInput;
    this.customerPhone = customerPhone;
    this.orderCustomerCancel = orderCustomerCancel;
    this.orderCustomerName = orderCustomerName;
    this.orderCustomerSave = orderCustomerSave;
    this.orderRemoveCustomer = orderRemoveCustomer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached; the
   * caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static CartEditCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartEditCustomerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true LayoutInflater returns the
    // parent rather than the new root that bind needs; parent is still passed so the root gets
    // layout params for that container.
    View root = inflater.inflate(R.layout.cart_edit_customer, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartEditCustomerBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after an early exit it still holds the id of the view that was
    // not found.
    int id;
    // Each break jumps past the return to the error path below, so the first missing view ends the
    // lookups; if customer_email is absent, for example, id still holds that id and the exception
    // names customer_email.
    missingId: {
      id = R.id.cart_customer_info_expanded;
      // A null result means no view below rootView carries this id; a view of another class under
      // the id would fail the cast on assignment instead.
      LinearLayout cartCustomerInfoExpanded = ViewBindings.findChildViewById(rootView, id);
      if (cartCustomerInfoExpanded == null) {
        break missingId;
      }
      id = R.id.customer_email;
      FontTextInputEditText customerEmail = ViewBindings.findChildViewById(rootView, id);
      if (customerEmail == null) {
        break missingId;
      }
      id = R.id.customer_email_input;
      TextInputLayout customerEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (customerEmailInput == null) {
        break missingId;
      }
      id = R.id.customer_first_name;
      FontTextInputEditText customerFirstName = ViewBindings.findChildViewById(rootView, id);
      if (customerFirstName == null) {
        break missingId;
      }
      id = R.id.customer_first_name_input;
      TextInputLayout customerFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (customerFirstNameInput == null) {
        break missingId;
      }
      id = R.id.customer_last_name;
      FontTextInputEditText customerLastName = ViewBindings.findChildViewById(rootView, id);
      if (customerLastName == null) {
        break missingId;
      }
      id = R.id.customer_last_name_input;
      TextInputLayout customerLastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (customerLastNameInput == null) {
        break missingId;
      }
      id = R.id.customer_phone;
      FontTextInputEditText customerPhone = ViewBindings.findChildViewById(rootView, id);
      if (customerPhone == null) {
        break missingId;
      }
      id = R.id.order_customer_cancel;
      TextView orderCustomerCancel = ViewBindings.findChildViewById(rootView, id);
      if (orderCustomerCancel == null) {
        break missingId;
      }
      id = R.id.order_customer_name;
      TextView orderCustomerName = ViewBindings.findChildViewById(rootView, id);
      if (orderCustomerName == null) {
        break missingId;
      }
      id = R.id.order_customer_save;
      TextView orderCustomerSave = ViewBindings.findChildViewById(rootView, id);
      if (orderCustomerSave == null) {
        break missingId;
      }
      id = R.id.order_remove_customer;
      TextView orderRemoveCustomer = ViewBindings.findChildViewById(rootView, id);
      if (orderRemoveCustomer == null) {
        break missingId;
      }
      // The root itself is cast to LinearLayout, so bind accepts only a root of that class; the
      // found children follow the constructor's parameter order.
      return new CartEditCustomerBinding((LinearLayout) rootView, cartCustomerInfoExpanded, customerEmail, customerEmailInput, customerFirstName, customerFirstNameInput, customerLastName, customerLastNameInput, customerPhone, orderCustomerCancel, orderCustomerName, orderCustomerSave, orderRemoveCustomer);
    }
    // Turns the numeric id left by the failed step into its full resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning a partial binding, so callers never receive an
    // instance with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
