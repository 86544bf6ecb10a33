/*
 * Tapping the alarm button shows an info snackbar chosen by asking the activity whether
 * changeWorker-tagged work is ENQUEUED: one message says a scheduled task exists and a long press
 * turns it off, the other says none exists and a long press turns it on.
 */
package com.sun.kikyowallpaperchanger.ui.main;

import app.notify.SnackbarHelper;

import android.view.View;

import com.google.android.material.button.MaterialButton;

public final class AlarmHintClickListener implements View.OnClickListener {
    public final MaterialButton button;
    public final MainActivity activity;

    public AlarmHintClickListener(MaterialButton button, MainActivity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isChangeScheduled()) {
            SnackbarHelper.INSTANCE.showInfo(button.getRootView(), "已设置定时任务，长按关闭");
        } else {
            SnackbarHelper.INSTANCE.showInfo(button.getRootView(), "当前无定时任务，长按开启");
        }
    }
}
