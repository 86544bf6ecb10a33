// Stand-in for kotlin.jvm.functions.Function3 under its obfuscated name; invoke calls a.
package f.n.b;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** Returns Unit, so an implementation can be passed where Kotlin expects (A, B, C) -> Unit. */
public interface q extends Function3<Object, Object, Object, Unit> {

    Object a(Object p1, Object p2, Object p3);

    @Override
    default Unit invoke(Object p1, Object p2, Object p3) {
        a(p1, p2, p3);
        return Unit.INSTANCE;
    }
}
