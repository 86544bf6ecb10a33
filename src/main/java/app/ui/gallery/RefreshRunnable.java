/*
 * Finishes a LoadTask on its activity's views. It rebinds every image, returns the grid to the
 * first item and hides the progress bar. It touches views, so Android requires it to run on the
 * main thread.
 */
package app.ui.gallery;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshRunnable implements Runnable {
    
    public final LoadTask outer;
    
    @Override
    public final void run() {
        // notifyDataSetChanged rebinds all rows, because the list may have changed as a whole.
        MainActivity.getImageAdapter(outer.activity).notifyDataSetChanged();
        RecyclerView album = outer.activity.album;
        // A null field means the lateinit view was never assigned, which raises Kotlin's
        // uninitialized-property error.
        if (album == null) {
            Intrinsics.throwUninitializedPropertyAccessException("album");
            throw null;
        }
        album.scrollToPosition(0);
        ProgressBar progressBar = outer.activity.progressBar;
        if (progressBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressBar");
            throw null;
        }
        progressBar.setVisibility(View.GONE);
    }
    
    public RefreshRunnable(LoadTask outer) {
        this.outer = outer;
    }
}
