/*
 * Inflates customers_search_fragment and exposes its toolbar, search header, customer list, empty
 * text and progress bar as typed fields. The nested HeaderBinding wraps the toolbar and its title;
 * inflate builds it first and passes it to the constructor together with the other views. Unlike
 * the bind methods above, inflate checks nothing for null, so a missing id leaves its field null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.bookerandroid.R;

/**
 * Binding of customers_search_fragment: the toolbar header, the search header (title, search
 * field, new-customer button), the result list with its empty row and progress.
 */
public final class CustomersSearchBinding implements ViewBinding {

  /** The included title_toolbar: a Toolbar holding toolbar_title. */
  public static final class HeaderBinding implements ViewBinding {
    /**
     * The Toolbar is both the header's root and what the header's getRoot returns.
     */
    public final Toolbar root;
    public final TextView title;

    public HeaderBinding(Toolbar root, TextView title) {
      this.root = root;
      this.title = title;
    }

    @Override
    public View getRoot() {
      return root;
    }
  }

  public final LinearLayout container;
  public final HeaderBinding headerBinding;
  /**
   * Points to the same HeaderBinding instance as headerBinding, so the two names are
   * interchangeable.
   */
  public final HeaderBinding toolbarLayout;
  public final TextView searchHeaderTitle;
  public final EditText searchBar;
  public final View secondaryView;
  public final Button newCustomerButton;
  public final RecyclerView customerList;
  public final TextView emptyView;
  public final ProgressBar progress;

  /**
   * Public, so a binding can also be built from views found elsewhere. toolbarLayout is not a
   * parameter because it is copied from headerBinding.
   */
  public CustomersSearchBinding(LinearLayout container, HeaderBinding headerBinding,
      TextView searchHeaderTitle, EditText searchBar, View secondaryView, Button newCustomerButton,
      RecyclerView customerList, TextView emptyView, ProgressBar progress) {
    this.container = container;
    this.headerBinding = headerBinding;
    // Shares the header object rather than creating a second one, so a change made through either
    // field is seen through both.
    this.toolbarLayout = headerBinding;
    this.searchHeaderTitle = searchHeaderTitle;
    this.searchBar = searchBar;
    this.secondaryView = secondaryView;
    this.newCustomerButton = newCustomerButton;
    this.customerList = customerList;
    this.emptyView = emptyView;
    this.progress = progress;
  }

  public static CustomersSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
    // Inflated with attachToRoot false so the returned view is the fragment's own root, which the
    // cast below needs to be a LinearLayout. If attaching is requested, addView does it.
    View rootView = inflater.inflate(R.layout.customers_search_fragment, parent, false);
    if (attach) {
      parent.addView(rootView);
    }
    // The toolbar and its title are both searched from the fragment root, not from inside the
    // toolbar.
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.toolbar_title);
    // The generic findChildViewById takes each argument's type from the matching constructor
    // parameter. A view of the wrong class throws ClassCastException here, while a missing id
    // passes null.
    return new CustomersSearchBinding((LinearLayout) rootView, new HeaderBinding(toolbar, title),
        ViewBindings.findChildViewById(rootView, R.id.search_header_title),
        ViewBindings.findChildViewById(rootView, R.id.customer_search_text),
        ViewBindings.findChildViewById(rootView, R.id.customer_search_secondary),
        ViewBindings.findChildViewById(rootView, R.id.new_customer_button),
        ViewBindings.findChildViewById(rootView, R.id.customer_search_list),
        ViewBindings.findChildViewById(rootView, R.id.customer_search_empty),
        ViewBindings.findChildViewById(rootView, R.id.customer_search_progress));
  }

  @Override
  public View getRoot() {
    // Returns container typed as View; this getRoot does not narrow the return type.
    return container;
  }
}
