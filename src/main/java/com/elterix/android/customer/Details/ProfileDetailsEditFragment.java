/*
 * Builds an editable form from the host's CRM page layout and saves it back through the host.
 * onCreateView keeps section headers (item type 3) and the fields the user may view or edit, or
 * every field for admins. It then gives each field a row whose editor, chosen by field type,
 * writes into the host's value list. Done hands that list back through setFieldValues2 and
 * refreshDetails only when isFormValid holds, and updateDoneButton shows the same check as Done's
 * enabled state. Done is wired both through the options menu and on the activity's toolbar by
 * setupMenu, which onResume runs at once and posts again, and which onPause and onDestroyView
 * cancel.
 */
package com.elterix.android.customer.Details;

import app.util.FieldUtils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Address;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.FeatureSettings;
import com.elterix.android.bookerobject.LocationSettings;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.android.bookerobject.User;
import com.elterix.android.bookerobject.crm.CRMField;
import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayout;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.settings.employees.CountryCarrierAdapter;
import com.elterix.android.settings.employees.PhoneTextWatcher;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Edit page for a customer's profile details. It builds one row per visible CRM page-layout item
 * into fieldContainer. Editors write straight into the CRMFieldValue objects from the host,
 * and those same objects are handed to save.
 */
@SuppressLint("ResourceAsColor")
public class ProfileDetailsEditFragment extends Fragment implements OnBackPressListener {
    /**
     * The inflated form layout, returned from onCreateView; the menu code looks the toolbar up on
     * the activity instead.
     */
    public View rootView;

    /**
     * Taken from the host and sorted in place in onCreateView. isFormValid scans all of its items,
     * not only the visible ones, so hidden required fields still count.
     */
    public CRMPageLayout pageLayout;

    /**
     * Holds the host's own list from onCreateView on, so every editor writes into the objects the
     * host later gets back. isFormValid iterates it, so it must be set before Done's state is
     * computed.
     */
    public ArrayList<CRMFieldValue> fieldValues;

    /**
     * Headers plus the fields the user may see, in sorted layout order. Row index i in
     * onCreateView is an index into this list.
     */
    public ArrayList<CRMPageLayoutItem> visibleItems;

    /**
     * Gets one row view per visible item, in the same order as visibleItems.
     */
    public LinearLayout fieldContainer;

    /**
     * Wraps this fragment. Rows inflate through its inflater, and most listeners and watchers are
     * built with it.
     */
    public InflaterHolder adapter;

    /**
     * Supplies the layout and the values, takes the saved values back and handles page navigation.
     * It may be set before the view is created; otherwise onCreateView takes it from the parent
     * fragment.
     */
    public ProfileDetailsCallbacks host;

    /**
     * Whichever Done item was built last, by the options menu or by setupMenu. It is null until a
     * menu exists, and updateDoneButton does nothing while it is null.
     */
    public MenuItem doneMenuItem;

    /**
     * With a host, back returns to the VIEW page and the press counts as handled. Without one it
     * returns false, so the press is not reported as handled here.
     */
    @Override
    public boolean OnBackPressed() {
        if(host != null) {
            host.navigateToPage(ProfileDetailsPage.VIEW, false);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks the fragment machinery to call onCreateOptionsMenu for this fragment, which is how
        // Done gets into the action bar menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    // The activity's toolbar is its action bar, which rebuilds its menu from the fragments' options
    // menus (as when the details page before this one goes away); Done goes back in here.
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the item when another fragment's menu already holds menu_firstitem, so Done is
        // never inflated twice into one menu.
        if (menu.findItem(R.id.menu_firstitem) == null) {
            inflater.inflate(R.menu.oneitem, menu);
        }
        doneMenuItem = menu.findItem(R.id.menu_firstitem);
        doneMenuItem.setTitle(getString(R.string.done));
        // A tap goes through onOptionsItemSelected, which saves only when the form is valid.
        doneMenuItem.setOnMenuItemClickListener(this::onOptionsItemSelected);
        // Sets Done's enabled state from the current values right away, before any edit happens.
        updateDoneButton();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment machinery adds the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.customer_details_edit, container, false);
        fieldContainer = rootView.findViewById(R.id.field_container);
        // When no callbacks were injected, the parent fragment must implement
        // ProfileDetailsCallbacks; any other parent fails the cast.
        if(host == null) {
            host = (ProfileDetailsCallbacks) getParentFragment();
        }

        fieldValues = new ArrayList<>();
        pageLayout = host.getPageLayout();

        // Sorting comes before filtering, so visibleItems and the rows follow the layout's sorted
        // order.
        pageLayout.sortLayout();
        visibleItems = new ArrayList<>();

        // Headers are always kept. A field is kept for any admin, or when the user may view it or
        // may edit it, so a view-only field still appears and is drawn read-only below.
        for (CRMPageLayoutItem item : pageLayout.getItems()) {
            if (item.getPageLayoutItemType().getID() == 3) {
                visibleItems.add(item);
            }
            else {
                if (User.getCurrentUser().isAnyAdmin() || item.getField().canUserView() || item.getField().canUserEdit()) {
                    visibleItems.add(item);
                }
            }
        }

        // The host's list replaces the empty one. Editors then change these very objects, and Done
        // passes the same list back.
        fieldValues = host.getFieldValues2();

        adapter = new InflaterHolder(this);
        // Runs once per visible item when both lists are set; if either is null, no rows are
        // built.
        for (int i = 0; i < (adapter.fragment.visibleItems != null && adapter.fragment.fieldValues != null
                ? adapter.fragment.visibleItems.size() : 0); i++) {
            LayoutInflater itemInflater = adapter.inflater;
            // Inflated with no parent; the row is attached to fieldContainer at the end of this
            // iteration.
            View view = itemInflater.inflate(R.layout.crm_list_item, null);
            TextView nameView = view.findViewById(R.id.name);
            View nameLayout = view.findViewById(R.id.name_layout);
            View requiredView = view.findViewById(R.id.field_required);
            View separator = view.findViewById(R.id.item_separator);
            LinearLayout valueContainer = view.findViewById(R.id.value_container);
            valueContainer.removeAllViews();
            nameView.setVisibility(View.VISIBLE);
            ProfileDetailsEditFragment owner = adapter.fragment;
            CRMPageLayoutItem item = owner.visibleItems.get(i);
            // A header row is replaced just below by a freshly inflated separator view, which does
            // not get this id.
            view.setId(item.getiD().intValue());
            // item type 3 is a section header
            if (item.getPageLayoutItemType().getID() == 3) {
                view = itemInflater.inflate(R.layout.crm_pagelayout_separator, null);
                ((TextView) view.findViewById(R.id.header)).setText(item.getLabel());
            } else {
                // The row's bottom separator is hidden when the next visible item is a header: for
                // [field, header] the field's separator is GONE. For the last item the next index
                // is out of range, so its separator shows.
                int next = i + 1;
                boolean nextIsHeader = next < (owner.visibleItems != null && owner.fieldValues != null
                        ? owner.visibleItems.size() : 0)
                        && owner.visibleItems.get(next).getPageLayoutItemType().getID() == 3;
                separator.setVisibility(nextIsHeader ? View.GONE : View.VISIBLE);
                if (owner.fieldValues != null) {
                    // Scans all values for those whose key equals the item's field id. Each
                    // matching value adds an editor, so duplicate keys would give a row several
                    // editors.
                    for (CRMFieldValue value : owner.fieldValues) {
                        nameView.setText(item.getLabel());
                        if (!value.getKey().equals(item.getFieldID())) {
                            continue;
                        }
                        // A non-admin without edit rights gets a read-only row that shows only
                        // selection-option labels; other field types leave the value area empty.
                        // The break at the end stops the scan after the first matching value.
                        if (!User.getCurrentUser().isAnyAdmin() && !item.getField().canUserEdit()) {
                            // read-only: show the selected options only
                            valueContainer.setOnClickListener(null);
                            nameView.setOnClickListener(null);
                            ArrayList<View> optionViews = new ArrayList<>();
                            if (value.getValue() != null && value.getValue().getSelectionOptionValue() != null) {
                                if (value.getValue().getSelectionOptionValue().getOption() != null) {
                                    // A single selection shows the label of the first option with
                                    // that id; an unknown id shows nothing.
                                    for (CRMFieldOption option : item.getField().getFieldOptions()) {
                                        if (option.getiD().equals(value.getValue().getSelectionOptionValue().getOption())) {
                                            TextView optionView = (TextView) itemInflater.inflate(R.layout.crm_single_line_text_view, null);
                                            optionView.setText(option.getLabel());
                                            optionViews.add(optionView);
                                            break;
                                        }
                                    }
                                } else if (value.getValue().getSelectionOptionValue().getOptions() != null) {
                                    // A multi selection adds one label per stored id, in the
                                    // value's order; ids with no matching option are skipped.
                                    for (Long optionId : value.getValue().getSelectionOptionValue().getOptions()) {
                                        for (CRMFieldOption option : item.getField().getFieldOptions()) {
                                            if (option.getiD().equals(optionId)) {
                                                View optionView = itemInflater.inflate(R.layout.customer_details_option_list_item, null);
                                                ((TextView) optionView.findViewById(R.id.name)).setText(option.getLabel());
                                                optionViews.add(optionView);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            for (View optionView : optionViews) {
                                valueContainer.addView(optionView);
                            }
                            // Leaving the value loop here means the editable switch below is never
                            // reached for read-only rows.
                            break;
                        }
                        // The editor is chosen by field type; types not listed add nothing to the
                        // value area.
                        switch (item.getField().getFieldType()) {
                            case SINGLE_LINE: {
                                View fieldView = itemInflater.inflate(R.layout.crm_single_line_text, null);
                                EditText text = fieldView.findViewById(R.id.text_value);
                                text.setMaxLines(1);
                                // The value's toString supplies the current text, which is also
                                // what isFormValid checks for SINGLE_LINE.
                                text.setText(value.toString());
                                // The field's configured length caps typed input: with a length of
                                // 50, the 51st character is rejected.
                                if (item.getField().getAdditionalInfo().getLength() != null) {
                                    text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getField().getAdditionalInfo().getLength())});
                                }
                                // A required field that is blank when built shows the error at
                                // once, and Done is rechecked against the current values.
                                if (item.getField().isRequired()) {
                                    if (text.getText().toString().trim().length() == 0) {
                                        text.setError("This Field is Required");
                                    }
                                    owner.updateDoneButton();
                                }
                                // Edits go to FieldTextWatcher built with value, item and text;
                                // EMAIL below uses the constructor that takes the text before the
                                // item.
                                text.addTextChangedListener(new FieldTextWatcher(adapter, value, item, text));
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case ADDRESS: {
                                // A value without an address object gets an empty one, so the
                                // listeners and watchers below have one to write into.
                                if (value.getValue() == null) {
                                    // The value then has a CRMValue to hold the address before the
                                    // address parts are read.
                                    value.setValue(new CRMValue());
                                }
                                if (value.getValue().getAddressValue() == null) {
                                    value.getValue().setAddress(null);
                                }
                                CRMValue.AddressValue addressValue = value.getValue().getAddressValue();
                                View fieldView = itemInflater.inflate(R.layout.crm_address_item, null);
                                View stateLayout = fieldView.findViewById(R.id.state_layout);
                                // With argument 1, the adapter's items are read below as Country
                                // objects.
                                CountryCarrierAdapter countryAdapter = new CountryCarrierAdapter(owner.getActivity(), 1);
                                Spinner stateSpinner = fieldView.findViewById(R.id.address_state_list);
                                Spinner countrySpinner = fieldView.findViewById(R.id.address_country_list);
                                countrySpinner.setAdapter(countryAdapter);
                                // A saved country is selected by matching its id, so saved id 38
                                // at index 2 selects position 2. If no id matches, position 0 is
                                // selected, and with no saved country the adapter's own selected
                                // country is used.
                                if (addressValue != null && addressValue.getValue() != null
                                        && addressValue.getValue().getCountry() != null) {
                                    long countryId = addressValue.getValue().getCountry().getID();
                                    int position = 0;
                                    for (int index = 0; index < countryAdapter.items.size(); index++) {
                                        if (((Country) countryAdapter.items.get(index)).iD == countryId) {
                                            position = index;
                                            break;
                                        }
                                    }
                                    countrySpinner.setSelection(position);
                                } else {
                                    countrySpinner.setSelection(countryAdapter.indexOfSelectedCountry());
                                }
                                // Besides the address value, the listener gets the state layout
                                // and state spinner, so a country change can act on the state row.
                                countrySpinner.setOnItemSelectedListener(new AddressCountrySelectedListener(adapter, addressValue,
                                        countryAdapter, countrySpinner, stateLayout, stateSpinner));
                                stateSpinner.setOnItemSelectedListener(new StateSelectedListener(addressValue, stateSpinner));
                                EditText street1Text = fieldView.findViewById(R.id.address1);
                                EditText street2Text = fieldView.findViewById(R.id.address2);
                                EditText cityText = fieldView.findViewById(R.id.address_city);
                                EditText zipText = fieldView.findViewById(R.id.address_zip);
                                // A blank address, with all six parts null, gives the text getters
                                // below an object to read. That object also passes isFormValid's
                                // ADDRESS check.
                                if (addressValue.getValue() == null) {
                                    addressValue.setValue(new Address(null, null, null, null, null, null));
                                }
                                street1Text.setText(addressValue.getValue().getStreet1());
                                street2Text.setText(addressValue.getValue().getStreet2());
                                cityText.setText(addressValue.getValue().getCity());
                                zipText.setText(addressValue.getValue().getZip());
                                // Each watcher is bound to one part of the same address value, so
                                // the four fields update it independently.
                                street1Text.addTextChangedListener(new AddressStreet1Watcher(addressValue));
                                street2Text.addTextChangedListener(new AddressStreet2Watcher(addressValue));
                                cityText.addTextChangedListener(new AddressCityWatcher(addressValue));
                                zipText.addTextChangedListener(new AddressZipWatcher(addressValue));
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case EMAIL: {
                                View fieldView = itemInflater.inflate(R.layout.crm_single_line_text, null);
                                EditText text = fieldView.findViewById(R.id.text_value);
                                text.setText(value.toString());
                                // Only a blank required email is flagged here; isFormValid is
                                // stricter and also requires the email pattern to match.
                                if (item.getField().isRequired() && text.getText().toString().trim().length() == 0) {
                                    text.setError("This Field is Required");
                                }
                                // The email input type only changes the keyboard and does not
                                // validate the text.
                                text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                                if (item.getField().getAdditionalInfo().getLength() != null) {
                                    text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getField().getAdditionalInfo().getLength())});
                                }
                                text.addTextChangedListener(new FieldTextWatcher(adapter, value, text, item));
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case MULTI_LINE: {
                                View fieldView = itemInflater.inflate(R.layout.crm_large_text_view, null);
                                // The text is not edited in place. Taps on the value, the
                                // disclosure and the label all go to one listener.
                                FieldClickListener clickListener = new FieldClickListener(adapter, value, item, 1);
                                TextView valueView = fieldView.findViewById(R.id.value);
                                valueView.setOnClickListener(clickListener);
                                valueView.setText(value.toString());
                                valueView.setMaxLines(3);
                                fieldView.findViewById(R.id.disclosure).setOnClickListener(clickListener);
                                nameView.setOnClickListener(clickListener);
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case NUMBER: {
                                View fieldView = itemInflater.inflate(R.layout.crm_single_line_text, null);
                                EditText numberText = fieldView.findViewById(R.id.text_value);
                                // A missing decimal value leaves the box empty rather than showing
                                // zero.
                                if (value.getValue() != null && value.getValue().getDecimalValue() != null) {
                                    numberText.setText(value.getValue().getDecimalValue().getValue().toString());
                                }
                                if (item.getField().getAdditionalInfo() != null) {
                                    Integer length = item.getField().getAdditionalInfo().getLength();
                                    Integer decimalPlaces = item.getField().getAdditionalInfo().getDecimalPlaces();
                                    PatternInputFilter decimalFilter = new PatternInputFilter();
                                    // Allows 1 to length digits and an optional dot followed by 0
                                    // to decimalPlaces digits. With length 5 and 2 places,
                                    // "12345.67" and "12." match, but "123456" does not. A null
                                    // limit leaves that count open, as in \d{1,}.
                                    decimalFilter.pattern = Pattern.compile("^\\d{1," + (length != null ? length : "") + "}(\\.\\d{0,"
                                            + (decimalPlaces != null ? decimalPlaces : "") + "})?$");
                                    // This replaces any filters on the box, so only the pattern
                                    // limits input; with no additional info there is no filter at
                                    // all.
                                    numberText.setFilters(new InputFilter[]{decimalFilter});
                                }
                                // Number edits are routed to PhoneTextWatcher with the adapter and
                                // the value.
                                numberText.addTextChangedListener(new PhoneTextWatcher(adapter, value));
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case CHECK_BOX: {
                                View fieldView = itemInflater.inflate(R.layout.crm_boolean_item, null);
                                ((TextView) fieldView.findViewById(R.id.name)).setText(item.getLabel());
                                ((SwitchCompat) fieldView.findViewById(R.id.boolean_switch))
                                        .setChecked(value.getValue().getBoolValue().getValue());
                                ((SwitchCompat) fieldView.findViewById(R.id.boolean_switch))
                                        .setOnCheckedChangeListener(new BoolCheckedListener(value));
                                // The label is already shown beside the switch, so the row's own
                                // name area is hidden.
                                nameView.setVisibility(View.GONE);
                                nameLayout.setVisibility(View.GONE);
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case SINGLE_OPTION: {
                                View fieldView = itemInflater.inflate(R.layout.crm_large_text_view, null);
                                FieldClickListener clickListener = new FieldClickListener(adapter, value, item, 2);
                                TextView valueView = fieldView.findViewById(R.id.value);
                                valueView.setOnClickListener(clickListener);
                                // A stored single selection shows its option's label. With no
                                // selection the row shows "None Selected" and, if required, the
                                // required marker. A selection value with no single option leaves
                                // the text blank.
                                if (value.getValue() != null && value.getValue().getSelectionOptionValue() != null) {
                                    if (value.getValue().getSelectionOptionValue().getOption() != null) {
                                        for (CRMFieldOption option : item.getField().getFieldOptions()) {
                                            if (option.getiD().equals(value.getValue().getSelectionOptionValue().getOption())) {
                                                valueView.setText(option.getLabel());
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    if (item.getField().isRequired()) {
                                        requiredView.setVisibility(View.VISIBLE);
                                    }
                                    valueView.setText("None Selected");
                                }
                                valueView.setMaxLines(3);
                                fieldView.findViewById(R.id.disclosure).setOnClickListener(clickListener);
                                nameView.setOnClickListener(clickListener);
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case MULTI_SELECT_OPTION: {
                                // Each stored id adds its option's label as its own view; ids with
                                // no matching option add nothing.
                                if (value.getValue() != null && value.getValue().getSelectionOptionValue() != null
                                        && value.getValue().getSelectionOptionValue().getOptions() != null) {
                                    for (Long optionId : value.getValue().getSelectionOptionValue().getOptions()) {
                                        for (CRMFieldOption option : item.getField().getFieldOptions()) {
                                            if (option.getiD().equals(optionId)) {
                                                View optionView = itemInflater.inflate(R.layout.customer_details_option_list_item, null);
                                                ((TextView) optionView.findViewById(R.id.name)).setText(option.getLabel());
                                                valueContainer.addView(optionView);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    if (item.getField().isRequired()) {
                                        requiredView.setVisibility(View.VISIBLE);
                                    }
                                    // An empty placeholder view stands in for the value when
                                    // nothing is selected.
                                    valueContainer.addView((TextView) itemInflater.inflate(R.layout.crm_single_line_text_view, null));
                                }
                                FieldClickListener clickListener = new FieldClickListener(adapter, value, item, 3);
                                // This row has no disclosure view, so the container and the label
                                // carry the click listener.
                                valueContainer.setOnClickListener(clickListener);
                                nameView.setOnClickListener(clickListener);
                                break;
                            }
                            case EMPLOYEE_LOOK_UP: {
                                View fieldView = itemInflater.inflate(R.layout.crm_large_text_view, null);
                                FieldClickListener clickListener = new FieldClickListener(adapter, value, item, 4);
                                TextView valueView = fieldView.findViewById(R.id.value);
                                valueView.setOnClickListener(clickListener);
                                if (value.getValue() != null && value.getValue().getIntValue() != null
                                        && value.getValue().getIntValue().getValue() != null) {
                                    // The name field on the value serves as a cache here. Without
                                    // it, the employee is looked up by id, and an unknown id
                                    // leaves the text blank.
                                    if (value.getValue().getCustomerName() == null) {
                                        Employee employee = Employee.getAllEmplyeeByID(value.getValue().getIntValue().getValue().intValue());
                                        if (employee != null) {
                                            valueView.setText(employee.getDisplayName());
                                        }
                                    } else {
                                        valueView.setText(value.getValue().getCustomerName());
                                    }
                                } else {
                                    valueView.setText("None Selected");
                                }
                                valueView.setMaxLines(1);
                                fieldView.findViewById(R.id.disclosure).setOnClickListener(clickListener);
                                nameView.setOnClickListener(clickListener);
                                valueContainer.setOnClickListener(clickListener);
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case CUSTOMER_LOOK_UP: {
                                View fieldView = itemInflater.inflate(R.layout.crm_large_text_view, null);
                                FieldClickListener clickListener = new FieldClickListener(adapter, value, item, 5);
                                TextView valueView = fieldView.findViewById(R.id.value);
                                valueView.setOnClickListener(clickListener);
                                if (value.getValue() != null && value.getValue().getIntValue() != null
                                        && value.getValue().getIntValue().getValue() != null) {
                                    // Without a cached name, the customer is fetched by id in the
                                    // background, and the callback gets valueView to fill in
                                    // later; until the answer arrives the text stays blank.
                                    if (value.getValue().getCustomerName() == null) {
                                        BookerApi.findCustomerPartial(adapter,
                                                new Long(value.getValue().getIntValue().getValue().longValue()),
                                                new CustomerLookupSearchCallback(adapter, value, valueView));
                                    } else {
                                        valueView.setText(value.getValue().getCustomerName());
                                    }
                                } else {
                                    valueView.setText("None Selected");
                                }
                                valueView.setMaxLines(1);
                                fieldView.findViewById(R.id.disclosure).setOnClickListener(clickListener);
                                nameView.setOnClickListener(clickListener);
                                valueContainer.setOnClickListener(clickListener);
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case DATE: {
                                item.getField().canUserEdit();
                                View fieldView = itemInflater.inflate(R.layout.crm_large_text_view, null);
                                FieldClickListener clickListener = new FieldClickListener(adapter, value, item, 0);
                                TextView valueView = fieldView.findViewById(R.id.value);
                                valueView.setOnClickListener(clickListener);
                                // The value's toString supplies the shown date text.
                                valueView.setText(value.toString());
                                valueView.setMaxLines(1);
                                fieldView.findViewById(R.id.disclosure).setOnClickListener(clickListener);
                                nameView.setOnClickListener(clickListener);
                                valueContainer.setOnClickListener(clickListener);
                                valueContainer.addView(fieldView);
                                break;
                            }
                            case PHONE: {
                                View fieldView = itemInflater.inflate(R.layout.crm_phone_item, null);
                                // Only standard phone fields get extras. A mobile phone gets a
                                // carrier spinner when enhanced SMS is off, and a work phone gets
                                // an extension box. A mobile phone with enhanced SMS on gets
                                // neither, since it also fails the work-phone test.
                                if (item.getField().getStandardFieldType() != null) {
                                    if (!FeatureSettings.getLocationFeatureSettings().getUseEnhancedSms()
                                            && CRMField.StandardFieldType.MOBILE_PHONE.equals(item.getField().getStandardFieldType())) {
                                        View carrierLayout = fieldView.findViewById(R.id.carrier_layout);
                                        Spinner carrierSpinner = fieldView.findViewById(R.id.mobile_carrier_list);
                                        // With argument 0, the adapter's items are read below as
                                        // MobileCarrier objects.
                                        CountryCarrierAdapter carrierAdapter = new CountryCarrierAdapter(owner.getActivity(), 0);
                                        carrierSpinner.setAdapter(carrierAdapter);
                                        if (value.getValue() != null
                                                && value.getValue().getPhoneExtendedValue() != null
                                                && value.getValue().getPhoneExtendedValue().getCarrierID() != null) {
                                            // The saved carrier is selected by id, and no match or
                                            // a null item list selects position 0. With no saved
                                            // carrier, no selection is set here.
                                            long carrierId = value.getValue().getPhoneExtendedValue().getCarrierID();
                                            int position = 0;
                                            if (carrierAdapter.items != null) {
                                                for (int index = 0; index < carrierAdapter.items.size(); index++) {
                                                    if (((MobileCarrier) carrierAdapter.items.get(index)).iD == carrierId) {
                                                        position = index;
                                                        break;
                                                    }
                                                }
                                            }
                                            carrierSpinner.setSelection(position);
                                        }
                                        // Carrier changes are written back to the same value
                                        // through the listener.
                                        carrierSpinner.setOnItemSelectedListener(new CarrierSelectedListener(value, carrierAdapter));
                                        carrierLayout.setVisibility(View.VISIBLE);
                                    } else if (CRMField.StandardFieldType.WORK_PHONE.equals(item.getField().getStandardFieldType())) {
                                        View extensionLayout = fieldView.findViewById(R.id.extension_layout);
                                        EditText extensionText = extensionLayout.findViewById(R.id.phone_extension);
                                        if (value.getValue() != null && value.getValue().getPhoneExtendedValue() != null) {
                                            extensionText.setText(value.getValue().getPhoneExtendedValue().getExtension());
                                        }
                                        extensionText.addTextChangedListener(new PhoneExtensionWatcher(value));
                                        extensionLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                                EditText phoneText = fieldView.findViewById(R.id.mobile_phone);
                                // The phone mask comes from the country of the location's address,
                                // not the customer's, and the display and the watcher both use it.
                                String phoneFormat = Country.findCountryByID(LocationSettings.getSettings()
                                        .getAddress().getCountry().getID()).phoneFormat;
                                if (value.getValue() != null) {
                                    // The extended phone value, which also holds carrier or
                                    // extension, is preferred over the plain phone value when both
                                    // exist.
                                    if (value.getValue().getPhoneExtendedValue() != null
                                            && value.getValue().getPhoneExtendedValue().getValue() != null) {
                                        phoneText.setText(FieldUtils.applyPhoneMask(phoneFormat,
                                                value.getValue().getPhoneExtendedValue().getValue().getNumber()));
                                    } else if (value.getValue().getPhoneValue() != null
                                            && value.getValue().getPhoneValue().getValue() != null) {
                                        phoneText.setText(FieldUtils.applyPhoneMask(phoneFormat,
                                                value.getValue().getPhoneValue().getValue().getNumber()));
                                    }
                                }
                                phoneText.addTextChangedListener(new PhoneFormatWatcher(value, phoneFormat));
                                valueContainer.addView(fieldView);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }

            // Header rows and field rows are appended in visibleItems order.
            fieldContainer.addView(view);
        }

        // Once every row is built, Done is rechecked against the values as they now stand.
        updateDoneButton();

        return rootView;
    }



    @Override
    public void onDestroyView() {
        // The posted setupMenu is removed so it cannot run against a view that is going away.
        Toolbar toolbar = null;
        if (getActivity() != null) {
            toolbar = getActivity().findViewById(R.id.toolbar);
        }
        if (null != toolbar) {
            toolbar.removeCallbacks(menuSetupRunnable);
        }
        super.onDestroyView();
        // Done's item reference is kept, so the refresh below still sets the enabled state of the
        // last Done item.
        setHasOptionsMenu(false);
        updateDoneButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isFormValid() && host != null) {
            host.setFieldValues2(fieldValues);
            host.refreshDetails();
        }

        return true;
    }

    /**
     * Cancels a setupMenu still waiting in the toolbar's queue; setupMenu also checks isResumed
     * itself.
     */
    @Override
    public void onPause() {
        Toolbar toolbar = null;
        if (getActivity() != null) {
            toolbar = getActivity().findViewById(R.id.toolbar);
        }
        if (null != toolbar) {
            toolbar.removeCallbacks(menuSetupRunnable);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // setupMenu runs now and once more after the toolbar's queued work, so Done survives a
        // menu rebuilt in between. The earlier post is removed first, so only one is ever queued.
        super.onResume();
        setupMenu();
        Toolbar toolbar = null;
        if (getActivity() != null) {
            toolbar = getActivity().findViewById(R.id.toolbar);
        }
        if (null != toolbar) {
            toolbar.removeCallbacks(menuSetupRunnable);
            toolbar.post(menuSetupRunnable);
        }
    }

    /**
     * A single final instance, so removeCallbacks matches exactly the runnable that was posted.
     */
    public final Runnable menuSetupRunnable = this::setupMenu;

    /**
     * Does nothing unless the fragment is attached, added and resumed and the activity has a
     * toolbar. It clears the toolbar's whole menu, then inflates oneitem and takes item 0 as Done.
     */
    public final void setupMenu() {
        if (getActivity() != null && isAdded() && isResumed()) {
            Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
            if (toolbar == null) {
                return;
            }
            Menu menu = toolbar.getMenu();

            menu.clear();
            MenuInflater menuInflater = new MenuInflater(getContext());
            menuInflater.inflate(R.menu.oneitem, menu);
            doneMenuItem = menu.getItem(0);
            doneMenuItem.setTitle(getString(R.string.done));
            doneMenuItem.setOnMenuItemClickListener(this::onOptionsItemSelected);
            // Also routes clicks at the toolbar level, covering items that have no listener of
            // their own.
            toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);

            updateDoneButton();
        }
    }

    /**
     * Called after setup, after rows are built and from the menu code to keep Done in step with
     * isFormValid.
     */
    public final void updateDoneButton() {
        if (null != doneMenuItem) {
            doneMenuItem.setEnabled(isFormValid());
        }
    }

    public final boolean isFormValid() {
        boolean valid = true;
        //loop through fields
        for(CRMFieldValue fieldValue:fieldValues){
            for (CRMPageLayoutItem item : pageLayout.getItems()) {
                if(fieldValue.getKey().equals(item.getFieldID())) {
                    if(item.getField().isRequired()) {
                        if(fieldValue.getValue() == null) {
                            valid = false;
                        } else {
                            switch (item.getField().getFieldType()){
                                case SINGLE_LINE:
                                    if(fieldValue.toString() == null || fieldValue.toString().trim().length() == 0) {
                                        valid = false;
                                    }
                                    break;
                                case ADDRESS:
                                    // Only the address object's presence is checked, so an address
                                    // with all blank parts passes.
                                    if((fieldValue.getValue().getAddressValue() == null || fieldValue.getValue().getAddressValue().getValue() == null)) {
                                        valid = false;
                                    }
                                    break;
                                case EMAIL:
                                    if(!android.util.Patterns.EMAIL_ADDRESS.matcher(fieldValue.toString()).matches()) {
                                        valid = false;
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return valid;
    }

}
