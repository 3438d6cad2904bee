/*
 * Adapts observed values to three static LoginLoadingFragment handlers picked by kind: 0 expects a
 * Boolean loading flag, 1 a String message, and any other value a kotlin Pair result. The value is
 * cast to that type, so pairing a source with the wrong kind throws ClassCastException.
 */
package com.elterix.android.login;

import androidx.lifecycle.Observer;

import kotlin.Pair;

public final class LoginLoadingObserver implements Observer
{
    public final LoginLoadingFragment fragment;
    public final int kind;
    
    public LoginLoadingObserver(final LoginLoadingFragment fragment, final int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
    
    @Override
    public final void onChanged(final Object o) {
        switch (this.kind) {
            default: {
                LoginLoadingFragment.onResultChanged(this.fragment, (Pair)o);
                return;
            }
            case 1: {
                LoginLoadingFragment.onMessageChanged(this.fragment, (String)o);
                return;
            }
            case 0: {
                LoginLoadingFragment.onLoadingChanged(this.fragment, (Boolean)o);
                return;
            }
        }
    }
}
