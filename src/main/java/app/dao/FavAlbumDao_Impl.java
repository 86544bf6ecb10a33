/*
 * Stores and reads favourite album ids in a Room table through one RoomDatabase. The constructor
 * builds an insertion adapter and a deletion adapter once. insert and delete wrap the id in a
 * one-field FavAlbumEntity and run the matching adapter inside their own transaction. getAlbumIds
 * runs a plain select and copies the single column into a list. Each call first asserts it is not
 * inside a suspending transaction before touching the database.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FavAlbumDao_Impl implements FavAlbumDao {

    public final RoomDatabase db;

    public final EntityInsertionAdapter<FavAlbumEntity> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<FavAlbumEntity> deleteAdapter;

    public FavAlbumDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<FavAlbumEntity>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail the statement instead of skipping or
                // replacing the row, so the error reaches the caller of insert.
                return "INSERT OR ABORT INTO `FavAlbumEntity` (`albumID`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FavAlbumEntity obj) {
                statement.bindLong(1, obj.getAlbumId());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<FavAlbumEntity>(database) {
            @Override
            public String createQuery() {
                // Rows are matched by albumID alone, so the entity handed to the adapter needs
                // nothing but its id.
                return "DELETE FROM `FavAlbumEntity` WHERE `albumID` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FavAlbumEntity obj) {
                statement.bindLong(1, obj.getAlbumId());
            }
        };
    }

    @Override // app.dao.FavAlbumDao
    public void delete(long albumId) {
        FavAlbumEntity favAlbumEntity = new FavAlbumEntity(albumId);
        this.db.assertNotSuspendingTransaction();
        // endTransaction in the finally block rolls back unless setTransactionSuccessful was
        // reached, so a delete that throws leaves the table unchanged.
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(favAlbumEntity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    @Override // app.dao.FavAlbumDao
    public List<Long> getAlbumIds() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT  albumID FROM FavAlbumEntity", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // The list is presized from the cursor's row count. A NULL albumID is added as a null
            // element rather than skipped.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(cursor.isNull(0) ? null : Long.valueOf(cursor.getLong(0)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.dao.FavAlbumDao
    public void insert(long albumId) {
        FavAlbumEntity favAlbumEntity = new FavAlbumEntity(albumId);
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(favAlbumEntity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }
}
