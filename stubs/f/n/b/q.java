// Stand-in for kotlin.jvm.functions.Function3 under its obfuscated name; invoke calls a.
package f.n.b;

import kotlin.jvm.functions.Function3;

/**
 * Raw, like f.n.c.j, so an implementation is taken where Kotlin asks for (A, B, C) -> Unit; a
 * returns f.j.a, which is Unit.
 */
@SuppressWarnings("rawtypes")
public interface q extends Function3 {

    Object a(Object p1, Object p2, Object p3);

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return a(p1, p2, p3);
    }
}
