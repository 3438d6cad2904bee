/*
 * Container fragment for the services settings flow. It swaps one child page at a time into
 * services_container and acts as the navigator those pages call back into. The shared state is the
 * current page and its arguments bundle: showPage replaces both, onSaveInstanceState writes out
 * the page, treatment and previous page tags, and onCreateView reads them back to rebuild the same
 * page after recreation. Entry into onCreateView is traced through TraceMachine.
 */
package com.elterix.android.settings.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.newrelic.agent.android.tracing.TraceMachine;

@Instrumented
public class ServicesParentFragment extends Fragment
    implements ServicesNavigationCallback, TraceFieldInterface
{

    /**
     * Fixed at 0 by the static block.
     */
    public static final int PAGE_INDEX;
    /**
     * The bundle last passed to showPage. The shown child receives this same object, so changes
     * the child makes to its arguments are what onSaveInstanceState saves.
     */
    public Bundle arguments;
    public Trace _nr_trace;
    /**
     * The page last shown; null until onCreateView restores it or falls back to the default.
     */
    public ServicesPage page;
    public View rootView;

    static
    {
        PAGE_INDEX = 0;
    }

    /**
     * Stores the trace handed in through TraceFieldInterface.
     */
    public void _nr_setTrace(Trace trace)
    {
        _nr_trace = trace;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        while(true)
        {
            // Retries entering the trace when the agent reports a missing field
            try
            {
                TraceMachine.enterMethod(null, "ServicesParentFragment#onCreateView", null);
            }
            catch(NoSuchFieldError nosuchfielderror)
            {
                continue;
            }
            // Everything after the trace entry runs once, because the return below leaves the
            // loop.
            rootView = layoutinflater.inflate(R.layout.services_parent_fragment, viewgroup, false);

            // A fresh bundle is built even on first launch, so this path never passes null to
            // showPage.
            arguments = new Bundle();
            // bundle is the saved instance state. Copying just these three tags carries the
            // treatment and the navigation position across recreation.
            if(bundle != null)
            {
                page = (ServicesPage)bundle.getSerializable("SERVICES_PAGE_TAG");
                arguments.putSerializable("SERVICES_PAGE_TAG", page = (ServicesPage)bundle.getSerializable("SERVICES_PAGE_TAG"));
                arguments.putSerializable("SETTINGS_TREATMENT_TAG", bundle.getSerializable("SETTINGS_TREATMENT_TAG"));
                arguments.putSerializable("SERVICES_PREVIOUS_PAGE_TAG", bundle.getSerializable("SERVICES_PREVIOUS_PAGE_TAG"));
            }
            // On first launch, or when the saved state has no page, the flow starts at the list.
            if(page == null)
            {
                page = ServicesPage.LIST;
            }
            // true selects the forward slide animation.
            showPage(page, arguments, true);
            View view = rootView;
            // Pairs with the enterMethod call above and has to run before the return.
            TraceMachine.exitMethod();
            return view;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        // arguments is null only when showPage last ran with a null bundle; in that case the page
        // is not saved either.
        if(arguments != null)
        {
            bundle.putSerializable("SETTINGS_TREATMENT_TAG", arguments.getSerializable("SETTINGS_TREATMENT_TAG"));
            bundle.putSerializable("SERVICES_PAGE_TAG", page);
            bundle.putSerializable("SERVICES_PREVIOUS_PAGE_TAG", arguments.getSerializable("SERVICES_PREVIOUS_PAGE_TAG"));
        }
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    /**
     * Builds the fragment for newPage, hands it this parent as navigator and shows it in
     * services_container. NEW and EDIT share ServiceCreateFragment, and CATEGORY_LIST and
     * SUBCATEGORY_LIST share ServicesCategoryFragment.
     */
    public final void showPage(ServicesPage newPage, Bundle bundle, boolean flag)
    {
        // Stored first, so onSaveInstanceState sees the new page's bundle even while the
        // transaction is still pending.
        arguments = bundle;
        Fragment pageFragment;
        switch(newPage)
        {
        case LIST:
            ServiceListFragment serviceslistfragment = new ServiceListFragment();
            serviceslistfragment.setArguments(bundle);
            serviceslistfragment.navigator = this;
            pageFragment = serviceslistfragment;
            break;

        case DETAILS:
            ServicesDetailsFragment servicesdetailsfragment = new ServicesDetailsFragment();
            servicesdetailsfragment.setArguments(bundle);
            servicesdetailsfragment.navigator = this;
            pageFragment = servicesdetailsfragment;
            break;

        case NEW:
        case EDIT:
            ServiceCreateFragment servicecreatefragment = new ServiceCreateFragment();
            servicecreatefragment.setArguments(bundle);
            // The create page is wired through a setter, while the other pages use the navigator
            // field.
            servicecreatefragment.setServicesParentFragment(this);
            pageFragment = servicecreatefragment;
            break;

        case CATEGORY_LIST:
        case SUBCATEGORY_LIST:
            ServicesCategoryFragment servicescategoryfragment = new ServicesCategoryFragment();
            servicescategoryfragment.setArguments(bundle);
            servicescategoryfragment.navigator = this;
            pageFragment = servicescategoryfragment;
            break;

        case EMPLOYEE_SELECT:
            ServiceEmployeeSelectFragment serviceemployeeselectfragment = new ServiceEmployeeSelectFragment();
            serviceemployeeselectfragment.setArguments(bundle);
            serviceemployeeselectfragment.navigator = this;
            pageFragment = serviceemployeeselectfragment;
            break;

        case DURATION:
            ServiceDurationFragment serviceduration = new ServiceDurationFragment();
            serviceduration.setArguments(bundle);
            serviceduration.navigator = this;
            pageFragment = serviceduration;
            break;

        case ROOM_SELECT:
            ServiceRoomSelectFragment serviceroomselectfragment = new ServiceRoomSelectFragment();
            serviceroomselectfragment.setArguments(bundle);
            serviceroomselectfragment.navigator = this;
            pageFragment = serviceroomselectfragment;
            break;

        case CUSTOMER_TYPE:
            ServicesCustomerTypeFragment servicecustomertypefragment = new ServicesCustomerTypeFragment();
            servicecustomertypefragment.setArguments(bundle);
            // The customer type page gets this parent through parentFragment rather than
            // navigator.
            servicecustomertypefragment.parentFragment = this;
            pageFragment = servicecustomertypefragment;
            break;

        default:
            // Every current page has a case; a page added without one would show nothing and leave
            // page unchanged.
            return;
        }
        if(bundle != null)
        {
            pageFragment.setArguments(bundle);
        }
        FragmentManager fragmentmanager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentmanager.beginTransaction();
        // When flag is true, the forward direction plays: the new page enters from the right, the
        // old one leaves to the left, and the pop animations mirror this. When flag is false, each
        // pair is reversed.
        if(flag)
            transaction.setCustomAnimations(R.anim.slide_right_to_center, R.anim.slide_center_to_left, R.anim.slide_left_to_center, R.anim.slide_center_to_right);
        else
            transaction.setCustomAnimations(R.anim.slide_left_to_center, R.anim.slide_center_to_right, R.anim.slide_right_to_center, R.anim.slide_center_to_left);
        // replace clears whatever page is in the container, so only one services page sits there
        // at a time.
        transaction.replace(R.id.services_container, pageFragment, "Settings_Services");
        transaction.commit();
        // page is updated only after the transaction is queued, so an early return above leaves
        // the previous page recorded.
        page = newPage;
    }

}
