/*
 * Shows a live camera preview and saves one captured JPEG to a file. The preview starts only when
 * both the camera (opened in onResume) and the preview surface (from the SurfaceHolder callbacks)
 * exist, whichever arrives second. onPause stops and releases the camera. The header's cancel, a
 * failed camera open and a saved picture all go to the listener, which must be set before any of
 * them happens.
 */
package com.zenvilio.editmedicine.takephoto;

import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.zenvilio.editmedicine.R;
import com.zenvilio.editmedicine.utils.FileUtils;
import com.zenvilio.sharedres.HeaderWithCancelButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Camera preview with a capture button. The picture is written to a file from FileUtils and
 * reported as a file Uri. The camera is held only while the fragment is resumed.
 */
public class MakePhotoFragment extends Fragment implements SurfaceHolder.Callback, Camera.PictureCallback {

    private static final Logger LOG = LoggerFactory.getLogger(MakePhotoFragment.class);

    /**
     * Callbacks to the host. cameraNotAvailable comes after the CameraNotAvailableDialog is shown,
     * and photoTaken comes only after the picture file has been written and closed.
     */
    public interface MakePhotoFragmentListener {
        void cancelMakePhotoRequested(MakePhotoFragment sender);
        void photoTaken(Uri photoUri);
        void cameraNotAvailable(MakePhotoFragment sender);
    }

    private MakePhotoFragmentListener listener;
    /**
     * Non-null only between a successful open in onResume and the next onPause; the capture button
     * and surfaceCreated both check it.
     */
    private Camera camera;
    /**
     * Holds the preview surface between surfaceCreated and surfaceDestroyed, so onResume can start
     * the preview when the surface came first.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Set before the fragment is added; the header and the camera report to it.
     */
    public void setListener(MakePhotoFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.make_photo, container, false);
        HeaderWithCancelButton header = (HeaderWithCancelButton) view.findViewById(R.id.title_with_close);
        header.setCancelListener(new HeaderWithCancelButton.OnCancelListener() {
            @Override
            public void cancelRequested(HeaderWithCancelButton sender) {
                listener.cancelMakePhotoRequested(MakePhotoFragment.this);
            }
        });
        SurfaceView preview = (SurfaceView) view.findViewById(R.id.make_photo_preview);
        preview.getHolder().addCallback(this);
        view.findViewById(R.id.make_photo_capture_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while the camera is closed, after onPause or a failed open, do nothing.
                if (camera != null) {
                    // Only the JPEG callback (the third argument) is given, so onPictureTaken
                    // receives compressed JPEG bytes.
                    camera.takePicture(null, null, MakePhotoFragment.this);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Camera.open() opens the first back-facing camera. It returns null when there is none
            // and throws a RuntimeException when the camera cannot be opened, for example while
            // another app holds it.
            camera = Camera.open();
        } catch (RuntimeException e) {
            LOG.error("Failed to open the camera", e);
        }
        // Both failures end here, because the catch leaves camera null.
        if (camera == null) {
            new CameraNotAvailableDialog(getActivity()).show();
            // Reported after this lifecycle step: the listener pops this fragment at once.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.cameraNotAvailable(MakePhotoFragment.this);
                }
            });
        } else if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            // Releasing frees the camera for other apps. Setting the field to null makes the
            // capture button and surfaceCreated skip it until the next onResume.
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        try {
            // The surface must be attached before startPreview; an IOException from it is only
            // logged.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            LOG.error("Failed to start the camera preview", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so a later onResume does not attach the camera to a destroyed surface.
        surfaceHolder = null;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File imageFile = FileUtils.prepareFileForImage(getActivity());
        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            try {
                out.write(data);
            } finally {
                // Closed in finally, so the stream is released even when write throws.
                out.close();
            }
            listener.photoTaken(Uri.fromFile(imageFile));
        } catch (IOException e) {
            LOG.error("Failed to save the photo to " + imageFile, e);
        }
    }
}
