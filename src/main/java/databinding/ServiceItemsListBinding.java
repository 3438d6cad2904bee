/*
 * Holds the views of the service items list layout. inflate loads the layout, finds the continue
 * button, the no-results layout, its not-found text and the services list by id, and returns them
 * together with the root. A missing view stops construction with a NullPointerException that names
 * its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elterix.android.views.FontButtonView;
import com.elterix.bookerandroid.R;

public final class ServiceItemsListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FontButtonView continueProductsButton;

  @NonNull
  public final LinearLayout noResultsLayout;

  @NonNull
  public final TextView resultsNotFoundText;

  @NonNull
  public final RecyclerView servicesRecyclerView;

  public ServiceItemsListBinding(@NonNull LinearLayout rootView,
      @NonNull FontButtonView continueProductsButton, @NonNull LinearLayout noResultsLayout,
      @NonNull TextView resultsNotFoundText, @NonNull RecyclerView servicesRecyclerView) {
    this.rootView = rootView;
    this.continueProductsButton = continueProductsButton;
    this.noResultsLayout = noResultsLayout;
    this.resultsNotFoundText = resultsNotFoundText;
    this.servicesRecyclerView = servicesRecyclerView;
  }

  @NonNull
  public static ServiceItemsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so the caller adds the root to parent; parent only supplies layout
    // parameters.
    View rootView = inflater.inflate(R.layout.service_items_list, parent, false);
    int id;
    // id holds the id being searched, so breaking out leaves it naming the first view not found.
    // Lookups run in field order, so if two views are missing, only the first is reported.
    missingId: {
      id = R.id.continueProductsButton;
      FontButtonView continueProductsButton = ViewBindings.findChildViewById(rootView, id);
      if (continueProductsButton == null) {
        break missingId;
      }

      id = R.id.no_results_layout;
      LinearLayout noResultsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noResultsLayout == null) {
        break missingId;
      }

      id = R.id.results_not_found_text;
      TextView resultsNotFoundText = ViewBindings.findChildViewById(rootView, id);
      if (resultsNotFoundText == null) {
        break missingId;
      }

      id = R.id.services_recycler_view;
      RecyclerView servicesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (servicesRecyclerView == null) {
        break missingId;
      }

      // The inflated root must be a LinearLayout, or this cast throws ClassCastException.
      return new ServiceItemsListBinding((LinearLayout) rootView, continueProductsButton,
          noResultsLayout, resultsNotFoundText, servicesRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/entry name, so the message names exactly which
    // id was absent from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    // Returns the same LinearLayout that inflate loaded or the constructor was given.
    return rootView;
  }
}
