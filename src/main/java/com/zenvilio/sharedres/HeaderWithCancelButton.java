/*
 * Header bar with a title and a cancel button, built by inflating its layout into itself during
 * init. XML attributes set the title and choose the height: headerSize "small" shrinks the layout
 * to the small_header dimension, and "big" or no value keeps the layout's own height. Any other
 * value makes construction fail. setText and setCancelListener look up child views on demand, and
 * the title lookup is cached in a field.
 */
package com.zenvilio.sharedres;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * This class shows a header within a parent with a cancel button at the right end.<br>
 * The title text and the header size might be configured from xml.
 */
public class HeaderWithCancelButton extends LinearLayout {

	private TextView title;
	
	private ImageButton imageButton;
	
	/**
	 * Root returned by inflate, which is this view itself because a parent was passed;
	 * setSmallLayout searches it for the layout to resize.
	 */
	private View inflatedLayout;
	
	public HeaderWithCancelButton(Context context) {
		super(context);
		init(null, 0);
	}

	public HeaderWithCancelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public HeaderWithCancelButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		inflatedLayout = inflate(getContext(), R.layout.header_with_cancel_button, this);
		
		// Both arrays are recycled below.
		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderWithCancelButton, defStyle, 0);
		// A second array is needed because the size attribute belongs to a different styleable
		// group than the title.
		final TypedArray headerSizeTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderSize, defStyle, 0);
		
		setText(typedArray.getString(R.styleable.HeaderWithCancelButton_headerText));
		
		String attributeValue = headerSizeTypedArray.getString(R.styleable.HeaderSize_headerSize);
		
		if (attributeValue != null && attributeValue.equals("small")) {
			setSmallLayout();
		} else if (attributeValue != null && !attributeValue.equals("big")) {
			// For example headerSize="medium" throws here, so a bad value in XML fails as soon as
			// the view is inflated.
			throw new IllegalStateException(attributeValue + " is unknown value for headerSize attribute");
		}
		
		typedArray.recycle();
		headerSizeTypedArray.recycle();
	}
	
	
	/** 
	 * Sets the header height to the small_header dimension
	 */
	private void setSmallLayout() {
		View layoutView = inflatedLayout.findViewById(R.id.header_with_cancel_button_layout);
		
		ViewGroup.LayoutParams params = layoutView.getLayoutParams();
		// The dimension in pixels is cast to int, which drops the fraction, so 48.75 becomes 48.
		params.height = (int) ((inflatedLayout.getContext()).getResources().getDimension(R.dimen.small_header));
		layoutView.setLayoutParams(params);
	}
	
	public void setText(String text){
		if (title == null) {
			title = (TextView) findViewById(R.id.header_with_cancel_button_title);
		}
		
		title.setText(text);
	}

	public void setCancelListener(final OnCancelListener onCancelListener) {
		View cancelImageButton = findViewById(R.id.cancel_scan_medicine_button);
		cancelImageButton.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        // Passes this header to the listener, so a shared listener can tell which header
		        // was cancelled.
		        onCancelListener.cancelRequested(HeaderWithCancelButton.this);
		    }
		});
	}
	
	public interface OnCancelListener {
	    /**
	     * Note: View might be used only in GUI Thread!
	     * @param headerWithCancelButton cancelRequested to
	     */
	    void cancelRequested(HeaderWithCancelButton headerWithCancelButton);
	}
}
