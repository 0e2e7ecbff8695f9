/*
 * Shows a captured photo and lets the user accept it, ask for a new one or cancel, forwarding each
 * choice to a single ConfirmPhotoFragmentListener. onCreateView must run before setListener and
 * setPhotoToConfirm, because both use views that exist only after inflation. Both back navigation
 * and the header's cancel button end in the listener's cancelRequested.
 */
package com.zenvilio.editmedicine.takephoto;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.activity.BackHandler;
import com.zenvilio.sharedres.HeaderWithCancelButton;

public class ConfirmPhotoFragment
        extends Fragment
        implements HeaderWithCancelButton.OnCancelListener, BackHandler {

    /**
     * Stays null until setPhotoToConfirm runs, so accepting before that reports a null Uri.
     */
    private Uri photoUri;
    private HeaderWithCancelButton headerWithCancelButton;
    ConfirmPhotoFragmentListener listener;

    public interface ConfirmPhotoFragmentListener extends HeaderWithCancelButton.OnCancelListener {
        void photoConfirmed(ConfirmPhotoFragment fragment, Uri uri);
        void newPhotoRequested(ConfirmPhotoFragment fragment);
        void cancelRequested(ConfirmPhotoFragment fragment);
    }

    public void setListener(ConfirmPhotoFragmentListener listener)
    {
        this.listener = listener;
        // headerWithCancelButton is assigned in onCreateView, so calling this earlier fails. The
        // header then calls the listener directly rather than going through this fragment's
        // cancelRequested.
        this.headerWithCancelButton.setCancelListener(listener);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.confirm_photo_layout, container, false);

        Button newPhotoButton = (Button)view.findViewById(R.id.newPhotoButton);
        newPhotoButton.setOnClickListener(new NewPhotoRequestedHandler());

        Button photoConfirmedButton = (Button)view.findViewById(R.id.acceptPhotoButton);
        photoConfirmedButton.setOnClickListener(new AcceptPhotoRequestedHandler());

        this.headerWithCancelButton = (HeaderWithCancelButton)view.findViewById(R.id.title_with_close);

        return view;
    }

    public void setPhotoToConfirm(Uri photoUri)
    {
        // getView() returns the view only after onCreateView has run.
        ImageView imagePlaceholder = (ImageView) getView().findViewById(R.id.imagePlaceholder);
        this.photoUri = photoUri;
        imagePlaceholder.setImageURI(photoUri);
    }

    private class AcceptPhotoRequestedHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Clicks made before setListener are ignored.
            if (ConfirmPhotoFragment.this.listener != null) {
                ConfirmPhotoFragment.this.listener.photoConfirmed(ConfirmPhotoFragment.this, ConfirmPhotoFragment.this.photoUri);
            }
        }
    }

    private class NewPhotoRequestedHandler implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            if (ConfirmPhotoFragment.this.listener != null) {
                ConfirmPhotoFragment.this.listener.newPhotoRequested(ConfirmPhotoFragment.this);
            }
        }
    }

    /**
     * Passes the header on to the listener's OnCancelListener overload.
     */
    @Override
    public void cancelRequested(HeaderWithCancelButton headerWithCancelButton) {
        if (this.listener != null) {
            this.listener.cancelRequested(headerWithCancelButton);
        }
    }

    @Override
    public Boolean handleBack() {
        if (this.listener != null) {
            this.listener.cancelRequested(this);
        }
        // Returns true even with no listener, so back is reported as handled.
        return true;
    }
}
