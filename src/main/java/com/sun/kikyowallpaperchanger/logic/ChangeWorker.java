/*
 * Runs one wallpaper change as background work. It reads the settings from the default shared
 * preferences and may enqueue a SyncWorker. It takes image Uris from the Uri database, builds a
 * bitmap with WallpaperUtils and applies it to the home screen, the lock screen or both, depending
 * on the change mode. The result tells WorkManager what comes next: failure on an empty list,
 * retry on an IOException, success otherwise.
 */
package com.sun.kikyowallpaperchanger.logic;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.preference.PreferenceManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.dao.UriDao;
import app.settings.Settings;
import app.util.WallpaperUtils;

import com.sun.kikyowallpaperchanger.database.UriDatabase;

import java.io.IOException;
import java.util.List;

public final class ChangeWorker extends Worker {

    public final Context context;

    public ChangeWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public Result doWork() {
        boolean landscape;

        // Orientation is read when the work runs, not when it was enqueued, and only the system
        // wallpaper setter receives it.
        Configuration configuration = this.context.getResources().getConfiguration();
        if (configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else {
            landscape = false;
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        Settings settings = new Settings(sp);

        // The sync is enqueued and not awaited, so the list read below may not yet hold what that
        // sync adds.
        if (settings.syncWhenChange) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncWorker.class).build();
            WorkManager.getInstance(this.context).enqueue(request);
        }

        UriDao uriDao = UriDatabase.Companion.getInstance(this.context).uriDao();
        List<Uri> uriList = uriDao.removeUnreadable(this.context);

        // With no Uris there is nothing to draw; failure ends this request without retries, and
        // ShortcutActivity reports it as a failed change.
        if (uriList.isEmpty()) {
            return Result.failure();
        }
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.context);
            Bitmap bitmap = WallpaperUtils.createBitmap(this.context, uriList);

            switch (settings.changeMode) {
                case Lock:
                    WallpaperUtils.setLockWallpaper(wallpaperManager, bitmap, settings);
                    break;
                case System:
                    WallpaperUtils.setSystemWallpaper(wallpaperManager, bitmap, settings, landscape);
                    break;
                case SystemAndLock:
                    if (settings.sameWallpaper) {
                        WallpaperUtils.setSystemWallpaper(wallpaperManager, bitmap, settings, landscape);
                        // Both setters get the same bitmap here, so both screens show one image.
                        WallpaperUtils.setLockWallpaper(wallpaperManager, bitmap, settings);
                    } else {
                        // Lock screen gets its own randomly picked image
                        Bitmap lockBitmap = WallpaperUtils.createBitmap(this.context, uriList);
                        WallpaperUtils.setSystemWallpaper(wallpaperManager, bitmap, settings, landscape);
                        WallpaperUtils.setLockWallpaper(wallpaperManager, lockBitmap, settings);
                        lockBitmap.recycle();
                    }
                    break;
            }

            // Reached only when every call above returns; an IOException from createBitmap or a
            // setter skips it and asks WorkManager to run the work again later.
            bitmap.recycle();
            return Result.success();

        } catch (IOException e) {
            return Result.retry();
        }
    }
}
