/*
 * Hosts the preference screen and a line of screen information. onCreate places a SettingsFragment
 * in the settings container and wires the hint and screen-info texts to snackbars and long-press
 * actions. If any stored size or ratio value is -1, it starts screen detection, and the detected
 * values come back through the signal LiveData, whose observer writes them to the text. onResume
 * rebuilds Settings from the shared preferences and rewrites the same text from stored values. The
 * fragment validates the time_span preference and can replace the periodic ChangeWorker with one
 * using the new interval.
 */
package com.sun.kikyowallpaperchanger.ui.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.notify.SnackbarHelper;
import app.settings.Settings;
import app.settings.model.ScreenInfo;
import app.util.WallpaperUtils;

import com.google.android.material.snackbar.Snackbar;
import com.sun.kikyowallpaperchanger.R;
import com.sun.kikyowallpaperchanger.logic.ChangeWorker;

import java.util.concurrent.TimeUnit;

public final class SettingsActivity extends AppCompatActivity {
    public RelativeLayout rootLayout;
    public SharedPreferences sp;
    public TextView screenInfo;
    public Settings settings;
    public TextView textHint;
    /**
     * Carries ScreenInfo from WallpaperUtils.detectScreenInfo to the observer below, and is
     * created before either detection call can post to it.
     */
    public MutableLiveData<ScreenInfo> signal;

    @Override
    @SuppressLint("SetTextI18n")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settings_activity);

        Window window = this.getWindow();
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        // commit only schedules the transaction, so the fragment builds its preferences after this
        // method has assigned rootLayout, which the fragment fetches from the activity.
        fragmentTransaction.replace(R.id.settings, new SettingsFragment(this), null);
        fragmentTransaction.commit();


        View rootLayout = this.findViewById(R.id.settings_activity);
        this.rootLayout = ((RelativeLayout)rootLayout);
        this.textHint = (TextView) findViewById(R.id.text_hint);
        this.screenInfo = (TextView) findViewById(R.id.screen_info);

        this.sp = PreferenceManager.getDefaultSharedPreferences(this);

        this.signal = new MutableLiveData<ScreenInfo>();

        this.signal.observe(this, new Observer<ScreenInfo>() {
            @Override
            public void onChanged(ScreenInfo info) {
                if (info != null) {
                    // The text is height, "x", width, two spaces, then the ratio, for example
                    // 2400x1080  20:9; onResume builds the same format from stored settings.
                    screenInfo.setText(info.screenHeight + "x" + info.screenWidth + "  " + info.ratioHeight + ":" + info.ratioWidth);
                }
            }
        });

        this.textHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SnackbarHelper.INSTANCE.showInfo(textHint.getRootView(), "长按跳转应用发布页 @CoolApk");
            }
        });
        this.textHint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // Opens the app's store page through a market: URI with ACTION_VIEW; returning
                // true consumes the long press so the click snackbar does not also appear.
                SettingsActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sun.kikyowallpaperchanger")));
                return true;
            }
        });


        this.settings = new Settings(this.sp);

        // Detect the screen size and ratio if they were never stored
        if ((settings.ratioHeight == -1) || (settings.ratioWidth == -1) || (settings.getScreenHeight() == -1) || (settings.getScreenWidth() == -1)) {
            WallpaperUtils.detectScreenInfo(this, this.rootLayout, this.signal);
        }

        this.screenInfo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                SettingsActivity settingsActivity = SettingsActivity.this;
                View rootView = screenInfo.getRootView();
                // Detection is rerun on demand from the window's root view, and its result reaches
                // the text through the same signal.
                WallpaperUtils.detectScreenInfo(settingsActivity, rootView, SettingsActivity.this.getSignal());
                return true;
            }
        });
        this.screenInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SnackbarHelper.INSTANCE.showInfo(screenInfo.getRootView(), "长按更新屏幕信息");
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResume() {
        super.onResume();
        // Settings is read again on every resume, so the text shows whatever the preferences hold
        // when the screen comes back.
        this.settings = new Settings(this.sp);
        StringBuilder builder = new StringBuilder();
        builder = builder.append(this.settings.screenHeight).append('x');
        builder = builder.append(this.settings.screenWidth).append("  ");
        builder = builder.append(this.settings.ratioHeight).append(':');
        this.screenInfo.setText(builder.append(this.settings.ratioWidth).toString());
    }

    public final RelativeLayout getRootLayout() {
        return this.rootLayout;
    }

    public final MutableLiveData<ScreenInfo> getSignal() {
        return this.signal;
    }

    public static final class SettingsFragment extends PreferenceFragmentCompat {
        public final SettingsActivity settingsActivity;

        /**
         * Keeps the activity passed in; the no-argument constructor, which the framework uses when
         * it recreates the fragment, passes null instead.
         */
        public SettingsFragment(SettingsActivity settingsActivity) {
            this.settingsActivity = settingsActivity;
        }

        public SettingsFragment() {
            this(null);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            this.setPreferencesFromResource(R.xml.root_preferences, rootKey);
            // The root layout comes through requireActivity rather than the stored field, so it is
            // found whichever constructor made the fragment; every snackbar below anchors to it.
            final RelativeLayout rootLayout = ((SettingsActivity) requireActivity()).getRootLayout();
            EditTextPreference editTextPreference = (EditTextPreference)findPreference("time_span");
            if (editTextPreference != null) {
                editTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public final boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Returning true saves the new value and false rejects it. For example,
                        // "10" shows an error and is rejected, "abc" fails parseInt and shows an
                        // error, and "30" is saved with an offer to apply it now.
                        boolean accepted = false;
                        try {
                            final int setTime = Integer.parseInt(newValue.toString());
                            // 15 minutes is the smallest interval WorkManager accepts for periodic
                            // work, and the number is used as minutes below.
                            if (setTime < 15) {
                                SnackbarHelper.INSTANCE.showError(rootLayout, "系统限制，时间间隔不得小于15");
                            } else {
                                // The value is saved on accept, but the running periodic task
                                // keeps its old interval until the action is tapped.
                                Snackbar snackbar = Snackbar.make(rootLayout, "已更新，下次开启任务时生效", Snackbar.LENGTH_LONG);
                                ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(rootLayout.getContext(), R.color.successColor));
                                snackbar.getView().setBackgroundTintList(colorStateList);
                                View.OnClickListener onClickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        // Replace the running periodic task with one using the new interval
                                        WorkManager workManager = WorkManager.getInstance(rootLayout.getContext());
                                        // This cancels all of the app's work in WorkManager, not
                                        // only the periodic change, so a pending sync or one-time
                                        // change is cancelled as well.
                                        workManager.cancelAllWork();
                                        PeriodicWorkRequest request =
                                                (new PeriodicWorkRequest.Builder(ChangeWorker.class, setTime, TimeUnit.MINUTES))
                                                        .addTag("changeWorker").build();

                                        workManager.enqueue(request);
                                        SnackbarHelper.INSTANCE.showSuccess(rootLayout, "已应用更新");
                                    }
                                };
                                snackbar.setAction("立即应用", onClickListener);
                                snackbar.setActionTextColor(Color.WHITE);
                                snackbar.show();
                                accepted = true;

                            }
                        } catch (Exception exception) {
                            SnackbarHelper.INSTANCE.showError(rootLayout, "请输入数字");
                        }
                        return accepted;
                    }
                });
            }
        }
    }
}
