package com.sun.kikyowallpaperchanger.database;

import app.dao.BaseDao;

import android.content.Context;

import androidx.room.RoomDatabase;

import app.util.WallpaperUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class UriDatabase extends RoomDatabase {

    public abstract BaseDao uriDao();

    public static UriDatabase instance;

    public static final UriDatabase.Companion companion = new UriDatabase.Companion(null);


    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Synchronized so that concurrent first calls create only one database; later calls reuse
         * the stored instance.
         */
        public final synchronized UriDatabase getInstance(Context context) {
            Intrinsics.c(context, "context");
            UriDatabase current = instance;
            if(current != null) {
                return current;
            }
            else {
                // The application context prevents this long-lived singleton from holding an
                // Activity.
                RoomDatabase.Builder builder = WallpaperUtils.databaseBuilder(context.getApplicationContext(), UriDatabase.class, "Uris");
                // Queries may then run on the main thread and block it while they execute.
                builder.mAllowMainThreadQueries = true;
                RoomDatabase database = builder.build();
                Intrinsics.b(database, "Room.databaseBuilder(\n  \u2026inThreadQueries().build()");
                instance = (UriDatabase)database;
                return (UriDatabase)database;
            }
        }
    }
}
