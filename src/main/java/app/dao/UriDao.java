/*
 * Keeps a Room table of content URIs, each stored as the text UriConverter produces. The
 * constructor prepares an insert-or-ignore adapter, a delete-by-uri adapter and a delete-all
 * statement. insertEntity and deleteEntity run those adapters each in its own transaction, and the
 * Uri-level helpers first wrap a Uri in a UriEntity. getEntities reads rows in descending rowid
 * order, and getUris and removeUnreadable build on it. removeUnreadable probes every stored URI
 * through the ContentResolver and deletes the ones that cannot be opened.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class UriDao implements BaseDao {

    public final UriConverter converter = new UriConverter();

    public final RoomDatabase db;

    public final EntityInsertionAdapter<UriEntity> insertAdapter;

    public final EntityDeletionOrUpdateAdapter<UriEntity> deleteAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public UriDao(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new EntityInsertionAdapter<UriEntity>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that would break a table constraint instead of failing the
                // call.
                return "INSERT OR IGNORE INTO `UriEntity` (`uri`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UriEntity uriEntity) {
                // The anonymous adapter reaches the converter through this static accessor. The
                // delete adapter uses the same conversion, so the text it matches is the text that
                // was stored.
                String text = UriDao.getConverter(UriDao.this).toText(uriEntity.uri);
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<UriEntity>(database) {
            @Override
            public String createQuery() {
                // Matching is on the exact stored text, so a Uri whose toString differs from the
                // stored string deletes nothing.
                return "DELETE FROM `UriEntity` WHERE `uri` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UriEntity uriEntity) {
                String text = UriDao.getConverter(UriDao.this).toText(uriEntity.uri);
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from UriEntity";
            }
        };
    }

    public static UriConverter getConverter(UriDao uriDao) {
        return uriDao.converter;
    }

    public void deleteEntity(UriEntity uriEntity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.deleteAdapter.handle(uriEntity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    public List<UriEntity> getEntities() {
        // Descending rowid puts the most recently inserted rows first while rowids keep
        // increasing.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from UriEntity order by rowid desc", 0);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Throws if the result has no uri column. converter.parse also throws when a row holds
            // a NULL uri.
            int columnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new UriEntity(this.converter.parse(cursor.getString(columnIndex))));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public void insertEntity(UriEntity uriEntity) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();
        try {
            this.insertAdapter.insert(uriEntity);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    public void deleteUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        deleteEntity(new UriEntity(uri));
    }

    public void insertAll(List<? extends Uri> list) {
        Intrinsics.checkNotNullParameter(list, "listUri");
        // Each uri is inserted in its own transaction, so a failure partway through leaves the
        // earlier ones stored.
        for (Uri uri : list) {
            insertEntity(new UriEntity(uri));
        }
    }

    public void insertUri(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        insertEntity(new UriEntity(uri));
    }

    public List<Uri> getUris() {
        List arrayList = new ArrayList();
        Iterable<UriEntity> entities = getEntities();
        for (UriEntity uriEntity : entities) {
            arrayList.add(uriEntity.uri);
        }
        return arrayList;
    }

    /**
     * Returns the readable URIs in getEntities order and deletes the row of every URI that could
     * not be opened.
     */
    public List<Uri> removeUnreadable(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        ArrayList arrayList = new ArrayList();
        for (UriEntity uriEntity : getEntities()) {
            boolean readable = false;
            try {
                // Opening and immediately closing a stream is the readability test. Any exception,
                // such as a missing file or a revoked permission, counts as unreadable, while a
                // null stream still counts as readable.
                InputStream openInputStream = context.getContentResolver().openInputStream(uriEntity.uri);
                if (openInputStream != null) {
                    openInputStream.close();
                }
                readable = true;
            } catch (Exception ignored) {
            }
            if (readable) {
                arrayList.add(uriEntity.uri);
            } else {
                // Deleting inside the loop is fine because getEntities returned a filled list and
                // had already closed its cursor.
                deleteEntity(uriEntity);
            }
        }
        return arrayList;
    }
}
