/*
 * Binds the list, loader and warning views of CustomerProfileChildrenFragment by resource ID into
 * its public fields.
 */
package com.elterix.android.customer.Children;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import binding.ViewBindingHelper;
import butterknife.Unbinder;

import com.elterix.bookerandroid.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CustomerProfileChildrenFragment_ViewBinding implements Unbinder {
  public CustomerProfileChildrenFragment_ViewBinding(CustomerProfileChildrenFragment target,
      View source) {
    // Each view is looked up as required and cast to the field's type. The field description is
    // passed along with each lookup and cast.
    target.mList = ViewBindingHelper.castView(
        ViewBindingHelper.findRequiredView(source, R.id.customer_detailssummary_list, "field 'mList'"), R.id.customer_detailssummary_list, "field 'mList'", StickyListHeadersListView.class);
    target.mLoadingImage = ViewBindingHelper.castView(
        ViewBindingHelper.findRequiredView(source, R.id.customer_detailssummary_loader, "field 'mLoadingImage'"), R.id.customer_detailssummary_loader, "field 'mLoadingImage'", ProgressBar.class);
    target.mWarning = ViewBindingHelper.castView(
        ViewBindingHelper.findRequiredView(source, R.id.customer_detailssummary_warning, "field 'mWarning'"), R.id.customer_detailssummary_warning, "field 'mWarning'", TextView.class);
  }

  /**
   * Does nothing, so the bound fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
