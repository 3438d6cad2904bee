package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the cart's customer block (cart_customer_search): the customer's name, e-mail, phone and
 * store credit with an expandable panel, or the search header when the order has no customer.
 * CartCustomerBlockFragment looks the views up itself and builds this binding from them.
 */
public final class CartCustomerSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final LinearLayout cartCustomerInfo;
  @NonNull
  public final ImageView cartCustomerInfoExpandButton;
  @NonNull
  public final LinearLayout cartCustomerInfoExpanded;
  @NonNull
  public final SearchHeaderBinding cartCustomerSearch;
  @NonNull
  public final TextView customerStoreCredit;
  @NonNull
  public final TextView orderCustomerEmail;
  @NonNull
  public final TextView orderCustomerName;
  @NonNull
  public final TextView orderCustomerPhone;

  public CartCustomerSearchBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cartCustomerInfo,
      @NonNull ImageView cartCustomerInfoExpandButton, @NonNull LinearLayout cartCustomerInfoExpanded,
      @NonNull SearchHeaderBinding cartCustomerSearch, @NonNull TextView customerStoreCredit,
      @NonNull TextView orderCustomerEmail, @NonNull TextView orderCustomerName,
      @NonNull TextView orderCustomerPhone) {
    this.rootView = rootView;
    this.cartCustomerInfo = cartCustomerInfo;
    this.cartCustomerInfoExpandButton = cartCustomerInfoExpandButton;
    this.cartCustomerInfoExpanded = cartCustomerInfoExpanded;
    this.cartCustomerSearch = cartCustomerSearch;
    this.customerStoreCredit = customerStoreCredit;
    this.orderCustomerEmail = orderCustomerEmail;
    this.orderCustomerName = orderCustomerName;
    this.orderCustomerPhone = orderCustomerPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
