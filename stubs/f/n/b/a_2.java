// Stand-in for kotlin.jvm.functions.Function0 under its obfuscated name.
package f.n.b;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("rawtypes")
public interface a_2 extends Function0 {
}
