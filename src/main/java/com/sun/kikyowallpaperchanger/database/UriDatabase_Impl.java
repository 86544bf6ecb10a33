/*
 * Room database implementation for one table, UriEntity, whose non-null text uri column is the
 * primary key, so each URI is stored at most once. createOpenHelper passes Room a version-1
 * delegate that builds, drops, validates and opens this schema and relays lifecycle events to the
 * registered callbacks. The open helper comes from the configured SQLite factory. The invalidation
 * tracker observes UriEntity, clearAllTables deletes its rows, and uriDao lazily creates one DAO
 * per database object.
 */
package com.sun.kikyowallpaperchanger.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.UriDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UriDatabase_Impl extends UriDatabase {
    /**
     * Volatile so the lock-free read in uriDao cannot see a half-constructed DAO.
     */
    public volatile UriDao dao;

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, regardless of the builder's main-thread setting.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `UriEntity`");
            super.setTransactionSuccessful();
        } finally {
            // The finally block ends the transaction even if the delete throws, before
            // checkpointing.
            super.endTransaction();
            // Flushes the write-ahead log, and vacuums only when no outer transaction is open,
            // because SQLite forbids VACUUM inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        // Observes only UriEntity, with no shadow tables and no view-to-table mapping.
        return new InvalidationTracker(this, shadowTables, new HashMap<String, Set<String>>(0), "UriEntity");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The schema version handed to Room is 1.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `UriEntity` (`uri` TEXT NOT NULL, PRIMARY KEY(`uri`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the identity hash as row 42 of Room's master table for comparison on
                // later opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c5f147d8dc24561ea4cf8d683d6a01da')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the table first, then notifies each callback of the destructive migration.
                db.execSQL("DROP TABLE IF EXISTS `UriEntity`");
                List<RoomDatabase.Callback> callbacks = UriDatabase_Impl.this.mCallbacks;
                if(callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        UriDatabase_Impl.this.mCallbacks.get(index).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks = UriDatabase_Impl.this.mCallbacks;
                if(callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        UriDatabase_Impl.this.mCallbacks.get(index).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Assigns mDatabase before initializing the tracker and running callbacks, which
                // rely on the open connection.
                UriDatabase_Impl.this.mDatabase = db;
                UriDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> callbacks = UriDatabase_Impl.this.mCallbacks;
                if(callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        UriDatabase_Impl.this.mCallbacks.get(index).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers so the migration starts from the bare
                // schema.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(1);
                // Expects uri as a non-null TEXT column at primary-key position 1 with no default.
                columns.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("UriEntity", columns, foreignKeys, indices);
                TableInfo found = TableInfo.read(db, "UriEntity");
                // A mismatch fails validation with the expected and found table descriptions.
                if(!expected.equals(found)) {
                    StringBuilder message = (new StringBuilder()).append("UriEntity(com.sun.kikyowallpaperchanger.database.UriEntity).\n Expected:\n").append(expected).append("\n Found:\n").append(found);
                    return new RoomOpenHelper.ValidationResult(false, message.toString());
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "c5f147d8dc24561ea4cf8d683d6a01da", "43531daa2c3b988082cc6c0ad72a81c2");
        Context context = configuration.context;
        String name = configuration.name;
        // A null context cannot build the helper configuration, so it is rejected with
        // IllegalArgumentException.
        if(context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
        } else {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
    }

    @Override
    public UriDao uriDao() {
        // Only the first creation takes the lock; later calls return the cached DAO directly.
        if(this.dao != null) {
            return this.dao;
        } else {
            synchronized(this) {
                if(this.dao == null) {
                    this.dao = new UriDao(this);
                }

                return this.dao;
            }
        }
    }
}
