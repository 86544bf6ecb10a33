package com.sun.kikyowallpaperchanger;

import android.app.Application;
import android.util.Log;

import androidx.work.Configuration;

/**
 * Lets WorkManager.getInstance(context) build its singleton on first use, so no initializer
 * provider is needed in the manifest.
 */
public final class WallpaperApplication extends Application implements Configuration.Provider {
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build();
    }
}
