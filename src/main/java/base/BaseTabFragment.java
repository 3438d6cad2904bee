package base;

import androidx.fragment.app.Fragment;

import com.elterix.android.customer.CustomerProfileParentAware;
import com.elterix.android.customer.CustomerProfileParentInterface;

/**
 * A page shown as a tab of the customer profile; the profile hands it its host.
 */
public class BaseTabFragment extends Fragment implements CustomerProfileParentAware {
    public CustomerProfileParentInterface parentInterface;

    @Override
    public void setParentInterface(CustomerProfileParentInterface parentInterface) {
        this.parentInterface = parentInterface;
    }
}
