// Stand-in for kotlin.jvm.internal.Lambda under its obfuscated name.
package f.n.c;

/**
 * Keeps Lambda's arity but does not extend Lambda: a subclass takes its Kotlin function type
 * from the interface it implements alone (f.n.b.a_2 returns Object, f.n.b.l and f.n.b.q return
 * Unit), and a Lambda base would give it a second, clashing kotlin.Function type argument.
 */
public abstract class j {

    private final int arity;

    public j(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
