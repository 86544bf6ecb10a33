// Stand-in for kotlin.jvm.internal.Lambda under its obfuscated name.
package f.n.c;

import kotlin.jvm.internal.Lambda;

/**
 * Callers write "extends j implements q" with j raw; the function interfaces l, q and a_2 are
 * raw too, so both sides inherit a raw kotlin.Function.
 */
public abstract class j<R> extends Lambda<R> {

    public j(int arity) {
        super(arity);
    }
}
