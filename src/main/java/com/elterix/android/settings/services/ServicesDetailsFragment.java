/*
 * Fills the header and the duration and price texts from the treatment in the
 * SETTINGS_TREATMENT_TAG argument. Edit and back both pass this page's own arguments to navigator,
 * so the treatment travels with them.
 */
package com.elterix.android.settings.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elterix.android.bookerobject.Treatment;
import com.elterix.android.interfaces.OnBackPressListener;
import com.elterix.android.views.BookerBarView;
import com.elterix.bookerandroid.R;

/**
 * The DETAILS page of the services settings: one service (name, duration, price) as it is saved.
 * Edit opens its EDIT page; back returns to the list.
 */
public class ServicesDetailsFragment extends Fragment implements OnBackPressListener {

    public ServicesParentFragment navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.services_details_fragment, container, false);
        BookerBarView header = rootView.findViewById(R.id.booker_header);
        Treatment treatment = getArguments() == null ? null : (Treatment) getArguments().getSerializable("SETTINGS_TREATMENT_TAG");
        // Hours are the duration divided by 60 and minutes the remainder, so an integer 90 shows
        // as 1hr 30min. Without a treatment the texts stay as the layout has them.
        if (treatment != null) {
            header.setMiddleText(treatment.getName());
            ((TextView) rootView.findViewById(R.id.service_duration)).setText(treatment.getTreatmentDuration() / 60 + "hr " + treatment.getTreatmentDuration() % 60 + "min");
            ((TextView) rootView.findViewById(R.id.service_price)).setText(treatment.getPrice().toString());
        }
        header.setRightText("Edit");
        header.setRightTextClick(v -> {
            // The arguments are changed in place, gaining EDIT and IS_EDITING true beside the
            // treatment.
            Bundle args = getArguments();
            args.putSerializable("SERVICES_PAGE_TAG", ServicesPage.EDIT);
            args.putBoolean("IS_EDITING", true);
            navigator.showPage(ServicesPage.EDIT, args, true);
        });
        return rootView;
    }

    @Override
    public boolean OnBackPressed() {
        // Back shows the list without a back stack entry, still passing these arguments; false
        // without a navigator leaves the press unhandled.
        if (navigator == null) {
            return false;
        }
        navigator.showPage(ServicesPage.LIST, getArguments(), false);
        return true;
    }
}
