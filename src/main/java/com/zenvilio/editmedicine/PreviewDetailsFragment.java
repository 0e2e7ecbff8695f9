/*
 * Shows a read-only preview of one medicine and passes taps on the footer back and edit buttons to
 * the host activity. The host must implement PreviewDetailsFragmentListener: onAttach casts it,
 * injects the Toaster through its object graph and takes the medicine from it. onCreateView then
 * inflates the layout, finds each view and fills them through updateAllData. updateAllData hides
 * each row whose value is empty and shows or hides separators from the visibilities that result;
 * setDynamicMargin then sizes the purpose separator and the reminder indent from screen width and
 * layout weights. updateAllData needs both the views and the injected toaster, so it works only
 * after onAttach and onCreateView have run.
 */
package com.zenvilio.editmedicine;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.zenvilio.core.ActivityObjectGraphSupplier;
import com.zenvilio.core.Medicine;
import com.zenvilio.core.Reminder;
import com.zenvilio.core.Toaster;
import com.zenvilio.sharedres.utils.DeviceUtils;
import com.zenvilio.sharedres.utils.ImageViewUtils;
import com.zenvilio.sharedres.utils.TextViewUtils;
import com.zenvilio.utils.CatchAction;
import com.zenvilio.utils.DateUtils;

import java.io.IOException;

import javax.inject.Inject;

/**
 *
 * A fragment for displaying details of a chosen medicine :
 * name, package, expiration, reminder, family members, notes.
 * Contains footer.
 *
 */
public class PreviewDetailsFragment extends Fragment {
    /**
     * Set by PreviewDetailsFragment$$InjectAdapter during onAttach; it is used first in
     * updateAllData.
     */
    @Inject Toaster toaster;
    private View rootView;
    private ImageView bigMedicineImage;
    private TextView nameTextView;
    private TextView dosageForm;
    private TextView packingSize;
    private TextView expirationDate;
    private TextView pzn;
    private TextView familyMembersText;
    private TextView prescriptionTextView;
    private TextView reminderTextView;
    private TextView reminderHintTextView;
    private View reminderBottomSeparator;
    private View expirationBox;
    private TextView purpose;
    private TextView notesText;
    private TextView notesHint;
    private ImageButton editButton;
    private ImageButton backButton;
    /**
     * The host activity, cast in onAttach; both footer click handlers call it.
     */
    private PreviewDetailsFragmentListener listener;
    /**
     * Replaced in onAttach with the host's medicine, so a value given to setMedicine before
     * attaching is lost; updatePhoto and getFamilyMembersInRows read this field.
     */
    private Medicine medicine;

    // TODO try to populate views in onCreate
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.preview_details, container, false);

        backButton = (ImageButton) rootView.findViewById(R.id.details_footer_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFooterBackPressed();
            }
        });
        editButton =  (ImageButton) rootView.findViewById(R.id.details_footer_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFooterEditPressed();
            }
        });

        bigMedicineImage = (ImageView) rootView.findViewById(R.id.details_big_image);
        nameTextView = (TextView) rootView.findViewById(R.id.details_name_text);
        dosageForm = (TextView) rootView.findViewById(R.id.details_dosageform_text);
        packingSize = (TextView) rootView.findViewById(R.id.details_packing_size_text);
        expirationDate = (TextView) rootView.findViewById(R.id.details_expiration_date_text);
        pzn = (TextView) rootView.findViewById(R.id.details_pzn_text);
        reminderBottomSeparator = rootView.findViewById(R.id.details_reminder_bottom_separator);
        prescriptionTextView = (TextView) rootView.findViewById(R.id.details_prescription_text);
        reminderHintTextView = (TextView) rootView.findViewById(R.id.details_reminder_hint_text);
        reminderTextView = (TextView) rootView.findViewById(R.id.details_reminder_text);
        purpose = (TextView) rootView.findViewById(R.id.details_purpose_text);
        notesHint = (TextView) rootView.findViewById(R.id.details_notes_hint_text);
        notesText = (TextView) rootView.findViewById(R.id.details_notes_text);
        expirationBox = rootView.findViewById(R.id.details_expiration_box);

        // This has to come after all the findViewById calls above, since it writes into every one
        // of those views.
        updateAllData(medicine);

        setDynamicMargin(rootView.findViewById(R.id.details_purpose_separator),reminderTextView );
        return rootView;
    }

    /**
     * updateAllData only ever sets these two views to VISIBLE or GONE, so this is true when at
     * least one is shown and false when both are GONE.
     */
    private boolean reminderOrPrescriptionVisible(TextView prescriptionTextView, TextView reminderTextView) {

        return (reminderTextView.getVisibility() == View.VISIBLE && prescriptionTextView.getVisibility() == View.VISIBLE) ||
               (reminderTextView.getVisibility() == View.GONE && prescriptionTextView.getVisibility() == View.VISIBLE) ||
               (reminderTextView.getVisibility() == View.VISIBLE && prescriptionTextView.getVisibility() == View.GONE);
    }

    /**
     * Splits the screen width, minus the left padding, between the two layout weights. For
     * example, a width of 1080, padding 40 and weights 1 and 2 give (1080 - 40) / 3 = 346.67 per
     * weight. The separator is then 693 wide (the right share) and the reminder is indented 346
     * (the left share); the int casts drop the fractions.
     */
    private void setDynamicMargin(View separator, TextView reminderTextView) {
        float paddingLeft = getResources().getDimension(R.dimen.details_padding_left);
        int deviceWidth = DeviceUtils.getDeviceWidth(getActivity());

        LinearLayout.LayoutParams separatorParams = (LinearLayout.LayoutParams)separator.getLayoutParams();
        int leftWeight = getResources().getInteger(R.integer.details_left_weight);
        int rightWeight = getResources().getInteger(R.integer.details_right_weight);
        int sumWeight = leftWeight + rightWeight;
        int leftMarginSeparator = (int)((deviceWidth - paddingLeft)/sumWeight * rightWeight);
        separatorParams.width = (leftMarginSeparator);
        separator.setLayoutParams(separatorParams);

        int leftMarginReminder = (int)((deviceWidth - paddingLeft)/sumWeight * leftWeight);
        LinearLayout.LayoutParams reminderParams = (LinearLayout.LayoutParams)reminderTextView.getLayoutParams();
        reminderParams.setMargins(leftMarginReminder,0,0,0);
        reminderTextView.setLayoutParams(reminderParams);
    }

    /**
     * Every value comes from the medicine argument, except the photo check and the family rows,
     * which read the medicine field.
     */
    public void updateAllData(final Medicine medicine) {
        // call may throw, so the photo step is handed to toaster.catchError as a CatchAction, and
        // updateAllData does not declare the IOException thrown by updatePhoto.
        toaster.catchError(new CatchAction() {
            @Override
            public void call() throws Exception {
                updatePhoto(Uri.fromFile(medicine.getImageFile(getActivity())));
            }
        });
        nameTextView.setText(medicine.getName());

        if (Strings.isNullOrEmpty(medicine.getDosageForm())) {
            dosageForm.setVisibility(View.GONE);
        } else {
            dosageForm.setText(medicine.getDosageForm());
            dosageForm.setVisibility(View.VISIBLE);
        }

        // The packing size and its hint are shown or hidden together, so the label never appears
        // without a value.
        if (Strings.isNullOrEmpty(medicine.getPackageSize())) {
            packingSize.setVisibility(View.GONE);
            rootView.findViewById(R.id.deatils_packing_size_hint_text).setVisibility(View.GONE);
        } else {
            packingSize.setText(medicine.getPackageSize());
            packingSize.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.deatils_packing_size_hint_text).setVisibility(View.VISIBLE);
        }

        int expirationColor = medicine.getExpirationColor(getActivity());
        // a color of 0 marks an expired medicine
        if(expirationColor == 0) {
            rootView.findViewById(R.id.details_expiration_date_hint).setVisibility(View.GONE);
            expirationDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_expired, 0, 0, 0);
            expirationDate.setCompoundDrawablePadding(15);
            TextViewUtils.setBoldAppearance(getActivity(), expirationDate);
            expirationDate.setTextColor(getResources().getColor(R.color.redExpirationText));
            expirationBox.setBackgroundColor(getResources().getColor(R.color.redExpirationBox));
            // The formatted date is appended directly after the expired_at string, with no
            // separator added in code.
            expirationDate.setText(getString(R.string.expired_at) + DateUtils.getWithMedicineDetailsFormat(medicine.getExpirationDate()));
        } else {
            rootView.findViewById(R.id.details_expiration_date_hint).setVisibility(View.VISIBLE);
            expirationDate.setText(DateUtils.getWithMedicineDetailsFormat(medicine.getExpirationDate()));
            expirationDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            expirationDate.setTextColor(getResources().getColor(R.color.white));
            // The grey color is swapped for detailsGreen, so a medicine without an expiry date
            // gets a green box instead of a grey one.
            if(expirationColor == getResources().getColor(R.color.greyExpirationLeftBox)) //if no expiration
                expirationBox.setBackgroundColor(getResources().getColor(R.color.detailsGreen));
            else
                expirationBox.setBackgroundColor(expirationColor);
        }

        // The PZN row and its separator appear only for medicines filled from medicine metadata.
        if(medicine.isPopulatedFromMedicineMetadata()) {
            rootView.findViewById(R.id.details_pzn_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.details_pzn_separator).setVisibility(View.VISIBLE);
            pzn.setText(medicine.getPzn());
        } else {
            rootView.findViewById(R.id.details_pzn_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.details_pzn_separator).setVisibility(View.GONE);
        }

        if(medicine.getPrescriptionRequired())
            prescriptionTextView.setVisibility(View.VISIBLE);
        else
            prescriptionTextView.setVisibility(View.GONE);

        if(!Strings.isNullOrEmpty(medicine.getSymptom())) {
            rootView.findViewById(R.id.details_purpose_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.details_purpose_separator).setVisibility(View.VISIBLE);
            purpose.setText(medicine.getSymptom());
        } else {
            rootView.findViewById(R.id.details_purpose_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.details_purpose_separator).setVisibility(View.GONE);
        }

        Reminder reminder = medicine.getReminderOrNull(getActivity());
        // A reminder is shown only if one exists and its number is above zero; a reminder with
        // number 0 is hidden like a missing one.
        if(reminder != null && reminder.getNumber() > 0) {
            reminderHintTextView.setVisibility(View.VISIBLE);
            reminderTextView.setVisibility(View.VISIBLE);
            reminderTextView.setText(reminder.getReminderDateString());
        } else {
            reminderHintTextView.setVisibility(View.GONE);
            reminderTextView.setVisibility(View.GONE);
        }

        // This must follow the prescription and reminder blocks above, because it reads the
        // visibilities they have just set.
        if(reminderOrPrescriptionVisible(prescriptionTextView, reminderTextView)) {
            reminderBottomSeparator.setVisibility(View.VISIBLE);
        } else {
            reminderBottomSeparator.setVisibility(View.GONE);
        }

        // The family text view is looked up here and not in onCreateView, and the list is fetched
        // twice: once for the null check and once for the size.
        if (medicine.getFamilyMembersAsList() != null && medicine.getFamilyMembersAsList().size() > 0) {
            familyMembersText = (TextView) rootView.findViewById(R.id.details_family_text);
            familyMembersText.setText( Html.fromHtml( getFamilyMembersInRows() ));
            rootView.findViewById(R.id.details_family_layout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.details_family_layout).setVisibility(View.GONE);
        }

        if (Strings.isNullOrEmpty(medicine.getNotes())) {
            notesHint.setVisibility(View.GONE);
            notesText.setVisibility(View.GONE);
        } else {
            notesText.setText(medicine.getNotes());
            notesHint.setVisibility(View.VISIBLE);
            notesText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The image is made square to the screen width in both branches. The placeholder is used when
     * imageUri is null or when the medicine field has no image, whatever the file at the Uri
     * holds.
     */
    public void updatePhoto(Uri imageUri) throws IOException {
        ImageViewUtils.makeImageViewSquaredWithScreenWidth(bigMedicineImage);
        if (imageUri != null && medicine.hasImage(getActivity()))
            ImageViewUtils.setImageOnImageView(bigMedicineImage, imageUri );
        else
            bigMedicineImage.setImageDrawable(getResources().getDrawable(R.drawable.photo_placeholder));
    }

    /**
     * This only stores the medicine; the views do not change until updateAllData is called.
     */
    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    /**
     * Each name is HTML-escaped and followed by a line break, so ["A", "B & C"] becomes "A<br />B
     * &amp; C<br />", which Html.fromHtml turns into one name per row with a trailing break.
     */
    private String getFamilyMembersInRows() {
        StringBuilder sb = new StringBuilder();
        for(String member: medicine.getFamilyMembersAsList()) {
            sb.append(TextUtils.htmlEncode(member)).append("<br />");
        }
        return sb.toString();
    }

    @Override
    public void onAttach (Activity activity) {
        super.onAttach(activity);
        // Injection happens here, before onCreateView, so toaster is already set when
        // updateAllData runs. Any ClassCastException thrown inside this block, including one from
        // inject or getMedicine, is rethrown with the same "must implement" message.
        try {
            listener = (PreviewDetailsFragmentListener) activity;
            listener.getGraph().inject(this);
            medicine = listener.getMedicine();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement PreviewDetailsFragmentListener");
        }
    }

    /**
     * The host activity provides the object graph, the footer callbacks and the medicine to
     * preview.
     */
    public interface PreviewDetailsFragmentListener extends ActivityObjectGraphSupplier,FooterListener {
        public Medicine getMedicine();
    }

}
