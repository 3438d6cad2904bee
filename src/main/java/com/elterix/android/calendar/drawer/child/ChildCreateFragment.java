/*
 * Creates a child record of the type given in the navigation arguments, for the customer of the
 * appointment being edited. onCreateView takes the CRM page layout for that type from the cache or
 * requests it; either API callback posts a ResultEvent on EventBus, and onEvent, while registered,
 * builds the field list through loadFieldList. Registration lasts only from onResume to onPause,
 * so layoutFetchFinished lets onResume build the list if the event came while paused. Tapping a
 * field opens an editor with the fieldValues map; saveChild sends the values and, on success, puts
 * the new child on the appointment shape and pops back to the appointment details.
 */
package com.elterix.android.calendar.drawer.child;

import androidx.navigation.fragment.NavHostFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.navigation.NavController;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.BookerApi;
import com.elterix.android.api.Responses.CRMPageLayoutResult;
import com.elterix.android.api.Responses.ChildCreateResult;
import com.elterix.android.bookerobject.Customer;
import com.elterix.android.bookerobject.VolleyErrorExtended;
import com.elterix.android.bookerobject.crm.CRMCustomerType;
import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMPage;
import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import events.ResultEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.dialogs.MessageProgressDialogFragment;
import com.elterix.android.bookerobject.crm.CRMPageFieldType;
import com.elterix.android.orders.posDesignFlow.payment.ExtKt;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController;


import java.util.ArrayList;
import java.util.HashMap;

@Instrumented
public class ChildCreateFragment extends CalendarBaseFragment {
    /**
     * Taken from the arguments' child type; it keys both the layout cache and the save request.
     */
    public Long customerTypeId;
    public BookerBarView headerBar;
    public ProgressBar progressBar;
    public ListView fieldList;
    public MessageProgressDialogFragment uploadDialog;
    /**
     * Stays "pet" unless a customer type with a matching ID is found; it is used in the "Adding
     * ..." dialog title.
     */
    public String typeLabel = "pet";
    public ArrayList<CRMPageField> pageFields;
    public View rootView;
    public Customer customer = null;
    public ChildCreateFragmentArgs fragmentArgs;
    /**
     * Keyed by field ID, starting from the navigation arguments so entered values survive trips to
     * the editor screens and back.
     */
    public HashMap<Long, CRMPageField> fieldValues;
    /**
     * Set by both API callbacks, so onResume can build the list if the ResultEvent was posted
     * while the fragment was unregistered.
     */
    private boolean layoutFetchFinished = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ExtKt.setDefaultBackNavigation(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        rootView = inflater.inflate(R.layout.calendar_appointment_child_create, null);
        headerBar = (BookerBarView)rootView.findViewById(R.id.header);
        progressBar = (ProgressBar)rootView.findViewById(R.id.progressBar);

        int blackColorResourceID = getResources().getColor(R.color.booker_black);
        // Save starts disabled and grey; a click handler is attached below only when the arguments
        // already carry values.
        headerBar.setRightTextEnabled(false);
        headerBar.setRightTextColor(getResources().getColor(R.color.booker_light_gray));

        this.fieldList = (ListView)rootView.findViewById(R.id.child_field_list);

        customer = this.getAppointmentViewModel().appointmentShape.getCustomerUpdatable();
        fragmentArgs = ChildCreateFragmentArgs.fromBundle(getArguments());
        customerTypeId = fragmentArgs.getChildType().getType().getID();

        CRMPageLayout layout = CRMPageLayout.getCustomerPageLayout(customerTypeId);
        // No cached layout means a network fetch; the progress bar stays visible until
        // loadFieldList hides it.
        if(layout == null) {
            long layoutId = customerTypeId;
            BookerApi.getCRMPageLayout(this, layoutId, CRMPageLayout.LayoutType.DETAILS, true, new ApiResultCallback<CRMPageLayoutResult>() {
                @Override
                public void handleResponse(CRMPageLayoutResult result) {
                    // Only a non-null layout is cached, but an event is posted either way.
                    if(result.getResult() != null){
                        CRMPageLayout.saveCustomerPageLayout(result.getResult());
                    }
                    layoutFetchFinished = true;
                    // The event itself is never null, even when the result is. onEvent then calls
                    // loadFieldList, which finds no cached layout and navigates up.
                    ResultEvent event = new ResultEvent(result.getResult(), false);
                    EventBus.getDefault().post(event);
                }

                @Override
                public void handleFailure(VolleyError error) {
                    layoutFetchFinished = true;
                    // A failure takes the same route: loadFieldList finds nothing cached and
                    // leaves the screen.
                    ResultEvent event = new ResultEvent(null , false);
                    EventBus.getDefault().post(event);
                }
            });

        } else {
            loadFieldList();
        }

        fieldValues = fragmentArgs.getVals();

        if(fieldValues == null){
            fieldValues = new HashMap<Long, CRMPageField>();
        } else {
            headerBar.setRightTextClick(v -> saveChild());
        }
        // On a first creation pageFields is still null, so this leaves the map unchanged; defaults
        // are filled once loadFieldList has the fields.
        fillDefaultFieldValues();

        java.util.List<CRMCustomerType> types = CRMCustomerType.getCRMCustomerTypes();
        for(CRMCustomerType type : types){
            // The header becomes "New <type name>" for the matching type; if none matches, the
            // header and the "pet" label stay as they are.
            if(type.getID() == customerTypeId){
                headerBar.setLeftText("New " + type.getName());
                typeLabel = type.getName();
                break;
            }
        }

        return rootView;
    }

    @Subscribe
    public void onEvent(ResultEvent event){
        // Both API callbacks post non-null events, so they always take this branch.
        if(event != null){
            loadFieldList();
            progressBar.setVisibility(View.GONE);
        } else {
            NavController navController = NavHostFragment.findNavController(this);
            // For a non-null controller the instanceof test passes, so up navigation goes through
            // the instrumented NavigationController wrapper.
            if (!(navController instanceof NavController)) navController.navigateUp();
            else NavigationController.navigateUp(navController);
        }
    }

    @Override
    public void onPause(){
        // Events posted between here and the next onResume are not delivered to this fragment.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume(){
        EventBus.getDefault().register(this);
        super.onResume();
        // Catches a fetch that finished while paused; a pageFields that is non-null, even empty,
        // means loadFieldList already ran.
        if (layoutFetchFinished && pageFields == null) {
            loadFieldList();
        }
    }

    /**
     * Shows a progress dialog titled "Adding <typeLabel>", then sends the type, customer and all
     * collected field values.
     */
    public void saveChild(){
        String title = "Adding " + this.typeLabel;
        uploadDialog = new MessageProgressDialogFragment();
        uploadDialog.setMessage(title);
        uploadDialog.show(getChildFragmentManager(), "UPLOAD MESSAGE");

        BookerApi.saveChild(this, customerTypeId, customer, fieldValues, new ApiResultCallback<ChildCreateResult>() {
            @Override
            public void handleResponse(ChildCreateResult result) {
                AppointmentShape appointmentShape = getAppointmentViewModel().appointmentShape;
                // On success the new child is stored on the shape, the shape and the view model
                // are marked edited, and navigation pops back to appointmentDetailsFragment while
                // keeping that screen.
                appointmentShape.setEditedChild(result.getChild());
                appointmentShape.setEdited();
                getAppointmentViewModel().appointmentEdited = true;

                NavHostFragment.findNavController(ChildCreateFragment.this).popBackStack(R.id.appointmentDetailsFragment, false, false);

                // Dismisses the dialog only while it is showing.
                if(uploadDialog.isVisible()) {
                    uploadDialog.dismiss();
                }
            }

            @Override
            public void handleFailure(VolleyError error) {
                if(uploadDialog.isVisible()) {
                    uploadDialog.dismiss();
                }

                if(error instanceof VolleyErrorExtended) {
                    VolleyErrorExtended errorExtended = (VolleyErrorExtended) error;
                    // Only VolleyErrorExtended produces a message, taken from its first argument
                    // error; any other error closes the dialog with no notice.
                    Toast.makeText(getActivity(), errorExtended.getArgumentErrors().get(0).getErrorMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // choose defaults for any fields that have defaults set.
    public void fillDefaultFieldValues() {
        // Does nothing until fields are loaded and the map exists.
        if (pageFields != null && pageFields.size() > 0 && fieldValues != null) {
            for (CRMPageField val : pageFields) {
                if (val.getDefaultValue() != null) {
                    CRMPageField valFromExistingValues = fieldValues.get(val.getFieldID());
                    // Values already in the map take priority; a default fills only a field ID
                    // that has no entry yet.
                    if (valFromExistingValues == null) {
                        CRMPageField pageField = new CRMPageField(val.getFieldID(), val.getLabel(), val.getFieldType());
                        pageField.setValue(val.getDefaultValue());

                        switch (val.getFieldType()) {
                            // A dropdown keeps just the option matching the default's selected
                            // option: options 3, 7 and 9 with a default of 7 become [7], and no
                            // match leaves an empty list.
                            case DropDownListField:
                                ArrayList<CRMFieldOption> options = new ArrayList<CRMFieldOption>();
                                for (CRMFieldOption option : val.getOptions()) {
                                    if (option.getiD().longValue() == val.getDefaultValue().getSelectionOptionValue().getOption().longValue()) {
                                        options.add(option);
                                        break;
                                    }
                                }
                                pageField.setOptions(options);
                                break;
                            default:
                                break;
                        }

                        fieldValues.put(val.getFieldID(), pageField);
                    }
                }
            }
        }
    }

    public void loadFieldList(){
        CRMPage page;
        CRMPageLayout layout;
        progressBar.setVisibility(View.GONE);
        fieldList.setVisibility(View.VISIBLE);
        // Reset on each call so rebuilding never duplicates rows, and left non-null even on the
        // early return below.
        pageFields = new ArrayList<>();

        layout = CRMPageLayout.getCustomerPageLayout(customerTypeId);

        // Nothing cached, after a failed or empty fetch, leaves the screen without building the
        // list.
        if(layout == null) {
            NavController navController = NavHostFragment.findNavController(this);
            if (!(navController instanceof NavController)) navController.navigateUp();
            else NavigationController.navigateUp(navController);
            return;
        }
        page = layout.toCRMPage();
        layout.getItems();

        if(page != null){
            //keep only the supported field types
            for(CRMPageField pageField : page.getAllFields()){
                // Only these field types are listed; the rest are dropped, and row positions then
                // index this same filtered list in the click handler.
                switch (pageField.getFieldType()) {
                    case SingleLineTextField:
                    case MultiLineTextField:
                    case DropDownListField:
                    case DateField:
                    case NumberField:
                    case PhoneField:
                    case AddressField:
                    case EmailField:
                    case CheckBoxField:
                        pageFields.add(pageField);
                        break;
                    default:
                        break;
                }
            }
        }
        ChildCreateFieldAdapter adapter = new ChildCreateFieldAdapter(this, pageFields);
        this.fieldList.setOnItemClickListener((parent, row, position, id) -> {
            // An address opens its own page of rows; every other field opens the field editor.
            CRMPageField field = pageFields.get(position);
            // Falls back to a fresh map if fieldValues is null; the chosen map travels with either
            // navigation action.
            HashMap vals = fieldValues != null ? fieldValues : new HashMap<Long, CRMPageField>();
            NavHostFragment.findNavController(this).navigate(field.getFieldType() == CRMPageFieldType.AddressField
                    ? new ActionChildCreateFragmentToChildAddressField(field, fragmentArgs.getChildType(), vals)
                    : new ChildCreateFieldAction(fragmentArgs.getChildType(), field, vals));
        });
        // Replaces the map built in onCreateView with the arguments' values. If the arguments hold
        // none, the existing map is kept.
        if (fragmentArgs.getVals() != null) fieldValues = fragmentArgs.getVals();
        // Fills defaults now that the fields are known, after any argument values have been taken.
        fillDefaultFieldValues();
        this.fieldList.setAdapter(adapter);
        this.fieldList.setVisibility(View.VISIBLE);
    }

}
