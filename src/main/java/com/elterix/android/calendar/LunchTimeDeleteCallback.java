package com.elterix.android.calendar;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;

class LunchTimeDeleteCallback extends ApiResultCallback {
    final LunchTimeDeleter parent;

    /**
     * On failure and on success alike, the lunch shape is removed and the edit shape cleared, so
     * editing ends either way.
     */
    @Override
    public void handleFailure(final VolleyError error) {
		this.parent.shapes.remove(this.parent.lunchShape);
		this.parent.dayView.clearEditShape();
    }

    @Override
    public void handleResponse(final Object result) {
    	
		this.parent.shapes.remove(this.parent.lunchShape);
		this.parent.dayView.clearEditShape();

    }

    public LunchTimeDeleteCallback(final LunchTimeDeleter parent) {
        this.parent = parent;
    }
}
