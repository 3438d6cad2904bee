// Stand-in for the DataBinderMapperImpl that Android's data-binding compiler generates into each
// app (there is no such compiler in this build): DataBindingUtil asks it for the binding class of
// an inflated layout. It knows the layouts whose binding classes the app holds and that the app
// inflates through DataBindingUtil; for any other layout it answers null, as the generated one does.
package androidx.databinding;

import android.view.View;

import com.elterix.bookerandroid.R;

import java.util.Collections;
import java.util.List;

import databinding.CustomerPaymentBinding;
import databinding.WaiverFormsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.customer_billing_fragment) {
            return new CustomerPaymentBinding(view);
        }
        if (layoutId == R.layout.customer_client_forms_fragment) {
            return new WaiverFormsBinding(view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/customer_billing_fragment_0".equals(tag)) {
            return R.layout.customer_billing_fragment;
        }
        if ("layout/customer_client_forms_fragment_0".equals(tag)) {
            return R.layout.customer_client_forms_fragment;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
