/*
 * Fills the child creation field list, one row per page field in the item list. Each row shows the
 * field's label on the left and, on the right, a readable form of the value the fragment holds for
 * that field. Values are read from the fragment's fieldValues map, keyed by field ID, on every
 * getView call, so notifyDataSetChanged after the map changes redraws them. Rows are recycled
 * through a BarViewHolder kept as the view's tag. A non-blank "Name" text also switches on the
 * fragment's header bar action while rows are drawn.
 */
package com.elterix.android.calendar.drawer.child;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.joda.time.base.AbstractDateTime;

public final class ChildCreateFieldAdapter extends BaseAdapter {
    /**
     * getView reads this fragment's fieldValues, headerBar and resources, so the fragment's view
     * must be set up before the list draws.
     */
    public final ChildCreateFragment fragment;
    public final LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to CRMPageField. The caller's list itself is kept, so
     * changes to it appear on the next refresh.
     */
    public final ArrayList items;

    public ChildCreateFieldAdapter(ChildCreateFragment fragment, ArrayList items) {
        super();
        this.fragment = fragment;
        // Taken once from the activity, so the fragment must be attached when the adapter is
        // built.
        this.inflater = fragment.getActivity().getLayoutInflater();
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BarViewHolder viewHolder;
        // A row is inflated only when no view is offered for reuse. The holder is stored as the
        // tag so that recycled rows skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.calendar_appointment_child_create_bar_item, (ViewGroup)null);
            viewHolder = new BarViewHolder();
            viewHolder.barView = (BookerBarView)convertView.findViewById(R.id.child_list_item);
            convertView.setTag(viewHolder);
        }

        viewHolder = (BarViewHolder)convertView.getTag();
        viewHolder.barView.setLeftText(((CRMPageField)this.items.get(position)).getLabel());
        CRMFieldOption fieldOption;
        StringBuilder res;
        HashMap fieldValues = this.fragment.fieldValues;
        // Each row's value is looked up by its field ID. A field with no entry in the map gets an
        // empty right text.
        if (fieldValues != null) {
            if (fieldValues.containsKey(((CRMPageField)this.items.get(position)).getFieldID())) {
                CRMPageField pageField = (CRMPageField)this.fragment.fieldValues.get(((CRMPageField)this.items.get(position)).getFieldID());
                // Cleared first so that a case below that sets nothing, such as a null boolean or
                // date, shows blank rather than whatever a recycled row last showed.
                viewHolder.barView.setRightText("");
                if (pageField != null) {
                    // The row's own field decides the format, while the value is read from the
                    // stored page field.
                    switch (((CRMPageField)this.items.get(position)).getFieldType()) {
                        case CheckBoxField:
                            Boolean boolValue = pageField.getValue().getBoolValue().getValue();
                            if (boolValue != null) {
                                viewHolder.barView.setRightText(boolValue ? "Yes" : "No");
                            }
                            break;
                        case SingleLineTextField:
                        case MultiLineTextField:
                        case EmailField:
                            String textValue = pageField.getValue().getTextValue().getValue();
                            if (textValue != null) {
                                CRMPageField item = (CRMPageField)this.items.get(position);
                                String label = item.getLabel();
                                // Example: a "Name" row with text "  " shows "--" and leaves the
                                // header action as it was. With "abc", the row shows "abc" and the
                                // header action turns blue and enabled. Nothing in this adapter
                                // disables it again.
                                if (label.equals("Name") && !textValue.trim().isEmpty()) {
                                    this.fragment.headerBar.setRightTextColor(this.fragment.getResources().getColor(R.color.booker_blue));
                                    this.fragment.headerBar.setRightTextEnabled(true);
                                    viewHolder.barView.setRightText(textValue);
                                } else if (!textValue.trim().isEmpty()) {
                                    viewHolder.barView.setRightText(textValue);
                                } else {
                                    // Blank text shows as "--". A null text value leaves the right
                                    // text blank.
                                    viewHolder.barView.setRightText("--");
                                }
                            }
                            break;
                        case DropDownListField:
                            // Shows the label of the first option stored on the value field, or
                            // "--" when that field has no options.
                            if (pageField.getOptions() != null && pageField.getOptions().size() > 0) {
                                fieldOption = (CRMFieldOption)pageField.getOptions().get(0);
                                viewHolder.barView.setRightText(fieldOption.getLabel());
                            } else {
                                viewHolder.barView.setRightText("--");
                            }
                            break;
                        case DateField:
                            AbstractDateTime dateTimeValue = pageField.getValue().getDateValue().getValue();
                            if (dateTimeValue != null) {
                                // Joda pattern for an abbreviated month, a two-digit day, a comma
                                // and a four-digit year.
                                viewHolder.barView.setRightText(dateTimeValue.toString("MMM dd, yyyy"));
                            }
                            break;
                        case NumberField:
                            BookerBarView barView = viewHolder.barView;
                            res = (new StringBuilder()).append("");
                            // The decimal is turned into text by appending it to an empty builder.
                            barView.setRightText(res.append(pageField.getValue().getDecimalValue().getValue()).toString());
                            break;
                        case PhoneField:
                            viewHolder.barView.setRightText(pageField.getValue().getPhoneValue().getValue().getNumber());
                            break;
                        case AddressField:
                            // Both the address wrapper and its value are checked. If either is
                            // missing, the right text stays blank.
                            if (pageField.getValue().getAddressValue() != null && pageField.getValue().getAddressValue().getValue() != null) {
                                viewHolder.barView.setRightText(pageField.getValue().getAddressValue().getValue().toString());
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                viewHolder.barView.setRightText("");
            }
        }

        return convertView;
    }
}
