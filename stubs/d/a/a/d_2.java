// Stand-in for BlurView's settings facade (obfuscated d.a.a.d_2): it stores what it is given
// and draws nothing.
package d.a.a;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class d_2 {

    public final ViewGroup rootView;

    public Drawable frameClearDrawable;

    public h algorithm;

    public float radius;

    public boolean hasFixedTransformationMatrix;

    public d_2(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public d_2 a(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        return this;
    }

    public d_2 a(h algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public d_2 a(float radius) {
        this.radius = radius;
        return this;
    }

    public d_2 a(boolean hasFixedTransformationMatrix) {
        this.hasFixedTransformationMatrix = hasFixedTransformationMatrix;
        return this;
    }
}
