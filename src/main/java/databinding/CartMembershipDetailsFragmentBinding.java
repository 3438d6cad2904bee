/*
 * Resolves the twenty-four views of one membership-details layout and keeps them as typed fields
 * for screen code. An inflate overload creates the tree and forwards its root to bind, or callers
 * pass an existing root to bind directly. bind finds each child by id, stops at the first one it
 * cannot find, and calls the private constructor only after all of them are found. Every field is
 * final, so an instance stays tied to the single tree it was bound to, and getRoot returns that
 * tree's top FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Views of the membership details screen (cart_membership_details_fragment): header, fees, card on file, commission, price override, adjustments and the add, save, cancel and remove actions.
 */
public final class CartMembershipDetailsFragmentBinding implements ViewBinding {
  /**
   * Not public; the ViewBinding contract exposes it through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView actionCancel;
  @NonNull
  public final TextView actionOk;
  @NonNull
  public final LinearLayout addCardToFileLayout;
  @NonNull
  public final TextView addToCart;
  /**
   * Only the container is held; views a caller later adds inside it are not tracked by this
   * binding.
   */
  @NonNull
  public final LinearLayout adjustmentsContainer;
  @NonNull
  public final LinearLayout adjustmentsLayout;
  @NonNull
  public final TextView chargedTodayAmount;
  /**
   * Held as a bare Spinner; this class sets no adapter or selection on it and carries no data for
   * it.
   */
  @NonNull
  public final Spinner commissionsEmployeeList;
  @NonNull
  public final LinearLayout commissionsLayout;
  @NonNull
  public final FrameLayout customerBlockContainer;
  @NonNull
  public final LinearLayout customerCreditCardList;
  @NonNull
  public final LinearLayout editMembershipButtonBar;
  /**
   * A plain EditText; this class does no parsing or formatting of what is typed into it.
   */
  @NonNull
  public final EditText firstPaymentPriceEdittext;
  @NonNull
  public final LinearLayout firstPaymentPriceLayout;
  @NonNull
  public final LinearLayout initiationFeeLayout;
  @NonNull
  public final EditText initiationFeePriceEdittext;
  @NonNull
  public final TextView membershipBenefitsOrder;
  @NonNull
  public final TextView membershipDescOrder;
  @NonNull
  public final LinearLayout membershipHeaderContainer;
  @NonNull
  public final TextView membershipTitleOrder;
  @NonNull
  public final Spinner priceOverrideReasonList;
  @NonNull
  public final FrameLayout progressLayout;
  @NonNull
  public final TextView removeMembershipBtn;
  @NonNull
  public final LinearLayout removeMembershipLayout;

  /**
   * Private so instances come only from bind, which has already confirmed that every argument was
   * found under rootView.
   */
  private CartMembershipDetailsFragmentBinding(@NonNull FrameLayout rootView
      , @NonNull TextView actionCancel
      , @NonNull TextView actionOk
      , @NonNull LinearLayout addCardToFileLayout
      , @NonNull TextView addToCart
      , @NonNull LinearLayout adjustmentsContainer
      , @NonNull LinearLayout adjustmentsLayout
      , @NonNull TextView chargedTodayAmount
      , @NonNull Spinner commissionsEmployeeList
      , @NonNull LinearLayout commissionsLayout
      , @NonNull FrameLayout customerBlockContainer
      , @NonNull LinearLayout customerCreditCardList
      , @NonNull LinearLayout editMembershipButtonBar
      , @NonNull EditText firstPaymentPriceEdittext
      , @NonNull LinearLayout firstPaymentPriceLayout
      , @NonNull LinearLayout initiationFeeLayout
      , @NonNull EditText initiationFeePriceEdittext
      , @NonNull TextView membershipBenefitsOrder
      , @NonNull TextView membershipDescOrder
      , @NonNull LinearLayout membershipHeaderContainer
      , @NonNull TextView membershipTitleOrder
      , @NonNull Spinner priceOverrideReasonList
      , @NonNull FrameLayout progressLayout
      , @NonNull TextView removeMembershipBtn
      , @NonNull LinearLayout removeMembershipLayout
  ) {
    // Plain field copies with no checks of their own; the null checks already happened in bind.
    this.rootView = rootView;
    this.actionCancel = actionCancel;
    this.actionOk = actionOk;
    this.addCardToFileLayout = addCardToFileLayout;
    this.addToCart = addToCart;
    this.adjustmentsContainer = adjustmentsContainer;
    this.adjustmentsLayout = adjustmentsLayout;
    this.chargedTodayAmount = chargedTodayAmount;
    this.commissionsEmployeeList = commissionsEmployeeList;
    this.commissionsLayout = commissionsLayout;
    this.customerBlockContainer = customerBlockContainer;
    this.customerCreditCardList = customerCreditCardList;
    this.editMembershipButtonBar = editMembershipButtonBar;
    this.firstPaymentPriceEdittext = firstPaymentPriceEdittext;
    this.firstPaymentPriceLayout = firstPaymentPriceLayout;
    this.initiationFeeLayout = initiationFeeLayout;
    this.initiationFeePriceEdittext = initiationFeePriceEdittext;
    this.membershipBenefitsOrder = membershipBenefitsOrder;
    this.membershipDescOrder = membershipDescOrder;
    this.membershipHeaderContainer = membershipHeaderContainer;
    this.membershipTitleOrder = membershipTitleOrder;
    this.priceOverrideReasonList = priceOverrideReasonList;
    this.progressLayout = progressLayout;
    this.removeMembershipBtn = removeMembershipBtn;
    this.removeMembershipLayout = removeMembershipLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and is not attached; the
   * caller must place getRoot() in a tree itself.
   */
  @NonNull
  public static CartMembershipDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CartMembershipDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because with true LayoutInflater returns the
    // parent instead of the inflated root that bind needs; the parent is still passed so the root
    // receives layout params for it.
    View root = inflater.inflate(R.layout.cart_membership_details_fragment, parent, false);
    // A true attachToParent needs a non-null parent, as addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartMembershipDetailsFragmentBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after an early exit it holds exactly the id that failed.
    int id;
    // Lookups run in alphabetical order of id name, and a missing view breaks straight to the
    // error path. When several views are absent, only the first in that order is reported: with
    // both progress_layout and remove_membership_btn missing, the message names progress_layout.
    missingId: {
      id = R.id.action_cancel;
      // A null return means no descendant of rootView has this id; a view of another class under
      // the id would fail the cast on assignment instead.
      TextView actionCancel = ViewBindings.findChildViewById(rootView, id);
      if (actionCancel == null) {
        break missingId;
      }
      id = R.id.action_ok;
      TextView actionOk = ViewBindings.findChildViewById(rootView, id);
      if (actionOk == null) {
        break missingId;
      }
      id = R.id.add_card_to_file_layout;
      LinearLayout addCardToFileLayout = ViewBindings.findChildViewById(rootView, id);
      if (addCardToFileLayout == null) {
        break missingId;
      }
      id = R.id.add_to_cart;
      TextView addToCart = ViewBindings.findChildViewById(rootView, id);
      if (addToCart == null) {
        break missingId;
      }
      id = R.id.adjustments_container;
      LinearLayout adjustmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (adjustmentsContainer == null) {
        break missingId;
      }
      id = R.id.adjustments_layout;
      LinearLayout adjustmentsLayout = ViewBindings.findChildViewById(rootView, id);
      if (adjustmentsLayout == null) {
        break missingId;
      }
      id = R.id.charged_today_amount;
      TextView chargedTodayAmount = ViewBindings.findChildViewById(rootView, id);
      if (chargedTodayAmount == null) {
        break missingId;
      }
      id = R.id.commissions_employee_list;
      Spinner commissionsEmployeeList = ViewBindings.findChildViewById(rootView, id);
      if (commissionsEmployeeList == null) {
        break missingId;
      }
      id = R.id.commissions_layout;
      LinearLayout commissionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (commissionsLayout == null) {
        break missingId;
      }
      id = R.id.customer_block_container;
      FrameLayout customerBlockContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerBlockContainer == null) {
        break missingId;
      }
      id = R.id.customer_credit_card_list;
      LinearLayout customerCreditCardList = ViewBindings.findChildViewById(rootView, id);
      if (customerCreditCardList == null) {
        break missingId;
      }
      id = R.id.edit_membership_button_bar;
      LinearLayout editMembershipButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (editMembershipButtonBar == null) {
        break missingId;
      }
      id = R.id.first_payment_price_edittext;
      EditText firstPaymentPriceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (firstPaymentPriceEdittext == null) {
        break missingId;
      }
      id = R.id.first_payment_price_layout;
      LinearLayout firstPaymentPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstPaymentPriceLayout == null) {
        break missingId;
      }
      id = R.id.initiation_fee_layout;
      LinearLayout initiationFeeLayout = ViewBindings.findChildViewById(rootView, id);
      if (initiationFeeLayout == null) {
        break missingId;
      }
      id = R.id.initiation_fee_price_edittext;
      EditText initiationFeePriceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (initiationFeePriceEdittext == null) {
        break missingId;
      }
      id = R.id.membership_benefits_order;
      TextView membershipBenefitsOrder = ViewBindings.findChildViewById(rootView, id);
      if (membershipBenefitsOrder == null) {
        break missingId;
      }
      id = R.id.membership_desc_order;
      TextView membershipDescOrder = ViewBindings.findChildViewById(rootView, id);
      if (membershipDescOrder == null) {
        break missingId;
      }
      id = R.id.membership_header_container;
      LinearLayout membershipHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (membershipHeaderContainer == null) {
        break missingId;
      }
      id = R.id.membership_title_order;
      TextView membershipTitleOrder = ViewBindings.findChildViewById(rootView, id);
      if (membershipTitleOrder == null) {
        break missingId;
      }
      id = R.id.price_override_reason_list;
      Spinner priceOverrideReasonList = ViewBindings.findChildViewById(rootView, id);
      if (priceOverrideReasonList == null) {
        break missingId;
      }
      id = R.id.progress_layout;
      FrameLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      id = R.id.remove_membership_btn;
      TextView removeMembershipBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeMembershipBtn == null) {
        break missingId;
      }
      id = R.id.remove_membership_layout;
      LinearLayout removeMembershipLayout = ViewBindings.findChildViewById(rootView, id);
      if (removeMembershipLayout == null) {
        break missingId;
      }
      // The root is cast to FrameLayout, so bind accepts only a root of that class; the children
      // follow the constructor's parameter order.
      return new CartMembershipDetailsFragmentBinding((FrameLayout) rootView, actionCancel, actionOk, addCardToFileLayout, addToCart, adjustmentsContainer, adjustmentsLayout, chargedTodayAmount, commissionsEmployeeList, commissionsLayout, customerBlockContainer, customerCreditCardList, editMembershipButtonBar, firstPaymentPriceEdittext, firstPaymentPriceLayout, initiationFeeLayout, initiationFeePriceEdittext, membershipBenefitsOrder, membershipDescOrder, membershipHeaderContainer, membershipTitleOrder, priceOverrideReasonList, progressLayout, removeMembershipBtn, removeMembershipLayout);
    }
    // Converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the method ends in an exception, a caller never receives a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
