/*
 * Holds the views of one medicine row so that a recycled row can be refilled without searching its
 * layout again. findViewsIn must run once on a freshly inflated row before updateWith is called.
 * updateWith writes the name, dosage form, expiry text and colour, thumbnail and reminder from a
 * Medicine. An expiration colour of 0 is shown as expired, and any other value is used as the
 * background behind the formatted date.
 */
package com.zenvilio.home.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvilio.core.Medicine;
import com.zenvilio.core.Reminder;
import com.zenvilio.home.R;
import com.zenvilio.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MedicineListItemViewHolder {
	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(MedicineListItemViewHolder.class.getSimpleName());
	TextView nameTextView;
	TextView dosageFormTextView;
	TextView expirationTextView;
	TextView reminderTextView;
	ImageView smallImage;
	LinearLayout expirationLeftBox;

	public void findViewsIn(View convertView) {
		nameTextView = (TextView) convertView.findViewById(R.id.medicine_name_text);
		dosageFormTextView = (TextView) convertView.findViewById(R.id.medicine_dosage_form_text);
		expirationTextView = (TextView) convertView.findViewById(R.id.medicine_expiration_text);
		reminderTextView = (TextView) convertView.findViewById(R.id.medicine_reminder_text);
		expirationLeftBox = (LinearLayout) convertView.findViewById(R.id.expiration_left_box);
		smallImage = (ImageView) convertView.findViewById(R.id.medicine_small_image);
		// The listener only logs. Returning false leaves the touch unconsumed, so it still reaches
		// the views underneath.
		smallImage.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				LOG.debug("smallImage onTouch {}", event);
				return false;
			}
		});
	}

	public void updateWith(Medicine medicine, Context context) {
		nameTextView.setText(medicine.getName());
		dosageFormTextView.setText(medicine.getDosageForm());

		Date expirationDate = medicine.getExpirationDate();
		int colorFromDate = medicine.getExpirationColor(context);

		// 0 from getExpirationColor is the expired case, so no date is shown and fixed red
		// resources are used.
		if (colorFromDate == 0) {
			expirationTextView.setText(context.getString(R.string.expired));
			expirationTextView.setTextColor(context.getResources().getColor(R.color.expirationRedText));
			expirationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_expired, 0, 0, 0);

			expirationLeftBox.setBackgroundColor(context.getResources().getColor(R.color.redExpirationBox));
		} else {
			expirationTextView.setText(DateUtils.getWithMedicineExpirationFormat(expirationDate));
			expirationTextView.setTextColor(context.getResources().getColor(R.color.whiteWithAlpha));
			expirationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_expiration_date, 0, 0, 0);

			// colorFromDate is passed straight through as the colour value, not as a resource id.
			expirationLeftBox.setBackgroundColor(colorFromDate);
		}

		// Setting the error drawable to the placeholder makes a failed or missing image look the
		// same as one still loading. fit() sizes the image to the ImageView's measured bounds.
		Picasso.with(context)
				.load(getImageOrNull(medicine, context))
				.placeholder(R.drawable.placeholder_medicine)
				.error(R.drawable.placeholder_medicine)
				.fit()
				.into(smallImage);

		Reminder reminder = medicine.getReminderOrNull(context);
		// A reminder is shown only when it exists and its number is positive.
		if (reminder != null && reminder.getNumber() > 0) {
			reminderTextView.setVisibility(View.VISIBLE);
			reminderTextView.setText(reminder.getReminderDateString2());
		} else
			reminderTextView.setVisibility(View.INVISIBLE);
	}

	private File getImageOrNull(Medicine medicine, Context context) {
		// A failure to get the file is logged and turned into null, so the row is still filled in.
		File result = null;

		try {
			result = medicine.getImageFile(context);
		} catch (IOException e) {
			LOG.error("Failed to load image for medicine", e);
		}

		return result;
	}

}
