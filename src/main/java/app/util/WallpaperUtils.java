/*
 * Helpers behind a wallpaper change. createBitmap picks and decodes one image of a URI list;
 * setSystemWallpaper and setLockWallpaper pass a bitmap to WallpaperManager for one target,
 * cropping it to the stored screen ratio when that target's fix setting is on. detectScreenInfo
 * measures the display and offers to save its size. The set methods recycle only the cropped
 * copies they make, so the decoded bitmap stays the caller's to recycle.
 */
package app.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;

import app.settings.Settings;
import app.settings.model.PointerStore;
import app.settings.model.ScreenInfo;
import app.settings.model.ScreenInfoSaveAction;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.ModalDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * Loading, cropping and setting wallpapers, and detecting the screen's size.
 */
public final class WallpaperUtils {

    /**
     * Shared by every createBitmap call.
     */
    private static final Random random = new Random();

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Throws FileNotFoundException when the resolver gives no stream and IOException when the
     * bytes don't decode, so a missing or broken image surfaces as an exception instead of a null
     * bitmap. The stream is closed in both cases.
     */
    public static Bitmap loadBitmap(ContentResolver contentResolver, Uri uri) throws IOException {
        InputStream stream = contentResolver.openInputStream(uri);
        if (stream == null) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        } finally {
            stream.close();
        }
    }

    /**
     * Decodes a randomly picked image of the list; with pin_wallpaper on, the anchor saved by
     * PointerStore is taken instead while that position is in the list.
     */
    public static Bitmap createBitmap(Context context, List<Uri> uris) throws IOException {
        PointerStore pointerStore = new PointerStore(context);
        // nextInt throws IllegalArgumentException on an empty list, so callers must pass at least
        // one URI. The random index is drawn even when a pin then replaces it.
        int index = random.nextInt(uris.size());
        if (new Settings(pointerStore.preferences).pinWallpaper) {
            // -1 means no pointer was saved. A pointer past the end, such as 7 with six URIs,
            // falls back to the random index instead of throwing.
            int pointer = pointerStore.preferences.getInt(pointerStore.pointerKey, -1);
            if (pointer >= 0 && pointer < uris.size()) {
                index = pointer;
            }
        }
        return loadBitmap(context.getContentResolver(), uris.get(index));
    }

    public static void setSystemWallpaper(WallpaperManager wallpaperManager, Bitmap bitmap, Settings settings,
            boolean landscape) throws IOException {
        setWallpaper(wallpaperManager, settings.systemFix ? cropToScreen(bitmap, settings, landscape) : bitmap,
                bitmap, WallpaperManager.FLAG_SYSTEM);
    }

    public static void setLockWallpaper(WallpaperManager wallpaperManager, Bitmap bitmap, Settings settings)
            throws IOException {
        // The lock wallpaper is always cropped as portrait (landscape false); only the system
        // wallpaper swaps the stored width and height.
        setWallpaper(wallpaperManager, settings.lockFix ? cropToScreen(bitmap, settings, false) : bitmap,
                bitmap, WallpaperManager.FLAG_LOCK);
    }

    private static void setWallpaper(WallpaperManager wallpaperManager, Bitmap wallpaper, Bitmap source, int which)
            throws IOException {
        // A null crop hint and allowBackup true; which selects either FLAG_SYSTEM or FLAG_LOCK.
        wallpaperManager.setBitmap(wallpaper, null, true, which);
        // The caller recycles its own bitmap; a cropped copy is ours.
        if (wallpaper != source) {
            wallpaper.recycle();
        }
    }

    /**
     * The largest centred part of the bitmap with the stored screen's ratio (width and height
     * swapped in landscape); the bitmap itself while no screen size is stored.
     */
    private static Bitmap cropToScreen(Bitmap bitmap, Settings settings, boolean landscape) {
        if (settings.screenWidth <= 0 || settings.screenHeight <= 0) {
            return bitmap;
        }
        int width = landscape ? settings.screenHeight : settings.screenWidth;
        int height = landscape ? settings.screenWidth : settings.screenHeight;
        int cropWidth = bitmap.getWidth();
        // Example: with a stored 1080x2400 portrait screen and a 400x600 image, the full width 400
        // gives a height of 400*2400/1080 = 888. That is taller than 600, so the height becomes
        // 600 and the width 600*1080/2400 = 270, a 270x600 strip taken from x = 65. The long casts
        // keep the products from overflowing int.
        int cropHeight = (int) ((long) cropWidth * height / width);
        if (cropHeight > bitmap.getHeight()) {
            cropHeight = bitmap.getHeight();
            cropWidth = (int) ((long) cropHeight * width / height);
        }
        // An image that already has the ratio comes back as the same object, so setWallpaper does
        // not recycle it.
        if (cropWidth == bitmap.getWidth() && cropHeight == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
    }

    /**
     * Measures the display's real size, reduces height:width by their greatest common divisor
     * (2400x1080 gives 20:9) and offers to save it.
     */
    public static void detectScreenInfo(Activity activity, View view, MutableLiveData<ScreenInfo> liveData) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        int divisor = gcd(height, width);
        ScreenInfo screenInfo = new ScreenInfo(height, width, height / divisor, width / divisor);
        // Nothing is written here. The positive button runs ScreenInfoSaveAction, which receives
        // the editor, the live data and the view.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        MaterialDialog dialog = new MaterialDialog(activity, ModalDialog.INSTANCE);
        dialog.title(null, "屏幕信息");
        dialog.message(null, screenInfo.screenHeight + "x" + screenInfo.screenWidth + "  "
                + screenInfo.ratioHeight + ":" + screenInfo.ratioWidth, null);
        dialog.positiveButton(null, "保存", new ScreenInfoSaveAction(screenInfo, editor, liveData, view));
        dialog.negativeButton(null, "取消", null);
        dialog.show();
    }

    /**
     * Euclid's algorithm: gcd(2400, 1080) goes to gcd(1080, 240), then gcd(240, 120), then
     * gcd(120, 0), which gives 120.
     */
    private static int gcd(int a, int b) {
        return b == 0 ? a : gcd(b, a % b);
    }
}
