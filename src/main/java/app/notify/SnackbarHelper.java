/*
 * Shows a long-duration Snackbar whose background is tinted by message kind. Each of showInfo,
 * showSuccess and showError rejects null arguments, then passes its own color resource to
 * showSnackbar, which builds, tints and shows the bar. Callers use the shared INSTANCE.
 */
package app.notify;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.sun.kikyowallpaperchanger.R;

import kotlin.jvm.internal.Intrinsics;

public final class SnackbarHelper {
    
    /**
     * Shared instance; SetWallpaperAction reaches these methods through it.
     */
    public static final SnackbarHelper INSTANCE = new SnackbarHelper();
    
    // showInfo  
    public final void showInfo(View view, String msg) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(msg, "message");
        showSnackbar(view, msg, R.color.infoColor);
    }
    
    // showSuccess  
    public final void showSuccess(View view, String msg) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(msg, "message");
        showSnackbar(view, msg, R.color.successColor);
    }
    
    public final void showError(View view, String msg) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(msg, "message");
        showSnackbar(view, msg, R.color.errorColor);
    }
    
    // 按指定颜色显示Snackbar  
    public final void showSnackbar(View view, String msg, int color) {
        // Snackbar.make searches upward from view for a parent to attach to, so any view on screen
        // will do.
        BaseTransientBottomBar bar = Snackbar.make(view, msg, BaseTransientBottomBar.LENGTH_LONG);
        // color is a resource id, not an ARGB value. It is resolved against the view's context and
        // applied as a tint, so the bar keeps its own shape.
        bar.getView().setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), color)));
        bar.show();
    }
}
