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

/**
 * Carries out the wallpaper menu items for the image chosen on long click.
 */
public final class SetWallpaperAction extends Lambda implements Function0 {
    
    public final DialogItemClickAction owner;
    
    /**
     * Menu index, not a list position; the image itself comes from owner.position.
     */
    public final int position;
    
    @Override
    public Object invoke() {
        try {
            ContentResolver contentResolver = owner.activity.this$0.getContentResolver();
            Intrinsics.checkNotNullExpressionValue(contentResolver, "contentResolver");
            Bitmap bitmap = WallpaperUtils.loadBitmap(contentResolver, (owner.activity.this$0.selectedUris.get(owner.position)));
            // 2 为锁屏，1 为桌面
            if (position == 2) {
                WallpaperUtils.setLockWallpaper(MainActivity.getWallpaperManager(owner.activity.this$0), bitmap, MainActivity.getDisplaySize(owner.activity.this$0));
            } else if (position == 1) {
                WallpaperUtils.setSystemWallpaper(MainActivity.getWallpaperManager(owner.activity.this$0), bitmap, MainActivity.getDisplaySize(owner.activity.this$0), false);
            }
            // Recycled once it has been applied. An exception before this line skips the recycle
            // and shows the error snackbar instead.
            bitmap.recycle();
            SnackbarHelper.INSTANCE.showSuccess(MainActivity.getContentView(owner.activity.this$0), (position == 1) ? "已设置为桌面" : "已设置为锁屏");
        } catch (Exception e) {
            SnackbarHelper.INSTANCE.showError(MainActivity.getContentView(owner.activity.this$0), "出错了");
        }
        return Unit.INSTANCE;
    }
    
    public SetWallpaperAction(DialogItemClickAction owner, int position) {
        super(0);
        this.owner = owner;
        this.position = position;
    }
}
