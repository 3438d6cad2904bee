/*
 * Hosts the rooms screens in its R.id.container and switches between them with showPage. showPage
 * builds the fragment for a page, gives it the arguments bundle and replaces the current child
 * with a slide animation. The bundle given to showPage becomes pendingArgs, and
 * RoomsCreateFragment replaces it with its edited Room on pause. On a state save the current page
 * and that Room are written under PAGE_TAG and ROOM_TAG. onCreateView reads them back to reopen
 * the same page, and falls back to the list when there is none.
 */
package com.elterix.android.settings.rooms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elterix.android.bookerobject.Room;
import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class RoomsParentFragment extends Fragment implements RoomsHost, TraceFieldInterface
{
    //set to pass on back
    public Bundle pendingArgs;
    /**
     * The page last shown, set at the end of showPage; null until the first call.
     */
    public RoomsPage page;
    public View rootView;

    @Override
    public void _nr_setTrace(Trace trace)
    {
        // onCreateView starts its trace without a parent
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TraceMachine.enterMethod(null, "RoomsParentFragment#onCreateView", null);
        rootView = inflater.inflate(R.layout.employee_parent_fragment, container, false);

        // A bundle is always passed, empty on first launch, so the first child always gets
        // arguments.
        Bundle bundle = new Bundle();
        // Both keys are copied into the bundle so the restored child sees the ROOM_TAG and
        // PAGE_TAG it had before.
        if (savedInstanceState != null) {
            bundle.putSerializable("ROOM_TAG", (Room) savedInstanceState.getSerializable("ROOM_TAG"));
            page = (RoomsPage) savedInstanceState.getSerializable("PAGE_TAG");
            bundle.putSerializable("PAGE_TAG", page);
        }
        // No saved page means a first launch or a save made without pendingArgs, so the list is
        // shown.
        if (page == null) {
            page = RoomsPage.LIST;
        }

        // true picks the forward slide, with the new page entering from the right.
        showPage(page, bundle, true);
        TraceMachine.exitMethod();
        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Nothing is written while pendingArgs is null, so a restore then falls back to the list.
        if (pendingArgs != null) {
            outState.putSerializable("PAGE_TAG", page);
            outState.putSerializable("ROOM_TAG", pendingArgs.getSerializable("ROOM_TAG"));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    public void showPage(RoomsPage newPage, Bundle args, boolean slideRight)
    {

        // Replaced on every call, so null args also drop any Room kept from an earlier page.
        this.pendingArgs = args;
        Fragment mFragment;

        switch (newPage) {
            case LIST:
                mFragment = new RoomsFragment();
                ((RoomsFragment) mFragment).host = this;
                break;
            case DETAILS:
                mFragment = new RoomsDetailsFragment();
                ((RoomsDetailsFragment) mFragment).host = this;
                break;
            // EDIT and CREATE build the same fragment, which reads PAGE_TAG from its arguments to
            // tell them apart.
            case EDIT:
                mFragment = new RoomsCreateFragment();
                ((RoomsCreateFragment) mFragment).setRoomsParentFragment(this);
                break;
	        case CREATE:
		        mFragment = new RoomsCreateFragment();
		        ((RoomsCreateFragment) mFragment).setRoomsParentFragment(this);
		        break;
            default:
                mFragment = new RoomsFragment();
                ((RoomsFragment) mFragment).host = this;
                break;
        }
        //Bind the parameters
        if (args != null) {
            mFragment.setArguments(args);
        }

        //Load the fragment
        FragmentManager fMgr = getChildFragmentManager();
        FragmentTransaction ft = fMgr.beginTransaction();
        // True animates a forward move: enter from the right, exit to the left, reversed on pop.
        // False mirrors this for going back.
        if (slideRight) {
            ft.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left,
                    R.anim.slide_left_to_center, R.anim.slide_center_to_right);
        } else {
            ft.setCustomAnimations(R.anim.slide_left_to_center, R.anim.slide_center_to_right,
                    R.anim.slide_right_to_center, R.anim.slide_center_to_left);
        }
        // replace removes the current child, so only one rooms page is shown at a time, and every
        // page gets the same tag.
        ft.replace(R.id.container, mFragment, "RoomDetails");
        ft.commit();
        // Set once the commit is scheduled; the commit itself runs later.
        this.page = newPage;
    }

}
