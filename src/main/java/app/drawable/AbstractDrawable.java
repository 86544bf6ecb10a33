/*
 * Abstract base combining a platform Drawable with tint-aware support, adding no members.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

public abstract class AbstractDrawable extends Drawable implements TintAwareDrawable {

}
