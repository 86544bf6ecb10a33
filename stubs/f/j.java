// Stand-in for kotlin.Unit under its obfuscated name: a holds the real Unit.INSTANCE.
package f;

import kotlin.Unit;

public final class j {

    public static final Unit a = Unit.INSTANCE;

    private j() {
    }
}
