package com.sun.kikyowallpaperchanger.ui.main;

import app.notify.SnackbarHelper;

import android.view.View;

import c.b0.o;
import c.b0.u;
import c.b0.w.k;

import com.google.android.material.button.MaterialButton;
import com.sun.kikyowallpaperchanger.logic.ChangeWorker;

import java.util.concurrent.TimeUnit;

/**
 * Toggles on isChangeScheduled(). When a change is scheduled it calls workManager.a(); otherwise
 * it enqueues a ChangeWorker request every timeSpan minutes. For example, 30 gives every 30
 * minutes, and the message shows the bare number.
 */
public final class AlarmToggleLongClickListener implements View.OnLongClickListener {
    public final MaterialButton button;
    public final MainActivity activity;

    public AlarmToggleLongClickListener(MaterialButton button, MainActivity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (activity.isChangeScheduled()) {
            activity.workManager.a();
            SnackbarHelper.INSTANCE.showSuccess(button.getRootView(), "已关闭定时任务");
        } else {
            long timeSpan = activity.settingRoom.timeSpan;
            u.a_2 builder = new o.a_2(ChangeWorker.class, timeSpan, TimeUnit.MINUTES);
            // tag the periodic request so it can be found again
            builder.d.add("changeWorker");
            u request = builder.a();
            o changeWorker = (o) request;
            k.a(activity.getMainActivity()).a(changeWorker);
            SnackbarHelper.INSTANCE.showSuccess(button.getRootView(), "已开启定时任务，间隔为" + timeSpan);
        }
        // Runs after either branch so the icon follows a fresh isChangeScheduled() check.
        activity.refreshAlarmIcon();
        return true;
    }
}
