/*
 * Looks up every view that the fragment annotates with @BindView in the inflated layout, casts it
 * to its declared type and stores it in the fragment's field. findRequiredView fails, quoting the
 * field name, when an id is missing from the layout. The button list instead uses plain
 * findViewById and may stay null.
 */
package com.elterix.android.child.Info;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.elterix.android.views.BookerNetworkImageView;
import com.elterix.bookerandroid.R;

import butterknife.internal.Utils;

public class ChildProfileInfoFragment_ViewBinding implements Unbinder {

  /**
   * All lookups run as soon as the binding is constructed. Utils.castView throws, naming the
   * field, if a found view is not of the declared class.
   */
  public ChildProfileInfoFragment_ViewBinding(ChildProfileInfoFragment target, View source) {
    target.mLoadingImage = Utils.castView(Utils.findRequiredView(source, R.id.crmChildProfolio_imageLoadingLogo, "field 'mLoadingImage'"), R.id.crmChildProfolio_imageLoadingLogo, "field 'mLoadingImage'", ProgressBar.class);
    target.mMissingImage = Utils.castView(Utils.findRequiredView(source, R.id.crmChildProfolio_noImage, "field 'mMissingImage'"), R.id.crmChildProfolio_noImage, "field 'mMissingImage'", ImageView.class);
    target.mCustomerImage = Utils.castView(Utils.findRequiredView(source, R.id.crmChildProfolio_image, "field 'mCustomerImage'"), R.id.crmChildProfolio_image, "field 'mCustomerImage'", BookerNetworkImageView.class);
    target.mOwnerName = Utils.castView(Utils.findRequiredView(source, R.id.crmChildProfolio_owner_name, "field 'mOwnerName'"), R.id.crmChildProfolio_owner_name, "field 'mOwnerName'", TextView.class);
    target.mOwnerContact1 = Utils.castView(Utils.findRequiredView(source, R.id.crmChildProfolio_owner_contact1, "field 'mOwnerContact1'"), R.id.crmChildProfolio_owner_contact1, "field 'mOwnerContact1'", TextView.class);
    target.mOwnerContact2 = Utils.castView(Utils.findRequiredView(source, R.id.crmChildProfolio_owner_contact2, "field 'mOwnerContact2'"), R.id.crmChildProfolio_owner_contact2, "field 'mOwnerContact2'", TextView.class);
    // the button list is optional in the layout
    target.mButtonListView = Utils.castView(source.findViewById(R.id.crmChildProfile_buttons), R.id.crmChildProfile_buttons, "field 'mButtonListView'", ListView.class);
  }

  @Override
  public void unbind() {
    // bound views stay on the fragment
  }
}
