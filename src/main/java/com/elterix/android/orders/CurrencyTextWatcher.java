/*
 * Reformats an EditText as currency after each edit by treating the entered digits as cents, then
 * reports the new Currency to a callback.
 */
package com.elterix.android.orders;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.elterix.android.bookerobject.Currency;

public class CurrencyTextWatcher implements TextWatcher {

    private CurrencyTextWatcherCallback callback;
    private EditText editText;

    public interface CurrencyTextWatcherCallback {
        void onCurrencyFormatted(Currency currency);
    }

    public CurrencyTextWatcher(EditText editText, CurrencyTextWatcherCallback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // Ignore empty string
        if (s.toString().equals("")) return;

        // The listener is detached during setText, which would otherwise re-enter afterTextChanged
        // on its own edit, and is attached again once the cursor has been moved to the end.
        editText.removeTextChangedListener(this);
        String currencySymbol = Currency.getCurrencySymbol();

        String currencyRegex = "[" + currencySymbol + ",.]";

        // Letters, the currency symbol, commas, periods and non-breaking spaces are removed,
        // leaving the digits. For example, typing 5 after "$12.34" gives "$12.345", which becomes
        // "12345", and dividing by 100 gives 123.45.
        String currencyString = s.toString().replaceAll("[a-zA-Z]", "");
        currencyString = currencyString.replaceAll(currencyRegex, "");

        if (currencyString.contains("\u00A0")) {
            currencyString = currencyString.replace("\u00A0", "");
        }

        double currencyAmount = (Double.parseDouble(currencyString)) / 100;
        Currency amount = new Currency(currencyAmount);
        editText.setText(amount.toString());
        editText.setSelection(amount.toString().length());
        editText.addTextChangedListener(this);

        callback.onCurrencyFormatted(amount);
    }

}
