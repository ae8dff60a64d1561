/*
 * Helpers for image and file bytes: decoding a Base64 string such as User.thumbImg, copying a file
 * byte for byte, and writing an image as a JPEG under a size limit. I/O errors are printed and not
 * rethrown, so callers get no sign that a copy or a write failed.
 */
package com.app.bobberm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64Utils {
    public static byte[] decode(String base64) {
        // A null string returns null instead of a decode error.
        return base64 == null ? null : Base64.decode(base64, Base64.DEFAULT);
    }

    public static void copyToFile(String path, File file) {
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //writes the image as a JPEG of at most maxSize KB, lowering the quality as needed
    public static void compressImage(String path, File file, int maxSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null for a missing or unreadable image, and in that case nothing is
        // written.
        if (bitmap == null)
            return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Example: with maxSize 100 and a 250 KB result at quality 100, the loop tries 90, 80 and
        // so on until the output is at most 102400 bytes. It stops after quality 10 even if the
        // output is still over the limit.
        for (int quality = 100; quality > 0 && (quality == 100 || out.size() > maxSize * 1024); quality -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (OutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
