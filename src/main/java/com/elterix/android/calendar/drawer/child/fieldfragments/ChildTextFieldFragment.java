/*
 * Shows a single text box for one address part, prefilled and labelled from the arguments bundle,
 * with input passed to ChildTextWatcher together with the postal-code flag and country id. The
 * header's right button writes the text back into the same bundle and pops this page off the back
 * stack, so the page that opened it reads the new text from its own arguments.
 */
package com.elterix.android.calendar.drawer.child.fieldfragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ChildTextFieldFragment extends Fragment  implements OnBackPressListener {

    public BookerBarView headerBar;
    public EditText textField;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.calendar_appointment_child_text_field, container, false);
        String text = getArguments().getString("FIELD_CURRENT_TEXT", "");
        String textLabel = getArguments().getString("FIELD_LABEL", "Text Field");
        boolean isZip = getArguments().getBoolean("FIELD_IS_ZIPCODE", false);
        int maxLength = getArguments().getInt("FIELD_MAX_LENGTH", -1);
        long countryID = getArguments().getLong("FIELD_COUNTRYID_TEXT", -1);

        headerBar = view.findViewById(R.id.header);
        textField = view.findViewById(R.id.child_text_field);
        textField.addTextChangedListener(new ChildTextWatcher(this, isZip, countryID));

        // The length cap is 20 for postal codes, else the given maximum, else 100. A maximum of 0
        // is honoured and blocks all input, while the default of -1 falls through to 100.
        if (isZip){
            InputFilter[] textFilter = new InputFilter[1];
            textFilter[0] = new InputFilter.LengthFilter(20);
            textField.setFilters(textFilter);
        }
        else if (maxLength >= 0){
            InputFilter[] textFilter = new InputFilter[1];
            textFilter[0] = new InputFilter.LengthFilter(maxLength);
            textField.setFilters(textFilter);
        }
        else{
            InputFilter[] textFilter = new InputFilter[1];
            textFilter[0] = new InputFilter.LengthFilter(100);
            textField.setFilters(textFilter);
        }

        headerBar.setLeftText(textLabel);
        headerBar.setRightTextClick(v -> {
            // The text goes back in the shared arguments, which the address page reads again.
            getArguments().putString("FIELD_CURRENT_TEXT", textField.getText().toString());
            getParentFragmentManager().popBackStack();
        });
        // The text is set after the watcher is added, so the watcher also sees the prefilled text.
        textField.setText("" + text);
        textField.setHint("Enter " + textLabel);
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final boolean OnBackPressed() {
        // Back does not save anything: the text reaches the arguments only through the header's
        // right button.
        return false;
    }
}
