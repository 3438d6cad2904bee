/*
 * Lists the children of the appointment's customer in one section per customer type, so one can be
 * picked for the appointment. onViewCreated wires the views, sets the header label from the
 * business configuration and requests the customer's children. Success and failure both wrap the
 * outcome in a ChildrenModel and post it on the default EventBus. onEvent receives it while the
 * fragment is registered, between onResume and onPause, hides the spinner and hands the built
 * sections to the adapter. Picking a child writes it to the shared appointment shape and navigates
 * up.
 */
package com.elterix.android.calendar.drawer.child;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.CRMChildrenResult;
import com.elterix.android.bookerobject.BusinessConfiguration;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.crm.CRMChild;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import app.util.FragmentNavigator;
import app.customer.model.ChildrenModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ChildListFragment extends CalendarBaseFragment {
    public StickyListHeadersListView childList;
    public ProgressBar progressBar;
    public RelativeLayout headerLayout;
    public TextView headerLabel;
    public TextView removeButton;
    public BookerBarView headerBar;

    public View rootView;

    /**
     * Taken from the calendar view model and shared with it, so a child picked here is written
     * straight onto the appointment being edited.
     */
    public AppointmentShape appointmentShape;
    public ChildListAdapter adapter;
    /**
     * The appointment's customer. When it is null, no children request is made, so onEvent is
     * never triggered from this fragment.
     */
    public Customer customer = null;
    // The last children result, kept so that one that came while paused is shown on resume.
    public ChildrenModel childrenModel;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ExtKt.setDefaultBackNavigation(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_appointment_child_list, null);
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        removeButton = (TextView) rootView.findViewById(R.id.child_remove);
        childList = (StickyListHeadersListView) rootView.findViewById(R.id.child_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.child_header);
        headerLabel = (TextView) rootView.findViewById(R.id.child_header_label);
        headerBar = (BookerBarView) rootView.findViewById(R.id.header);

        Bundle bundle = getArguments();


        // Bundle.remove does nothing for an absent key, so a bundle without these form keys is
        // left unchanged.
        if(bundle != null) {
            //clear values for current form settings (removing from bundle)
            bundle.remove("FIELD_OPTIONS");
            bundle.remove("FIELD_STATE_OPTIONS");
            bundle.remove("FIELD_LABEL");
            bundle.remove("FIELD_SELECTED_OPTIONID");
            bundle.remove("FIELD_CURRENT_TEXT");
            bundle.remove("FIELD_IS_ZIPCODE");
            bundle.remove("FIELD_IS_STATE");
            bundle.remove("FIELD_IS_COUNTRY");
            bundle.remove("FIELD_COUNTRYID_TEXT");
            bundle.remove("FIELD_MAX_LENGTH");
        }

        //init header
        for (BusinessConfiguration config : FragmentNavigator.getDataBlock().getBusinessConfigurations()) {
            // Every configuration that supports children sets the label, so with several of them
            // the last one wins. With none, the header keeps the text from its layout.
            if(config.getSupportsChildren()) {
                headerBar.setLeftText(config.getChildrenLabel());
            }
        }

        //set data
        adapter = new ChildListAdapter(getActivity());

        childList.setAdapter(adapter);

        // Read once here. The click handler and onEvent both work on this same shape.
        appointmentShape = getAppointmentViewModel().appointmentShape;
        customer = appointmentShape.getCustomerUpdatable();

        if(customer != null && getActivity() != null) {
            // Cleared before the request so that onResume can only replay a result of this
            // request.
            childrenModel = null;
            // Both callbacks store the model in the field before posting, so a post missed while
            // unregistered can still be replayed by onResume. A failure posts a model built from
            // null in place of a response.
            BookerApi.getCustomerChildren(this, customer.getId(),
                    new ApiResultCallback<CRMChildrenResult>() {

                        @Override
                        public void handleResponse(CRMChildrenResult response) {
                            customer.getId();
                            childrenModel = new ChildrenModel(response);
                            EventBus.getDefault().post(childrenModel);
                        }

                        @Override
                        public void handleFailure(VolleyError error) {
                            customer.getId();
                            childrenModel = new ChildrenModel(null);
                            EventBus.getDefault().post(childrenModel);
                        }
                    }
            );
        }

        //user has selected a child from the list
        // The picked child goes on the appointment, which is marked edited, and the drawer goes
        // back to the details page.
        childList.setOnItemClickListener((parent, itemView, position, id) -> {
            ChildSelection selection = (ChildSelection) adapter.getItem(position);
            if (selection == null || selection.child == null) {
                return;
            }
            appointmentShape.setEditedChild(selection.child);
            appointmentShape.setEdited();
            getAppointmentViewModel().appointmentEdited = true;
            NavHostFragment.findNavController(this).navigateUp();
        });

        // Kept disabled until onEvent runs, so the header action cannot be used before the
        // children have loaded.
        headerBar.setRightTextEnabled(false);
        // The same listener class serves the header action and the remove button, told apart by
        // the second argument: 0 here and 1 below.
        headerBar.setRightTextClick(new ChildListClickListener(this, 0));

        // The current-child header and its remove button appear only when the appointment already
        // has a child.
        if(appointmentShape.getChildUpdateable() != null) {
            headerLayout.setVisibility(View.VISIBLE);
            headerLabel.setText(appointmentShape.getChildUpdateable().getName());
            removeButton.setOnClickListener(new ChildListClickListener(this, 1));
        }
    }


    @Subscribe
    public void onEvent(ChildrenModel model) {
        // Runs for success and failure alike, so the spinner is hidden and the header action
        // enabled whatever the outcome.
        progressBar.setVisibility(View.GONE);
        headerBar.setRightTextEnabled(true);

        if(model != null) {
            // Without an activity nothing is rebuilt, and the adapter keeps its current data.
            if(getActivity() != null) {
                if(model.children == null) {
                    model.children = new ArrayList<>();
                }

                //"model.children" is now not a null object
                ArrayList<CRMChild> children = model.children;
                ArrayList<ChildSectionItem> sectionsList = new ArrayList<>();

                //pull out distinct customer types
                ArrayList<Long> childrenTypes = new ArrayList<>();
                for (CRMChild c : children) {
                    if(!childrenTypes.contains(c.getCustomerTypeID())) {
                        childrenTypes.add(c.getCustomerTypeID());
                    }
                }

                //by customer type, split up the list into sections
                for (Long childTypeLong : childrenTypes) {
                    long childTypeID = childTypeLong;
                    List<CRMChild> childrenInSection = new ArrayList<>();
                    for(CRMChild child : children) {
                        if(child != null) {
                            if(child.getCustomerTypeID() == childTypeID) {
                                childrenInSection.add(child);

                                //don't allow selection of current child
                                if(appointmentShape.getChildUpdateable() != null) {
                                    // The child already on the appointment is added and then
                                    // removed at once, so it never shows as a choice. IDs are
                                    // compared with equals.
                                    if (appointmentShape.getChildUpdateable().getID().equals(child.getID())) {
                                        childrenInSection.remove(child);
                                    }
                                }
                            }
                        }
                    }

                    // The section title is the name of the customer type with this ID, or empty
                    // text when no known type matches.
                    String childTypeName = "";
                    for (CRMCustomerType customerType : CRMCustomerType.getCRMCustomerTypes()) {
                        if(customerType != null) {
                            if(customerType.getID() == childTypeID) {
                                childTypeName = customerType.getName();

                                break;
                            }
                        }
                    }

                    int numChildren = childrenInSection.size();
                    ChildSectionItem item = new ChildSectionItem();
                    item.title = childTypeName;
                    // Sized to the section's children after the current child was dropped, so a
                    // section can be empty.
                    item.children = new CRMChild[numChildren];
                    item.clickListeners = new View.OnClickListener[numChildren];
                    CRMChild[] itemChildren = item.children;
                    for (int i = 0; i < itemChildren.length; i++) {
                        itemChildren[i] = null;
                    }
                    // Children are copied in list order. The arrays have the list's length, so the
                    // bound check always passes.
                    for (int i = 0; i < childrenInSection.size(); i++) {
                        CRMChild child = childrenInSection.get(i);
                        CRMChild[] chillunz = item.children;
                        if(i < chillunz.length) {
                            if(child != null) {
                                chillunz[i] = child;
                            } else {
                                chillunz[i] = null;
                            }
                        }
                    }

                    sectionsList.add(item);
                }

                //fill list
                adapter.setData(sectionsList);

                if(model.children == null) {
                    model.children = new ArrayList<>();
                }
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the register in onResume. EventBus rejects registering a subscriber that is
        // already registered, so each resume depends on the pause before it having unregistered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // A result that came while paused was not delivered; the spinner still shows, so show it.
        if (childrenModel != null && progressBar.getVisibility() == View.VISIBLE) {
            onEvent(childrenModel);
        }
    }
}
