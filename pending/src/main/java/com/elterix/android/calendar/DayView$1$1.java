package com.elterix.android.calendar;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;
import com.elterix.android.api.Responses.LunchResult;

class DayView$1$1 extends ApiResultCallback {
    final DayView$1 parent;

    /**
     * On failure and on success alike, the lunch shape is removed and the edit shape cleared, so
     * editing ends either way.
     */
    @Override
    public void handleFailure(final VolleyError error) {
		this.parent.lunches.remove(this.parent.shape);
		this.parent.view.clearEditShape();
    }

    @Override
    public void handleResponse(final Object result) {
    	
    	LunchResult lr = (LunchResult)result;
    	
		this.parent.lunches.remove(this.parent.shape);
		this.parent.view.clearEditShape();

    }

    public DayView$1$1(final DayView$1 parent) {
        this.parent = parent;
    }
}
