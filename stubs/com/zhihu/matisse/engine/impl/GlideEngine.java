// Stand-in for Matisse's Glide image engine (com.zhihu.matisse.engine.impl.GlideEngine): loads a
// thumbnail with Glide.
package com.zhihu.matisse.engine.impl;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideEngine {

    public GlideEngine() {
    }

    /** Loads uri into imageView as a square, centre-cropped thumbnail of size pixels. */
    public void loadThumbnail(Context context, int size, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).override(size, size).centerCrop().into(imageView);
    }
}
