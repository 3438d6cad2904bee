/*
 * A form that creates an employee or, when the arguments carry UPDATE_TAG true, edits the
 * serialized employee under EMPLOYEE_TAG. onCreateView binds the views, shares one countries
 * adapter across three spinners, prefills the fields, selects the address country and requests
 * that country's states. It then attaches watchers and listeners that each get the fragment and an
 * integer tag. refreshForm recomputes whether Save is allowed. save collects the form into a field
 * map and calls updateEmployee or createEmployee while a progress dialog shows.
 */
package com.elterix.android.settings.employees;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.elterix.android.api.BookerApi;
import com.elterix.android.bookerobject.Address;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.Employee;
import com.elterix.android.bookerobject.MobileCarrier;
import com.elterix.android.bookerobject.State;
import com.elterix.bookerandroid.R;

import java.util.HashMap;

/**
 * Page NEW of the employee settings: the form that creates an employee, or with UPDATE_TAG edits
 * the one under EMPLOYEE_TAG. Saving reloads the employee list and goes back to the list (new) or
 * the details page (update).
 */
public class EmployeeCreateFragment extends Fragment {

    public EmployeeNavigator navigator;
    public ProgressDialog progressDialog;
    /**
     * True only in update mode, and employee is null whenever this is false.
     */
    public boolean showDetails;
    public Employee employee;

    public EditText firstNameField;
    public EditText lastNameField;
    public EditText emailField;
    public EditText mobilePhone;
    public EditText homePhone;
    public CheckBox mobilePhoneCheck;
    public CheckBox homePhoneCheck;
    public CheckBox mobileRequiredCheck;
    public View smsNotice;
    public Spinner mobileCountrySpinner;
    public Spinner homeCountrySpinner;
    public Spinner carrierSpinner;
    public EditText streetField;
    public EditText cityField;
    public EditText zipField;
    public Spinner countrySpinner;
    public View statesLayout;
    public Spinner stateSpinner;
    /**
     * Null until the states have loaded; save then sends no state.
     */
    public StateSpinnerAdapter stateAdapter;
    public CountryCarrierAdapter countries;
    public CountryCarrierAdapter carriers;
    public Button saveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_employee_create_fragment, container, false);
        firstNameField = view.findViewById(R.id.employee_create_first_name);
        lastNameField = view.findViewById(R.id.employee_create_last_name);
        emailField = view.findViewById(R.id.employee_create_email);
        mobilePhone = view.findViewById(R.id.employee_create_mobile_phone);
        homePhone = view.findViewById(R.id.employee_create_home_phone);
        mobilePhoneCheck = view.findViewById(R.id.employee_create_mobile_preferred);
        homePhoneCheck = view.findViewById(R.id.employee_create_home_preferred);
        mobileRequiredCheck = view.findViewById(R.id.employee_create_notify_sms);
        smsNotice = view.findViewById(R.id.employee_create_sms_notice);
        mobileCountrySpinner = view.findViewById(R.id.employee_create_mobile_country);
        homeCountrySpinner = view.findViewById(R.id.employee_create_home_country);
        carrierSpinner = view.findViewById(R.id.employee_create_carrier);
        streetField = view.findViewById(R.id.employee_create_street);
        cityField = view.findViewById(R.id.employee_create_city);
        zipField = view.findViewById(R.id.employee_create_zip);
        countrySpinner = view.findViewById(R.id.employee_create_country);
        statesLayout = view.findViewById(R.id.employee_create_state_layout);
        stateSpinner = view.findViewById(R.id.employee_create_state);
        saveButton = view.findViewById(R.id.employee_create_save);

        Bundle args = getArguments();
        // Missing arguments or a missing flag mean create mode.
        showDetails = args != null && args.getBoolean("UPDATE_TAG", false);
        employee = showDetails ? (Employee) args.getSerializable("EMPLOYEE_TAG") : null;

        // The one countries instance feeds the address, mobile and home country spinners, while
        // carriers feeds only the carrier spinner.
        countries = new CountryCarrierAdapter(getActivity(), 1);
        carriers = new CountryCarrierAdapter(getActivity(), 0);
        countrySpinner.setAdapter(countries);
        mobileCountrySpinner.setAdapter(countries);
        homeCountrySpinner.setAdapter(countries);
        carrierSpinner.setAdapter(carriers);
        String state = null;
        // The adapter's selected country is the default for both phone spinners. It is also the
        // default for the address spinner unless the address names a known country.
        int country = countries.indexOfSelectedCountry();
        mobileCountrySpinner.setSelection(country);
        homeCountrySpinner.setSelection(country);
        if (employee != null) {
            firstNameField.setText(employee.getFirstName());
            lastNameField.setText(employee.getLastName());
            emailField.setText(employee.getEmail());
            mobilePhone.setText(employee.getMobilePhone());
            homePhone.setText(employee.getHomePhone());
            // Everything is prefilled before the listeners are attached further down, so none of
            // them fires here.
            mobileRequiredCheck.setChecked(Boolean.TRUE.equals(employee.getNotifyBySMS()));
            // Only a preferred type named Home, in any case, ticks home. Anything else, including
            // null, ticks mobile, so exactly one of the two starts checked.
            homePhoneCheck.setChecked(employee.getPreferredPhoneType() != null && "Home".equalsIgnoreCase(employee.getPreferredPhoneType().getName()));
            mobilePhoneCheck.setChecked(!homePhoneCheck.isChecked());
            if (employee.getMobilePhoneCarrierID() != null) {
                carrierSpinner.setSelection(carriers.indexOfCarrierId(employee.getMobilePhoneCarrierID()));
            }
            Address address = employee.getAddress();
            if (address != null) {
                streetField.setText(address.getStreet1());
                cityField.setText(address.getCity());
                zipField.setText(address.getZip());
                state = address.getState();
                if (address.getCountry() != null && Country.findCountryByName(address.getCountry().name) != null) {
                    // The position in Country.getCountries() becomes the spinner index, and an
                    // unknown name keeps the default.
                    country = Country.getCountries().indexOf(Country.findCountryByName(address.getCountry().name));
                }
            }
        }
        countrySpinner.setSelection(country);
        // States load for the country actually selected. The saved state text goes along to
        // StatesLoadCallback, and it is null in create mode or without an address.
        BookerApi.getCountryStates(this, countries.getCountryAt(country).iD, new StatesLoadCallback(this, state));

        // The tag tells the shared watcher class which field it serves: 0 for first name and 1 for
        // email.
        firstNameField.addTextChangedListener(new EmployeeTextWatcher(this, 0));
        emailField.addTextChangedListener(new EmployeeTextWatcher(this, 1));
        mobilePhone.addTextChangedListener(new PhoneTextWatcher(this, 0));
        homePhone.addTextChangedListener(new PhoneTextWatcher(this, 1));
        mobilePhoneCheck.setOnCheckedChangeListener(new EmployeeToggleListener(this, 0));
        mobileRequiredCheck.setOnCheckedChangeListener(new EmployeeToggleListener(this, 1));
        homePhoneCheck.setOnCheckedChangeListener(new EmployeeToggleListener(this, 2));
        // One listener class serves the country spinner with tag 0 and the carrier spinner with
        // tag 1.
        countrySpinner.setOnItemSelectedListener(new CountrySelectListener(this, 0));
        carrierSpinner.setOnItemSelectedListener(new CountrySelectListener(this, 1));
        saveButton.setOnClickListener(v -> save());
        // Run once so the button reflects the prefilled values; an empty create form starts with
        // Save disabled.
        refreshForm();
        return view;
    }

    /**
     * Save is possible once the first name and email are given, the mobile number when SMS is on,
     * and no field shows an error.
     */
    public void refreshForm() {
        // Before the view is built the fields are still null, so there is nothing to check.
        if (saveButton == null) {
            return;
        }
        // Whitespace-only text counts as empty. With a first name and an email filled in but SMS
        // checked and the mobile field empty, the last term is false and Save stays off.
        // Unchecking SMS enables it.
        boolean valid = firstNameField.getText().toString().trim().length() > 0
                && emailField.getText().toString().trim().length() > 0
                && firstNameField.getError() == null
                && emailField.getError() == null
                && mobilePhone.getError() == null
                && homePhone.getError() == null
                && (!mobileRequiredCheck.isChecked() || mobilePhone.getText().toString().trim().length() > 0);
        saveButton.setEnabled(valid);
    }

    public void save() {
        // Every text is trimmed, and empty fields are sent as empty strings rather than left out.
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("FirstName", firstNameField.getText().toString().trim());
        fields.put("LastName", lastNameField.getText().toString().trim());
        fields.put("Email", emailField.getText().toString().trim());
        fields.put("MobilePhone", mobilePhone.getText().toString().trim());
        fields.put("HomePhone", homePhone.getText().toString().trim());
        fields.put("NotifyBySMS", mobileRequiredCheck.isChecked());
        HashMap<String, Object> phoneType = new HashMap<>();
        // The preferred phone goes as a nested map with only a Name: Home when home is ticked and
        // Mobile otherwise.
        phoneType.put("Name", homePhoneCheck.isChecked() ? "Home" : "Mobile");
        fields.put("PreferredPhoneType", phoneType);
        // A carrier id is sent only when the selected position yields a carrier.
        MobileCarrier carrier = carriers.getMobileCarrierAt(carrierSpinner.getSelectedItemPosition());
        if (carrier != null) {
            fields.put("MobilePhoneCarrierID", carrier.iD);
        }
        // A state is sent only if the states adapter exists and its row is visible; otherwise the
        // address carries a null state.
        State state = stateAdapter != null && statesLayout.getVisibility() == View.VISIBLE
                ? stateAdapter.getItem(stateSpinner.getSelectedItemPosition()) : null;
        // Arguments are street, null, city, the state abbreviation, zip and the country at the
        // address spinner's position.
        fields.put("Address", new Address(streetField.getText().toString().trim(), null, cityField.getText().toString().trim(),
                state != null ? state.getAbbr() : null, zipField.getText().toString().trim(),
                countries.getCountryAt(countrySpinner.getSelectedItemPosition())));
        // An indeterminate dialog with no title is kept in progressDialog so it can be dismissed
        // later.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.settings_employee_saving), true);
        // An edited employee is sent with its id to updateEmployee; otherwise a new one is
        // created. Each path has its own callback.
        if (employee != null) {
            BookerApi.updateEmployee(this, employee.getID(), fields, new UpdateEmployeeInfoCallback(this));
        } else {
            BookerApi.createEmployee(this, fields, new CreateEmployeeCallback(this));
        }
    }
}
