/*
 * Stand-in for the phone's gallery (Android's MediaStore images) under Robolectric: the images are the
 * files it is given; the start gives it a few plain pictures it makes in the phone's Pictures folder.
 * Not part of the app.
 */
package stub.host;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The phone's gallery: MediaStore's images are the files last given to {@link #holds}. */
public class Gallery extends ContentProvider {
    private static final List<String> photos = new ArrayList<>();
    /** the start's pictures: photo1.png .. photo6.png, one plain colour each */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN};

    /** The start: plain pictures made in the phone's Pictures folder, and the gallery holds them. */
    public static void holdsPictures() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File[] files = new File[COLOURS.length];
        for (int i = 0; i < COLOURS.length; i++) {
            files[i] = new File(dir, "photo" + (i + 1) + ".png");
            Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            picture.eraseColor(COLOURS[i]);
            try (OutputStream out = new FileOutputStream(files[i])) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        holds(files);
    }

    /** The gallery holds these photos, and the user accepts the camera and storage prompts. */
    public static void holds(File... files) {
        photos.clear();
        for (File f : files) {
            photos.add(f.getAbsolutePath());
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // This ignores the projection, selection and sort order and gives only the DATA column,
        // unlike MediaStore, which honours them.
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String p : photos) {
            c.addRow(new Object[]{p});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
