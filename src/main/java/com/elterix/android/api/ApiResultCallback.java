/*
 * Holds the typed outcome of a request until a fragment-bound handler can take it.
 * preHandleResponse and preHandleFailure mark the request completed. They then call handleResponse
 * or handleFailure at once if a fragment is attached or the id is null, and otherwise cache the
 * value or error. setMyFragment with a non-null fragment runs process, which replays the cached
 * outcome, and null detaches. A failure caused by UnknownHostException is rewrapped with a
 * readable message before any of this.
 */
package com.elterix.android.api;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import java.io.Serializable;
import java.net.UnknownHostException;

public abstract class ApiResultCallback<T> implements Serializable {

	private Fragment fragment;
	private String id;
	private boolean attached;
	private boolean completed;

	/*
	 * for successful response
	 */
	private T result;

	/* cache for failure */
	private VolleyError error;
	private boolean wasFailure;

	public ApiResultCallback(Fragment fragment, String id) {

		this.attached = false;
		this.completed = false;

		this.result = null;
		this.wasFailure = false;
		this.id = id;
		setMyFragment(fragment);
	}

	public ApiResultCallback() {

		this.attached = false;
		this.completed = false;

		this.result = null;
		this.wasFailure = false;
		id = null;
		setMyFragment(null);
	}

	public String getFragmentID() {
		return id;
	}

	public Fragment getMyFragment() {

		return fragment;
	}

	public abstract void handleFailure(VolleyError error);

	public abstract void handleResponse(T result);

	public boolean isAttached() {
		return attached;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean preHandleFailure(VolleyError error) {
		this.completed = true;
		this.wasFailure = true;

		// tell us something readable if there is an UnknownHostException
		if (error.getCause() instanceof UnknownHostException) {
			// The original error becomes the cause. When process later replays this cached error,
			// its cause is a VolleyError rather than an UnknownHostException, so the error is not
			// wrapped a second time.
			error = new VolleyError("No internet connection. Please connect to the internet",error);
		}

		if (this.isAttached() || id == null) {
			this.handleFailure(error);
			return true;
		} else {
			// Dropping any earlier result leaves only the failure cached; process picks the branch
			// from wasFailure, not from which field is set.
			this.result = null;
			this.error = error;
			return false;
		}

	}

	public boolean preHandleResponse(T result) {
		this.completed = true;

		this.wasFailure = false;
		if (this.isAttached() || id == null) {
			this.handleResponse(result);
			return true;
		} else {
			this.result = result;
			return false;
		}
	}

	public boolean process() {
		if (this.completed) {
			if (this.wasFailure) {
				return this.preHandleFailure(this.error);
			} else {
				return this.preHandleResponse(this.result);
			}
		}
		return false;

	}

	public boolean setMyFragment(Fragment fragment) {
		this.fragment = fragment;
		if (fragment != null) {
			this.attached = true;
			return this.process();

		} else {
			this.attached = false;
			return false;
		}
	}

}
