/*
 * Triggers a single wallpaper change from a shortcut and closes when it ends. onCreate loads the
 * stored Uris and, if there are none, gives up at once with a toast. Otherwise it enqueues a
 * one-time ChangeWorker and observes its WorkInfo, showing a toast and finishing when the work
 * succeeds or fails.
 */
package com.sun.kikyowallpaperchanger.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.dao.UriDao;

import com.sun.kikyowallpaperchanger.R;
import com.sun.kikyowallpaperchanger.database.UriDatabase;
import com.sun.kikyowallpaperchanger.logic.ChangeWorker;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutActivity extends AppCompatActivity {
    
    public final List<Uri> uris = new ArrayList<>();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shortcut);
        Window window = this.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        UriDao uriDao = UriDatabase.Companion.getInstance(this).uriDao();
        // Only emptiness is checked here; the worker reads its own list through removeUnreadable,
        // so a non-empty list can still end in failure.
        this.uris.addAll(uriDao.getUris());
        // finish() does not return from onCreate, so return too: an empty list enqueues nothing.
        if (this.uris.isEmpty()) {
            Toast.makeText(this, "壁纸列表为空", Toast.LENGTH_LONG).show();
            this.finish();
            return;
        }
        WorkManager workManager = WorkManager.getInstance(this);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(ChangeWorker.class).build();
        workManager.enqueue(request);
        // The observer is bound to this activity's lifecycle, and the LiveData also reports states
        // such as ENQUEUED or RUNNING, which are ignored.
        workManager.getWorkInfoByIdLiveData(request.getId()).observe(this, new Observer<WorkInfo>() {
            
            @Override
            public void onChanged(WorkInfo workInfo) {
                if (workInfo != null) {
                    WorkInfo.State state = workInfo.getState();
                    if (state != null)
                        switch (state) {
                            case SUCCEEDED:
                                showToast("更换壁纸成功");
                                ShortcutActivity.this.finish();
                                break;
                            case FAILED:
                                showToast("更换壁纸失败");
                                ShortcutActivity.this.finish();
                                break;
                        }
                }
            }
        });
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
