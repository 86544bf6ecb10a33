// Stand-in for BlurView's settings facade (eightbitlab.com.blurview.BlurViewFacade): it stores
// what it is given and draws nothing.
package eightbitlab.com.blurview;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

public class BlurViewFacade {

    public final ViewGroup rootView;

    public Drawable frameClearDrawable;

    public RenderScriptBlur algorithm;

    public float radius;

    public boolean hasFixedTransformationMatrix;

    public BlurViewFacade(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public BlurViewFacade setFrameClearDrawable(Drawable frameClearDrawable) {
        this.frameClearDrawable = frameClearDrawable;
        return this;
    }

    public BlurViewFacade setBlurAlgorithm(RenderScriptBlur algorithm) {
        this.algorithm = algorithm;
        return this;
    }

    public BlurViewFacade setBlurRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public BlurViewFacade setHasFixedTransformationMatrix(boolean hasFixedTransformationMatrix) {
        this.hasFixedTransformationMatrix = hasFixedTransformationMatrix;
        return this;
    }
}
