/*
 * Reads the app's preferences once, in the constructor, into immutable fields: wallpaper change
 * mode, button colour, screen and ratio sizes, change interval and several boolean switches. The
 * nested enums supply the preference keys and the stored string for each mode and colour. Changes
 * made to the SharedPreferences afterwards are not seen by an existing instance; a new Settings
 * has to be built to pick them up.
 */
package app.settings;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class Settings {

    public final WallpaperFlag changeMode;

    public final ScreenColor buttonColor;

    public final int ratioHeight;

    public final long timeSpan;

    public final int ratioWidth;

    public final int screenHeight;

    public final int screenWidth;

    public final boolean sameWallpaper;

    public final boolean pinWallpaper;

    public final boolean systemFix;

    public final boolean syncWhenChange;

    public final boolean syncWhenOpen;

    public final boolean lockFix;

    public final SharedPreferences sp;

    /**
     * Keys under which each setting is stored. ScreenInfoSaveAction writes the screen and ratio
     * keys that the constructor reads back here.
     */
    public enum PrefKey {
        ChangeMode("change_mode"),
        SameWallpaper("same_wallpaper"),
        RatioHeight("screen_ratio_height"),
        RatioWidth("screen_ratio_width"),
        PinWallpaper("pin_wallpaper"),
        ScreenHeight("screen_height"),
        ScreenWidth("screen_width"),
        LockFix("lock_fix"),
        SystemFix("system_fix"),
        ButtonColor("button_color"),
        TimeSpan("time_span"),
        SyncWhenOpen("sync_when_open"),
        SyncWhenChange("sync_when_change");
        
        public final String key;

        PrefKey(String str) {
            this.key = str;
        }
    }

    public enum ScreenColor {
        Black("black"),
        White("white");
        
        public final String key;

        ScreenColor(String str) {
            this.key = str;
        }
    }

    /**
     * Which wallpaper a change applies to; key is the string saved under the change_mode
     * preference.
     */
    public enum WallpaperFlag {
        System("flag_system"),
        Lock("flag_lock"),
        SystemAndLock("flag_system_lock");
        
        public final String key;

        WallpaperFlag(String str) {
            this.key = str;
        }
    }

    public Settings(SharedPreferences sharedPreferences) {
        WallpaperFlag wallpaperFlag;
        Intrinsics.checkNotNullParameter(sharedPreferences, "sp");
        this.sp = sharedPreferences;
        // The default "not set" matches no flag key, so a missing preference ends up as System,
        // and so does any unrecognised value. For example, "flag_lock" gives Lock and "flag_other"
        // gives System.
        String changeModeValue = sharedPreferences.getString(PrefKey.ChangeMode.key, "not set");
        Intrinsics.checkNotNull(changeModeValue);
        if (!Intrinsics.areEqual(changeModeValue, WallpaperFlag.System.key)) {
            if (Intrinsics.areEqual(changeModeValue, WallpaperFlag.Lock.key)) {
                wallpaperFlag = WallpaperFlag.Lock;
            } else if (Intrinsics.areEqual(changeModeValue, WallpaperFlag.SystemAndLock.key)) {
                wallpaperFlag = WallpaperFlag.SystemAndLock;
            } else {
                wallpaperFlag = WallpaperFlag.System;
            }
        } else {
            wallpaperFlag = WallpaperFlag.System;
        }
        this.changeMode = wallpaperFlag;
        String buttonColorValue = this.sp.getString(PrefKey.ButtonColor.key, "black");
        Intrinsics.checkNotNull(buttonColorValue);
        // Only the exact white key selects White; anything else, including the default, falls back
        // to Black.
        this.buttonColor = Intrinsics.areEqual(buttonColorValue, ScreenColor.White.key) ? ScreenColor.White : ScreenColor.Black;
        // -1 marks a size that was never saved; all four screen and ratio ints share this default.
        this.ratioHeight = this.sp.getInt(PrefKey.RatioHeight.key, -1);
        String timeSpanText = this.sp.getString(PrefKey.TimeSpan.key, "120");
        Intrinsics.checkNotNull(timeSpanText);
        Intrinsics.checkNotNullExpressionValue(timeSpanText, "sp.getString(Keys.TimeSpan.value, \"120\")!!");
        // The interval is stored as text and parsed here. A missing value becomes 120, and a
        // non-numeric value makes parseLong throw NumberFormatException, which fails the whole
        // constructor.
        this.timeSpan = Long.parseLong(timeSpanText);
        this.ratioWidth = this.sp.getInt(PrefKey.RatioWidth.key, -1);
        this.screenHeight = this.sp.getInt(PrefKey.ScreenHeight.key, -1);
        this.screenWidth = this.sp.getInt(PrefKey.ScreenWidth.key, -1);
        this.sameWallpaper = this.sp.getBoolean(PrefKey.SameWallpaper.key, false);
        this.pinWallpaper = this.sp.getBoolean(PrefKey.PinWallpaper.key, false);
        this.lockFix = this.sp.getBoolean(PrefKey.LockFix.key, false);
        this.systemFix = this.sp.getBoolean(PrefKey.SystemFix.key, false);
        this.syncWhenChange = this.sp.getBoolean(PrefKey.SyncWhenChange.key, false);
        this.syncWhenOpen = this.sp.getBoolean(PrefKey.SyncWhenOpen.key, false);
    }

    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }
}
