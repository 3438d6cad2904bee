/*
 * Provides the data-binding base for the customer payments-on-file view. It holds the section
 * containers for cards, gift certificates, memberships and series, plus the no-payment message.
 * Concrete subclasses supply the binding work that ViewDataBinding leaves abstract. This class
 * only registers the root with ViewDataBinding and keeps the child views as final fields.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the customer's payments-on-file binding: the lists of cards, gift certificates,
 * memberships and series, and the message shown when there is none. It observes nothing, so 0 is
 * passed up.
 */
public abstract class CustomerPaymentsBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout customerCreditCardList;
  @NonNull
  public final LinearLayout customerGcList;
  @NonNull
  public final LinearLayout customerGcs;
  @NonNull
  public final LinearLayout customerMembershipList;
  @NonNull
  public final LinearLayout customerMemberships;
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final LinearLayout customerSeries;
  @NonNull
  public final LinearLayout customerSeriesList;
  @NonNull
  public final TextView noPaymentOnFile;

  /**
   * Constructor for subclasses. The child views are stored as given, and nothing checks that they
   * sit under root.
   */
  public CustomerPaymentsBindingBase(@NonNull View root, LinearLayout customerCreditCardList,
      LinearLayout customerGcList, LinearLayout customerGcs, LinearLayout customerMembershipList,
      LinearLayout customerMemberships, LinearLayout rootLayout, LinearLayout customerSeries,
      LinearLayout customerSeriesList, TextView noPaymentOnFile) {
    // Must come first, as Java requires. The null first argument means no binding component is
    // supplied.
    super(null, root, 0);
    this.customerCreditCardList = customerCreditCardList;
    this.customerGcList = customerGcList;
    this.customerGcs = customerGcs;
    this.customerMembershipList = customerMembershipList;
    this.customerMemberships = customerMemberships;
    this.rootLayout = rootLayout;
    this.customerSeries = customerSeries;
    this.customerSeriesList = customerSeriesList;
    this.noPaymentOnFile = noPaymentOnFile;
  }
}
