// Stand-in for Matisse's Glide image engine (obfuscated a.f.a.j.b.a_2): loads a thumbnail with
// Glide.
package a.f.a.j.b;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class a_2 {

    public a_2() {
    }

    /** Loads uri into imageView as a square, centre-cropped thumbnail of size pixels. */
    public void loadThumbnail(Context context, int size, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).override(size, size).centerCrop().into(imageView);
    }
}
