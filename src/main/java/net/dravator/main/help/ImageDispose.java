/*
 * Writes a bitmap to a path as JPEG at quality 90, overwriting the file and closing the stream
 * even if compression throws.
 */
package net.dravator.main.help;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDispose {

    /**
     * 以JPEG写回文件
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }
}
