// Stand-in for kotlin.jvm.functions.Function1 under its obfuscated name; invoke calls a.
package f.n.b;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Returns Unit, so an implementation can be passed where Kotlin expects (T) -> Unit. */
public interface l extends Function1<Object, Unit> {

    Object a(Object p1);

    @Override
    default Unit invoke(Object p1) {
        a(p1);
        return Unit.INSTANCE;
    }
}
