package com.elterix.android.calendar;

import com.android.volley.VolleyError;
import com.elterix.android.api.ApiResultCallback;

class LunchTimeDeleteCallback extends ApiResultCallback {
    final LunchTimeDeleter parent;

    /**
     * On failure the lunch shape, removed at once by the deleter, is put back; on success it stays
     * removed. The edit shape is cleared either way, so editing ends.
     */
    @Override
    public void handleFailure(final VolleyError error) {
		this.parent.shapes.add(this.parent.lunchShape);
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
