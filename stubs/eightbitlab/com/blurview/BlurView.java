// Stand-in for BlurView's view (eightbitlab.com.blurview.BlurView): a plain FrameLayout that
// draws its children unblurred; setupWith(rootView) hands back the settings facade.
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private BlurViewFacade facade;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts blur set-up against rootView and returns the facade that takes the settings. */
    public BlurViewFacade setupWith(ViewGroup rootView) {
        facade = new BlurViewFacade(rootView);
        return facade;
    }
}
