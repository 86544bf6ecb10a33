/*
 * Room database exposing the URI DAO, with one lazily created, process-wide instance stored in a
 * static field and returned by Companion.getInstance.
 */
package com.sun.kikyowallpaperchanger.database;

import app.dao.UriDao;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.Intrinsics;

public abstract class UriDatabase extends RoomDatabase {

    public abstract UriDao uriDao();

    /**
     * Null until the first getInstance call, which then caches the built database here.
     */
    public static UriDatabase instance;

    public static final UriDatabase.Companion companion = new UriDatabase.Companion();


    public static final class Companion {
        public Companion() {
        }

        /**
         * Synchronized so that simultaneous first calls create one database file handle. The
         * application context is used so the cached object outlives any Activity safely.
         */
        public static synchronized UriDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            UriDatabase current = instance;
            if(current != null) {
                return current;
            }
            else {
                RoomDatabase.Builder<UriDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), UriDatabase.class, "Uris");
                // Permits DAO calls from the UI thread instead of Room throwing.
                builder.allowMainThreadQueries();
                UriDatabase database = builder.build();
                Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(\n  \u2026inThreadQueries().build()");
                instance = database;
                return database;
            }
        }
    }
}
