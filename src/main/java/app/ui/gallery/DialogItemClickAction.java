/*
 * Handles a pick from the image long-press menu for the adapter position captured when the menu
 * opened. The generic Function3 entry unboxes the index and dispatches on it. Index 0 saves the
 * position through the activity's PointerStore, 3 opens the image's uri in another app, and 4
 * deletes the uri from the dao and the list. Any other index, meaning 1 or 2 of the five entries,
 * runs SetWallpaperAction on a new thread.
 */
package app.ui.gallery;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import app.dao.UriDao;
import app.settings.model.PointerStore;

import com.afollestad.materialdialogs.MaterialDialog;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DialogItemClickAction extends Lambda implements Function3 {
    
    public final MainActivity.ImageItemClickListener listener;
    
    public final int position;
    
    @Override
    public Object invoke(Object dialog, Object index, Object text) {
        // The dialog library calls this erased form; the index arrives boxed and Unit is returned
        // as Kotlin requires.
        this.invoke((MaterialDialog) dialog, ((Number) index).intValue(), (CharSequence) text);
        return Unit.INSTANCE;
    }
    
    public final void invoke(MaterialDialog dialog, int which, CharSequence text) {
        Intrinsics.checkNotNullParameter(dialog, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(text, "<anonymous parameter 2>");
        // 按菜单项序号处理
        switch (which) {
            // Index 0 records this image's position as the saved pointer.
            case 0:
                PointerStore wallpaperPointerManager = listener.activity.wallpaperPointerManager;
                if (wallpaperPointerManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("wallpaperPointerManager");
                    throw null;
                }
                wallpaperPointerManager.savePointer(position);
                break;
            // Kotlin's thread(start, isDaemon, classLoader, name, priority, block) starts a
            // non-daemon worker at once, so decoding and setting the wallpaper stay off the UI
            // thread. The break keeps default from falling into case 3.
            default:
                ThreadsKt.thread(true, false, null, null, -1, new SetWallpaperAction(this, which));
                break;
            case 3:
                // ACTION_VIEW with the uri asks another app to display the image.
                Intent intent = new Intent(Intent.ACTION_VIEW, listener.activity.selectedUris.get(position));
                listener.activity.startActivity(intent);
                break;
            case 4:
                // The uri is read at position before the list entry is removed, so the dao deletes
                // the same image the adapter reports as removed. remove gets an int here, so it
                // removes by index.
                UriDao uriDao = MainActivity.getUriDao(listener.activity);
                Uri uri = listener.activity.selectedUris.get(position);
                uriDao.deleteUri(uri);
                RecyclerView.Adapter imageAdapter = MainActivity.getImageAdapter(listener.activity);
                imageAdapter.notifyItemRemoved(position);
                listener.activity.selectedUris.remove(position);
        }
        
    }
    
    public DialogItemClickAction(MainActivity.ImageItemClickListener listener, int position) {
        // The 3 is the lambda's arity, matching Function3.
        super(3);
        this.listener = listener;
        this.position = position;
    }
}
