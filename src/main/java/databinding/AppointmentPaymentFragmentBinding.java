/*
 * Typed references to the views of the appointment payment page, built from that layout. Both
 * inflate methods inflate it unattached, add it to a parent when asked, and pass the root to bind.
 * bind finds the eight child views in order and throws on the first one missing. The fields follow
 * that same order: a text view and a card list, then a horizontal scroll view followed by a
 * LinearLayout for each of members, service packages and gift cards.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Views of the appointment's payment page (appointment_payment_fragment): the payment methods on file, each group shown once it has entries.
 */
public final class AppointmentPaymentFragmentBinding implements ViewBinding {
  /**
   * Kept private; getRoot returns it typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView paymentNoMethodsPreloader;
  @NonNull
  public final LinearLayout customerCreditCardList;
  @NonNull
  public final HorizontalScrollView paymentMembersScrollViewPreloader;
  @NonNull
  public final LinearLayout paymentMembersLinear;
  @NonNull
  public final HorizontalScrollView paymentServicePackageScrollViewPreloader;
  @NonNull
  public final LinearLayout paymentServicePackageLinear;
  @NonNull
  public final HorizontalScrollView paymentGiftCardsScrollViewPreloader;
  @NonNull
  public final LinearLayout paymentGiftCardsLinear;

  /**
   * Private, so bind is the only caller and each argument has already been found non-null.
   */
  private AppointmentPaymentFragmentBinding(@NonNull FrameLayout rootView
      , @NonNull TextView paymentNoMethodsPreloader
      , @NonNull LinearLayout customerCreditCardList
      , @NonNull HorizontalScrollView paymentMembersScrollViewPreloader
      , @NonNull LinearLayout paymentMembersLinear
      , @NonNull HorizontalScrollView paymentServicePackageScrollViewPreloader
      , @NonNull LinearLayout paymentServicePackageLinear
      , @NonNull HorizontalScrollView paymentGiftCardsScrollViewPreloader
      , @NonNull LinearLayout paymentGiftCardsLinear
  ) {
    this.rootView = rootView;
    this.paymentNoMethodsPreloader = paymentNoMethodsPreloader;
    this.customerCreditCardList = customerCreditCardList;
    this.paymentMembersScrollViewPreloader = paymentMembersScrollViewPreloader;
    this.paymentMembersLinear = paymentMembersLinear;
    this.paymentServicePackageScrollViewPreloader = paymentServicePackageScrollViewPreloader;
    this.paymentServicePackageLinear = paymentServicePackageLinear;
    this.paymentGiftCardsScrollViewPreloader = paymentGiftCardsScrollViewPreloader;
    this.paymentGiftCardsLinear = paymentGiftCardsLinear;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching, so the root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static AppointmentPaymentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppointmentPaymentFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent here only for layout parameters; adding is left to the next lines
    // so that bind always gets the root itself.
    View root = inflater.inflate(R.layout.appointment_payment_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppointmentPaymentFragmentBinding bind(@NonNull View rootView) {
    // id outlives the labelled block, so after a break it names the lookup that failed.
    int id;
    missingId: {
      id = R.id.payment_no_methods_preloader;
      TextView paymentNoMethodsPreloader = ViewBindings.findChildViewById(rootView, id);
      if (paymentNoMethodsPreloader == null) {
        break missingId;
      }
      id = R.id.customer_credit_card_list;
      LinearLayout customerCreditCardList = ViewBindings.findChildViewById(rootView, id);
      if (customerCreditCardList == null) {
        break missingId;
      }
      id = R.id.payment_members_scroll_view_preloader;
      HorizontalScrollView paymentMembersScrollViewPreloader = ViewBindings.findChildViewById(rootView, id);
      if (paymentMembersScrollViewPreloader == null) {
        break missingId;
      }
      id = R.id.payment_members_linear;
      LinearLayout paymentMembersLinear = ViewBindings.findChildViewById(rootView, id);
      if (paymentMembersLinear == null) {
        break missingId;
      }
      id = R.id.payment_service_package_scroll_view_preloader;
      HorizontalScrollView paymentServicePackageScrollViewPreloader = ViewBindings.findChildViewById(rootView, id);
      if (paymentServicePackageScrollViewPreloader == null) {
        break missingId;
      }
      id = R.id.payment_service_package_linear;
      LinearLayout paymentServicePackageLinear = ViewBindings.findChildViewById(rootView, id);
      if (paymentServicePackageLinear == null) {
        break missingId;
      }
      id = R.id.payment_gift_cards_scroll_view_preloader;
      HorizontalScrollView paymentGiftCardsScrollViewPreloader = ViewBindings.findChildViewById(rootView, id);
      if (paymentGiftCardsScrollViewPreloader == null) {
        break missingId;
      }
      id = R.id.payment_gift_cards_linear;
      LinearLayout paymentGiftCardsLinear = ViewBindings.findChildViewById(rootView, id);
      if (paymentGiftCardsLinear == null) {
        break missingId;
      }
      // The root must be a FrameLayout; any other root type throws ClassCastException at this
      // cast.
      return new AppointmentPaymentFragmentBinding((FrameLayout) rootView, paymentNoMethodsPreloader, customerCreditCardList, paymentMembersScrollViewPreloader, paymentMembersLinear, paymentServicePackageScrollViewPreloader, paymentServicePackageLinear, paymentGiftCardsScrollViewPreloader, paymentGiftCardsLinear);
    }
    // Example: if payment_members_linear is absent, the first three lookups succeed and id is left
    // at R.id.payment_members_linear, so the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
