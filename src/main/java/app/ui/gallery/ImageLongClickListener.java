package app.ui.gallery;

import android.view.View;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import f.n.c.i;

public final class ImageLongClickListener implements View.OnLongClickListener {
    
    public final ImageAdapter adapter;
    
    public final ImageAdapter.ImageViewHolder holder;
    
    @Override
    public final boolean onLongClick(View view) {
        OnItemClickListener onItemClickListener = adapter.listener;
        if (onItemClickListener != null) {
            if (onItemClickListener == null) {
                i.b("onItemClickListener");
                throw null;
            }
            int position = holder.e();
            // Only MainActivity.ImageItemClickListener is accepted here; any other
            // OnItemClickListener implementation fails this cast.
            MainActivity.ImageItemClickListener clickListener = (MainActivity.ImageItemClickListener) onItemClickListener;
            // 弹出图片操作菜单
            a.a.a.g_2 dialog = new a.a.a.g_2(clickListener.this$0.getActivityContext(),
                    new a.a.a.o.c_2(a.a.a.c_2.WRAP_CONTENT));
            // The order of these items sets the index that DialogItemClickAction switches on.
            b.a.a.a.a_2.a(dialog, null,
                    f.k.b_2.a(new String[]{"\u8bbe\u4e3a\u951a\u70b9", "\u8bbe\u4e3a\u684c\u9762",
                    "\u8bbe\u4e3a\u9501\u5c4f", "\u5916\u90e8\u6253\u5f00", "\u79fb\u9664\u58c1\u7eb8"}), null, false,
                    new DialogItemClickAction(clickListener, position), 12);
            dialog.show();
        }
        return true;
    }
    
    public ImageLongClickListener(ImageAdapter adapter, ImageAdapter.ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
