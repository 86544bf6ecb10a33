/*
 * Robolectric tests of the wallpaper change path. They seed PNG albums through Host, store the
 * URIs with UriDao, run ChangeWorker through WorkManager directly or via ShortcutActivity, and
 * read the result back from ShadowWallpaperManager. Each seeded image is one solid colour, so
 * images are told apart by the centre pixel. Host.reset after each test drops the WorkManager and
 * database singletons so no state carries into the next test.
 */
package com.sun.kikyowallpaperchanger;

import static android.app.WallpaperManager.FLAG_LOCK;
import static android.app.WallpaperManager.FLAG_SYSTEM;
import static androidx.work.WorkInfo.State.FAILED;
import static androidx.work.WorkInfo.State.SUCCEEDED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.GraphicsMode.Mode.NATIVE;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;

import androidx.preference.PreferenceManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.dao.UriDao;
import app.settings.model.PointerStore;

import com.android.providers.media.MediaProvider;
import com.sun.kikyowallpaperchanger.database.UriDatabase;
import com.sun.kikyowallpaperchanger.logic.ChangeWorker;
import com.sun.kikyowallpaperchanger.ui.ShortcutActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(AppTestRunner.class)
public class ChangeTest {

    /**
     * No seeded image has this id, so opening it fails and the worker has to treat it as
     * unreadable.
     */
    private static final Uri MISSING = Uri.parse("content://media/external/images/media/999999");

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void shortcutChangesWallpaperOnceAndCloses() throws Exception {
        dao().insertAll(Host.seedAlbum("Camera", 2, 40, 60));
        ShortcutActivity activity = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        // await keeps idling the main looper so the enqueued worker can run and the activity can
        // reach finish.
        assertTrue(Host.await(activity::isFinishing));
        assertEquals("更换壁纸成功", ShadowToast.getTextOfLatestToast());
        List<WorkInfo> runs = changeRuns();
        assertEquals(1, runs.size());
        assertEquals(SUCCEEDED, runs.get(0).getState());
        assertNotNull(wallpaper(FLAG_SYSTEM));
    }

    @Test
    public void shortcutClosesOnEmptyListWithoutChangeAndOnFailure() throws Exception {
        // With an empty table, the activity finishes during setup itself, without any await, and
        // enqueues no work.
        ShortcutActivity empty = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals("壁纸列表为空", ShadowToast.getTextOfLatestToast());
        assertTrue(changeRuns().isEmpty());

        // The seeded image's URI is not inserted, so the list holds only MISSING and the change
        // fails.
        Host.seedAlbum("Camera", 1, 40, 60);
        dao().insertUri(MISSING);
        ShortcutActivity failing = Robolectric.buildActivity(ShortcutActivity.class).setup().get();
        assertTrue(Host.await(failing::isFinishing));
        assertEquals("更换壁纸失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(NATIVE)
    @Config(shadows = ChangeTest.KeptWallpaper.class)
    public void workerDropsUnreadableAndFailsWithoutImages() throws Exception {
        // The first run has an empty table and fails. The second has only MISSING, which the
        // worker removes before failing, leaving the table empty.
        assertEquals(FAILED, run());
        Uri image = Host.seedAlbum("Camera", 1, 40, 60).get(0);
        dao().insertUri(MISSING);
        assertEquals(FAILED, run());
        assertTrue(dao().getUris().isEmpty());

        // On the third run, the readable image survives while MISSING is dropped, and the system
        // wallpaper takes that image's colour.
        dao().insertUri(image);
        dao().insertUri(MISSING);
        assertEquals(SUCCEEDED, run());
        assertEquals(List.of(image), dao().getUris());
        assertEquals(colour(image), colour(wallpaper(FLAG_SYSTEM)));
    }

    @Test
    @GraphicsMode(NATIVE)
    public void undecodableImageIsRetried() throws Exception {
        // A count of 0 only creates the Broken folder. x.png then gets three bytes that are not a
        // PNG.
        Host.seedAlbum("Broken", 0, 1, 1);
        Files.write(new File(MediaProvider.folder(Host.app()), "Broken/x.png").toPath(), new byte[]{1, 2, 3});
        dao().insertAll(Host.albumUris("Broken"));
        OneTimeWorkRequest request = OneTimeWorkRequest.from(ChangeWorker.class);
        WorkManager.getInstance(Host.app()).enqueue(request);
        // Success means the work is back in ENQUEUED after one attempt, which is how a retried
        // request looks, rather than FAILED.
        assertTrue(Host.await(() -> {
            try {
                WorkInfo info = WorkManager.getInstance(Host.app()).getWorkInfoById(request.getId()).get();
                return info.getRunAttemptCount() == 1 && info.getState() == WorkInfo.State.ENQUEUED;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    @Test
    @GraphicsMode(NATIVE)
    @Config(shadows = ChangeTest.KeptWallpaper.class)
    public void eachModeSetsItsWallpapersAndSameWallpaperSharesOne() throws Exception {
        dao().insertAll(Host.seedAlbum("Camera", 6, 40, 60));
        for (String mode : new String[]{"flag_system", "flag_lock", "flag_system_lock"}) {
            // Reset so that a mode which skips a target leaves that target null instead of showing
            // the previous mode's wallpaper.
            ShadowWallpaperManager.reset();
            prefs().putString("change_mode", mode).putBoolean("same_wallpaper", true).commit();
            assertEquals(SUCCEEDED, run());
            // flag_system and flag_system_lock must set the system wallpaper, and flag_lock and
            // flag_system_lock the lock one. The mode serves as the failure message.
            assertEquals(mode, !mode.equals("flag_lock"), wallpaper(FLAG_SYSTEM) != null);
            assertEquals(mode, !mode.equals("flag_system"), wallpaper(FLAG_LOCK) != null);
        }
        // The last mode written was flag_system_lock, so these runs check that both targets get
        // the same image on every run.
        for (int n = 0; n < 4; n++) {
            run();
            assertEquals(colour(wallpaper(FLAG_SYSTEM)), colour(wallpaper(FLAG_LOCK)));
        }
    }

    @Test
    @GraphicsMode(NATIVE)
    @Config(shadows = ChangeTest.KeptWallpaper.class)
    public void pinnedAnchorIsChosenEveryTimeAndOnlyWhenPinned() throws Exception {
        dao().insertAll(Host.seedAlbum("Camera", 6, 40, 60));
        // The image at position 1 of the stored list is the expected anchor, and savePointer(1)
        // saves that position.
        int anchor = colour(dao().getUris().get(1));
        new PointerStore(Host.app()).savePointer(1);
        prefs().putBoolean("pin_wallpaper", true).commit();
        for (int n = 0; n < 4; n++) {
            run();
            assertEquals(anchor, colour(wallpaper(FLAG_SYSTEM)));
        }
        prefs().putBoolean("pin_wallpaper", false).commit();
        Set<Integer> seen = new HashSet<>();
        // The six seeded images have six different colours, so eight unpinned picks all landing on
        // one colour is very unlikely.
        for (int n = 0; n < 8; n++) {
            run();
            seen.add(colour(wallpaper(FLAG_SYSTEM)));
        }
        assertTrue(seen.size() > 1);
    }

    @Test
    public void fixCropsOnlyItsOwnWallpaperToTheScreenRatio() throws Exception {
        // A 400x600 image against a 1080x2400 screen crops to 270x600, and only the target whose
        // fix flag is on gets cropped.
        dao().insertAll(Host.seedAlbum("Camera", 1, 400, 600));
        prefs().putString("change_mode", "flag_system_lock").putBoolean("same_wallpaper", true)
                .putInt("screen_width", 1080).putInt("screen_height", 2400).putBoolean("lock_fix", true).commit();
        run();
        assertSize(270, 600, wallpaper(FLAG_LOCK));
        assertSize(400, 600, wallpaper(FLAG_SYSTEM));
        prefs().putBoolean("lock_fix", false).putBoolean("system_fix", true).commit();
        run();
        assertSize(400, 600, wallpaper(FLAG_LOCK));
        assertSize(270, 600, wallpaper(FLAG_SYSTEM));
    }

    /** The worker recycles its bitmap once set; the stock shadow keeps that very bitmap, so keep a copy. */
    @Implements(WallpaperManager.class)
    public static class KeptWallpaper extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
            return super.setBitmap(bitmap.copy(bitmap.getConfig(), false), crop, backup, which);
        }
    }

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * Enqueues one ChangeWorker and waits up to 30 seconds. Returns the last state read, which is
     * unfinished if the wait runs out, or null if none was read.
     */
    private static WorkInfo.State run() throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(ChangeWorker.class);
        WorkManager.getInstance(Host.app()).enqueue(request);
        return Host.awaitFinished(request.getId());
    }

    private static List<WorkInfo> changeRuns() throws Exception {
        // WorkManager tags every request with its worker's class name, so this finds every
        // ChangeWorker run, including those ShortcutActivity enqueues.
        return WorkManager.getInstance(Host.app()).getWorkInfosByTag(ChangeWorker.class.getName()).get();
    }

    private static UriDao dao() {
        return UriDatabase.Companion.getInstance(Host.app()).uriDao();
    }

    private static SharedPreferences.Editor prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.app()).edit();
    }

    private static Bitmap wallpaper(int which) {
        return shadowOf(WallpaperManager.getInstance(Host.app())).getBitmap(which);
    }

    /**
     * Any pixel of a seeded image would do, but the centre one also survives a centred crop.
     */
    private static int colour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int colour(Uri uri) throws Exception {
        try (InputStream in = Host.app().getContentResolver().openInputStream(uri)) {
            return colour(BitmapFactory.decodeStream(in));
        }
    }
}
