/*
 * Header bar that inflates its layout into itself and then applies the title text and size from
 * XML attributes. Every constructor goes through init. setText and setCancelListener look up child
 * views in the inflated layout.
 */
package com.zenvilio.sharedres;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This class shows a header within a parent with a cancel button at the right end.<br>
 * The title text and its size might be configured from xml.
 */
public class BigHeaderWithCancelButton extends LinearLayout {

	private TextView title;
	
	public BigHeaderWithCancelButton(Context context) {
		super(context);
		init(null, 0);
	}

	public BigHeaderWithCancelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BigHeaderWithCancelButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	public void setCancelListener(OnClickListener onClickListener) {
	    // The button is found again on each call, and a new listener replaces the previous one.
	    View button = findViewById(R.id.bigHeaderWithCancelButtonButton);
	    button.setOnClickListener(onClickListener);
	}

	private void init(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.big_header_with_cancel_button, this);
		
		// The array is recycled once both are read.
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BigHeaderWithCancelButton, defStyle, 0);
		// Without the size attribute the size is 19; a header created in code has no attribute
		// set, so its title text is null.
		setText(
		        typedArray.getString(R.styleable.BigHeaderWithCancelButton_headerText),
		        typedArray.getDimension(R.styleable.BigHeaderWithCancelButton_headerTextSize, 19));
		typedArray.recycle();
	}
	
	public void setText(String text, float textSize){
        // The title view is looked up once and cached for later calls.
        if (title == null) {
            title = (TextView) findViewById(R.id.bigHeaderWithCancelButtonTitle);
        }
        if ((title != null) || !isInEditMode()) {
            title.setText(text);
            title.setTextSize(textSize);
        }
    }
}
