/*
 * Holds back a JSON request's outcome until a fragment is attached to receive it.
 * preHandleResponse and preHandleFailure mark the request completed. They call the abstract
 * handler at once when a fragment is attached or no id was given, and otherwise cache the result
 * and arg, or the error. Attaching a non-null fragment through setMyFragment runs process, which
 * replays the cached outcome, while passing null detaches.
 */
package com.elterix.android.api;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class ApiJsonHandler {

	private Fragment fragment;
	private String id;
	private boolean attached;
	private boolean completed;
	
	
	private JSONObject result;
	private VolleyError error;
	private Object arg;
	private boolean wasFailure;

	
	
	public ApiJsonHandler(Fragment fragment, String id) {

		this.attached = false;
		this.completed = false;
		this.result = null;
		this.error = null;
		this.arg = null;
		this.wasFailure = false;
		this.id = id;
		// This call comes last because it may run process; completed is still false at this point,
		// so the constructor delivers nothing.
		setMyFragment(fragment);
	}

	public ApiJsonHandler() {

		this.attached = false;
		this.completed = false;
		
		this.result = null;
		this.error = null;
		this.arg = null;
		this.wasFailure = false;
		id = null;
		setMyFragment(null);
	}

	public String getFragmentID()
	{
		return id;
	}
	
	public Fragment getMyFragment() {

		return fragment;
	}
	
	public abstract void handleFailure(VolleyError error);
	public abstract void handleResponse(JSONObject result, Object arg);
	
	public boolean isAttached() {
		return attached;
	}
	public boolean isCompleted() {
		return completed;
	}
	
	
	public boolean preHandleFailure(VolleyError error) {
		this.completed = true;
		
		this.wasFailure = true;
		// A null id, as the no-argument constructor sets, makes delivery happen even with no
		// fragment attached.
		if(this.isAttached() || id == null)
		{
			this.handleFailure(error);
			return true;
		}else{
			this.error = error;
			return false;
		}
			
	}
	
	public boolean preHandleResponse(JSONObject result, Object arg) {
		this.completed = true;
		
		this.wasFailure = false;
		if(this.isAttached() || id == null)
			{this.handleResponse(result, arg); return true;}
		else {this.result = result;
		this.arg = arg;
		return false;}
		
	}
	
	/**
	 * Returns true only when a completed outcome reached a handler. completed is never reset, so
	 * each later attach of a non-null fragment delivers the same outcome again.
	 */
	public boolean process() {
		if(this.completed) {
			if(this.wasFailure) {
			return this.preHandleFailure(this.error);
			}
			else {
			return this.preHandleResponse(this.result, this.arg);}
		}
		return false;
			
	}
	
	public boolean setMyFragment(Fragment fragment) {
		
		this.fragment=fragment;
		if(fragment!=null)
		{
			this.attached = true;
			return this.process();
			
		}
		else
		{	this.attached = false;
			return false;}
	}
	
}
