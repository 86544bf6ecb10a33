package app.ui.gallery;

import android.content.Intent;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import app.dao.BaseDao;
import app.dao.UriDao;
import app.settings.model.PointerStore;

import com.afollestad.materialdialogs.MaterialDialog;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import f.n.b.q;
import f.n.c.i;
import f.n.c.j;

public final class DialogItemClickAction extends j implements q {
    
    public final MainActivity.ImageItemClickListener activity;
    
    /**
     * Image position captured when the menu was opened; not the menu index.
     */
    public final int position;
    
    @Override
    public Object a(Object dialog, Object index, Object text) {
        this.invoke((MaterialDialog) dialog, ((Number) index).intValue(), (CharSequence) text);
        return f.j.a;
    }
    
    public final void invoke(MaterialDialog dialog, int which, CharSequence text) {
        i.c(dialog, "<anonymous parameter 0>");
        i.c(text, "<anonymous parameter 2>");
        // 按菜单项序号处理
        switch (which) {
            case 0:
                PointerStore wallpaperPointerManager = activity.this$0.wallpaperPointerManager;
                if (wallpaperPointerManager == null) {
                    i.b("wallpaperPointerManager");
                    throw null;
                }
                wallpaperPointerManager.savePointer(position);
                break;
            // Reached for index 1 and 2, because 0, 3 and 4 have their own cases. The menu index
            // is passed on so SetWallpaperAction can tell the two apart.
            default:
                f.k.b_2.a(false, false, null, null, 0, new SetWallpaperAction(this, which), 31);
                break;
            case 3:
                Intent intent = new Intent("android.intent.action.VIEW", activity.this$0.selectedUris.get(position));
                activity.this$0.startActivity(intent);
                break;
            case 4:
                BaseDao uriDao = MainActivity.getUriDao(activity.this$0);
                // The uri is read before the list entry is removed. Removal comes last, so
                // position still refers to this image for the dao delete and the adapter call.
                Uri uri = activity.this$0.selectedUris.get(position);
                ((UriDao) uriDao).deleteUri(uri);
                RecyclerView.Adapter imageAdapter = MainActivity.getImageAdapter(activity.this$0);
                imageAdapter.notifyItemRemoved(position);
                activity.this$0.selectedUris.remove(position);
        }
        
    }
    
    public DialogItemClickAction(MainActivity.ImageItemClickListener activity, int position) {
        super(3);
        this.activity = activity;
        this.position = position;
    }
}
