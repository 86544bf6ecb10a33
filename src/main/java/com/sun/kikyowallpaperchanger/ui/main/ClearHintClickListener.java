/*
 * A tap on the clear button only shows an info snackbar telling the user to long-press to clear
 * the wallpapers; the clearing itself runs in MainActivity's long-press handler.
 */
package com.sun.kikyowallpaperchanger.ui.main;

import app.notify.SnackbarHelper;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class ClearHintClickListener implements View.OnClickListener {
    public final MaterialButton button;

    public ClearHintClickListener(MaterialButton button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        SnackbarHelper.INSTANCE.showInfo(button.getRootView(), "长按清空壁纸");
    }
}
