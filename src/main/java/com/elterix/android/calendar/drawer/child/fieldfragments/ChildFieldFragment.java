/*
 * Builds the page for editing one custom field of a child. It reads the field and the map of
 * values entered so far from the navigation arguments, makes visible the input view that matches
 * the field's type, and fills it from any earlier entry for the same field id. The input views,
 * the field and the map are public fields that the click, item and text-watcher listeners read and
 * write. Pressing Done runs ChildFieldClickListener in mode 1, which stores the value and
 * navigates back with the map.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.android.calendar.CalendarBaseFragment;
import com.elterix.android.views.BookerPhoneEditView;
import com.elterix.android.views.BookerSelectListView;
import com.elterix.bookerandroid.R;

import java.util.HashMap;

import org.joda.time.base.AbstractDateTime;

public class ChildFieldFragment extends CalendarBaseFragment {

    public View rootView;
    public TextView labelView;
    public ListView optionList;
    public EditText textField;
    public DatePicker datePicker;
    public SwitchCompat checkBox;
    public BookerSelectListView phoneTypeList;
    public TextView doneButton;
    public ChildFieldFragmentArgs args;
    public CRMPageField pageField;
    public ChildFieldOptionAdapter adapter;
    public BookerPhoneEditView phoneView;
    public Animation slideOutAnimation;
    public Animation slideInAnimation;
    /**
     * Entries keyed by field id, each a CRMPageField holding one value; listeners add or remove
     * entries before the map is passed back to the create page.
     */
    public HashMap fieldValues;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the layout's root are not
        // applied.
        rootView = inflater.inflate(R.layout.calendar_appointment_child_field_set, null);
        optionList = rootView.findViewById(R.id.child_field_list);
        labelView = rootView.findViewById(R.id.field_name);
        doneButton = rootView.findViewById(R.id.done_button);
        datePicker = rootView.findViewById(R.id.date_field_value);
        checkBox = rootView.findViewById(R.id.checkbox_field_value);

        // The map may be missing from the arguments; a new empty one is then used so the listeners
        // can always put into it.
        args = ChildFieldFragmentArgs.fromBundle(getArguments());
        fieldValues = args.getVals();
        if (fieldValues == null){
            fieldValues = new HashMap();
        }
        pageField = args.getField();
        // An earlier entry under this id means the field was edited before; each case below uses
        // it to prefill its view.
        CRMPageField existingField = (CRMPageField) fieldValues.get(pageField.getFieldID());

        if (pageField != null) {

            labelView.setText("" + pageField.getLabel());
            // One array is reused as the filter list by whichever text case applies.
            InputFilter[] textFilter = new InputFilter[1];

            switch (pageField.getFieldType()) {
                case DropDownListField:
                    adapter = new ChildFieldOptionAdapter(this, pageField);
                    optionList.setAdapter(adapter);
                    optionList.setVisibility(View.VISIBLE);
                    optionList.setOnItemClickListener(new ChildFieldItemClickListener(this, 0));
                    break;
                case SingleLineTextField:
                    textField = rootView.findViewById(R.id.single_line_field_value);
                    textField.setSingleLine(true);
                    textField.setVisibility(View.VISIBLE);
                    textField.setHint("Enter " + pageField.getLabel());
                    // A length given in the field's extra info caps how many characters can be
                    // typed; without it no length filter is set here.
                    if (pageField.getAdditionalInfo() != null && pageField.getAdditionalInfo().getLength() != null) {
                        textFilter[0] = new InputFilter.LengthFilter(pageField.getAdditionalInfo().getLength());
                        textField.setFilters(textFilter);
                    }
                    if (existingField != null){
                        textField.setText("" + existingField.getValue().getTextValue().getValue());
                    }
                    break;
                case MultiLineTextField:
                    textField = rootView.findViewById(R.id.multi_line_field_value);
                    textField.setVisibility(View.VISIBLE);
                    textField.setSingleLine(false);
                    textField.setHint("Enter " + pageField.getLabel());
                    if (pageField.getAdditionalInfo() != null && pageField.getAdditionalInfo().getLength() != null) {
                        textFilter[0] = new InputFilter.LengthFilter(pageField.getAdditionalInfo().getLength());
                        textField.setFilters(textFilter);
                    }
                    if (existingField != null){
                        textField.setText("" + existingField.getValue().getTextValue().getValue());
                    }
                    break;
                case EmailField:
                    textField = rootView.findViewById(R.id.email_field_value);
                    textField.setVisibility(View.VISIBLE);
                    textField.setHint("Enter " + pageField.getLabel());
                    // Watcher mode 0 disables Done while the text is neither empty nor a valid
                    // email address.
                    textField.addTextChangedListener(new ChildFieldTextWatcher(this, 0));
                    if (pageField.getAdditionalInfo() != null && pageField.getAdditionalInfo().getLength() != null) {
                        textFilter[0] = new InputFilter.LengthFilter(pageField.getAdditionalInfo().getLength());
                        textField.setFilters(textFilter);
                    }
                    if (existingField != null){
                        textField.setText("" + existingField.getValue().getTextValue().getValue());
                    }
                    break;
                case NumberField:
                    textField = rootView.findViewById(R.id.number_field_value);
                    textField.setVisibility(View.VISIBLE);
                    textField.setHint("Enter " + pageField.getLabel());
                    // Watcher mode 1 checks the number against the length held in the extra info,
                    // so it is attached only when that info exists.
                    if (pageField.getAdditionalInfo() != null ) {
                        textField.addTextChangedListener(new ChildFieldTextWatcher(this, 1));
                    }
                    if (existingField != null){
                        textField.setText("" + existingField.getValue().getDecimalValue().getValue());
                    }
                    break;
                case DateField:
                    if (existingField != null){
                        AbstractDateTime dateTime = existingField.getValue().getDateValue().getValue();
                        // DatePicker months are zero-based
                        datePicker.updateDate(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth());
                    }
                    // The picker is made visible whether or not an earlier date was restored
                    // above; with none it keeps its own initial date.
                    datePicker = rootView.findViewById(R.id.date_field_value);
                    datePicker.setVisibility(View.VISIBLE);
                    break;
                case CheckBoxField:
                    if (existingField != null){
                        checkBox.setChecked(existingField.getValue().getBoolValue().getValue());
                    }
                    checkBox = rootView.findViewById(R.id.checkbox_field_value);
                    checkBox.setVisibility(View.VISIBLE);
                    break;
                case AddressField:
                    // Only the first street line is prefilled, matching the one line Done stores
                    // for this type.
                    View addressLayout = rootView.findViewById(R.id.address_field_list);
                    addressLayout.setVisibility(View.VISIBLE);
                    if (existingField != null){
                        TextView street1 = rootView.findViewById(R.id.address_field_street1);
                        street1.setText(existingField.getValue().getAddressValue().getValue().getStreet1());
                    }
                    break;
                case PhoneField:
                    // The slide animations are loaded only for phone fields, because only the
                    // phone-type list uses them (listener modes 0, 2 and 3).
                    slideOutAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_center_to_right);
                    slideInAnimation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.slide_right_to_center);

                    phoneView = rootView.findViewById(R.id.new_child_dialog_phone);
                    phoneView.setVisibility(View.VISIBLE);
                    if (existingField != null){
                        phoneView.setPhoneNumber(existingField.getValue().getPhoneValue().getValue().getNumber());
                        phoneView.setPhoneType(existingField.getValue().getPhoneValue().getValue().getPhoneType());
                    }
                    phoneView.showSMS(false);
                    phoneView.showCountry(false);
                    // Tapping the type control runs listener mode 0, which uses phoneTypeList; the
                    // list is looked up on the next line, which runs before any tap can reach the
                    // listener.
                    phoneView.setPhoneTypeClick(new ChildFieldClickListener(this, 0));
                    phoneTypeList = rootView.findViewById(R.id.new_customer_dialog_list);
                    break;
                default:
                    break;
            }

            // Done is wired for every field type. For a drop-down field, mode 1 stores nothing new
            // and only navigates back with the map; tapping a list row is what stores the pick.
            doneButton.setOnClickListener(new ChildFieldClickListener(this, 1));
        }
        return rootView;
    }
}
