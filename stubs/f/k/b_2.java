// Stand-in for Kotlin collection and thread helpers (CollectionsKt, ThreadsKt) under their
// obfuscated name; each call is handed on to kotlin-stdlib.
package f.k;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class b_2 {

    private b_2() {
    }

    /** CollectionsKt.listOf(vararg elements). */
    @SafeVarargs
    public static <T> List<T> a(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** CollectionsKt.collectionSizeOrDefault. */
    public static int a(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    /**
     * ThreadsKt.thread with Kotlin's default-argument mask: bit 1 start = true, bit 2
     * isDaemon = false, bit 4 contextClassLoader = null, bit 8 name = null, bit 16 priority = -1.
     */
    @SuppressWarnings("unchecked")
    public static Thread a(boolean start, boolean isDaemon, ClassLoader contextClassLoader,
            String name, int priority, Function0<?> block, int mask) {
        if ((mask & 1) != 0) {
            start = true;
        }
        if ((mask & 2) != 0) {
            isDaemon = false;
        }
        if ((mask & 4) != 0) {
            contextClassLoader = null;
        }
        if ((mask & 8) != 0) {
            name = null;
        }
        if ((mask & 16) != 0) {
            priority = -1;
        }
        return ThreadsKt.thread(start, isDaemon, contextClassLoader, name, priority,
                (Function0<Unit>) block);
    }
}
