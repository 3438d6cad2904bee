package tabs;

import android.view.View;

import com.elterix.android.customer.CustomerProfileTabFragment;

/**
 * A tab button of the customer profile: selects tab index, coming from the tab shown now.
 */
public final class TabClickListener implements View.OnClickListener {
    public final CustomerProfileTabFragment fragment;
    public final int index;

    public TabClickListener(CustomerProfileTabFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        fragment.selectTabAt(index, fragment.selectedIndex);
    }
}
