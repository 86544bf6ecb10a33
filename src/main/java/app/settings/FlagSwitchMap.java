/*
 * Lookup table from each WallpaperFlag ordinal to a fixed case number from 1 to 3, so a switch can
 * branch on the table entry instead of on the ordinal itself.
 */
package app.settings;

/* Maps each wallpaper flag to its switch case index. */
public final class FlagSwitchMap {

    /**
     * The array is sized from values(), so every flag has a slot. A flag with no assignment below
     * keeps the default 0.
     */
    public static final int[] $SwitchMap$app$settings$Settings$WallpaperFlag = new int[Settings.WallpaperFlag.values().length];

    static {
        $SwitchMap$app$settings$Settings$WallpaperFlag[Settings.WallpaperFlag.System.ordinal()] = 1;
        $SwitchMap$app$settings$Settings$WallpaperFlag[Settings.WallpaperFlag.Lock.ordinal()] = 2;
        $SwitchMap$app$settings$Settings$WallpaperFlag[Settings.WallpaperFlag.SystemAndLock.ordinal()] = 3;
    }
}
