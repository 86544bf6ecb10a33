// Stand-in for Matisse's resource ids (com.zhihu.matisse.R); the picker's theme is a framework one.
package com.zhihu.matisse;

public final class R {

    private R() {
    }

    public static final class style {

        public static final int Matisse_Zhihu = android.R.style.Theme_Material_Light_NoActionBar;

        private style() {
        }
    }
}
