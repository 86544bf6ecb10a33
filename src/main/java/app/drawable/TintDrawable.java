/*
 * Abstract tint-aware drawable exposing one shared tint blend mode, SRC_IN.
 */
package app.drawable;

import android.graphics.PorterDuff;

public abstract class TintDrawable extends AbstractDrawable {
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;

}
