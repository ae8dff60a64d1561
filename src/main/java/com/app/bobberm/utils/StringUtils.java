/*
 * Collects small stateless helpers over media metadata, screen configuration and text.
 */
package com.app.bobberm.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

public class StringUtils {
    //in ms, 0 when it can't be read
    public static long getVideoDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path or unreadable file throws here and falls to the catch, which returns 0.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // The duration metadata is a string of milliseconds; a file without it gives null,
            // which maps to 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isTablet() {
        // A smallest width of 600 dp or more counts as a tablet, whichever way the screen is
        // turned.
        return MyApp.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
