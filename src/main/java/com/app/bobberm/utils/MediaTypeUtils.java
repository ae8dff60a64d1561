/*
 * Checks on file paths: whether the file exists, with null counting as missing, and whether the
 * extension is one of five video types.
 */
package com.app.bobberm.utils;

import java.io.File;
import java.util.Locale;

public class MediaTypeUtils {
    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isVideo(String path) {
        // matches must fit the whole path, so the extension has to end it. A null path throws
        // here.
        return path.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|3gp|mkv|webm|mov)");
    }
}
