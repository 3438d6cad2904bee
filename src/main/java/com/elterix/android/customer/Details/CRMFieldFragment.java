/*
 * onCreateView builds one editor, chosen by pageLayoutItem's field type, so pageLayoutItem, and
 * setFieldValue for a stored value, must come before the view is made. Date, option and text
 * editors write into fieldValue. Look-up pickers run as child fragments in field_picker. A picked
 * value goes through valueListener, whose default, storeValue, ends look-up edits. OnBackPressed
 * is the common exit: Done, the customer picker's back and storeValue all reach it. It copies
 * fieldValue into crmFieldValue and asks host for the edit page.
 */
package com.elterix.android.customer.Details;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.elterix.android.bookerobject.crm.CRMField;
import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.calendar.FragmentResultHandler;
import com.elterix.android.customer.CustomerBaseFragment;
import com.elterix.bookerandroid.R;

import org.joda.time.DateTime;

import kotlin.Unit;

/**
 * Edits the value of one CRM field. fieldValue holds the value being edited; changedValue takes
 * the value that was last picked and is handed to valueListener. Multi-line text, dates, single
 * and multiple options are edited here; customer and employee look-ups open their pickers. Done
 * (and back) puts the value into the field and returns to the edit page, which saves them all.
 */
public class CRMFieldFragment extends CustomerBaseFragment {
    public static final int count = 0;
    /**
     * Working value shown by the editors. Text and multi-select editors create one here when the
     * field had none.
     */
    public final MutableLiveData<CRMValue> fieldValue = new MutableLiveData<>();
    public final MutableLiveData<CRMValue> changedValue = new MutableLiveData<>();
    /**
     * Replacing valueListener skips storeValue, so a picked value would neither reach
     * crmFieldValue nor close a look-up page.
     */
    public ValueListener valueListener = this::storeValue;
    public ProfileDetailsCallbacks host;
    public CRMPageLayoutItem pageLayoutItem;
    public CRMFieldValue crmFieldValue;

    /**
     * Keeps the field being edited and puts its value in fieldValue.
     */
    public void setFieldValue(CRMFieldValue value) {
        crmFieldValue = value;
        // The value may be null. onCreateView then starts from today's date, an empty text box or
        // an empty option set. LiveData setValue must run on the main thread.
        fieldValue.setValue(value.getValue());
    }

    public interface ValueListener {
        void onValueChanged(MutableLiveData<CRMValue> value);
    }

    /** A picked or changed value becomes the field's value; a picked person ends the edit. */
    private void storeValue(MutableLiveData<CRMValue> value) {
        // A null picked value leaves the field untouched, but look-up types still leave the page
        // below.
        if (crmFieldValue != null && value.getValue() != null) {
            crmFieldValue.setValue(value.getValue());
        }
        CRMField.CRMFieldType type = pageLayoutItem.getField().getFieldType();
        if (type == CRMField.CRMFieldType.CUSTOMER_LOOK_UP || type == CRMField.CRMFieldType.EMPLOYEE_LOOK_UP) {
            OnBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crm_field_fragment, container, false);
        ((TextView) view.findViewById(R.id.name)).setText(pageLayoutItem.getLabel());
        // Every branch reads this type, so pageLayoutItem must be set before the view is created.
        // Types not listed here fall through to the free-text editor.
        CRMField.CRMFieldType type = pageLayoutItem.getField().getFieldType();
        if (type == CRMField.CRMFieldType.DATE) {
            DatePicker picker = view.findViewById(R.id.date_picker);
            picker.setVisibility(View.VISIBLE);
            // Joda months run 1 to 12 and DatePicker months 0 to 11, so stored month 3 opens the
            // picker at index 2.
            DateTime date = fieldValue.getValue() != null && fieldValue.getValue().getDateValue() != null
                    ? fieldValue.getValue().getDateValue().getValue() : DateTime.now();
            picker.init(date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth(), new CustomerDetailsDateListener(this));
        } else if (type == CRMField.CRMFieldType.SINGLE_OPTION) {
            ListView list = view.findViewById(R.id.list);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(new CRMCheckboxAdapter(this));
        } else if (type == CRMField.CRMFieldType.MULTI_SELECT_OPTION) {
            // The picklist toggles entries in an options holder, so a field with no value gets an
            // empty one before the adapter reads fieldValue.
            if (fieldValue.getValue() == null) {
                CRMValue empty = new CRMValue();
                empty.setSelectionOptionValue(new CRMValue.OptionsValue());
                fieldValue.setValue(empty);
            }
            ListView list = view.findViewById(R.id.list);
            list.setVisibility(View.VISIBLE);
            list.setAdapter(new CRMPickListAdapter(this));
        } else if (type == CRMField.CRMFieldType.CUSTOMER_LOOK_UP) {
            CustomerPickerFragment picker = new CustomerPickerFragment();
            picker.setTitle(pageLayoutItem.getLabel());
            FragmentResultHandler pick = new FragmentResultHandler(this, 1);
            picker.setOnCustomerPicked(customer -> pick.invoke(customer));
            // Backing out of the customer picker runs this page's OnBackPressed, so fieldValue is
            // kept and the edit page returns.
            picker.setOnBackPressedCallback(() -> {
                OnBackPressed();
                return Unit.INSTANCE;
            });
            showPicker(view, picker);
        } else if (type == CRMField.CRMFieldType.EMPLOYEE_LOOK_UP) {
            EmployeeSearchFragment picker = new EmployeeSearchFragment();
            picker.title = pageLayoutItem.getLabel();
            picker.listener = this;
            showPicker(view, picker);
        } else {
            EditText text = view.findViewById(R.id.text_value);
            text.setVisibility(View.VISIBLE);
            // An existing value is shown through CRMFieldValue's toString. With no value the box
            // starts empty.
            text.setText(fieldValue.getValue() == null ? "" : new CRMFieldValue(null, fieldValue.getValue()).toString());
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int c, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int c) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // The first keystroke on a field with no value creates one. Later keystrokes
                    // change that held value in place with setTextValue, which LiveData does not
                    // announce to observers.
                    if (fieldValue.getValue() == null) {
                        fieldValue.setValue(new CRMValue());
                    }
                    fieldValue.getValue().setTextValue(s.toString());
                }
            });
        }
        return view;
    }

    private void showPicker(View view, Fragment picker) {
        view.findViewById(R.id.field_picker).setVisibility(View.VISIBLE);
        // replace drops any picker already in field_picker, so the container holds only this one.
        getChildFragmentManager().beginTransaction().replace(R.id.field_picker, picker).commit();
    }

    /** The activity's toolbar gets Done, as on the edit page (whose menu goes as this page comes). */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating only when menu_firstitem is missing keeps a single Done item if the toolbar
        // menu already has one.
        if (menu.findItem(R.id.menu_firstitem) == null) {
            inflater.inflate(R.menu.oneitem, menu);
        }
        MenuItem done = menu.findItem(R.id.menu_firstitem);
        done.setTitle(getString(R.string.done));
        // The listener returns OnBackPressed's result, which is always true, so the click counts
        // as handled.
        done.setOnMenuItemClickListener(item -> OnBackPressed());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        // Stops this page from adding Done when the next page rebuilds the toolbar menu.
        setHasOptionsMenu(false);
        super.onDestroyView();
    }

    /** Puts the edited value into the field and returns to the edit page. */
    @Override
    public boolean OnBackPressed() {
        // A null fieldValue, such as a look-up left without a pick, leaves the stored field value
        // as it was.
        if (crmFieldValue != null && fieldValue.getValue() != null) {
            crmFieldValue.setValue(fieldValue.getValue());
        }
        // With no host or a fragment no longer added, navigation is skipped, but the value above
        // is still stored.
        if (host != null && isAdded()) {
            host.navigateToPage(ProfileDetailsPage.EDIT_MAIN, false);
        }
        return true;
    }
}
