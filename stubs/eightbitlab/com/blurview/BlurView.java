// Stand-in for BlurView's view (eightbitlab.com.blurview.BlurView): a plain FrameLayout that
// draws its children unblurred; a(rootView) hands back the settings facade.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import d.a.a.d_2;

public class BlurView extends FrameLayout {

    private d_2 facade;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts blur set-up against rootView and returns the facade that takes the settings. */
    public d_2 a(ViewGroup rootView) {
        facade = new d_2(rootView);
        return facade;
    }
}
