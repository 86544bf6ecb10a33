/*
 * Runs on the worker thread DialogItemClickAction starts. It decodes the image at the owner's
 * position, sets it as the home or lock wallpaper according to the menu index, recycles the bitmap
 * and reports the outcome in a snackbar. Any exception along the way becomes an error snackbar,
 * not a crash.
 */
package app.ui.gallery;

import android.content.ContentResolver;
import android.graphics.Bitmap;

import app.notify.SnackbarHelper;
import app.util.WallpaperUtils;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetWallpaperAction extends Lambda implements Function0 {
    
    public final DialogItemClickAction owner;
    
    /**
     * Menu index; the image itself comes from owner.position.
     */
    public final int which;
    
    @Override
    public Object invoke() {
        try {
            ContentResolver contentResolver = owner.listener.activity.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "contentResolver");
            // The uri is looked up by position when the thread runs, so the list is read then and
            // not when the menu opened.
            Bitmap bitmap = WallpaperUtils.loadBitmap(contentResolver, owner.listener.activity.selectedUris.get(owner.position));
            // 2 为锁屏，1 为桌面
            if (which == 2) {
                WallpaperUtils.setLockWallpaper(MainActivity.getWallpaperManager(owner.listener.activity), bitmap, MainActivity.getSettings(owner.listener.activity));
            } else if (which == 1) {
                WallpaperUtils.setSystemWallpaper(MainActivity.getWallpaperManager(owner.listener.activity), bitmap, MainActivity.getSettings(owner.listener.activity), false);
            }
            // Recycled once it has been handed to the wallpaper manager, freeing its pixel memory
            // early; nothing uses it afterwards.
            bitmap.recycle();
            // The home-screen message shows when which is 1, and the lock-screen message
            // otherwise.
            SnackbarHelper.INSTANCE.showSuccess(MainActivity.getContentView(owner.listener.activity), (which == 1) ? "已设置为桌面" : "已设置为锁屏");
        } catch (Exception e) {
            SnackbarHelper.INSTANCE.showError(MainActivity.getContentView(owner.listener.activity), "出错了");
        }
        return Unit.INSTANCE;
    }
    
    public SetWallpaperAction(DialogItemClickAction owner, int which) {
        // The 0 is the lambda's arity, matching Function0.
        super(0);
        this.owner = owner;
        this.which = which;
    }
}
