/*
 * Makes unique paths for media under the app's private files folder, creating the folder if
 * needed. The file itself is not created.
 */
package com.app.bobberm.utils;

import com.app.bobberm.model.constants.MessageTypes;

import java.io.File;

public class MediaFileUtils {
    public static File createFile(int type) {
        // Only SENT_VIDEO yields a video file. Every other type, including RECEIVED_VIDEO, gets an
        // IMG_ name ending in .jpg in images.
        boolean video = type == MessageTypes.SENT_VIDEO;
        return newFile(video ? "videos" : "images", (video ? "VID_" : "IMG_") + System.nanoTime() + (video ? ".mp4" : ".jpg"));
    }

    public static File createProfilePhotoFile() {
        return newFile("profile", System.nanoTime() + ".jpg");
    }

    private static File newFile(String folder, String name) {
        File dir = new File(MyApp.getAppContext().getFilesDir(), folder);
        dir.mkdirs();
        return new File(dir, name);
    }
}
