/*
 * Opens a five-entry bottom-sheet menu when an image is long-pressed. It passes the pressed
 * adapter position to DialogItemClickAction, which acts on the chosen entry.
 */
package app.ui.gallery;

import android.view.View;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.afollestad.materialdialogs.list.DialogListExtKt;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import kotlin.collections.CollectionsKt;

public final class ImageLongClickListener implements View.OnLongClickListener {
    
    public final ImageAdapter adapter;
    
    public final ImageAdapter.ImageViewHolder holder;
    
    @Override
    public final boolean onLongClick(View view) {
        OnItemClickListener onItemClickListener = adapter.listener;
        if (onItemClickListener != null) {
            // Read at press time; RecyclerView returns NO_POSITION (-1) while a layout update is
            // pending.
            int position = holder.getAdapterPosition();
            MainActivity.ImageItemClickListener clickListener = (MainActivity.ImageItemClickListener) onItemClickListener;
            // 弹出图片操作菜单
            MaterialDialog dialog = new MaterialDialog(clickListener.activity.getActivityContext(),
                    new BottomSheet(LayoutMode.WRAP_CONTENT));
            // The order of these labels fixes the indices 0 to 4 that DialogItemClickAction
            // switches on, so reordering them changes which action runs.
            DialogListExtKt.listItems(dialog, null,
                    CollectionsKt.listOf("\u8bbe\u4e3a\u951a\u70b9", "\u8bbe\u4e3a\u684c\u9762",
                    "\u8bbe\u4e3a\u9501\u5c4f", "\u5916\u90e8\u6253\u5f00", "\u79fb\u9664\u58c1\u7eb8"), null, true,
                    new DialogItemClickAction(clickListener, position));
            dialog.show();
        }
        // Returns true even without a listener, so the press is always consumed and no click
        // follows it.
        return true;
    }
    
    public ImageLongClickListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
