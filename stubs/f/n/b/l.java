// Stand-in for kotlin.jvm.functions.Function1 under its obfuscated name; invoke calls a.
package f.n.b;

import kotlin.jvm.functions.Function1;

/**
 * Raw, like f.n.c.j, so an implementation is taken where Kotlin asks for (T) -> Unit; a returns
 * f.j.a, which is Unit.
 */
@SuppressWarnings("rawtypes")
public interface l extends Function1 {

    Object a(Object p1);

    @Override
    default Object invoke(Object p1) {
        return a(p1);
    }
}
