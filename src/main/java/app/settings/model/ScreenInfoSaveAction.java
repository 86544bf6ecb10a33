/*
 * One-argument callback that persists a captured ScreenInfo. Invoking it writes the four screen
 * and ratio values under the Settings preference keys, publishes the same ScreenInfo to the
 * LiveData if one was given, and shows a success snackbar on the captured view. The argument it
 * receives is checked only for null.
 */
package app.settings.model;

import android.content.SharedPreferences;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.notify.SnackbarHelper;
import app.settings.Settings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ScreenInfoSaveAction extends Lambda implements Function1 {

    public final ScreenInfo screenInfo;

    public final SharedPreferences.Editor editor;

    public final MutableLiveData<ScreenInfo> liveData;

    public final View view;

    public ScreenInfoSaveAction(ScreenInfo screenInfo, SharedPreferences.Editor editor, MutableLiveData<ScreenInfo> liveData, View view) {
        super(1);
        this.screenInfo = screenInfo;
        this.editor = editor;
        this.liveData = liveData;
        this.view = view;
    }

    @Override
    public Object invoke(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "it");
        SharedPreferences.Editor editor = this.editor;
        editor.putInt(Settings.PrefKey.ScreenHeight.key, this.screenInfo.screenHeight);
        editor.putInt(Settings.PrefKey.ScreenWidth.key, this.screenInfo.screenWidth);
        editor.putInt(Settings.PrefKey.RatioHeight.key, this.screenInfo.ratioHeight);
        editor.putInt(Settings.PrefKey.RatioWidth.key, this.screenInfo.ratioWidth);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the caller is not blocked.
        editor.apply();
        MutableLiveData<ScreenInfo> liveData = this.liveData;
        // When no LiveData was supplied, only the stored preferences and the snackbar reflect the
        // change.
        if (liveData != null) {
            // setValue throws when called off the main thread, so invoke must run there.
            liveData.setValue(this.screenInfo);
        }
        SnackbarHelper.INSTANCE.showSuccess(this.view, "已更新屏幕信息");
        // Returns Unit to satisfy Function1; callers get no result.
        return Unit.INSTANCE;
    }
}
