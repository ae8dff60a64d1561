/*
 * Opens the image cropper library's pick-and-crop screen from an activity. A single shared
 * instance is kept, though it holds no state.
 */
package com.app.bobberm.utils;

import android.app.Activity;

import com.theartofdev.edmodo.cropper.CropImage;

public class ImageChooser {
    private static final ImageChooser instance = new ImageChooser();

    public static ImageChooser getInstance() {
        return instance;
    }

    //the result comes to the activity with request 203
    public void pickImage(Activity activity) {
        CropImage.activity().start(activity);
    }
}
