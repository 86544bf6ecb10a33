// Stand-in for BlurView's blur algorithm (eightbitlab.com.blurview.RenderScriptBlur); it only
// keeps its context.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    public final Context context;

    public RenderScriptBlur(Context context) {
        this.context = context;
    }
}
