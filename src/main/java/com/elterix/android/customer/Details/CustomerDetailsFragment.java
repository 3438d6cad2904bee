/*
 * Shows a read-only summary of a customer's CRM fields, laid out by the page layout that the
 * parent supplies through ProfileDetailsCallbacks. onCreateView reads the layout and field values,
 * keeps only what the current user may view, and then builds one row per layout item. A separator
 * becomes a header; any other item becomes a label plus the matching value, drawn by field kind:
 * options, customer lookup, employee lookup, phone with carrier, or plain text. The toolbar's Edit
 * item is set up in onResume and onCreateOptionsMenu and leads to the edit page through the
 * callbacks. onPause and onDestroyView detach it.
 */
package com.elterix.android.customer.Details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMField;
import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.TraceMachine;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("ResourceAsColor")
@Instrumented
public class CustomerDetailsFragment extends Fragment implements OnBackPressListener, TraceFieldInterface {

    public View rootView;
    /**
     * Set from the parent fragment in onCreateView unless something assigned it earlier. It
     * supplies the data and handles back presses and Edit navigation.
     */
    public ProfileDetailsCallbacks callbacks;

    public CRMPageLayout pageLayout;
    /**
     * Holds the layout items to draw, in sorted layout order, including separators.
     */
    public ArrayList<CRMPageLayoutItem> pageLayoutItems;
    /**
     * Holds the subset of the callbacks' values that the user may view, kept in the callbacks'
     * order rather than in layout order.
     */
    public ArrayList<CRMFieldValue> fieldValues;

    /**
     * Made visible at the start of onCreateView and hidden again before any row is added. All of
     * that work runs synchronously on the same call.
     */
    public View loadingView;

    public LinearLayout fieldValueList;
    /**
     * Passed to every row's click listeners and to the customer lookup request. Rows are inflated
     * with its inflater.
     */
    public LayoutInflaterHolder layoutAdapter;

    /**
     * Delegates to the callbacks and returns false while none are attached, which is the case
     * before onCreateView has run.
     */
    public boolean OnBackPressed() {
        if (callbacks != null) {
            return callbacks.handleBackPressed();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TraceMachine.startTracing("ProfileDetailsFragment");
        // The loop body always runs exactly once; the catch only keeps a NoSuchFieldError from
        // stopping onCreate.
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ProfileDetailsFragment#onCreate", null);
                break;
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
                break;
            }
        }
        // Set before super.onCreate so that the host includes this fragment's onCreateOptionsMenu
        // when it builds the menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        // Closes the enterMethod bracket opened above. The same pairing wraps onCreateView.
        TraceMachine.exitMethod();
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        while (true) {
            try {
                TraceMachine.enterMethod(null, "ProfileDetailsFragment#onCreateView", null);
                break;
            } catch (NoSuchFieldError e) {
                // tracing is skipped when it cannot be entered
                break;
            }
        }

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.customer_detailsummary, container, false);

        loadingView = rootView.findViewById(R.id.loading);
        loadingView.setVisibility(View.VISIBLE);

        fieldValueList = (LinearLayout) rootView.findViewById(R.id.customer_field_value_list);

        if (callbacks == null) {
            // This cast fails unless the parent fragment implements ProfileDetailsCallbacks, or
            // unless callbacks was set before the view was created.
            callbacks = (ProfileDetailsCallbacks) getParentFragment();
        }

        fieldValues = new ArrayList<>();
        pageLayout = callbacks.getPageLayout();
        // Sorting happens in place before both loops, so rows appear in the layout's sorted order.
        pageLayout.sortLayout();
        // A value is kept only if some layout item has a field ID equal to its key. Admins keep
        // every such value; other users keep it only when that item's field allows viewing.
        // Example: a value with key 7 whose item's field forbids viewing is dropped for a
        // non-admin, and a value with no matching item is dropped for everyone.
        for (CRMFieldValue tempFVal : callbacks.getFieldValues2()) {
            for (CRMPageLayoutItem tempPLItem : pageLayout.getItems()) {
                if (tempFVal.getKey().equals(tempPLItem.getFieldID())) {
                    if (User.getCurrentUser().isAnyAdmin()) {
                        fieldValues.add(tempFVal);
                    } else if (tempPLItem.getField().canUserView()) {
                        fieldValues.add(tempFVal);
                    }
                    // Only the first layout item with that field ID decides, so a value is never
                    // added twice.
                    break;
                }
            }
        }

        // Keep separators and the layout items the current user may view
        pageLayoutItems = new ArrayList<>();
        ArrayList<Long> fieldIDs = new ArrayList<>();

        for (CRMPageLayoutItem tempPLItem : pageLayout.getItems()) {
            // Type 3 items skip the permission check, since only their label is shown.
            if (tempPLItem.getPageLayoutItemType().getID() == 3L) {
                pageLayoutItems.add(tempPLItem);
                continue;
            }
            if (User.getCurrentUser().isAnyAdmin()) {
                pageLayoutItems.add(tempPLItem);
            } else if (tempPLItem.getField().canUserView()) {
                pageLayoutItems.add(tempPLItem);
            }
        }

        loadingView.setVisibility(View.GONE);

        layoutAdapter = new LayoutInflaterHolder(this);
        // A null pageLayoutItems gives zero iterations, and so an empty list view.
        for (int i = 0; i < (layoutAdapter.fragment.pageLayoutItems != null ? layoutAdapter.fragment.pageLayoutItems.size() : 0); i++) {
            CustomerDetailsFragment fragment = layoutAdapter.fragment;
            CRMPageLayoutItem layoutItem = fragment.pageLayoutItems.get(i);
            LayoutInflater itemInflater = layoutAdapter.inflater;
            View row;
            // Item type 3 is a section separator
            if (layoutItem.getPageLayoutItemType().getID() == 3L) {
                // Inflating with a null parent means that addView at the end of the loop supplies
                // the row's layout params.
                row = itemInflater.inflate(R.layout.crm_pagelayout_separator, null);
                ((TextView) row.findViewById(R.id.header)).setText(layoutItem.getLabel());
            } else {
                View itemView = itemInflater.inflate(R.layout.customer_details_list_item, null);
                // Each row gets a fresh holder and fresh views. The resets below give every row
                // the same starting state: value label shown, option container hidden and empty,
                // no click action on the value.
                DetailsViewHolder holder = new DetailsViewHolder();
                holder.titleView = (TextView) itemView.findViewById(R.id.name);
                holder.valueView = (TextView) itemView.findViewById(R.id.value);
                holder.iconView = itemView.findViewById(R.id.can_email);
                holder.actionView = itemView.findViewById(R.id.call);
                holder.extraView = itemView.findViewById(R.id.can_message);
                holder.container = (LinearLayout) itemView.findViewById(R.id.options_container);
                holder.labelView = itemView.findViewById(R.id.value_container);
                holder.editView = itemView.findViewById(R.id.disclosure);
                holder.separatorView = itemView.findViewById(R.id.item_separator);

                // Hide the row separator when a section separator follows
                int nextIndex = i + 1;
                ArrayList<CRMPageLayoutItem> items = layoutAdapter.fragment.pageLayoutItems;
                // Example: for items [phone, type-3 header], the phone row hides its bottom line.
                // The last item has nextIndex equal to the size, so its line stays visible.
                boolean nextIsSeparator = nextIndex < (items != null ? items.size() : 0)
                        && fragment.pageLayoutItems.get(nextIndex).getPageLayoutItemType().getID() == 3L;
                holder.separatorView.setVisibility(nextIsSeparator ? View.GONE : View.VISIBLE);
                holder.labelView.setVisibility(View.VISIBLE);
                holder.container.setVisibility(View.GONE);
                holder.editView.setVisibility(View.GONE);
                holder.container.removeAllViews();
                holder.valueView.setOnClickListener(null);
                holder.valueView.setText(null);
                holder.titleView.setText(layoutItem.getLabel());

                ArrayList<CRMFieldValue> values = fragment.fieldValues;
                if (values != null) {
                    for (CRMFieldValue value : values) {
                        // Values are matched to the row by key against the item's field ID. Every
                        // branch below ends in break, so only the first matching value is drawn.
                        if (value == null || !value.getKey().equals(layoutItem.getFieldID())) {
                            continue;
                        }
                        // Each of the call, text and email icons shows according to the value's
                        // own capability. The listeners are attached even while the icon is
                        // hidden.
                        holder.actionView.setVisibility(value.canCall() ? View.VISIBLE : View.GONE);
                        holder.actionView.setOnClickListener(new PhoneDialClickListener(layoutAdapter, value));
                        holder.extraView.setVisibility(value.canText() ? View.VISIBLE : View.GONE);
                        holder.extraView.setOnClickListener(new SmsClickListener(layoutAdapter, value));
                        holder.iconView.setVisibility(value.canEmail() ? View.VISIBLE : View.GONE);
                        holder.iconView.setOnClickListener(new EmailClickListener(layoutAdapter, value));

                        if (value.getValue() != null) {
                            if (value.getValue().getSelectionOptionValue() != null) {
                                // A single chosen option is shown by its label, found among the
                                // field's options by ID. If no option has that ID, the text stays
                                // empty from the reset.
                                if (value.getValue().getSelectionOptionValue().getOption() != null) {
                                    for (CRMFieldOption option : layoutItem.getField().getFieldOptions()) {
                                        if (option.getiD().equals(value.getValue().getSelectionOptionValue().getOption())) {
                                            holder.valueView.setText(option.getLabel());
                                            break;
                                        }
                                    }
                                    // Leaving the value loop here skips the plain-text fallback
                                    // further down.
                                    break;
                                }
                                // Each chosen ID that matches a field option adds one label row to
                                // the container, and the container replaces the single value
                                // label. Example: options [4, 9], where 4 is Red and 9 is Blue,
                                // show two rows, Red then Blue. IDs with no matching option are
                                // skipped.
                                if (value.getValue().getSelectionOptionValue().getOptions() != null) {
                                    for (Long optionID : value.getValue().getSelectionOptionValue().getOptions()) {
                                        for (CRMFieldOption option : layoutItem.getField().getFieldOptions()) {
                                            if (option.getiD().equals(optionID)) {
                                                View optionView = itemInflater.inflate(R.layout.customer_details_option_list_item, null);
                                                ((TextView) optionView.findViewById(R.id.name)).setText(option.getLabel());
                                                holder.container.addView(optionView);
                                                break;
                                            }
                                        }
                                    }
                                    holder.labelView.setVisibility(View.GONE);
                                    holder.container.setVisibility(View.VISIBLE);
                                }
                                // A selection value with neither an option nor options ends here,
                                // with empty text.
                                break;
                            }
                            // For a customer lookup field, a name already present is shown
                            // directly. Without one, the int value is taken as the customer ID.
                            if (layoutItem.getField().getFieldType().equals(CRMField.CRMFieldType.CUSTOMER_LOOK_UP)) {
                                if (value.getValue().getCustomerName() == null) {
                                    if (value.getValue().getIntValue() != null) {
                                        // This request runs asynchronously. The callback receives
                                        // the value and this row's holder, so the row is drawn
                                        // before the name is known.
                                        BookerApi.getCustomer(layoutAdapter,
                                                value.getValue().getIntValue().getValue().longValue(),
                                                new CustomerLookupLoadCallback(layoutAdapter, value, holder));
                                    }
                                    // When there is neither a name nor an ID, the row stays blank.
                                    break;
                                }
                                holder.valueView.setText(value.getValue().getCustomerName());
                                break;
                            }
                            if (layoutItem.getField().getFieldType().equals(CRMField.CRMFieldType.EMPLOYEE_LOOK_UP)) {
                                if (value.getValue().getIntValue() != null) {
                                    // The stored long is narrowed to int to look up the employee.
                                    // The full name is shown only when an int value exists.
                                    Employee employee = Employee.getAllEmplyeeByID(value.getValue().getIntValue()
                                            .getValue().intValue());
                                    holder.valueView.setText(employee.getFullName());
                                }
                                break;
                            }
                            // For a phone that has a carrier ID, the carrier list is scanned for
                            // the same ID, and that carrier's short name is shown on a second line
                            // under the value's text. Example: 555-0100 followed by its carrier's
                            // short name.
                            if (value.getValue() != null && value.getValue().getPhoneExtendedValue() != null
                                    && value.getValue().getPhoneExtendedValue().getCarrierID() != null) {
                                for (Iterator carriers = MobileCarrier.getMobileCarriers().iterator(); carriers.hasNext(); ) {
                                    MobileCarrier carrier = (MobileCarrier) carriers.next();
                                    Long carrierID = value.getValue().getPhoneExtendedValue().getCarrierID();
                                    if (carrierID.equals(carrier.iD)) {
                                        holder.valueView.setText(value.toString() + "\n" + carrier.getShortName());
                                        break;
                                    }
                                }
                            } else {
                                // Every other kind falls back to the value's own toString().
                                holder.valueView.setText(value.toString());
                            }
                            // For multi-line fields, the disclosure arrow is shown, and both the
                            // value and the arrow open the same listener.
                            if (layoutItem.getField().getFieldType() != null
                                    && layoutItem.getField().getFieldType().equals(CRMField.CRMFieldType.MULTI_LINE)) {
                                holder.editView.setVisibility(View.VISIBLE);
                                com.elterix.android.calendar.drawer.customer.CustomerActionListener multiLineListener =
                                        new com.elterix.android.calendar.drawer.customer.CustomerActionListener(layoutAdapter,
                                                value, layoutItem);
                                holder.valueView.setOnClickListener(multiLineListener);
                                holder.editView.setOnClickListener(multiLineListener);
                            }
                            break;
                        }
                        // This line is reached only when the matched value's getValue() is null.
                        // The row then stays blank.
                        holder.valueView.setText(null);
                        break;
                    }
                }
                row = itemView;
            }
            // Every layout item, separator or field, adds exactly one child to the list.
            fieldValueList.addView(row);
        }
        TraceMachine.exitMethod();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Withdrawing the options menu and invalidating it makes the activity rebuild its menu
        // without this fragment's Edit item. getActivity() must still be non-null at this point.
        setHasOptionsMenu(false);
        getActivity().invalidateOptionsMenu();
    }

    // The activity's toolbar is its action bar, which rebuilds its menu from the fragments' options
    // menus (as when the edit page before this one goes away); Edit goes back in here.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu may already hold an item with this ID, for instance one added by another
        // fragment, so it is inflated only when absent and then retitled Edit either way.
        if (menu.findItem(R.id.menu_firstitem) == null) {
            inflater.inflate(R.menu.oneitem, menu);
        }
        menu.findItem(R.id.menu_firstitem).setTitle(getString(R.string.edit));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first toolbar item is the Edit action set up in onResume and onCreateOptionsMenu.
        if (item.getItemId() == R.id.menu_firstitem) {
            // Edit switches the parent to the main edit page through the callbacks.
            callbacks.navigateToPage(ProfileDetailsPage.EDIT_MAIN, true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's toolbar is rewritten directly: its menu is cleared and refilled with the
        // single Edit item.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);

        Menu menu = toolbar.getMenu();
        menu.clear();
        MenuInflater inflater = new MenuInflater(this.getContext());
        inflater.inflate(R.menu.oneitem, menu);
        // Retitles index 0, so the first item of R.menu.oneitem must be menu_firstitem for the
        // click check in onOptionsItemSelected to match.
        menu.getItem(0).setTitle(getString(R.string.edit));
        // Toolbar clicks are sent to onOptionsItemSelected until onPause removes the listener.
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
    }

    /**
     * Removing the listener keeps toolbar clicks made while this fragment is paused from reaching
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((Toolbar) getActivity().findViewById(R.id.toolbar)).setOnMenuItemClickListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
