/*
 * Supplies one row per option of a page field to a list view. Each row shows the option's label
 * and clears its value text. When the fragment's fieldValues holds a stored selection under the
 * page field's ID, the row whose option iD matches that selection's first option gets a bold
 * italic font and every other row gets the regular font. The adapter reads the fragment's
 * fieldValues and pageField each time it draws a row, so a change to the selection shows up once
 * the list redraws.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elterix.android.bookerobject.crm.CRMFieldOption;
import com.elterix.android.bookerobject.crm.CRMPageField;
import com.elterix.bookerandroid.R;

import app.util.AppFonts;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChildFieldOptionAdapter extends BaseAdapter {
    /**
     * Taken from the fragment's activity when the adapter is built.
     */
    public final LayoutInflater inflater;
    public final ArrayList options;
    /**
     * Read again on each getView call, for its fieldValues and pageField.
     */
    public final ChildFieldFragment fragment;

    /**
     * The fragment must be attached to an activity, since getActivity is dereferenced at once.
     * field.getOptions() must return an ArrayList or null, or the cast throws.
     */
    public ChildFieldOptionAdapter(ChildFieldFragment childFieldFragment, CRMPageField field) {
        CRMPageField selectedField;
        CRMFieldOption selectedOption;
        this.fragment = childFieldFragment;
        Activity activity = childFieldFragment.getActivity();
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        this.inflater = layoutInflater;
        ArrayList options = (ArrayList) field.getOptions();
        this.options = options;
        HashMap fieldValues = childFieldFragment.fieldValues;
        if (fieldValues != null) {
            CRMPageField pageField = childFieldFragment.pageField;
            selectedField = (CRMPageField) fieldValues.get(pageField);
            if (selectedField != null) {
                // The looked-up option is not used further.
                selectedOption = (CRMFieldOption) selectedField.getOptions().get(0);
            }
        }
    }

    @Override
    public int getCount() {
        // A null options list gives an empty list view rather than an exception.
        return this.options == null ? 0 : this.options.size();
    }

    @Override
    public Object getItem(int position) {
        return (CRMFieldOption) this.options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so a caller can tell rows apart only by position.
        return 0L;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        OptionViewHolder optionViewHolder;
        // New rows are inflated with no parent, and an OptionViewHolder is stored as the row's
        // tag. A recycled row reuses the holder already in its tag.
        if (view == null) {
            LayoutInflater layoutInflater = this.inflater;
            int layoutId = R.layout.calendar_appointment_child_create_list_item;
            view = layoutInflater.inflate(layoutId, null);
            OptionViewHolder holder = new OptionViewHolder();
            TextView nameTextView = view.findViewById(R.id.field_name);
            holder.nameView = (TextView) nameTextView;
            TextView valueTextView = view.findViewById(R.id.field_value);
            holder.valueView = valueTextView;
            view.setTag((Object) holder);
        }
        optionViewHolder = (OptionViewHolder) view.getTag();
        TextView textView = optionViewHolder.nameView;
        String label = ((CRMFieldOption) this.options.get(position)).getLabel();
        textView.setText((CharSequence) label);
        TextView valueTextView = optionViewHolder.valueView;
        // Clears the value text so a recycled row does not keep text from an earlier position.
        String emptyValue = "";
        valueTextView.setText((CharSequence) emptyValue);
        ChildFieldFragment childFieldFragment = this.fragment;
        HashMap fieldValues = childFieldFragment.fieldValues;
        // The selection is looked up by the page field's ID. The row counts as selected when the
        // first option of the stored field has the same iD as this row's option.
        if (fieldValues != null && fieldValues.containsKey(childFieldFragment.pageField.getFieldID())) {
            CRMPageField selectedField = (CRMPageField) childFieldFragment.fieldValues
                    .get(childFieldFragment.pageField.getFieldID());
            if (selectedField != null) {
                // The stored selection is shown in bold italic, every other option in the regular font.
                if (selectedField.getOptions() != null && selectedField.getOptions().size() > 0
                        && ((CRMFieldOption) selectedField.getOptions().get(0)).getiD()
                                == ((CRMFieldOption) this.options.get(position)).getiD()) {
                    TextView nameTextView = optionViewHolder.nameView;
                    Activity activity = childFieldFragment.getActivity();
                    String fontPath = "fonts/Averta/Averta-BoldItalic.otf";
                    // The loaded typeface is written back into the shared AppFonts field, which is
                    // passed into the same loadTypeface call again each time a selected row is
                    // drawn.
                    Typeface typeface = AppFonts.boldItalicTypeface = AppFonts.loadTypeface(activity,
                            AppFonts.boldItalicTypeface, fontPath);
                    nameTextView.setTypeface(typeface);
                } else {
                    TextView nameTextView = optionViewHolder.nameView;
                    Activity activity = childFieldFragment.getActivity();
                    Typeface averta = AppFonts.getAvertaRegular(activity);
                    nameTextView.setTypeface(averta);
                }
            }
        }
        return view;
    }
}
