/*
 * Runs the wallpaper list screen: onCreate loads the stored URIs from the database into
 * selectedUris, which the three-column grid adapter shows, then wires each button to its action.
 * Adding images goes through the Matisse picker and comes back in onActivityResult, which runs
 * LoadTask on a new thread; clearing empties both selectedUris and the database table; syncing
 * runs SyncWorker, and ReloadTask refills the list from the database. Wallpaper changes run
 * ChangeWorker through WorkManager, either once from the next button or periodically under the
 * changeWorker tag, and isChangeScheduled reads that tag to pick the alarm icon. onResume rebuilds
 * settings from the shared preferences and reapplies the button tints, so settings saved on other
 * screens take effect when the user returns.
 */
package com.sun.kikyowallpaperchanger.ui.main;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import app.dao.UriDao;
import app.settings.Settings;
import app.settings.model.PointerStore;
import app.notify.SnackbarHelper;
import app.ui.gallery.ImageAdapter;
import app.ui.gallery.LoadTask;
import app.ui.gallery.OnItemClickListener;
import app.ui.gallery.ScrollToTopRunnable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.lifecycle.Observer;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.android.material.button.MaterialButton;
import com.sun.kikyowallpaperchanger.R;
import com.sun.kikyowallpaperchanger.database.UriDatabase;
import com.sun.kikyowallpaperchanger.logic.ChangeWorker;
import com.sun.kikyowallpaperchanger.logic.SyncWorker;
import com.sun.kikyowallpaperchanger.ui.settings.SettingsActivity;
import com.sun.kikyowallpaperchanger.ui.sync.SyncManageActivity;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.BlurViewFacade;
import eightbitlab.com.blurview.RenderScriptBlur;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * The fields are public because the listener classes in this package read them directly;
 * AlarmToggleLongClickListener, for example, uses workManager, settings and refreshAlarmIcon.
 */
public final class MainActivity extends AppCompatActivity {
    public MaterialButton timeButton;
    public MaterialButton nextButton;
    public ProgressBar progressBar;
    public CoordinatorLayout rootView;
    public ImageAdapter imageAdapter;
    /**
     * Holds this same instance once onCreate assigns it; getMainActivity and the calls that need a
     * Context go through it, so it is null before onCreate runs.
     */
    public MainActivity mainActivity;
    public MaterialButton clearButton;
    public BlurView blurView;
    public MaterialButton addButton;
    public SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView album;
    public WallpaperManager wallpaperManager;
    /**
     * Built in onCreate and replaced on every onResume from the default shared preferences;
     * AlarmToggleLongClickListener reads timeSpan from it at long-press time, so the interval
     * saved most recently is the one used.
     */
    public Settings settings;
    public WorkManager workManager;
    public UriDao uriDao;
    public MaterialButton settingButton;
    public MaterialButton albumSyncButton;
    public PointerStore wallpaperPointerManager;

    /**
     * Set to true right after the sync-on-open in onCreate is triggered; the swipe-to-refresh path
     * does not check it.
     */
    public boolean syncStarted;

    /**
     * Final and handed to ImageAdapter in onCreate; the clear, sync and load paths change it in
     * place (clear, addAll) and never assign a new list.
     */
    public final List<Uri> selectedUris = new ArrayList<>();

    /**
     * Restores the idle icon and re-enables the next button once a one-off change reaches
     * SUCCEEDED or FAILED. The click handler swapped in a busy icon and disabled the button, so no
     * second request can be enqueued from it until then.
     */
    public static final void resetNextButton(MainActivity activity, MaterialButton button) {
        button.setIcon(ContextCompat.getDrawable(activity.mainActivity, R.drawable.ic_baseline_next_plan_24));
        button.setEnabled(true);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_main);
        // If either permission is missing, both are requested together with request code 2;
        // onRequestPermissionsResult matches that code and closes the activity when any of them is
        // denied.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        mainActivity = this;
        uriDao = UriDatabase.Companion.getInstance(this).uriDao();
        // The stored URIs are read synchronously before the adapter is built, so the grid starts
        // with the saved list.
        selectedUris.addAll(uriDao.getUris());
        imageAdapter = new ImageAdapter(selectedUris, this);
        workManager = WorkManager.getInstance(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_loading);
        rootView = (CoordinatorLayout) findViewById(R.id.main);
        blurView = (BlurView) findViewById(R.id.blurView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        clearButton = (MaterialButton) findViewById(R.id.clear);
        nextButton = (MaterialButton) findViewById(R.id.next);
        timeButton = (MaterialButton) findViewById(R.id.time);
        addButton = (MaterialButton) findViewById(R.id.add);
        album = (RecyclerView) findViewById(R.id.album);
        settingButton = (MaterialButton) findViewById(R.id.setting);
        albumSyncButton = (MaterialButton) findViewById(R.id.album_sync);
        wallpaperPointerManager = new PointerStore(this);
        wallpaperManager = WallpaperManager.getInstance(this);
        album.setHasFixedSize(true);
        album.setAdapter(imageAdapter);
        album.setLayoutManager(new GridLayoutManager(mainActivity, 3));
        settings = new Settings(PreferenceManager.getDefaultSharedPreferences(this));
        float radius = 25f;
        // The blur samples rootView and clears each frame with the window background;
        // setHasFixedTransformationMatrix(true) assumes that blurView keeps its position relative
        // to rootView.
        BlurViewFacade blurFacade = blurView.setupWith(rootView);
        Drawable blurDrawable = getWindow().getDecorView().getBackground();
        blurFacade.setFrameClearDrawable(blurDrawable);
        blurFacade.setBlurAlgorithm(new RenderScriptBlur(mainActivity));
        blurFacade.setBlurRadius(radius);
        blurFacade.setHasFixedTransformationMatrix(true);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity activity = MainActivity.this.getMainActivity();
                WeakReference activityReference = new WeakReference<>(activity);
                WeakReference fragmentReference = new WeakReference<>(null);
                // Only these five image formats are put in the picker's type set, so no video type
                // is offered.
                EnumSet mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP, MimeType.WEBP);
                // reset the shared selection spec to its defaults
                SelectionSpec spec = SelectionSpec.InstanceHolder.INSTANCE;
                spec.mimeTypeSet = null;
                spec.mediaTypeExclusive = true;
                spec.showSingleMediaType = false;
                spec.themeId = com.zhihu.matisse.R.style.Matisse_Zhihu;
                spec.orientation = 0;
                spec.countable = false;
                spec.maxSelectable = 1;
                spec.maxImageSelectable = 0;
                spec.maxVideoSelectable = 0;
                spec.filters = null;
                spec.capture = false;
                spec.spanCount = 3;
                spec.gridExpectedSize = 0;
                spec.thumbnailScale = 0.5F;
                spec.imageEngine = new GlideEngine();
                spec.hasInited = true;
                spec.originalable = false;
                spec.autoHideToobar = false;
                spec.originalMaxSize = Integer.MAX_VALUE;
                spec.showPreview = true;
                // apply the picker options for this screen
                spec.mimeTypeSet = mimeTypes;
                spec.mediaTypeExclusive = true;
                spec.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                spec.countable = false;
                // maxImageSelectable and maxVideoSelectable were reset to 0 just above, so on this
                // path the check never fires.
                if (spec.maxImageSelectable > 0 || spec.maxVideoSelectable > 0) {
                    throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
                }
                // Raises the overall selection cap from the default of 1 set in the reset above,
                // so several images can be returned in one pick.
                spec.maxSelectable = 999;
                spec.orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                // Thumbnails are drawn at 0.85 of the cell size instead of the reset value of 0.5.
                spec.thumbnailScale = 0.85F;
                spec.imageEngine = new GlideEngine();
                spec.showPreview = false;
                Activity target = (Activity) activityReference.get();
                if (target != null) {
                    // Request code 1 is the value onActivityResult checks before it hands the
                    // returned data to LoadTask.
                    Intent intent = new Intent(target, MatisseActivity.class);
                    Fragment fragment = (Fragment) fragmentReference.get();
                    if (fragment != null) {
                        fragment.startActivityForResult(intent, 1);
                    } else {
                        target.startActivityForResult(intent, 1);
                    }
                }
            }
        });

        clearButton.setOnClickListener(new ClearHintClickListener(clearButton));
        clearButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // A bottom sheet with two list items asks for confirmation; the callback below
                // receives the tapped index as its second argument.
                MaterialDialog dialog = new MaterialDialog(MainActivity.this.getMainActivity(), new BottomSheet(LayoutMode.WRAP_CONTENT));
                dialog.title(null, "确认清空壁纸吗");
                final class ClearConfirmCallback extends Lambda implements Function3 {
                    @Override
                    public Object invoke(Object source, Object index, Object text) {
                        int position = ((Number) index).intValue();
                        // the first item confirms clearing
                        if (position == 0) {
                            MainActivity.this.selectedUris.clear();
                            UriDao dao = MainActivity.this.uriDao;
                            // delete all stored uris inside a transaction
                            dao.db.assertNotSuspendingTransaction();
                            // The prepared DELETE statement comes from the DAO's shared statement
                            // holder and has to be released on both the success path and the
                            // failure path, so each path ends the transaction and then releases
                            // the statement.
                            SupportSQLiteStatement statement = dao.deleteAllStatement.acquire();
                            dao.db.beginTransaction();
                            try {
                                statement.executeUpdateDelete();
                                dao.db.setTransactionSuccessful();
                            } catch (Throwable e) {
                                dao.db.endTransaction();
                                dao.deleteAllStatement.release(statement);
                                throw e;
                            }
                            dao.db.endTransaction();
                            dao.deleteAllStatement.release(statement);
                            // notify the adapter that its data changed
                            MainActivity.this.imageAdapter.notifyDataSetChanged();
                        }
                        return Unit.INSTANCE;
                    }

                    public ClearConfirmCallback() {
                        super(3);
                    }
                }
                // Index 0 is 确认 (confirm) and index 1 is 取消 (cancel), which matches the position
                // check in ClearConfirmCallback.
                DialogListExtKt.listItems(dialog, null, CollectionsKt.listOf("确认", "取消"), null, true,
                        new ClearConfirmCallback());
                dialog.show();
                return true;
            }
        });
        albumSyncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SyncManageActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        // A tap only reports the current schedule; a long press switches it, and that listener
        // refreshes the alarm icon afterwards.
        timeButton.setOnClickListener(new AlarmHintClickListener(timeButton, this));
        timeButton.setOnLongClickListener(new AlarmToggleLongClickListener(timeButton, this));

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // An empty list stops here with an error snackbar before the button is disabled,
                // so the button stays usable.
                if (MainActivity.this.selectedUris.isEmpty()) {
                    SnackbarHelper.INSTANCE.showError(MainActivity.this.rootView, "壁纸列表为空");
                    return;
                }
                MaterialButton button = MainActivity.this.nextButton;
                button.setIcon(ContextCompat.getDrawable(MainActivity.this.mainActivity, R.drawable.ic_baseline_scatter_plot_24));
                button.setEnabled(false);
                // The request is built without the changeWorker tag, so isChangeScheduled does not
                // count it and the alarm icon does not change while it runs.
                OneTimeWorkRequest changeRequest = new OneTimeWorkRequest.Builder(ChangeWorker.class).build();
                MainActivity.this.workManager.enqueue(changeRequest);
                // The observer is tied to this activity's lifecycle. It runs on every state
                // update, and any state other than SUCCEEDED or FAILED returns early, which leaves
                // the button disabled.
                MainActivity.this.workManager.getWorkInfoByIdLiveData(changeRequest.getId()).observe(MainActivity.this, new Observer<WorkInfo>() {
                    @Override
                    public void onChanged(WorkInfo workInfo) {
                        if (workInfo != null) {
                            WorkInfo.State state = workInfo.getState();
                            if (state != null) {
                                if (state == WorkInfo.State.SUCCEEDED) {
                                    SnackbarHelper.INSTANCE.showSuccess(MainActivity.this.rootView, "更换壁纸成功");
                                } else {
                                    if (state != WorkInfo.State.FAILED) {
                                        return;
                                    }
                                    SnackbarHelper.INSTANCE.showError(MainActivity.this.rootView, "更换壁纸失败");
                                }
                                resetNextButton(MainActivity.this, MainActivity.this.nextButton);
                            }
                        }
                    }
                });
            }
        });
        // Runs the sync at startup only when the syncWhenOpen setting is on; the swipe gesture
        // below starts the same sync whenever the user pulls.
        if (settings.syncWhenOpen && !syncStarted) {
            triggerAlbumSync();
            syncStarted = true;
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                triggerAlbumSync();
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        // Installs the grid's item listener, built with this activity, once the adapter exists.
        imageAdapter.setListener(new ImageItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The settings are reread on every resume, so the tint and schedule choices made on the
        // settings screen apply without recreating the activity.
        settings = new Settings(PreferenceManager.getDefaultSharedPreferences(this));
        // ScreenColor.White selects white_tint, and every other ScreenColor value selects
        // black_tint; the same list is applied to all six buttons.
        ColorStateList buttonColor = getColorStateList(settings.buttonColor == Settings.ScreenColor.White
                ? R.color.white_tint : R.color.black_tint);
        addButton.setIconTint(buttonColor);
        clearButton.setIconTint(buttonColor);
        nextButton.setIconTint(buttonColor);
        timeButton.setIconTint(buttonColor);
        settingButton.setIconTint(buttonColor);
        albumSyncButton.setIconTint(buttonColor);
        // Rechecks WorkManager each time the screen comes back, so the icon matches the schedule
        // as it is at that moment.
        refreshAlarmIcon();
    }

    /**
     * Blocks until the Future from getWorkInfosByTag completes, then returns true as soon as any
     * changeWorker-tagged entry is ENQUEUED. A periodic request stays ENQUEUED between runs. For
     * example, entries [CANCELLED, ENQUEUED] give true, while [SUCCEEDED], an empty list or null
     * give false.
     */
    public final boolean isChangeScheduled() {
        try {
            List<WorkInfo> workInfos = workManager.getWorkInfosByTag("changeWorker").get();
            if (workInfos != null) {
                for (WorkInfo workInfo : workInfos) {
                    if (workInfo.getState() == WorkInfo.State.ENQUEUED) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable thrown) {
            // An ExecutionException or InterruptedException from get() leaves this method
            // unchanged and unwrapped, even though the method declares neither.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns the swipe spinner on whether the call came from the gesture or from startup, then
     * enqueues a one-off SyncWorker and lets ReloadTask watch it for as long as this activity's
     * lifecycle lasts.
     */
    public final void triggerAlbumSync() {
        swipeRefreshLayout.setRefreshing(true);
        OneTimeWorkRequest syncRequest = new OneTimeWorkRequest.Builder(SyncWorker.class).build();
        workManager.enqueue(syncRequest);
        workManager.getWorkInfoByIdLiveData(syncRequest.getId()).observe(this, new ReloadTask(this));
    }

    /**
     * Observes the sync request; on success the list is reloaded and scrolled to the top.
     */
    public final class ReloadTask implements Observer<WorkInfo> {
        public final MainActivity activity;

        public ReloadTask(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged(WorkInfo workInfo) {
            if (workInfo != null) {
                WorkInfo.State state = workInfo.getState();
                if (state != null) {
                    // On success the in-memory list is refilled from the database in place,
                    // replacing whatever the add or clear actions left there; ScrollToTopRunnable
                    // is given this task and is posted to the UI thread.
                    if (state == WorkInfo.State.SUCCEEDED) {
                        SnackbarHelper.INSTANCE.showSuccess(MainActivity.this.rootView, "同步相册成功");
                        MainActivity.this.selectedUris.clear();
                        MainActivity.this.selectedUris.addAll(MainActivity.this.uriDao.getUris());
                        MainActivity.this.runOnUiThread(new ScrollToTopRunnable(this));
                    } else if (state == WorkInfo.State.FAILED) {
                        SnackbarHelper.INSTANCE.showError(MainActivity.this.rootView, "同步相册失败");
                    }
                    // Any update that carries a state turns the spinner off, whether or not it was
                    // a success or a failure.
                    MainActivity.this.swipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than RESULT_OK, returns before the request code is
        // looked at.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            // The loading spinner is shown before the worker thread starts.
            progressBar.setVisibility(View.VISIBLE);
            // insert into database by uri and refresh gallery data (LoadTask).
            // The task posts its view refresh through runOnUiThread, so that step is on the UI
            // thread whichever thread runs the task.
            ThreadsKt.thread(true, false, null, null, -1, new LoadTask(this, data));
        }
    }

    /**
     * For request code 2 the activity closes unless exactly two results came back and none of them
     * is PERMISSION_DENIED. For example, {GRANTED, DENIED}, or the empty array Android returns
     * when the request is interrupted, both show the toast and finish.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2
                && (grantResults.length != 2 || ArraysKt.contains(grantResults, PackageManager.PERMISSION_DENIED))) {
            Toast.makeText(mainActivity, "缺少必要的存储权限", Toast.LENGTH_LONG).show();
            this.finish();
        }
    }

    public final void refreshAlarmIcon() {
        // Each call blocks on isChangeScheduled. It runs from onResume and after each toggle in
        // AlarmToggleLongClickListener.
        timeButton.setIconResource(isChangeScheduled() ? R.drawable.ic_baseline_alarm_on_24
                : R.drawable.ic_baseline_alarm_off_24);
    }

    public final MainActivity getMainActivity() {
        return mainActivity;
    }

    public final Context getActivityContext() {
        return getMainActivity();
    }

    /**
     * These static accessors return the given activity's fields as they are; each one is null
     * until onCreate assigns it.
     */
    public static ImageAdapter getImageAdapter(MainActivity activity) {
        return activity.imageAdapter;
    }

    public static UriDao getUriDao(MainActivity activity) {
        return activity.uriDao;
    }

    public static WallpaperManager getWallpaperManager(MainActivity activity) {
        return activity.wallpaperManager;
    }

    public static View getContentView(MainActivity activity) {
        return activity.rootView;
    }

    /**
     * The settings the wallpaper setters read (fix flags and the stored screen size).
     */
    public static Settings getSettings(MainActivity activity) {
        // Returns the Settings object assigned by the latest onCreate or onResume.
        return activity.settings;
    }

    /**
     * Long-press menu target of the image grid; ImageLongClickListener reaches the activity
     * through it.
     */
    public static final class ImageItemClickListener implements OnItemClickListener {
        public final MainActivity activity;

        public ImageItemClickListener(MainActivity activity) {
            this.activity = activity;
        }
    }

    // rethrows checked exceptions from Future.get() without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as it is and no
        // RuntimeException is ever returned. Callers write throw sneakyThrow(...) so that, under
        // Java's reachability rules, the calling code still ends in a throw statement.
        throw (T) thrown;
    }
}
