/*
 * Handles a tap in the category or subcategory list. It writes the tapped entry into the
 * fragment's treatment, stores the treatment and the previous page in the fragment's arguments,
 * and returns to the previous page through the navigator. On the category page, a change of
 * category also clears the subcategory. On the subcategory page, the treatment name is cleared.
 */
package com.elterix.android.settings.services;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elterix.android.bookerobject.Treatment;

public final class ServicesCategoryItemClickListener implements AdapterView.OnItemClickListener {

    public final ServicesCategoryFragment fragment;

    public ServicesCategoryItemClickListener(ServicesCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle savedTreatment;
        // Any page other than the two list pages ignores the tap.
        switch (fragment.currentPage) {
            case CATEGORY_LIST:
                // If previous selection did not match this one - clear subcategory
                if (fragment.treatment.getCategory() != null) {
                    int currentCategoryId = fragment.treatment.getCategory().getId();
                    int selectedCategoryId = (fragment.adapter.categories != null ? (Treatment.Category) fragment.adapter.categories.get(position) : null).getId();
                    // For example, a stored category id 4 and a tapped id 7 differ, so the
                    // subcategory becomes null; tapping 4 again keeps it.
                    if (currentCategoryId != selectedCategoryId) {
                        fragment.treatment.setSubCategory(null);
                    }
                }

                savedTreatment = fragment.getArguments();
                // putSerializable keeps the object reference, so the category set on the next line
                // still reaches the bundle.
                savedTreatment.putSerializable("SETTINGS_TREATMENT_TAG", fragment.treatment);
                fragment.treatment.setCategory(fragment.adapter.categories != null ? (Treatment.Category) fragment.adapter.categories.get(position) : null);
                // The previous page is stored as the page to open and is also the page shown.
                savedTreatment.putSerializable("SERVICES_PAGE_TAG", fragment.previousPage);
                ((ServicesParentFragment) fragment.navigator).showPage(fragment.previousPage, savedTreatment, false);
                break;
            case SUBCATEGORY_LIST:
                fragment.treatment.setSubCategory(fragment.adapter.categories != null ? (Treatment.Category) fragment.adapter.categories.get(position) : null);
                // A name set earlier is cleared whenever a subcategory is picked.
                fragment.treatment.setName(null);
                savedTreatment = fragment.getArguments();
                savedTreatment.putSerializable("SETTINGS_TREATMENT_TAG", fragment.treatment);
                savedTreatment.putSerializable("SERVICES_PAGE_TAG", fragment.previousPage);
                ((ServicesParentFragment) fragment.navigator).showPage(fragment.previousPage, savedTreatment, false);
                break;
        }
    }

}
