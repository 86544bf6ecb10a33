// Stand-in for Matisse's style ids (obfuscated a.f.a.i); the picker's theme is a framework one.
package a.f.a;

public final class i {

    public static final int Matisse_Zhihu = android.R.style.Theme_Material_Light_NoActionBar;

    private i() {
    }
}
