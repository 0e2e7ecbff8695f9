package com.zenvilio.sharedres;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView that always shows dropDown without any filter.
 * Bold tags are removed from the text picked from the dropDown.
 */
public class HighlightAutoCompleteTextView extends AutoCompleteTextView {

    public HighlightAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public HighlightAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HighlightAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setDropDownBackgroundResource(R.drawable.solid_background);
        // The large threshold, together with enoughToFilter always returning true, makes the
        // dropdown show no matter how much text is typed.
        setThreshold(99999);
    }

    /**
     * Always return true to show dropDown even if filter criteria not met.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(removeHtmlFormatTag(text));
    }

    private String removeHtmlFormatTag(CharSequence text) {
        // Only the first "<b>" and the first "</b>" are removed. For example, "<b>Asp</b>irin"
        // becomes "Aspirin". Any later bold tags stay in the text.
        return text.toString().replaceFirst("<b>", "").replaceFirst("</b>", "");
    }
}
