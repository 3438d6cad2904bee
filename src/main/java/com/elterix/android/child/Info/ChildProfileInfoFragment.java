/*
 * Builds the child profile header. It reads the customer and child held by the hosting
 * ChildProfileActivity and shows the child's default photo, or a placeholder when there is none.
 * It fills in the owner's name and, when the user may view customer info, a clickable email and
 * phone. Below that it fills a ListView of navigation buttons through the inner ButtonAdapter, and
 * each row carries a fixed id (1 Details, 2 Notes, 3 Photos) for item clicks. setParentInterface
 * has to be called before onCreateView, because the host's data and showButtons flag are read only
 * there.
 */
package com.elterix.android.child.Info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elterix.android.activities.ApplicationController;
import com.elterix.android.attribution.ItemClickDispatcher;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.bookerobject.GeneralSettings;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.child.ChildProfileActivity;
import com.elterix.android.child.ChildProfileParentInterface;
import com.elterix.android.views.BookerNetworkImageView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

import com.elterix.android.child.ChildProfileParentAware;
import contact.EmailClickListener;
import contact.PhoneClickListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Fragment is leveraged as a top-level container for the actual details info that will be shown within a child's profile
 *
 * This container will also house the buttons that navigate to the next series of items for a child such as notes, photos, etc.
 *
 */

 @Instrumented
 public class ChildProfileInfoFragment extends Fragment implements ChildProfileParentAware, TraceFieldInterface {

    /**
     * Receives the trace passed to _nr_setTrace by the tracing library; the fragment only stores
     * it.
     */
    public Trace _nr_trace;

    public boolean usePhotosTab = false;
    public boolean canSeeCustomerDetails = false;

    /**
     * Set by setParentInterface. When it is non-null it must be a ChildProfileActivity, because
     * onCreateView casts it to read customer, child and showButtons.
     */
    public ChildProfileParentInterface parentInterface = null;

    public View rootView;
    /**
     * onCreateView first sets this to true, then overwrites it with the host's showButtons value
     * when a host is set.
     */
    public boolean showButtons;

    /**
     * These ids are stable row ids passed to ButtonAdapter.addItem. getItemId returns them rather
     * than the row position, so a click can be told apart even when Details is left out and Notes
     * moves to position 0 with id 2.
     */
    public long detailsButtonId = 1;
    public long notesButtonId = 2;
    public long photosButtonId = 3;
    public boolean clickEnabled = true;
    /**
     * Customer type of the current child. It stays -1 when there is no child and is compared
     * against each CRMCustomerType id to decide whether Notes is shown.
     */
    public long customerTypeId = -1;

    public static final int defaultIndex = 0;

    public ButtonAdapter buttonAdapter;
    /**
     * Filled when ButterKnife.bind runs in onCreateView; findRequiredView in the binding makes
     * this present once bound.
     */
    @BindView(R.id.crmChildProfolio_imageLoadingLogo)
    public ProgressBar mLoadingImage;
    @BindView(R.id.crmChildProfolio_noImage)
    public ImageView mMissingImage;

    @BindView(R.id.crmChildProfolio_image)
    public BookerNetworkImageView mCustomerImage;
    @BindView(R.id.crmChildProfolio_owner_name)
    public TextView mOwnerName;
    @BindView(R.id.crmChildProfolio_owner_contact1)
    public TextView mOwnerContact1;
    @BindView(R.id.crmChildProfolio_owner_contact2)
    public TextView mOwnerContact2;
    /**
     * The only optional binding. It is null when the layout has no button list, and then no
     * buttons are built.
     */
    @BindView(R.id.crmChildProfile_buttons)
    public ListView mButtonListView;

    @Override
    public void _nr_setTrace(Trace trace) {
        this._nr_trace = trace;
    }

    public void setParentInterface(ChildProfileParentInterface parent) {
        parentInterface = parent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts here, and onCreate and onCreateView each bracket their body with
        // enterMethod and exitMethod.
        TraceMachine.startTracing("ChildProfileInfoFragment");
        TraceMachine.enterMethod(null, "ChildProfileInfoFragment#onCreate", null);
        super.onCreate(savedInstanceState);
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(null, "ChildProfileInfoFragment#onCreateView", null);

        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.crmchild_profolio, container, false);
        // Binding has to happen before any view field is used below; until then every @BindView
        // field is null.
        ButterKnife.bind(this, rootView);

        //check to see if the current user can see customer details
        if(User.getCurrentUser() != null && User.getCurrentUser().canSeeCustomerDetails()) {
            this.canSeeCustomerDetails = true;
        }

        //check to see if the location is using the photos tab
        this.usePhotosTab = GeneralSettings.getLocationGeneralSettings().usePhotosTab();

        showButtons = true;
        // May be null, and in that case both contact fields are blanked.
        User currentUser = User.getCurrentUser();

        Customer currentOwner = null;
        CRMChild currentChild = null;

        // Without a host, owner and child both stay null, so the image falls back to the
        // placeholder and the owner section is skipped.
        if(parentInterface != null) {
            currentOwner = ((ChildProfileActivity)parentInterface).customer;
            currentChild = ((ChildProfileActivity)parentInterface).child;
        }

        //set up the image widget for the child profile
        if(currentChild != null) {
            customerTypeId = currentChild.getCustomerTypeID();
            if(currentChild.getDefaultPhoto() != null) {
                // loadCustomerImage treats a null URL and an empty URL alike and shows the
                // placeholder for both.
                loadCustomerImage(currentChild.getDefaultPhoto().getUrl());
            }
            else {
                loadCustomerImage(null);
            }
        }
        else {
            loadCustomerImage(null);
        }


        //set up the information we have on the parent of the child
        if(currentOwner != null) {
            if(mOwnerName != null) {
                mOwnerName.setText(currentOwner.getFullName());
            }

            // The contact fields are set to empty text rather than left alone, so a user without
            // view permission sees nothing. The click listeners are attached only when the text is
            // shown.
            if(mOwnerContact1 != null) {
                if(currentUser != null && currentUser.isAllowViewCustomerInfo()) {
                    String prefemail = currentOwner.getEmail();
                    String custName = currentOwner.getFullName();
                    mOwnerContact1.setText(prefemail);
                    mOwnerContact1.setOnClickListener(new EmailClickListener(this, prefemail, custName));
                }
                else {
                    mOwnerContact1.setText("");
                }
            }

            if(mOwnerContact2 != null) {
                if(currentUser != null && currentUser.isAllowViewCustomerInfo()) {
                    String prefphone = currentOwner.getPreferredPhone();
                    mOwnerContact2.setText(prefphone);
                    mOwnerContact2.setOnClickListener(new PhoneClickListener(this, prefphone));
                }
                else {
                    mOwnerContact2.setText("");
                }
            }
        }

        if(parentInterface != null) {
            showButtons = ((ChildProfileActivity)parentInterface).showButtons;
        }
        // Rows are added in a fixed order: Details, Notes, Photos. With all three enabled they sit
        // at positions 0, 1, 2 with ids 1, 2, 3.
        if(showButtons && mButtonListView != null) {
            buttonAdapter = new ButtonAdapter();

            if(canSeeCustomerDetails) {
                buttonAdapter.addItem("Details", detailsButtonId);
            }

            // based on settings and the customer type tab configuration, show the appropriate tabs
            if(FeatureSettings.getLocationFeatureSettings().getUseAdvancedCRM() && CRMCustomerType.getCRMCustomerTypes() != null) {

                Iterator<CRMCustomerType> custTypeIter = CRMCustomerType.getCRMCustomerTypes().iterator();
                while(custTypeIter.hasNext()) {
                    CRMCustomerType custType = custTypeIter.next();
                    if(custType != null && custType.getID().equals(customerTypeId) && custType.isNotesTabEnabled()) {
                        buttonAdapter.addItem("Notes", notesButtonId);
                        break;
                    }
                }
            }
            else {
                buttonAdapter.addItem("Notes", notesButtonId);
            }
            if(usePhotosTab) {
                buttonAdapter.addItem("Photos", photosButtonId);
            }
            mButtonListView.setAdapter(buttonAdapter);
            mButtonListView.setOnItemClickListener(new ItemClickDispatcher(this, 2));

        }

        // Asks the host activity to rebuild its options menu now that the profile view exists.
        getActivity().invalidateOptionsMenu();


        // The view is kept in a local variable so that exitMethod runs before the return.
        View r = rootView;
        TraceMachine.exitMethod();
        return r;
    }

    /**
     * For a non-empty URL, this shows the loading state and starts a network load through the
     * application's shared image loader; a null or empty URL goes straight to the placeholder. The
     * observer then switches the visible views on start, success and error, and does nothing on
     * end.
     */
    public final void loadCustomerImage(String imgUrl) {
        if(imgUrl != null && !imgUrl.isEmpty()) {
            showLoading();
            if(mCustomerImage != null) {
                mCustomerImage.setResponseObserver(new BookerNetworkImageView.ResponseObserver() {
                    @Override
                    public void onError() {
                        showMissingImage();
                    }

                    @Override
                    public void onSuccess() {
                        // On success only the downloaded image stays visible.
                        mLoadingImage.setVisibility(View.INVISIBLE);
                        if(mMissingImage != null)
                            mMissingImage.setVisibility(View.INVISIBLE);
                        if(mCustomerImage != null)
                            mCustomerImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onEnd() {

                    }
                });

                mCustomerImage.setImageUrl(imgUrl, ApplicationController.getInstance().getImageLoader());
            }
        }
        else {
            showMissingImage();
        }

    }


    /**
     * Both this method and showMissingImage hide the network image and show the placeholder. They
     * differ only in whether the progress indicator is visible.
     */
    public final void showLoading() {
        mLoadingImage.setVisibility(View.VISIBLE);

        if(mMissingImage!= null)
            mMissingImage.setVisibility(View.VISIBLE);
        if(mCustomerImage != null)
            mCustomerImage.setVisibility(View.INVISIBLE);
    }

    public final void showMissingImage() {
        mLoadingImage.setVisibility(View.INVISIBLE);

        if(mMissingImage!= null)
            mMissingImage.setVisibility(View.VISIBLE);
        if(mCustomerImage != null)
            mCustomerImage.setVisibility(View.INVISIBLE);
    }



    /**
     * The lifecycle overrides from here on only delegate to Fragment.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStop() {
        super.onStop();
    }




    /**
     * Backs the button list with two parallel lists that addItem keeps in step, so index i gives
     * both the label and the stable id.
     */
    public class ButtonAdapter extends BaseAdapter {
        public ArrayList<String> labels = new ArrayList<String>();
        public ArrayList<Long> itemIds = new ArrayList<Long>();

        public void addItem(String title, long itemId) {
            labels.add(title);
            itemIds.add(itemId);
            // Both notifications fire on every add so that a list view already attached redraws.
            // In onCreateView, all adds happen before setAdapter.
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the label. An index outside 0 to getCount() - 1 makes ArrayList throw.
            return labels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return itemIds.get(i);
        }

        /**
         * Caches the two text views of a row. The constructor stores the holder as the row's tag,
         * and getView reads it back when the row is reused.
         */
        public class ButtonViewHolder {

            public TextView nameView;
            public TextView contactView;

            public ButtonViewHolder(View row) {
                this.nameView = (TextView) row.findViewById(R.id.customer_search_item_name);
                this.contactView = (TextView) row.findViewById(R.id.customer_search_item_contact);
                row.setTag(this);
            }
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View row = view;
            ButtonViewHolder holder = null;
            // A new row is inflated from the customer search item layout only when no recycled
            // view is offered; a recycled row already carries its holder in its tag.
            if (row == null){
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row=inflater.inflate(R.layout.customer_search_item, viewGroup, false);

                holder = new ButtonViewHolder(row);
            }
            else {
                holder = (ButtonViewHolder) row.getTag();
            }

            if((holder != null)) {
                String label = labels.get(i);

                if (holder.nameView != null) {
                    holder.nameView.setText(label);
                }
                if (holder.contactView != null) {
                    // The second text line is cleared, so each button shows only its label.
                    holder.contactView.setText("");
                }
            }
            return row;
        }
    }

}
