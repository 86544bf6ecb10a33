package app.ui.gallery;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToTopRunnable implements Runnable {
    
    public final MainActivity.ReloadTask outer;
    
    @Override
    public final void run() {
        MainActivity.getImageAdapter(outer.this$0).notifyDataSetChanged();
        RecyclerView album = outer.this$0.album;
        if (album == null) {
            Intrinsics.throwUninitializedPropertyAccessException("album");
            throw null;
        }
        album.scrollToPosition(0);
    }
    
    public ScrollToTopRunnable(MainActivity.ReloadTask outer) {
        this.outer = outer;
    }
}
