package com.elterix.android.customer.Details;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.elterix.android.bookerobject.crm.CRMFieldValue;
import com.elterix.android.bookerobject.crm.CRMPageLayoutItem;
import com.elterix.android.bookerobject.crm.CRMValue;

/**
 * Edits the value of one CRM field. fieldValue holds the value being edited; changedValue takes
 * the value that was last picked and is handed to valueListener.
 */
public class CRMFieldFragment extends Fragment {
    public static final int count = 0;
    public final MutableLiveData<CRMValue> fieldValue = new MutableLiveData<>();
    public final MutableLiveData<CRMValue> changedValue = new MutableLiveData<>();
    public ValueListener valueListener;
    public ProfileDetailsCallbacks host;
    public CRMPageLayoutItem pageLayoutItem;
    public CRMFieldValue crmFieldValue;

    /**
     * Keeps the field being edited and puts its value in fieldValue.
     */
    public void setFieldValue(CRMFieldValue value) {
        crmFieldValue = value;
        fieldValue.setValue(value.getValue());
    }

    public interface ValueListener {
        void onValueChanged(MutableLiveData<CRMValue> value);
    }
}
