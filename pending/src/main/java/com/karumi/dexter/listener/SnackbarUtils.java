/*
 * Shows a Snackbar under a suitable ancestor of a given view, building it by hand from Material
 * internals instead of a single factory call. The method climbs from the view to choose a parent,
 * reads two theme attributes to pick which content layout to inflate, and fills the message,
 * duration, action and callback on the new Snackbar. It then hands the Snackbar to the k_2 manager
 * under that manager's lock. Every step writes straight into Snackbar and manager fields, so the
 * order of steps inside the method matters.
 */
package com.karumi.dexter.listener;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.j_2;
import com.google.android.material.snackbar.k_2;

import java.util.ArrayList;

import v5.h_2;

public class SnackbarUtils {
    /**
     * Throws IllegalArgumentException when neither the view nor any ancestor is a
     * CoordinatorLayout or FrameLayout; a null view ends up there too, because the loop stops at
     * once with parent still null.
     */
    public static void show(View view, String message, int duration, String actionText, View.OnClickListener action, BaseTransientBottomBar.f_2<Snackbar> callback) {
        Context context;

        //Search for the rootview
        ViewGroup parent = null;
        View loopView = view;
        // A CoordinatorLayout ends the search at once, and so does the content FrameLayout; any
        // other FrameLayout is kept while the climb goes on, so each one found higher up
        // overwrites it. Example: a view in FrameLayout A, inside FrameLayout B, with no content
        // view above them, gives B.
        do {
            if (loopView instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                parent = (ViewGroup) loopView;
                break;
            } else if (loopView instanceof FrameLayout) {
                if (loopView.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    parent = (ViewGroup) loopView;
                    break;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    parent = (ViewGroup) loopView;
                }
            }

            if (loopView != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent paren = loopView.getParent();
                // A parent that is not a View, such as the window root, becomes null and ends the
                // loop.
                loopView = paren instanceof View ? (View) paren : null;
            }
        } while (loopView != null);

        if (parent == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }

        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(Snackbar.t);
        // getResourceId returns the -1 fallback for an attribute the theme does not set, and the
        // TypedArray is recycled only after both reads.
        final int snackbarLayoutResId = a.getResourceId(0, -1);
        final int actionTextColorAlphaStyleResId = a.getResourceId(1, -1);
        a.recycle();

        //Check for material layout, else inflate design layout
        boolean useMaterialLayout = (snackbarLayoutResId != -1) && (actionTextColorAlphaStyleResId != -1);
        // The mtrl layout is used only when both attributes are set. Inflating with attachToRoot
        // false applies the parent's layout params without adding the view, since the view is
        // passed to the Snackbar constructor instead.
        final SnackbarContentLayout contentView =
                (SnackbarContentLayout) inflater.inflate(useMaterialLayout ? h_2.mtrl_layout_snackbar_include
                        : h_2.design_layout_snackbar_include, parent, false);

        Snackbar snackbar = new Snackbar(context, parent, contentView, contentView);


        ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getMessageView().setText(message);
        snackbar.e = duration;
        // The action view is changed only when both actionText and action are non-null. An empty
        // actionText then hides the button and clears its listener, while a null in either
        // argument leaves the inflated button untouched.
        if (actionText != null && action != null) {
            TextView actionButton = ((SnackbarContentLayout) snackbar.c.getChildAt(0)).getActionView();
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.s = true;
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(actionText);
                actionButton.setOnClickListener(new j_2(snackbar, action));
            } else {
                actionButton.setVisibility(View.GONE);
                actionButton.setOnClickListener(null);
                snackbar.s = false;
            }
        }

        // The callback list is created on first use, so add never runs on a null list.
        if (callback != null) {
            if(snackbar.l == null){
             snackbar.l = new ArrayList<>();
            }
            snackbar.l.add(callback);
        }

        // Hand the snackbar to the manager: refresh it if already shown or queued, else queue it
        k_2 manager = k_2.b();
        int snackbarDuration = snackbar.i();
        k_2.b_2 managerCallback = snackbar.n;
        // The duration and manager callback are read before the lock. Inside it, every read and
        // write of manager.c, manager.d and manager.b happens under manager.a, so other code that
        // locks the same object cannot interleave with these steps.
        synchronized (manager.a) {
            if (manager.c(managerCallback)) {
                k_2.c_2 current = manager.c;
                current.b = snackbarDuration;
                // Only messages whose token is the current record are dropped, and then manager.g
                // runs with the updated record.
                manager.b.removeCallbacksAndMessages(current);
                manager.g(manager.c);
            } else {
                // Otherwise the pending record manager.d either takes the new duration or is
                // replaced by a fresh record for this callback.
                if (manager.d(managerCallback)) {
                    manager.d.b = snackbarDuration;
                } else {
                    manager.d = new k_2.c_2(snackbarDuration, managerCallback);
                }
                k_2.c_2 current = manager.c;
                // The null check short-circuits, so manager.a is never called with null; when the
                // test passes, manager.c is cleared before manager.h runs.
                if (current == null || !manager.a(current, 4)) {
                    manager.c = null;
                    manager.h();
                }
            }
        }
    }

}
