/*
 * Refreshes the image grid for MainActivity.ReloadTask the way RefreshRunnable does, but leaves
 * the progress bar alone. It rebinds every image and scrolls to the first one.
 */
package app.ui.gallery;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToTopRunnable implements Runnable {
    
    public final MainActivity.ReloadTask outer;
    
    @Override
    public final void run() {
        MainActivity.getImageAdapter(outer.activity).notifyDataSetChanged();
        RecyclerView album = outer.activity.album;
        if (album == null) {
            Intrinsics.throwUninitializedPropertyAccessException("album");
            throw null;
        }
        // The scroll comes after the rebind so the grid shows the top of the refreshed list.
        album.scrollToPosition(0);
    }
    
    public ScrollToTopRunnable(MainActivity.ReloadTask outer) {
        this.outer = outer;
    }
}
