// Stand-in for Matisse's shared selection spec (obfuscated a.f.a.l.a.e_2); the fields carry the
// names MainActivity writes. MatisseActivity reads a_5, d, g and p.
package a.f.a.l.a;

import java.util.List;
import java.util.Set;

public final class e_2 {

    /** Accepted image types; null accepts every image. */
    public Set<a.f.a.a_2> a_5;

    public boolean b;

    public boolean c;

    /** Theme id applied to the picker; 0 keeps the default. */
    public int d;

    /** Requested screen orientation. */
    public int e;

    /** Countable selection. */
    public boolean f;

    /** Most images that may be ticked. */
    public int g;

    public int h;

    public int i;

    /** Filters. */
    public List<?> j;

    public boolean k;

    /** Span count. */
    public int m;

    public int n;

    /** Thumbnail scale. */
    public float o;

    /** Loads the thumbnails. */
    public a.f.a.j.b.a_2 p;

    public boolean q;

    public boolean s;

    public boolean t;

    public int u;

    public boolean w;

    /** Holds the one shared spec. */
    public static final class b_2 {

        public static final e_2 a = new e_2();

        private b_2() {
        }
    }
}
