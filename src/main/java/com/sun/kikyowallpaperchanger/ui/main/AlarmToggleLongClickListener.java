package com.sun.kikyowallpaperchanger.ui.main;

import app.notify.SnackbarHelper;

import android.view.View;

import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.button.MaterialButton;
import com.sun.kikyowallpaperchanger.logic.ChangeWorker;

import java.util.concurrent.TimeUnit;

/**
 * Toggles on isChangeScheduled(). When a change is scheduled it calls workManager.cancelAllWork(); otherwise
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
            activity.workManager.cancelAllWork();
            SnackbarHelper.INSTANCE.showSuccess(button.getRootView(), "已关闭定时任务");
        } else {
            long timeSpan = activity.settings.timeSpan;
            PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(ChangeWorker.class, timeSpan, TimeUnit.MINUTES);
            // tag the periodic request so it can be found again
            builder.addTag("changeWorker");
            PeriodicWorkRequest request = builder.build();
            WorkManager.getInstance(activity.getMainActivity()).enqueue(request);
            SnackbarHelper.INSTANCE.showSuccess(button.getRootView(), "已开启定时任务，间隔为" + timeSpan);
        }
        // Runs after either branch so the icon follows a fresh isChangeScheduled() check.
        activity.refreshAlarmIcon();
        return true;
    }
}
