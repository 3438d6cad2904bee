/*
 * Applies the outcome of a child-create request to ChildCreateFragment. On success it puts the
 * returned child on the view model's appointment shape and returns to the appointment details
 * screen. On failure it shows the first argument error as a toast. Both paths close the fragment's
 * wait dialog.
 */
package com.elterix.android.calendar.drawer.child;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.ArgumentError;
import com.elterix.android.api.Responses.ChildCreateResult;
import com.elterix.android.bookerobject.VolleyErrorExtended;
import com.elterix.android.calendar.Shapes.AppointmentShape;
import com.elterix.bookerandroid.R;

import navigation.NavigationHelper;

class ChildCreateResultCallback extends ApiResultCallback<ChildCreateResult> {
    final ChildCreateFragment owner;

    ChildCreateResultCallback(ChildCreateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleResponse(ChildCreateResult response) {
        AppointmentShape shape = owner.getAppointmentViewModel().appointmentShape;

        shape.setEditedChild(response.getChild());
        shape.setEdited();

        owner.getAppointmentViewModel().childEdited = true;
        // Passing inclusive as false keeps the appointment details destination itself on the back
        // stack and removes only the screens above it.
        NavigationHelper.getNavController(owner).popBackStack(R.id.appointmentDetailsFragment, false, false);

        if(owner.waitDialog.isVisible())
            owner.waitDialog.dismiss();
    }

    @Override
    public void handleFailure(VolleyError error) {
        if(owner.waitDialog.isVisible())
            owner.waitDialog.dismiss();

        // Only extended errors carry argument errors; any other failure just closes the dialog and
        // shows no message.
        if(error instanceof VolleyErrorExtended) {
            VolleyErrorExtended customError = ((VolleyErrorExtended)error);
            Toast.makeText(owner.getActivity(), ((ArgumentError) customError.getArgumentErrors().get(0)).getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
