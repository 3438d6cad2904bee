package com.elterix.android.calendar;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Click listener that either switches a {@link ViewSwitcher} and its two toggle
 * buttons (modes 0 and 1) or dispatches to the method named by an android:onClick
 * attribute, looked up in the view's context hierarchy (mode 2).
 */
public final class OnClickDispatcher implements View.OnClickListener {
    // context owning the handler method, or the dialog in modes 0 and 1
    public Object handlerContext;
    // resolved handler method, or the second toggle button in modes 0 and 1
    public Object handlerMethod;
    // method name for android:onClick, or the first toggle button in modes 0 and 1
    public final Object methodName;
    public final View target;
    public final int mode;

    /**
     * Mode 2 resolves the handler on the first click, not here.
     */
    public OnClickDispatcher(View target, String method_name) {
		mode = 2;
        this.target = target;
        methodName = method_name;
    }

    /**
     * Mode 0 shows child 0 and checks half; mode 1 shows child 1 and checks full.
     */
    public OnClickDispatcher(CalendarTypeDialogFragment calendarupdate, ViewSwitcher viewSwitcher, ToggleButton half, ToggleButton full, int mode) {
		this.mode=mode;
        this.target = viewSwitcher;
        this.methodName = half;
		handlerContext=calendarupdate;
		handlerMethod = full;
    }

    @Override
    public final void onClick(View v) {
		switch(mode){
			case 1:
				((ViewSwitcher) target).setDisplayedChild(1);
				((ToggleButton) methodName).setChecked(false);
				((ToggleButton) handlerMethod).setChecked(true);
				break;
			case 0:
				((ViewSwitcher) target).setDisplayedChild(0);
				((ToggleButton) methodName).setChecked(true);
				((ToggleButton) handlerMethod).setChecked(false);
				break;
				default:
					// The lookup runs once; the method and its context are cached for later
					// clicks.
					if (handlerMethod == null) {
						Context context = target.getContext();
						// Walks from the view's context down through ContextWrapper base contexts
						// and skips restricted ones. The first class with a public name(View)
						// method wins, including inherited methods.
						while (context != null) {
							try {
								if (!context.isRestricted()) {
									Method method = context.getClass().getMethod((String) methodName, View.class);
									if (method != null) {
										handlerMethod = method;
										handlerContext = context;
										break;
									}
								}
							} catch (NoSuchMethodException e) {
								// Failed to find method, keep searching up the hierarchy.
							}
	
							if (context instanceof ContextWrapper) {
								context = ((ContextWrapper) context).getBaseContext();
							} else {
								// Can't search up the hierarchy, null out and fail.
								context = null;
							}
						}
	
						// With no match, the error names the method, the view class, and the
						// view's resource entry name when it has an id.
						if (handlerMethod == null) {
							int id = target.getId();
							String idText = id == View.NO_ID ? "" : " with id '"
									+ target.getContext().getResources().getResourceEntryName(id) + "'";
							throw new IllegalStateException("Could not find method " + (String) methodName
									+ "(View) in a parent or ancestor Context for android:onClick "
									+ "attribute defined on view " + target.getClass() + idText);
						}
					}
					// Reflection failures are rethrown as IllegalStateException; anything the
					// handler throws arrives wrapped in InvocationTargetException.
					try {
						((Method) handlerMethod).invoke((Context) handlerContext, v);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException("Could not execute non-public method for android:onClick", e);
					} catch (InvocationTargetException e) {
						throw new IllegalStateException("Could not execute method for android:onClick", e);
					}
				}
            
    }
	}
