/*
 * Edits one address-type CRM page field of a child. `onCreateView` reads the field and the value
 * map from its arguments and prefers a copy already stored in the map. It applies the result the
 * last row editor left in the arguments, then drops a state or postal code that does not fit. It
 * binds the six rows, then writes the field back into the map and the arguments. The rows open
 * editors through `showEditor`, which hides the rows, shows the editor on a child back stack and,
 * once that stack empties, detaches and reattaches this fragment so `onCreateView` runs again with
 * the updated arguments. The header's Done navigates back to child creation with the map.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.elterix.android.adapters.CRM.CRMPickListAdapter;
import com.elterix.android.bookerobject.Address;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.State;
import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.calendar.drawer.child.ChildCreateFragmentArgs;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.util.FieldUtils;

public class ChildAddressFieldFragment extends CalendarBaseFragment implements OnBackPressListener {
    @Override // com.elterix.android.interfaces.OnBackPressListener
    public final boolean OnBackPressed() {
        return false;
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.calendar_appointment_child_address_field, viewGroup, false);
        // A missing map is replaced by an empty one, so the lookup and the later put still work.
        HashMap fieldValues = (HashMap) getArguments().getSerializable("vals");
        if (fieldValues == null) {
            fieldValues = new HashMap();
        }
        CRMPageField pageField = (CRMPageField) getArguments().getSerializable("field");
        BookerBarView headerBar = (BookerBarView) view.findViewById(R.id.header);
        BookerBarView street1Bar = (BookerBarView) view.findViewById(R.id.child_address_field_street1);
        BookerBarView street2Bar = (BookerBarView) view.findViewById(R.id.child_address_field_street2);
        BookerBarView cityBar = (BookerBarView) view.findViewById(R.id.child_address_field_city);
        BookerBarView stateBar = (BookerBarView) view.findViewById(R.id.child_address_field_state);
        BookerBarView zipBar = (BookerBarView) view.findViewById(R.id.child_address_field_zip);
        BookerBarView countryBar = (BookerBarView) view.findViewById(R.id.child_address_field_country);
        // Without a field or a field value, none of the rows is bound and the view is returned as
        // inflated.
        if (pageField != null && pageField.getValue() != null) {
            ArrayList<Country> countries = Country.getCountries();
            ArrayList stateOptions = FieldUtils.getSerializableList("FIELD_STATE_OPTIONS", getArguments());
            // A copy stored by an earlier pass wins over the field in the arguments, so edits made
            // in earlier editor rounds carry over.
            if (fieldValues.get(pageField.getFieldID()) != null) {
                pageField = (CRMPageField) fieldValues.get(pageField.getFieldID());
            }
            Address addressValue;
            // With no stored address, a blank one is attached to the field value, so the setters
            // below change the field itself.
            if (pageField.getValue().getAddressValue() != null && pageField.getValue().getAddressValue().getValue() != null) {
                addressValue = pageField.getValue().getAddressValue().getValue();
            } else {
                addressValue = new Address("", "", "", "", "", null);
                pageField.getValue().setAddress(addressValue);
            }
            // Both ids stay -1 unless the editor result below names the State or Country row.
            long countryOptionId = -1;
            long stateOptionId = -1;
            String label = getArguments().getString("FIELD_LABEL");
            // `FIELD_LABEL` names the row whose editor just returned, matched without case against
            // the labels the rows are bound with. Text rows take `FIELD_CURRENT_TEXT`. State and
            // Country take `FIELD_SELECTED_OPTIONID` and look that id up in their option list, and
            // an id with no match leaves the address unchanged.
            if (label != null) {
                String currentText = getArguments().getString("FIELD_CURRENT_TEXT");
                if (label.equalsIgnoreCase("Street 1")) {
                    addressValue.setStreet1(currentText);
                } else if (label.equalsIgnoreCase("Street 2")) {
                    addressValue.setStreet2(currentText);
                } else if (label.equalsIgnoreCase("City")) {
                    addressValue.setCity(currentText);
                } else if (label.equalsIgnoreCase("State")) {
                    stateOptionId = getArguments().getLong("FIELD_SELECTED_OPTIONID");
                    Iterator it = stateOptions.iterator();
                    while (it.hasNext()) {
                        State state = (State) it.next();
                        if (state.getiD().longValue() == stateOptionId) {
                            // The address keeps the state's abbreviation, not its option id.
                            addressValue.setState(state.getAbbr());
                            break;
                        }
                    }
                } else if (label.equalsIgnoreCase("Postal Code")) {
                    addressValue.setZip(currentText);
                } else if (label.equalsIgnoreCase("Country")) {
                    countryOptionId = getArguments().getLong("FIELD_SELECTED_OPTIONID");
                    Iterator countryIterator = countries.iterator();
                    while (countryIterator.hasNext()) {
                        Country country = (Country) countryIterator.next();
                        if (country.iD == countryOptionId) {
                            addressValue.setCountry(country);
                            break;
                        }
                    }
                }
            }
            // No country or no states to pick from: hide the state row and drop the state
            if (addressValue.getCountry() == null || stateOptions.size() == 0) {
                stateBar.setVisibility(View.GONE);
                addressValue.setState(null);
            }
            // This uses the address's country if one is set, and otherwise the selected option id,
            // which is still -1 unless Country was chosen without a match.
            long countryId = addressValue.getCountry() != null ? addressValue.getCountry().getID() : countryOptionId;
            String stateName = "";
            // This maps the stored abbreviation back to an option id and a display name. A stored
            // "NY" with no option whose abbreviation is "NY" is cleared, and the row then shows
            // blank.
            if (addressValue.getState() != null) {
                Iterator stateIterator = stateOptions.iterator();
                boolean found = false;
                while (stateIterator.hasNext()) {
                    State state = (State) stateIterator.next();
                    if (state.getAbbr().equalsIgnoreCase(addressValue.getState())) {
                        stateOptionId = state.getiD();
                        stateName = state.getName();
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    addressValue.setState(null);
                }
            }
            // The postal code is checked against the country found by `countryId`, and one that
            // fails the check is set to null so its row shows blank.
            if (addressValue.getZip() != null) {
                String zip = addressValue.getZip();
                Country findCountryByID = Country.findCountryByID(countryId);
                if (!FieldUtils.isValidPostalCode(findCountryByID, zip)) {
                    addressValue.setZip(null);
                }
            }
            bindBarRow(street1Bar, "Street 1", addressValue.getStreet1(), false, -1);
            bindBarRow(street2Bar, "Street 2", addressValue.getStreet2(), false, -1);
            bindBarRow(cityBar, "City", addressValue.getCity(), false, -1);
            // The state row is bound by hand rather than through `bindBarRow` because it opens a
            // picker over the state options. Its listener gets the matched option id and 0 as the
            // last argument, while the country row passes 1.
            ArrayList<CRMPickListAdapter.Option> fromStateArray = CRMPickListAdapter.Option.fromStateArray(stateOptions);
            if (stateBar != null) {
                stateBar.setLeftText("State");
                if (stateName != null && !stateName.isEmpty()) {
                    stateBar.setRightText(stateName);
                } else {
                    stateBar.setRightText("");
                }
                stateBar.setOnClickListener(new ChildAddressSwitchClickListener(this, stateOptionId, "State", fromStateArray, 0));
            }
            // Only the postal-code row passes true and a real country id, so only its listener
            // receives the country.
            bindBarRow(zipBar, "Postal Code", addressValue.getZip(), true, countryId);
            String countryString = addressValue.getCountryString();
            ArrayList<CRMPickListAdapter.Option> fromCountryArray = CRMPickListAdapter.Option.fromCountryArray(countries);
            if (countryBar != null) {
                countryBar.setLeftText("Country");
                if (countryString != null && !countryString.isEmpty()) {
                    countryBar.setRightText(countryString);
                } else {
                    countryBar.setRightText("");
                }
                countryBar.setOnClickListener(new ChildAddressSwitchClickListener(this, countryId, "Country", fromCountryArray, 1));
            }
            // The field is stored under its id and the map is put back into the arguments, so the
            // view rebuilt after an editor returns starts from these values.
            fieldValues.put(pageField.getFieldID(), pageField);
            getArguments().putSerializable("vals", fieldValues);
            headerBar.setLeftText(pageField.getLabel());
            // `vals` is captured here for the Done click below.
            HashMap vals = fieldValues;
            // Done hands the map, with this address in it, back to child creation.
            headerBar.setRightTextClick(v -> NavHostFragment.findNavController(this).navigate(
                    new ActionChildFieldFragmentToChildCreateFragment(ChildCreateFragmentArgs.fromBundle(getArguments()).getChildType(), vals)));
        }
        return view;
    }

    /**
     * Shows the editor of one row over the rows. When it goes back, this page is shown afresh, so
     * it reads what the editor left in the arguments.
     */
    public final void showEditor(androidx.fragment.app.Fragment editor) {
        // The listener fires when the child back stack empties, removes itself so it acts once,
        // and then detaches and reattaches this fragment in two commits. The rebuilt view shows
        // the rows again and rereads the arguments the editor left.
        androidx.fragment.app.FragmentManager editors = getChildFragmentManager();
        editors.addOnBackStackChangedListener(new androidx.fragment.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (editors.getBackStackEntryCount() == 0) {
                    editors.removeOnBackStackChangedListener(this);
                    getParentFragmentManager().beginTransaction().detach(ChildAddressFieldFragment.this).commit();
                    getParentFragmentManager().beginTransaction().attach(ChildAddressFieldFragment.this).commit();
                }
            }
        });
        // This needs the view to exist, because `getView()` is used directly. The rows are hidden
        // so that only the editor in `child_address_editor` is shown.
        getView().findViewById(R.id.child_address_rows).setVisibility(View.GONE);
        editors.beginTransaction().replace(R.id.child_address_editor, editor).addToBackStack(null).commit();
    }

    public final void bindBarRow(BookerBarView barView, String label, String value, boolean isPostalCode, long countryId) {
        if (barView != null) {
            barView.setLeftText(label);
            // A null or empty value is shown as empty text.
            if (value != null && !value.isEmpty()) {
                barView.setRightText(value);
            } else {
                barView.setRightText("");
            }
            // The listener receives the raw value (which may be null), the row label, the
            // postal-code flag and the country id.
            barView.setOnClickListener(new ChildAddressClickListener(this, value, label, isPostalCode, countryId));
        }
    }
}
