/*
 * Toggles panel visibility around the dialog's two shared slide animations; the fragment attaches
 * action 0 to the slide-out animation and 1 to the slide-in animation.
 */
package com.elterix.android.NewCustomer;

import android.view.View;
import android.view.animation.Animation;

public final class NewCustomerAnimationListener implements Animation.AnimationListener
{
    public final NewCustomerSimpleDialogFragment fragment;
    public final int action;

    public NewCustomerAnimationListener(NewCustomerSimpleDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // Action 0 (slide-out) reveals the form as soon as a panel starts leaving; any other
        // action (slide-in) makes every panel whose showing flag is set visible as it arrives.
        switch (action) {
            case 0:
                if (fragment.customerView != null)
                    fragment.customerView.setVisibility(View.VISIBLE);
                break;
            default:
                if (fragment.emailView != null && fragment.showingEmailView)
                    fragment.emailView.setVisibility(View.VISIBLE);
                if (fragment.phoneView != null && fragment.showingPhoneView)
                    fragment.phoneView.setVisibility(View.VISIBLE);
                if (fragment.listView != null && fragment.showingListView)
                    fragment.listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // After a slide-out, any panel whose flag has been cleared becomes GONE; after a slide-in,
        // the form is hidden under the open panel. A flag cleared only after the animation ends
        // would leave that panel visible.
        switch (action) {
            case 0:
                if (fragment.emailView != null && !fragment.showingEmailView)
                    fragment.emailView.setVisibility(View.GONE);
                if (fragment.phoneView != null && !fragment.showingPhoneView)
                    fragment.phoneView.setVisibility(View.GONE);
                if (fragment.listView != null && !fragment.showingListView)
                    fragment.listView.setVisibility(View.GONE);
                break;
            default:
                if (fragment.customerView != null)
                    fragment.customerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // nothing happens here
    }
}
