/*
 * Click handler for the child list. It is shared between actions, and the `action` code picks the
 * behaviour. Code 0 navigates to the child-type screen. Any other code clears the child being
 * edited and its treatment, marks the appointment edited on both the shape and the view model, and
 * then navigates up.
 */
package com.elterix.android.calendar.drawer.child;

import androidx.navigation.fragment.NavHostFragment;

import android.view.View;

import androidx.navigation.NavController;

import com.elterix.bookerandroid.R;
import com.newrelic.agent.android.instrumentation.androidx.navigation.NavigationController;


public final class ChildListClickListener implements View.OnClickListener {
    public final int action;
    public final ChildListFragment fragment;

    public ChildListClickListener(ChildListFragment childListFragment, int action) {
        this.action = action;
        this.fragment = childListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ChildListFragment childListFragment = this.fragment;
        switch (i) {
            case 0:
                childListFragment.getClass();
                NavController navController = NavHostFragment.findNavController(childListFragment);
                navController.navigate(R.id.action_childListFragment_to_childTypeFragment);
                return;
            default:
                // These steps run in a fixed order: clear the edited child, mark the shape edited,
                // clear the treatment only when a treatment updateable exists, set the view model
                // flag, and only then leave the screen.
                childListFragment.appointmentShape.setEditedChild(null);
                childListFragment.appointmentShape.setEdited();
                if (childListFragment.appointmentShape.getTreatmentUpdateable() != null) {
                    childListFragment.appointmentShape.getTreatmentUpdateable().setTreatment(null);
                }
                childListFragment.getAppointmentViewModel().appointmentEdited = true;
                NavController navController2 = NavHostFragment.findNavController(childListFragment);
                // `navController2` is declared as `NavController`, so this test is true for any
                // non-null value. The `NavigationController.navigateUp` wrapper is therefore the
                // path taken.
                if (!(navController2 instanceof NavController)) {
                    navController2.navigateUp();
                    return;
                } else {
                    NavigationController.navigateUp(navController2);
                    return;
                }
        }
    }
}
