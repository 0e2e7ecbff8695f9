package com.zenvilio.editmedicine.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {

    private static final String extension = ".png";

    /**
     * Each call builds a path named by second-resolution time (yyyyMMdd_HHmmss) under a
     * zenviLio subfolder, so two calls within the same second get the same path.
     */
    public static File prepareFileForImage(Context context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "zenviLio" + File.separator + timeStamp + extension;
        File storageDir = context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES);
        storageDir.mkdirs();

        File image = new File(storageDir, imageFileName);
        image.mkdirs();
        // Anything already at this path is removed, so the caller receives a path with nothing on
        // it.
        if (image.exists()) {
            image.delete();
        }
        return image;
    }
}
