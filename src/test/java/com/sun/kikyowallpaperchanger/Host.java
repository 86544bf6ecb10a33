/*
 * Static helpers the tests use to seed images, wait on background work and tear down. Images are
 * PNGs written into the folder of a MediaProvider registered under the "media" authority, then
 * looked up by album name. The waits poll the main looper for up to 30 seconds. Tests must call
 * reset from @After, since WorkManager and both databases keep static instances across tests.
 */
package com.sun.kikyowallpaperchanger;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.providers.media.MediaProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: permissions, the MediaStore stand-in with generated images, waiting, PNGs. */
public final class Host {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Registers the MediaStore stand-in and writes count solid images into the album folder. */
    public static List<Uri> seedAlbum(String album, int count, int width, int height) throws Exception {
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        File dir = new File(MediaProvider.folder(app()), album);
        dir.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.CYAN};
        for (int n = 0; n < count; n++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The colour depends on the album name's length plus the index, so "Camera" (length 6)
            // starts at colors[0] and six images get six different colours.
            bitmap.eraseColor(colors[(album.length() + n) % colors.length]);
            try (FileOutputStream out = new FileOutputStream(new File(dir, album + n + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return albumUris(album);
    }

    public static List<Uri> albumUris(String album) {
        List<Uri> uris = new ArrayList<>();
        // The whole table is scanned and filtered by album name in Java, and each URI is rebuilt
        // from _id under the external images path.
        try (android.database.Cursor cursor = app().getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "bucket_display_name"}, null, null, null)) {
            while (cursor.moveToNext()) {
                if (album.equals(cursor.getString(1))) {
                    uris.add(Uri.parse("content://media/external/images/media/" + cursor.getLong(0)));
                }
            }
        }
        return uris;
    }

    /** Idles the main looper (where WorkManager starts its workers) until the condition holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 30 seconds. Idling the main looper on each pass lets work
        // queued there run before the condition is checked again.
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    public static WorkInfo.State awaitFinished(UUID id) throws InterruptedException {
        WorkManager workManager = WorkManager.getInstance(app());
        // A one-element array lets the lambda pass the last WorkInfo out.
        WorkInfo[] info = new WorkInfo[1];
        await(() -> {
            try {
                info[0] = workManager.getWorkInfoById(id).get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // A null WorkInfo, for an id that is not yet known, keeps the wait going.
            return info[0] != null && info[0].getState().isFinished();
        });
        return info[0] == null ? null : info[0].getState();
    }

    /** WorkManager's and the databases' singletons outlive a test's Application: drop them. */
    public static void reset() throws Exception {
        // WorkManager's database is closed before the instance is dropped, so the next test opens
        // a new one.
        WorkManagerImpl current = WorkManagerImpl.getInstance();
        if (current != null) {
            current.getWorkDatabase().close();
        }
        WorkManagerImpl.setDelegate(null);
        // The field is private, so it is cleared by reflection. The next WorkManager.getInstance
        // then builds a new instance for the new Application.
        Field field = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        // Each database is closed before its static field is set to null, so getInstance builds it
        // again for the next test.
        if (com.sun.kikyowallpaperchanger.database.UriDatabase.instance != null) {
            com.sun.kikyowallpaperchanger.database.UriDatabase.instance.close();
            com.sun.kikyowallpaperchanger.database.UriDatabase.instance = null;
        }
        if (com.sun.kikyowallpaperchanger.database.FavAlbumDatabase.instance != null) {
            com.sun.kikyowallpaperchanger.database.FavAlbumDatabase.instance.close();
            com.sun.kikyowallpaperchanger.database.FavAlbumDatabase.instance = null;
        }
    }

    /** Draws a laid-out view tree into target/screens/NAME.png. */
    public static File render(View root, String name) throws Exception {
        // Idles first so pending layout and drawing run. The root must already have a non-zero
        // size, or Bitmap.createBitmap throws.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the directory the tests run in.
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }
}
