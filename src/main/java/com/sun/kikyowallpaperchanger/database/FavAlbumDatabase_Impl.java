/*
 * Room database implementation backing a single table, FavAlbumEntity, keyed by a non-null integer
 * albumID. createOpenHelper gives Room a version-1 delegate that creates, drops, validates and
 * opens the schema and forwards lifecycle events to the registered callbacks. The helper itself
 * comes from the configured SQLite factory. The invalidation tracker watches the same table,
 * clearAllTables empties it, and favAlbumDao returns one lazily built DAO per database object.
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

import app.dao.FavAlbumDao;
import app.dao.FavAlbumDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FavAlbumDatabase_Impl extends FavAlbumDatabase {
    /**
     * Volatile so the unsynchronized first check in favAlbumDao sees a DAO that another thread has
     * fully published.
     */
    public volatile FavAlbumDao dao;

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, even though the builder allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `FavAlbumEntity`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when the delete fails, so the transaction is always ended before the
            // checkpoint.
            super.endTransaction();
            // Checkpoints the write-ahead log, then vacuums only outside a transaction, since
            // SQLite refuses VACUUM inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        // No shadow tables or view dependencies; only FavAlbumEntity is observed for changes.
        return new InvalidationTracker(this, shadowTables, new HashMap<String, Set<String>>(0), "FavAlbumEntity");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate declares schema version 1.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `FavAlbumEntity` (`albumID` INTEGER NOT NULL, PRIMARY KEY(`albumID`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema identity hash under row 42 so later opens can compare it
                // against the expected hash.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd2cb5c3a0b4e392c2ae021ae43b03694')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `FavAlbumEntity`");
                // Callbacks hear of a destructive migration only after the table is dropped.
                List<RoomDatabase.Callback> callbacks = FavAlbumDatabase_Impl.this.mCallbacks;
                if(callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        FavAlbumDatabase_Impl.this.mCallbacks.get(index).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks = FavAlbumDatabase_Impl.this.mCallbacks;
                if(callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        FavAlbumDatabase_Impl.this.mCallbacks.get(index).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase must be set before the invalidation tracker is initialized on the same
                // connection and before callbacks run.
                FavAlbumDatabase_Impl.this.mDatabase = db;
                FavAlbumDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<RoomDatabase.Callback> callbacks = FavAlbumDatabase_Impl.this.mCallbacks;
                if(callbacks != null) {
                    int index = 0;

                    for(int size = callbacks.size(); index < size; ++index) {
                        FavAlbumDatabase_Impl.this.mCallbacks.get(index).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Clears full-text-search sync triggers before a migration touches the schema.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(1);
                // Expects albumID as a non-null INTEGER at primary-key position 1 with no default
                // value.
                columns.put("albumID", new TableInfo.Column("albumID", "INTEGER", true, 1, null, 1));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(0);
                TableInfo expected = new TableInfo("FavAlbumEntity", columns, foreignKeys, indices);
                TableInfo found = TableInfo.read(db, "FavAlbumEntity");
                // Any mismatch in columns, keys or indices fails validation, with both table
                // descriptions in the message.
                if(!expected.equals(found)) {
                    StringBuilder message = (new StringBuilder()).append("FavAlbumEntity(com.sun.kikyowallpaperchanger.database.FavAlbumEntity).\n Expected:\n").append(expected).append("\n Found:\n").append(found);
                    return new RoomOpenHelper.ValidationResult(false, message.toString());
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "d2cb5c3a0b4e392c2ae021ae43b03694", "ad091e3f9293535d300d11c1982dd46d");
        Context context = configuration.context;
        String name = configuration.name;
        // The open helper cannot be built without a context, so a null context is rejected here.
        if(context != null) {
            return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
        } else {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
    }

    @Override
    public FavAlbumDao favAlbumDao() {
        // Double-checked locking: the lock is taken only until the first DAO exists.
        if(this.dao != null) {
            return this.dao;
        } else {
            synchronized(this) {
                if(this.dao == null) {
                    this.dao = new FavAlbumDao_Impl(this);
                }

                return this.dao;
            }
        }
    }
}
