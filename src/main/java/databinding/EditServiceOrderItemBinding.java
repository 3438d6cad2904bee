/*
 * Inflates or binds the order-line editor layout and exposes each of its views as a typed final
 * field. These cover the quantity stepper and its error text, two staff spinners, the price text
 * and override field with its reason spinner, the specials, deposits and override lists, and the
 * save, cancel and remove controls. inflate builds the view tree and hands it to bind. bind checks
 * the required ids one by one inside a labelled block, stops at the first missing one and throws
 * with that id's resource name. The private constructor therefore only ever receives a complete
 * set of views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Views of the order-line editor (edit_service_order_item): staff, quantity, price override with
 * reason, specials, deposits and the remove, save and cancel actions.
 */
public final class EditServiceOrderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView decreaseQuantity;
  @NonNull
  public final LinearLayout editOrderDepositList;
  @NonNull
  public final LinearLayout editOrderDetailsContainer;
  @NonNull
  public final TextView editOrderItemActionCancel;
  @NonNull
  public final TextView editOrderItemActionSave;
  @NonNull
  public final LinearLayout editOrderItemAdjustmentsLayout;
  @NonNull
  public final TextView editOrderItemCommissionLabel;
  @NonNull
  public final LinearLayout editOrderItemCommissionsLayout;
  @NonNull
  public final Spinner editOrderItemEmployeeList1;
  @NonNull
  public final Spinner editOrderItemEmployeeList2;
  @NonNull
  public final TextView editOrderItemName;
  @NonNull
  public final TextView editOrderItemPrice;
  @NonNull
  public final EditText editOrderItemPriceEdittext;
  @NonNull
  public final TextView editOrderItemPriceLabel;
  @NonNull
  public final LinearLayout editOrderItemPriceLayout;
  @NonNull
  public final LinearLayout editOrderItemQuantityLayout;
  @NonNull
  public final TextView editOrderOldTotal;
  @NonNull
  public final LinearLayout editOrderPriceOverriddenList;
  @NonNull
  public final Spinner editOrderPriceOverrideReasonList;
  @NonNull
  public final LinearLayout editOrderSpecialsList;
  @NonNull
  public final EditText enterQuantity;
  @NonNull
  public final TextView enterQuantityError;
  @NonNull
  public final ImageView increaseQuantity;
  @NonNull
  public final TextView removeEditOrderItemBtn;
  @NonNull
  public final LinearLayout removeEditOrderItemLayout;

  /**
   * Private, so bind is the only creator. The argument order must match what bind passes, because
   * many parameters share a type, such as the LinearLayout containers and the three Spinners.
   */
  private EditServiceOrderItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView decreaseQuantity, @NonNull LinearLayout editOrderDepositList, @NonNull LinearLayout editOrderDetailsContainer, @NonNull TextView editOrderItemActionCancel, @NonNull TextView editOrderItemActionSave, @NonNull LinearLayout editOrderItemAdjustmentsLayout, @NonNull TextView editOrderItemCommissionLabel, @NonNull LinearLayout editOrderItemCommissionsLayout, @NonNull Spinner editOrderItemEmployeeList1, @NonNull Spinner editOrderItemEmployeeList2, @NonNull TextView editOrderItemName, @NonNull TextView editOrderItemPrice, @NonNull EditText editOrderItemPriceEdittext, @NonNull TextView editOrderItemPriceLabel, @NonNull LinearLayout editOrderItemPriceLayout, @NonNull LinearLayout editOrderItemQuantityLayout, @NonNull TextView editOrderOldTotal, @NonNull LinearLayout editOrderPriceOverriddenList, @NonNull Spinner editOrderPriceOverrideReasonList, @NonNull LinearLayout editOrderSpecialsList, @NonNull EditText enterQuantity, @NonNull TextView enterQuantityError, @NonNull ImageView increaseQuantity, @NonNull TextView removeEditOrderItemBtn, @NonNull LinearLayout removeEditOrderItemLayout) {
    this.rootView = rootView;
    this.decreaseQuantity = decreaseQuantity;
    this.editOrderDepositList = editOrderDepositList;
    this.editOrderDetailsContainer = editOrderDetailsContainer;
    this.editOrderItemActionCancel = editOrderItemActionCancel;
    this.editOrderItemActionSave = editOrderItemActionSave;
    this.editOrderItemAdjustmentsLayout = editOrderItemAdjustmentsLayout;
    this.editOrderItemCommissionLabel = editOrderItemCommissionLabel;
    this.editOrderItemCommissionsLayout = editOrderItemCommissionsLayout;
    this.editOrderItemEmployeeList1 = editOrderItemEmployeeList1;
    this.editOrderItemEmployeeList2 = editOrderItemEmployeeList2;
    this.editOrderItemName = editOrderItemName;
    this.editOrderItemPrice = editOrderItemPrice;
    this.editOrderItemPriceEdittext = editOrderItemPriceEdittext;
    this.editOrderItemPriceLabel = editOrderItemPriceLabel;
    this.editOrderItemPriceLayout = editOrderItemPriceLayout;
    this.editOrderItemQuantityLayout = editOrderItemQuantityLayout;
    this.editOrderOldTotal = editOrderOldTotal;
    this.editOrderPriceOverriddenList = editOrderPriceOverriddenList;
    this.editOrderPriceOverrideReasonList = editOrderPriceOverrideReasonList;
    this.editOrderSpecialsList = editOrderSpecialsList;
    this.enterQuantity = enterQuantity;
    this.enterQuantityError = enterQuantityError;
    this.increaseQuantity = increaseQuantity;
    this.removeEditOrderItemBtn = removeEditOrderItemBtn;
    this.removeEditOrderItemLayout = removeEditOrderItemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root LinearLayout that bind cast, not one of the child containers.
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent. With false, parent only supplies the layout
   * params.
   */
  @NonNull
  public static EditServiceOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the editor's root rather than parent, which bind
    // requires.
    View root = inflater.inflate(R.layout.edit_service_order_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast at the end requires rootView to be the layout's LinearLayout root. The lookups
   * themselves search only its descendants.
   */
  @NonNull
  public static EditServiceOrderItemBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so at any break it names exactly the view that was just found
    // missing.
    int id;
    // Leaving this block by break is the only way to reach the throw. Finishing every lookup
    // returns from inside the block.
    missingId: {
      id = R.id.decrease_quantity;
      // The type comes from the variable, so a view of another class under decrease_quantity
      // throws ClassCastException instead of taking the break.
      ImageView decreaseQuantity = ViewBindings.findChildViewById(rootView, id);
      if (decreaseQuantity == null) {
        break missingId;
      }
      id = R.id.edit_order_deposit_list;
      LinearLayout editOrderDepositList = ViewBindings.findChildViewById(rootView, id);
      if (editOrderDepositList == null) {
        break missingId;
      }
      id = R.id.edit_order_details_container;
      LinearLayout editOrderDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (editOrderDetailsContainer == null) {
        break missingId;
      }
      id = R.id.edit_order_item_action_cancel;
      TextView editOrderItemActionCancel = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemActionCancel == null) {
        break missingId;
      }
      id = R.id.edit_order_item_action_save;
      TextView editOrderItemActionSave = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemActionSave == null) {
        break missingId;
      }
      id = R.id.edit_order_item_adjustments_layout;
      LinearLayout editOrderItemAdjustmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemAdjustmentsLayout == null) {
        break missingId;
      }
      id = R.id.edit_order_item_commission_label;
      TextView editOrderItemCommissionLabel = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemCommissionLabel == null) {
        break missingId;
      }
      id = R.id.edit_order_item_commissions_layout;
      LinearLayout editOrderItemCommissionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemCommissionsLayout == null) {
        break missingId;
      }
      // Both staff spinners have their own required ids; if either is missing, bind stops here or
      // at the next lookup.
      id = R.id.edit_order_item_employee_list1;
      Spinner editOrderItemEmployeeList1 = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemEmployeeList1 == null) {
        break missingId;
      }
      id = R.id.edit_order_item_employee_list2;
      Spinner editOrderItemEmployeeList2 = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemEmployeeList2 == null) {
        break missingId;
      }
      id = R.id.edit_order_item_name;
      TextView editOrderItemName = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemName == null) {
        break missingId;
      }
      id = R.id.edit_order_item_price;
      TextView editOrderItemPrice = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemPrice == null) {
        break missingId;
      }
      // Separate from edit_order_item_price above; this id is looked up as an EditText, not a
      // TextView.
      id = R.id.edit_order_item_price_edittext;
      EditText editOrderItemPriceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemPriceEdittext == null) {
        break missingId;
      }
      id = R.id.edit_order_item_price_label;
      TextView editOrderItemPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemPriceLabel == null) {
        break missingId;
      }
      id = R.id.edit_order_item_price_layout;
      LinearLayout editOrderItemPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemPriceLayout == null) {
        break missingId;
      }
      id = R.id.edit_order_item_quantity_layout;
      LinearLayout editOrderItemQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (editOrderItemQuantityLayout == null) {
        break missingId;
      }
      id = R.id.edit_order_old_total;
      TextView editOrderOldTotal = ViewBindings.findChildViewById(rootView, id);
      if (editOrderOldTotal == null) {
        break missingId;
      }
      id = R.id.edit_order_price_overridden_list;
      LinearLayout editOrderPriceOverriddenList = ViewBindings.findChildViewById(rootView, id);
      if (editOrderPriceOverriddenList == null) {
        break missingId;
      }
      // The third Spinner. Because the constructor takes three Spinner parameters, only its
      // position in the call below keeps it apart from the staff lists.
      id = R.id.edit_order_price_override_reason_list;
      Spinner editOrderPriceOverrideReasonList = ViewBindings.findChildViewById(rootView, id);
      if (editOrderPriceOverrideReasonList == null) {
        break missingId;
      }
      id = R.id.edit_order_specials_list;
      LinearLayout editOrderSpecialsList = ViewBindings.findChildViewById(rootView, id);
      if (editOrderSpecialsList == null) {
        break missingId;
      }
      id = R.id.enter_quantity;
      EditText enterQuantity = ViewBindings.findChildViewById(rootView, id);
      if (enterQuantity == null) {
        break missingId;
      }
      // Example: if enter_quantity is found but enter_quantity_error is not, id holds
      // R.id.enter_quantity_error when the break fires, and the message names that entry.
      id = R.id.enter_quantity_error;
      TextView enterQuantityError = ViewBindings.findChildViewById(rootView, id);
      if (enterQuantityError == null) {
        break missingId;
      }
      id = R.id.increase_quantity;
      ImageView increaseQuantity = ViewBindings.findChildViewById(rootView, id);
      if (increaseQuantity == null) {
        break missingId;
      }
      id = R.id.remove_edit_order_item_btn;
      TextView removeEditOrderItemBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeEditOrderItemBtn == null) {
        break missingId;
      }
      // The last lookup. The remove layout and the remove button are checked separately, so each
      // must exist in its own right.
      id = R.id.remove_edit_order_item_layout;
      LinearLayout removeEditOrderItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeEditOrderItemLayout == null) {
        break missingId;
      }
      // Every child argument has passed its null check. rootView is cast only here, so a root that
      // is not a LinearLayout fails only after all the child lookups have succeeded.
      return new EditServiceOrderItemBinding((LinearLayout) rootView, decreaseQuantity, editOrderDepositList, editOrderDetailsContainer, editOrderItemActionCancel, editOrderItemActionSave, editOrderItemAdjustmentsLayout, editOrderItemCommissionLabel, editOrderItemCommissionsLayout, editOrderItemEmployeeList1, editOrderItemEmployeeList2, editOrderItemName, editOrderItemPrice, editOrderItemPriceEdittext, editOrderItemPriceLabel, editOrderItemPriceLayout, editOrderItemQuantityLayout, editOrderOldTotal, editOrderPriceOverriddenList, editOrderPriceOverrideReasonList, editOrderSpecialsList, enterQuantity, enterQuantityError, increaseQuantity, removeEditOrderItemBtn, removeEditOrderItemLayout);
    }
    // Turns the stored id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout change that drops a required id fails when bind runs, not later when the field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
