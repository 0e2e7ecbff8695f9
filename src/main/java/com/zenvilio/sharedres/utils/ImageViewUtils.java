/*
 * Shows a camera image in an ImageView turned upright according to its EXIF orientation, and can
 * size an ImageView to a square as wide as the screen. setImageOnImageView gets the angle from
 * getOrientationFromExif. Before API 11 it rotates the decoded bitmap itself; from API 11 on it
 * rotates the view. makeImageViewSquaredWithScreenWidth waits for the first global layout pass and
 * then removes its listener.
 */
package com.zenvilio.sharedres.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImageViewUtils {

    private final static Logger LOG = LoggerFactory.getLogger("ImageViewUtils");

    public static void setImageOnImageView(ImageView imageView, Uri filePathAfterShooting) {
        // View.setRotation exists only from API 11, so older devices rotate the pixels instead.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            int exifOrientation = getOrientationFromExif(filePathAfterShooting.getPath());
            // -1 means the orientation could not be read or is not a plain rotation, and the file
            // is then shown as it is.
            if (exifOrientation != -1) {

                Matrix matrix = new Matrix();
                matrix.preRotate(exifOrientation);

                Bitmap originalBitmap = BitmapFactory.decodeFile(filePathAfterShooting.getPath());

                Bitmap adjustedBitmap = Bitmap.createBitmap(originalBitmap , 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                // With no turn createBitmap returns the original itself, which is then shown.
                if (adjustedBitmap != originalBitmap)
                    originalBitmap.recycle();
                imageView.setImageBitmap(adjustedBitmap);
            } else {
                // Clearing the URI first makes the view reload even when it already holds the same
                // URI, e.g. after a new shot saved to the same path.
                imageView.setImageURI(null);
                imageView.setImageURI(filePathAfterShooting);
            }
        } else {
            int exifOrientation = getOrientationFromExif(filePathAfterShooting.getPath());
            if (exifOrientation != -1) {
                // Rotation is set in both cases, so a view reused for another image does not keep
                // an earlier turn.
                imageView.setRotation(exifOrientation);
            } else {
                imageView.setRotation(0);
            }

            imageView.setImageURI(null);
            imageView.setImageURI(filePathAfterShooting);
        }
    }

    public static void makeImageViewSquaredWithScreenWidth(final ImageView imageView) {
        final ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    int width = DeviceUtils.getDeviceWidth((Activity) imageView.getContext());
                    params.width = width;
                    params.height = width;
                    imageView.setLayoutParams(params);

                    // Below API 16 only the older name of the removal method is available.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }

            });
        }
    }

    /**
     * Maps the EXIF tag to 0, 90, 180 or 270 degrees. A missing tag counts as normal and gives 0,
     * while mirrored or unknown values and read failures keep -1.
     */
    private static int getOrientationFromExif(String filePath) {
        int degrees = -1;

        try {
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    degrees = 0;
                    break;
            }

        } catch (IOException e) {
            LOG.error("ImageViewUtils", "Unable to get image exif orientation", e);
        }
        return degrees;
    }
}
