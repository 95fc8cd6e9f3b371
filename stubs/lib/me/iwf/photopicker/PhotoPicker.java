// Stand-in for PhotoPicker. There is no picker screen: start(activity) answers the activity, on the
// main looper, through its onActivityResult with request code 233 — RESULT_OK and, in the extra
// "SELECTED_PHOTOS", the paths of the first images (by name, at most the photo count) in the
// device's public Pictures folder, or RESULT_CANCELED when that folder holds no image.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class PhotoPicker {
    private static final int REQUEST_CODE = 233;
    private static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private int columnCount = 3;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /**
         * Ignored here, since there is no grid; in PhotoPicker it sets the picker screen's column
         * count.
         */
        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public void start(final Activity activity) {
            final ArrayList<String> photos = findPhotos(photoCount);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (photos.isEmpty()) {
                        deliver(activity, Activity.RESULT_CANCELED, null);
                    } else {
                        Intent data = new Intent();
                        data.putStringArrayListExtra(KEY_SELECTED_PHOTOS, photos);
                        deliver(activity, Activity.RESULT_OK, data);
                    }
                }
            });
        }
    }

    private static ArrayList<String> findPhotos(int max) {
        ArrayList<String> photos = new ArrayList<>();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles();
        if (files == null) {
            return photos;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp"))) {
                photos.add(file.getAbsolutePath());
                if (photos.size() >= max) {
                    break;
                }
            }
        }
        return photos;
    }

    /** The activity's protected onActivityResult, as the system calls it when a picker answers. */
    private static void deliver(Activity activity, int resultCode, Intent data) {
        try {
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, REQUEST_CODE, resultCode, data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
