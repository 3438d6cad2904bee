/*
 * Delivers the category lookup result to a ServicesCategoryFragment through that fragment's static
 * populateList helper.
 */
package com.elterix.android.settings.services;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.CategoryResult;

class ServiceCategoriesCallback extends ApiResultCallback<CategoryResult>
{

    final ServicesCategoryFragment fragment;

    /**
     * A failed request is dropped without notice, and the list keeps its current content.
     */
    @Override
    public void handleFailure(VolleyError volleyerror)
    {
    }

    @Override
    public void handleResponse(CategoryResult categoryresult)
    {
        // Only a non-null, successful result is used, and only while the fragment is visible, so a
        // reply that arrives after the user leaves is discarded.
        if(categoryresult != null && categoryresult.isSuccess() && fragment.isVisible())
            ServicesCategoryFragment.populateList(fragment, categoryresult.getCategories());
    }

    public ServiceCategoriesCallback(ServicesCategoryFragment servicescategoryfragment)
    {
        super();
        fragment = servicescategoryfragment;
    }
}
