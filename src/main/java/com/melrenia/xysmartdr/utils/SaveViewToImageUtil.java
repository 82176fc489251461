/*
 * The view is drawn into a bitmap on the calling thread, while compressing and writing run on a
 * new background thread, and a Handler posts the result back to the main looper. Early failures
 * (no size, a drawing error) call the listener directly on the calling thread instead.
 */
package com.melrenia.xysmartdr.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Renders a view to a PNG and saves it to the pictures folder (MediaStore on Android 10+).
 * The listener hears the outcome on the main thread.
 */
public class SaveViewToImageUtil {

    public static void saveViewToImage(Activity activity, String name, View view, SaveStateListener listener) {
        final Bitmap bitmap;
        try {
            // A view not yet laid out has width 0, so its measured size is tried; if both are zero
            // the save fails at once.
            int width = view.getWidth() > 0 ? view.getWidth() : view.getMeasuredWidth();
            int height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
            if (width <= 0 || height <= 0) {
                listener.saveState(false);
                return;
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // White fill comes first so transparent areas of the view come out white in the PNG.
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        } catch (Exception e) {
            listener.saveState(false);
            return;
        }
        // A null name becomes "image", and the millisecond suffix keeps repeated saves of one name
        // apart, as name_<millis>.png.
        final String fileName = (name == null ? "image" : name) + "_" + System.currentTimeMillis() + ".png";
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean ok = save(activity, fileName, bitmap);
            main.post(() -> listener.saveState(ok));
        }).start();
    }

    private static boolean save(Activity activity, String fileName, Bitmap bitmap) {
        try {
            // On Android 10 and later the image goes into the shared Pictures collection through
            // MediaStore. Older versions write to the app's own external pictures folder, falling
            // back to internal files, which needs no storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri == null) {
                    return false;
                }
                try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                    // A null stream counts as a failure.
                    return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = activity.getFilesDir();
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            try (FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            // Any provider or I/O error reaches the listener as false.
            LogUtil.e("SaveViewToImageUtil", "save failed: " + e.getMessage());
            return false;
        }
    }

    public interface SaveStateListener {
        void saveState(boolean state);
    }
}
