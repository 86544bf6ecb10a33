/*
 * Shows each Uri in uris as a square Glide thumbnail and gives every image a long-press handler
 * that opens the action menu. The constructor fixes the thumbnail size and inflater once.
 * onCreateViewHolder inflates rows into ImageViewHolder, and onBindViewHolder starts each load.
 * The list is kept by reference, so changes made by its owner appear once the adapter is notified.
 */
package app.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.WallpaperUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.sun.kikyowallpaperchanger.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

// 图片适配器  
public final class ImageAdapter extends RecyclerView.Adapter {
    
    /**
     * Null until setListener is called. ImageLongClickListener reads it at press time and shows no
     * menu while it is null.
     */
    public OnItemClickListener listener;
    
    public final List<Uri> uris;
    
    public final Context context;
    
    public final int imageSize;
    
    /**
     * Built once from context and reused for every row.
     */
    public final LayoutInflater inflater;
    
    public ImageAdapter(List<Uri> list, Context context) {
        super();
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(context, "context");
        uris = list;
        this.context = context;
        // Side of each square thumbnail request: a third of the screen width in pixels. For
        // example, 1080 gives 360, and 1000 gives 333 because the division truncates.
        imageSize = WallpaperUtils.getScreenWidth(context) / 3;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        Intrinsics.checkNotNullExpressionValue(inflater, "LayoutInflater.from(context)");
        this.inflater = inflater;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = inflater.inflate(R.layout.image_entry, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "inflater.inflate(R.layou…age_entry, parent, false)");
        return new ImageViewHolder(itemView);
    }
    
    @Override
    public int getItemCount() {
        return uris.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        try {
            // Reset to VISIBLE because a recycled holder may have been hidden by an earlier failed
            // bind.
            holder.imageView.setVisibility(View.VISIBLE);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(uris.get(position));
            // override makes Glide decode at imageSize square, not full resolution, which keeps
            // memory low for large photos.
            requestBuilder.apply(new RequestOptions().override(imageSize, imageSize)).into(holder.imageView);
            // The handler is bound to the holder, not the position, and reads the adapter position
            // when pressed, so it stays correct after items move.
            holder.imageView.setOnLongClickListener(new ImageLongClickListener(this, holder));
        } catch (Exception e) {
            // Only exceptions thrown while building the request land here, such as an index out of
            // range. Glide reports failures that happen later during loading itself.
            holder.imageView.setVisibility(View.GONE);
        }
    }
    
    public final void setListener(OnItemClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.listener = listener;
    }
    
    // 图片视图持有者  
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        
        /**
         * Found once per row, so binding does no view lookups.
         */
        public final ImageView imageView;
        
        public ImageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View imageView = itemView.findViewById(R.id.squareImageView);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.findViewById(R.id.squareImageView)");
            this.imageView = (ImageView)imageView;
        }
    }
}
