package tabs;

import androidx.fragment.app.Fragment;

import com.elterix.android.customer.CustomerProfileParentAware;
import com.elterix.android.customer.CustomerProfileParentFragment;
import com.elterix.android.customer.CustomerProfileParentInterface;

/**
 * A customer profile page shown in tabs; the host hands itself over when it creates the page.
 */
public class BaseTabFragment extends Fragment implements CustomerProfileParentAware {
    public CustomerProfileParentFragment parentInterface;

    @Override
    public void setParentInterface(CustomerProfileParentInterface parentInterface) {
        this.parentInterface = (CustomerProfileParentFragment) parentInterface;
    }
}
