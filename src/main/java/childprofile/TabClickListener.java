package childprofile;

import android.view.View;

import com.elterix.android.child.ChildProfileTabFragment;

/**
 * A tab button of the child profile: selects tab index, coming from the tab shown now.
 */
public final class TabClickListener implements View.OnClickListener {
    public final ChildProfileTabFragment fragment;
    public final int index;

    public TabClickListener(ChildProfileTabFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        fragment.updateTabSelection(index, fragment.currentTabIndex);
    }
}
