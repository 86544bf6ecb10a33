package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import base.data.cursor.util.WallpaperUtils;

import c.s.i;
import c.s.k;
import c.s.o;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stores URIs as text in UriEntity; each query builds a fresh list.
 */
public final class UriDao implements BaseDao {

    public final UriConverter converter = new UriConverter();

    public final i db;

    public final c.s.c_2<UriEntity> insertAdapter;

    public final c.s.b_2<UriEntity> deleteAdapter;

    public final o deleteAllStatement;

    public UriDao(i database) {
        this.db = database;
        this.insertAdapter = new c.s.c_2(database) {
            @Override
            public String c() {
                // OR IGNORE: a URI that breaks a table constraint is skipped silently, so repeated
                // inserts don't throw.
                return "INSERT OR IGNORE INTO `UriEntity` (`uri`) VALUES (?)";
            }

            @Override
            public void a(c.u.a.f_2 statement, Object obj) {
                UriEntity uriEntity = (UriEntity) obj;
                String text = UriDao.getConverter(UriDao.this).toText(uriEntity.uri);
                if (text == null) {
                    statement.a(1);
                } else {
                    statement.a(1, text);
                }
            }
        };
        this.deleteAdapter = new c.s.b_2(database) {
            @Override
            public String c() {
                return "DELETE FROM `UriEntity` WHERE `uri` = ?";
            }

            @Override
            public void a(c.u.a.f_2 statement, Object obj) {
                UriEntity uriEntity = (UriEntity) obj;
                String text = UriDao.getConverter(UriDao.this).toText(uriEntity.uri);
                if (text == null) {
                    statement.a(1);
                } else {
                    statement.a(1, text);
                }
            }
        };
        this.deleteAllStatement = new o(database) {
            @Override
            public String c() {
                return "delete from UriEntity";
            }
        };
    }

    public static UriConverter getConverter(UriDao uriDao) {
        return uriDao.converter;
    }

    public void deleteEntity(UriEntity uriEntity) {
        this.db.b();
        this.db.c();
        try {
            this.deleteAdapter.a(uriEntity);
            this.db.m();
        } finally {
            this.db.e();
        }
    }

    public List<UriEntity> getEntities() {
        // Higher rowids come first, so later-inserted rows normally lead the list.
        k query = k.a("select * from UriEntity order by rowid desc", 0);
        this.db.b();
        Cursor cursor = c.s.r.b_2.a(this.db, query, false, null);
        try {
            int columnIndex = WallpaperUtils.columnIndex(cursor, "uri");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each stored string is rebuilt with Uri.parse, which does not validate the text.
                arrayList.add(new UriEntity(this.converter.parse(cursor.getString(columnIndex))));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.b();
        }
    }

    public void insertEntity(UriEntity uriEntity) {
        this.db.b();
        this.db.c();
        try {
            this.insertAdapter.a(uriEntity);
            this.db.m();
        } finally {
            this.db.e();
        }
    }

    public void deleteUri(Uri uri) {
        f.n.c.i.c(uri, "uri");
        deleteEntity(new UriEntity(uri));
    }

    /**
     * Each element goes through insertEntity on its own; an empty list stores nothing.
     */
    public void insertAll(List<? extends Uri> list) {
        f.n.c.i.c(list, "listUri");
        for (Uri uri : list) {
            insertEntity(new UriEntity(uri));
        }
    }

    public void insertUri(Uri uri) {
        f.n.c.i.c(uri, "uri");
        insertEntity(new UriEntity(uri));
    }

    public List<Uri> getUris() {
        List arrayList = new ArrayList();
        Iterable<UriEntity> entities = getEntities();
        // Only the uri list is returned; the mapped results are discarded.
        Collection arrayList2 = new ArrayList(f.k.b_2.a(entities, 10));
        for (UriEntity uriEntity : entities) {
            arrayList2.add(arrayList.add(uriEntity.uri));
        }
        return arrayList;
    }

    /**
     * Probes each stored URI by opening it. Those that fail are deleted, and the rest are returned
     * in getEntities order.
     */
    public List<Uri> removeUnreadable(Context context) {
        f.n.c.i.c(context, "context");
        ArrayList arrayList = new ArrayList();
        for (UriEntity uriEntity : getEntities()) {
            boolean readable = false;
            try {
                // Any exception from opening or closing marks the URI unreadable; a null stream
                // still counts as readable.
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
                // Deleting here leaves the loop undisturbed, since it walks a list already read
                // from the cursor.
                deleteEntity(uriEntity);
            }
        }
        return arrayList;
    }
}
