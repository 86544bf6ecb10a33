/*
 * Extends Animatable and nests an abstract Stub whose reset does nothing.
 */
package app.drawable;

import android.graphics.drawable.Animatable;

public interface AnimatableDrawable extends Animatable {

    abstract class Stub {
        public void reset() {
        }
    }

}
