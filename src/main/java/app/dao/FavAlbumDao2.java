package app.dao;

import android.database.Cursor;

import c.s.i;
import c.s.k;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores favourite album IDs, one albumID per row in FavAlbumEntity.
 */
public final class FavAlbumDao2 implements FavAlbumDao {

    public final i db;

    public final c.s.c_2<FavAlbumEntity> insertAdapter;

    public final c.s.b_2<FavAlbumEntity> deleteAdapter;

    public FavAlbumDao2(i database) {
        this.db = database;
        this.insertAdapter = new c.s.c_2(database) {
            @Override
            public String c() {
                // OR ABORT: a row that breaks a table constraint fails with an error instead of
                // being skipped.
                return "INSERT OR ABORT INTO `FavAlbumEntity` (`albumID`) VALUES (?)";
            }

            @Override
            public void a(c.u.a.f_2 statement, Object obj) {
                statement.a(1, ((FavAlbumEntity) obj).getAlbumId());
            }
        };
        this.deleteAdapter = new c.s.b_2(database) {
            @Override
            public String c() {
                return "DELETE FROM `FavAlbumEntity` WHERE `albumID` = ?";
            }

            @Override
            public void a(c.u.a.f_2 statement, Object obj) {
                statement.a(1, ((FavAlbumEntity) obj).getAlbumId());
            }
        };
    }

    @Override // app.dao.FavAlbumDao
    public void delete(long albumId) {
        // Only the ID is needed and no row is read first; an ID with no row deletes nothing.
        FavAlbumEntity favAlbumEntity = new FavAlbumEntity(albumId);
        this.db.b();
        this.db.c();
        try {
            this.deleteAdapter.a(favAlbumEntity);
            this.db.m();
        } finally {
            this.db.e();
        }
    }

    @Override // app.dao.FavAlbumDao
    public List<Long> getAlbumIds() {
        k query = k.a("SELECT  albumID FROM FavAlbumEntity", 0);
        this.db.b();
        Cursor cursor = c.s.r.b_2.a(this.db, query, false, null);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // A NULL albumID becomes a null element, so callers must allow nulls in the list.
                arrayList.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
            }
            return arrayList;
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
            query.b();
        }
    }

    @Override // app.dao.FavAlbumDao
    public void insert(long albumId) {
        FavAlbumEntity favAlbumEntity = new FavAlbumEntity(albumId);
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.a(favAlbumEntity);
            this.db.m();
        } finally {
            this.db.e();
        }
    }
}
