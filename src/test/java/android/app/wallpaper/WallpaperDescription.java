package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its method signatures;
 * android-all 15 lacks it, so WallpaperManager could not load. An empty class is all it needs.
 */
public final class WallpaperDescription {
}
