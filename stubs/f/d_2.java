// Stand-in for kotlin.Pair under its obfuscated name: e is the first value, f_3 the second.
package f;

import java.util.Objects;

public final class d_2<A, B> {

    public final A e;

    public final B f_3;

    public d_2(A first, B second) {
        this.e = first;
        this.f_3 = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof d_2)) {
            return false;
        }
        d_2<?, ?> pair = (d_2<?, ?>) other;
        return Objects.equals(e, pair.e) && Objects.equals(f_3, pair.f_3);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(e) * 31 + Objects.hashCode(f_3);
    }

    @Override
    public String toString() {
        return "(" + e + ", " + f_3 + ")";
    }
}
