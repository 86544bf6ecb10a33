/*
 * Copies the images of each favourite album from the MediaStore into the Uri database. The album
 * ids are read once, in the constructor, so doWork works on that snapshot. Each id is queried as a
 * MediaStore bucket; an album with no images is dropped from the favourites, and otherwise each
 * image id becomes a content Uri that is inserted.
 */
package com.sun.kikyowallpaperchanger.logic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.dao.FavAlbumDao;
import app.dao.UriDao;

import com.sun.kikyowallpaperchanger.database.FavAlbumDatabase;
import com.sun.kikyowallpaperchanger.database.UriDatabase;

import java.util.List;

public final class SyncWorker extends Worker {
    public final Context context;

    public final FavAlbumDao favAlbumDao;

    public final List<Long> albumIds;

    public final UriDao uriDao;

    public SyncWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.favAlbumDao = FavAlbumDatabase.Companion.getInstance(this.context).favAlbumDao();
        this.albumIds = this.favAlbumDao.getAlbumIds();
        this.uriDao = UriDatabase.Companion.getInstance(this.context).uriDao();
    }

    @Override
    public Result doWork() {
        ContentResolver contentResolver = this.context.getContentResolver();
        for (long albumId : this.albumIds) {
            // Only the _id column is fetched, and the selection matches images whose bucket_id
            // equals the album id, passed as a string argument.
            Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "bucket_id=?", new String[]{String.valueOf(albumId)}, null);
            if (cursor != null) {
                if (cursor.getCount() == 0) {
                    // Album no longer contains images, drop it from favourites
                    favAlbumDao.delete(albumId);
                } else {
                    while (cursor.moveToNext()) {
                        Uri uri =
                                Uri.parse("content://media/external/images/media/" +
                                        cursor.getLong(0));
                        this.uriDao.insertUri(uri);
                    }
                }
            }
            if (cursor != null)
                cursor.close();
        }
        // Success is returned even when a query gives a null cursor, in which case that album is
        // neither synced nor removed.
        return Result.success();
    }
}
