/*
 * Switches a text view between a normal and a bold style, each with its font path taken from a
 * string resource, based on TextWatcher-style edit arguments.
 */
package com.zenvilio.sharedres.utils;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvilio.sharedres.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class TextViewUtils {

    private final static Logger LOG = LoggerFactory.getLogger(TextViewUtils.class);

    public static void setNormalAppearance(Context context, TextView textView) {
        // The font is applied after the style so that the style's typeface does not replace it.
        textView.setTextAppearance(context, R.style.moreInfoEditText);
        CalligraphyUtils.applyFontToTextView(context, textView, context.getResources().getString(R.string.HelveticaNueLtPro_LtCn));
    }

    public static void setBoldAppearance(Context context, TextView textView) {
        textView.setTextAppearance(context, R.style.moreInfoEditTextBold);
        CalligraphyUtils.applyFontToTextView(context, textView, context.getResources().getString(R.string.HelveticaNueLtPro_MdCn));
    }

    /**
     * Deleting one character at position 0, e.g. clearing a one-letter field, resets the normal
     * look, and any insertion turns the text bold. Other edits keep the current look.
     */
    public static void changeAppearanceBeforeTextChanged(EditText editText, int start, int count, int after) {
        if (start == 0 && count == 1 && after == 0) {
            setNormalAppearance(editText.getContext(), editText);
        } else if (after > 0) {
            setBoldAppearance(editText.getContext(), editText);
        }
    }

}
