/*
 * Room database exposing the favourite-album DAO, with one lazily built, process-wide instance
 * handed out by Companion.getInstance.
 */
package com.sun.kikyowallpaperchanger.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.FavAlbumDao;

import kotlin.jvm.internal.Intrinsics;

public abstract class FavAlbumDatabase extends RoomDatabase {

    /**
     * Holds the cached database; getInstance fills it on the first call.
     */
    public static FavAlbumDatabase instance;

    public abstract FavAlbumDao favAlbumDao();

    public static final Companion companion = new Companion();


    public static final class Companion {
        public Companion() {
        }

        /**
         * Synchronized, so concurrent first calls build only one database. It uses the application
         * context so the cached instance holds no shorter-lived context.
         */
        public static synchronized FavAlbumDatabase getInstance(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            FavAlbumDatabase current = instance;
            if(current != null) {
                return current;
            }
            else {
                RoomDatabase.Builder<FavAlbumDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), FavAlbumDatabase.class, "FavAlbumDatabase");
                // Lets DAO queries run on the main thread without Room rejecting them.
                builder.allowMainThreadQueries();
                FavAlbumDatabase database = builder.build();
                Intrinsics.checkNotNullExpressionValue(database, "Room.databaseBuilder(\n  \u2026inThreadQueries().build()");
                instance = database;
                return database;
            }
        }
    }
}
