/*
 * Watches the service form's text fields and, after every edit, asks ServiceCreateFragment to
 * check its save state again; the mode is fixed per field at construction.
 */
package com.elterix.android.settings.services;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

// Detect text changed in the service fields; mode 0 also toggles the name clear button
public final class ServiceTextWatcher
    implements TextWatcher
{

    public final int mode;
    public final ServiceCreateFragment fragment;

    public void afterTextChanged(Editable editable)
    {
        switch(mode)
        {
        case 0:
            // The clear button shows only when the name has at least one character: hidden for
            // empty text, visible after one letter is typed.
            fragment.getClearNameLayout().setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            fragment.updateSaveState();
            return;

        default:
            fragment.updateSaveState();
            return;
        }
    }

    /**
     * Only the finished text matters, so the before and during callbacks do nothing.
     */
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public ServiceTextWatcher(ServiceCreateFragment servicecreatefragment, int mode)
    {
        this.mode = mode;
        fragment = servicecreatefragment;
    }
}
