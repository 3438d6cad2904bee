/*
 * Handles taps on the single-field editor page, with the action picked by the mode given at
 * construction. Mode 0 swaps the phone editor for a phone-type pick list. Mode 1 reads the edited
 * value into a new field entry and navigates back to the create page with the map of entries. Mode
 * 2 applies the picked phone type and slides the list out, and any other mode only slides it out.
 * Every mode works on the views and state the page keeps in public fields, so the page must have
 * set up the views a mode touches before that listener can fire.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.util.FieldUtils;
import com.elterix.android.bookerobject.Address;
import com.elterix.android.bookerobject.Country;
import com.elterix.android.bookerobject.PhoneType;
import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.android.bookerobject.crm.CRMValue;
import com.elterix.android.views.BookerPhoneEditView;
import com.elterix.bookerandroid.R;
import androidx.navigation.fragment.NavHostFragment;

import java.util.Locale;

import org.joda.time.DateTime;

public final class ChildFieldClickListener implements View.OnClickListener {
    // Selects which action this listener performs
    public final int mode;
    /**
     * Page whose views and fieldValues map each mode reads and writes; entries added or removed
     * here are the ones mode 1 hands to the create page.
     */
    public final ChildFieldFragment fragment;

    public ChildFieldClickListener(ChildFieldFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ChildFieldFragment childFieldFragment = this.fragment;
        switch (this.mode) {
            case 0: {
                // The phone editor is hidden while the type list is shown; a row tap on the list
                // (ChildFieldItemClickListener, mode 1) makes it visible again.
                childFieldFragment.phoneView.setVisibility(View.GONE);
                childFieldFragment.phoneTypeList.setVisibility(View.VISIBLE);
                childFieldFragment.phoneTypeList.setHeaderTitle("Phone Type");
                childFieldFragment.phoneTypeList.setListItems(PhoneType.getPhoneTypeList());
                BookerPhoneEditView bookerPhoneEditView = childFieldFragment.phoneView;
                // Preselects the editor's current type only when it has one, so a phone with no
                // type leaves the list's selection as it was.
                if (bookerPhoneEditView != null && bookerPhoneEditView.getPhoneType() != null) {
                    childFieldFragment.phoneTypeList.setSelectedItem(childFieldFragment.phoneView.getPhoneType().name);
                }
                // Done gets mode 2 and Cancel gets mode 3, which the default branch handles; both
                // are new listeners on the same page.
                childFieldFragment.phoneTypeList.setHeaderDoneClick(new ChildFieldClickListener(childFieldFragment, 2));
                childFieldFragment.phoneTypeList.setHeaderCancelClick(new ChildFieldClickListener(childFieldFragment, 3));
                // Item mode 1 applies the tapped type and swaps the views back as soon as a row is
                // tapped, without waiting for Done.
                childFieldFragment.phoneTypeList.setOnItemClickListener(new ChildFieldItemClickListener(childFieldFragment, 1));
                childFieldFragment.phoneTypeList.setVisibility(View.VISIBLE);
                childFieldFragment.phoneTypeList.startAnimation(childFieldFragment.slideInAnimation);
                break;
            }
            case 1: {
                // A fresh entry carrying the field's id, label and type; each case below sets its
                // value and puts it under the field id, replacing any earlier entry for this
                // field.
                CRMPageField newField = new CRMPageField(childFieldFragment.pageField.getFieldID(), childFieldFragment.pageField.getLabel(), childFieldFragment.pageField.getFieldType());
                CRMValue pageValue = new CRMValue();

                switch (childFieldFragment.pageField.getFieldType()) {
                    case DropDownListField:
                        newField = new CRMPageField(childFieldFragment.pageField.getFieldID(), childFieldFragment.pageField.getLabel(), childFieldFragment.pageField.getFieldType(), null);
                        break;
                    case SingleLineTextField:
                        pageValue.setTextValue(childFieldFragment.textField.getText().toString());
                        newField.setValue(pageValue);
                        childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                        // The entry is put first and removed again when the box is empty, so
                        // clearing the text leaves no entry for the field rather than one with an
                        // empty value.
                        if (childFieldFragment.textField.getText().length() == 0) {
                            childFieldFragment.fieldValues.remove(childFieldFragment.pageField.getFieldID());
                            break;
                        }
                        break;
                    case MultiLineTextField:
                        pageValue.setTextValue(childFieldFragment.textField.getText().toString());
                        newField.setValue(pageValue);
                        childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                        if (childFieldFragment.textField.getText().length() == 0) {
                            childFieldFragment.fieldValues.remove(childFieldFragment.pageField.getFieldID());
                            break;
                        }
                        break;
                    case EmailField:
                        pageValue.setTextValue(childFieldFragment.textField.getText().toString());
                        newField.setValue(pageValue);
                        childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                        if (childFieldFragment.textField.getText().length() == 0) {
                            childFieldFragment.fieldValues.remove(childFieldFragment.pageField.getFieldID());
                            break;
                        }
                        break;
                    case NumberField:
                        try {
                            // Text that is not a number throws here, skips the store and is
                            // swallowed by the empty catch; the empty-text check after the catch
                            // still runs.
                            double nonDouble = Double.parseDouble(childFieldFragment.textField.getText().toString());
                            if (childFieldFragment.pageField.getAdditionalInfo() != null) {
                                // The limit counts the characters of the integer part only. With a
                                // length of 3, 1234.5 gives "1234", four characters, so a toast
                                // shows and the method returns without storing or navigating; for
                                // -12 the minus sign makes "-12" three characters.
                                if (childFieldFragment.pageField.getAdditionalInfo().getLength() != null && ("" + (int) nonDouble).length() > childFieldFragment.pageField.getAdditionalInfo().getLength().intValue()) {
                                    Toast.makeText(childFieldFragment.getActivity(), "The value is too large", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Object decimalPlaces = childFieldFragment.pageField.getAdditionalInfo().getDecimalPlaces();
                                // Rounds through a US-locale format so the decimal point is always
                                // a dot, whatever the device locale: with 2 decimal places,
                                // 3.14159 becomes "3.14" and then 3.14.
                                pageValue.setDecimalValue(decimalPlaces != null ? Double.parseDouble(String.format(Locale.US, "%." + decimalPlaces + "f", Double.valueOf(nonDouble))) : nonDouble);
                            } else {
                                pageValue.setDecimalValue(nonDouble);
                            }
                            newField.setValue(pageValue);
                            childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                        } catch (Exception e) {
                        }
                        // Empty text also fails parseDouble above, so this removal is what clears
                        // a number entry stored on an earlier visit.
                        if (childFieldFragment.textField.getText().length() == 0) {
                            childFieldFragment.fieldValues.remove(childFieldFragment.pageField.getFieldID());
                            break;
                        }
                        break;
                    case DateField:
                        // DatePicker months start at 0 and DateTime months at 1, so picker month 0
                        // becomes January (1); the time is set to midnight.
                        pageValue.setDateValue(new DateTime(childFieldFragment.datePicker.getYear(), childFieldFragment.datePicker.getMonth() + 1, childFieldFragment.datePicker.getDayOfMonth(), 0, 0));
                        newField.setValue(pageValue);
                        childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                        break;
                    case CheckBoxField:
                        pageValue.setBoolValue(childFieldFragment.checkBox.isChecked());
                        newField.setValue(pageValue);
                        childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                        break;
                    case AddressField:
                        // Only the first street line is read from the layout; the other parts are
                        // empty strings and the country is the one found by id 1.
                        pageValue.setAddress(new Address(((TextView) childFieldFragment.rootView.findViewById(R.id.address_field_street1)).getText().toString(), "", "", "", "", Country.findCountryByID(1L)));
                        newField.setValue(pageValue);
                        childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                        break;
                    case PhoneField:
                        String phoneNumber = childFieldFragment.phoneView.getPhoneNumber();
                        // The number is stored only when its length suits the editor's country.
                        // Otherwise any earlier entry stays, unless the number is empty, in which
                        // case the check below removes it.
                        if (FieldUtils.isPhoneLengthValid(childFieldFragment.phoneView.getCountry(), phoneNumber)) {
                            pageValue.setPhoneValue(childFieldFragment.phoneView.getPhoneNumber(), childFieldFragment.phoneView.getPhoneType(), true);
                            newField.setValue(pageValue);
                            childFieldFragment.fieldValues.put(childFieldFragment.pageField.getFieldID(), newField);
                        }
                        if (childFieldFragment.phoneView.getPhoneNumber().length() == 0) {
                            childFieldFragment.fieldValues.remove(childFieldFragment.pageField.getFieldID());
                            break;
                        }
                        break;
                }
                // Every mode 1 path reaches this navigation except the too-large return. It passes
                // the child type and the updated map to the create page.
                NavHostFragment.findNavController(childFieldFragment).navigate(new ActionChildFieldFragmentToChildCreateFragment(childFieldFragment.args.getChildType(), childFieldFragment.fieldValues));
                break;
            }
            case 2: {
                // The selected name from the list is turned back into a PhoneType by name and set
                // on the editor.
                PhoneType phoneType = PhoneType.findPhoneTypeByName(childFieldFragment.phoneTypeList.getSelectedItem());
                childFieldFragment.phoneView.setPhoneType(phoneType);
                childFieldFragment.phoneTypeList.startAnimation(childFieldFragment.slideOutAnimation);
                break;
            }
            // Mode 3 (Cancel) and any other mode leave the phone type unchanged and only slide the
            // list out.
            default: {
                childFieldFragment.phoneTypeList.startAnimation(childFieldFragment.slideOutAnimation);
                break;
            }
        }
    }
}
