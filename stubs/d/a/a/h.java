// Stand-in for BlurView's blur algorithm (obfuscated d.a.a.h); it only keeps its context.
package d.a.a;

import android.content.Context;

public class h {

    public final Context context;

    public h(Context context) {
        this.context = context;
    }
}
