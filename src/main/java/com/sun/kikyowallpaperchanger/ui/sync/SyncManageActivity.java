/*
 * Shows one card per MediaStore image album and marks the albums whose bucket id is stored in the
 * favourite-album table. onCreate reads the albums and the stored ids once and hands both to
 * AlbumAdapter. It also gives the adapter an AlbumClickHandler holding the DAO. The DAO read runs
 * on the calling thread during onCreate.
 */
package com.sun.kikyowallpaperchanger.ui.sync;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.FavAlbumDao;
import app.ui.album.AlbumAdapter;

import com.sun.kikyowallpaperchanger.R;
import com.sun.kikyowallpaperchanger.database.FavAlbumDatabase;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the image albums of MediaStore; a checked card is a favourite album, which a sync copies
 * into the wallpaper list.
 */
public final class SyncManageActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_manage);
        FavAlbumDao dao = FavAlbumDatabase.Companion.getInstance(this).favAlbumDao();
        AlbumAdapter adapter = new AlbumAdapter(queryAlbums(), dao.getAlbumIds());
        adapter.setListener(new AlbumClickHandler(dao));
        RecyclerView albumList = (RecyclerView) findViewById(R.id.album_list);
        albumList.setLayoutManager(new LinearLayoutManager(this));
        albumList.setAdapter(adapter);
    }

    /**
     * One (bucket id, bucket name) pair per album, in the order MediaStore first returns them.
     */
    public final List<Pair<Long, String>> queryAlbums() {
        List<Pair<Long, String>> albums = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        // The projection holds only the two bucket columns, so column 0 is bucket_id and column 1
        // is bucket_display_name. Every image row is scanned.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id", "bucket_display_name"}, null, null, null);
        // A null cursor gives an empty list rather than an error.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // HashSet.add returns false for an id already seen, so only the first row of
                    // each bucket adds a pair, and the album's name comes from that row.
                    if (seen.add(cursor.getLong(0))) {
                        albums.add(new Pair<>(cursor.getLong(0), cursor.getString(1)));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return albums;
    }

    /**
     * Static, so it holds only the DAO and no reference to the activity.
     */
    public static final class AlbumClickHandler implements AlbumAdapter.OnAlbumClickListener {
        public final FavAlbumDao dao;

        public AlbumClickHandler(FavAlbumDao dao) {
            this.dao = dao;
        }
    }
}
