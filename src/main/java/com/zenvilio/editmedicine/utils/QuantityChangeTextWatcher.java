/*
 * Watches a quantity EditText and, after each edit, tells a listener whether the number shown is
 * exactly 1 or not. The number shown is the typed text, or the hint when the field is empty.
 * Before each edit it passes the edit span to TextViewUtils to adjust the field's look.
 */
package com.zenvilio.editmedicine.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zenvilio.sharedres.utils.Quantity;
import com.zenvilio.sharedres.utils.TextViewUtils;

public class QuantityChangeTextWatcher implements TextWatcher {

    private EditText editText;
    private ChangeOtherEditTextWatcherListener changeOtherEditTextWatcherListener;

    public QuantityChangeTextWatcher(EditText editText, ChangeOtherEditTextWatcherListener changeOtherEditTextWatcherListener) {
        this.editText = editText;
        this.changeOtherEditTextWatcherListener = changeOtherEditTextWatcherListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextViewUtils.changeAppearanceBeforeTextChanged(editText, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a value of exactly 1 yields ONE_OR_LESS; for example "3" yields MORE_THAN_ONE, and
        // text that is not an integer makes parseInt throw.
        if (Integer.parseInt(getTextOrHint()) == 1) {
            changeOtherEditTextWatcherListener.quantityChanged(Quantity.ONE_OR_LESS);
        } else {
            changeOtherEditTextWatcherListener.quantityChanged(Quantity.MORE_THAN_ONE);
        }
    }

    private String getTextOrHint() {
        // Falls back to the hint when the field is empty, so clearing the field still reports the
        // hint's value.
        return editText.getText().toString().length() > 0 ? editText.getText().toString() : editText.getHint().toString();
    }

    public interface ChangeOtherEditTextWatcherListener {
        void quantityChanged(Quantity quantity);
    }
}
