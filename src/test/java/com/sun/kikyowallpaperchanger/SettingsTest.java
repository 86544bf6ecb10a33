/*
 * Tests the settings screen and the Settings parser. It covers screen-size detection on the first
 * visit, the preference defaults the screen writes, validation of time_span with rescheduling of
 * the periodic change, and how stored strings map to Settings fields. The fixed qualifiers give a
 * 360x640 dp xxhdpi display, so at a density factor of 3 the screen is 1080x1920 px. That is the
 * 1920x1080 16:9 the detection test expects.
 */
package com.sun.kikyowallpaperchanger;

import static androidx.work.WorkInfo.State.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import androidx.preference.*;
import androidx.work.*;
import app.settings.Settings;
import app.settings.Settings.*;
import com.afollestad.materialdialogs.*;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.sun.kikyowallpaperchanger.logic.ChangeWorker;
import com.sun.kikyowallpaperchanger.ui.settings.SettingsActivity;
import java.util.*;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsTest {

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Returns the preference fragment placed in the R.id.settings container.
     */
    static Preference pref(SettingsActivity a, String key) {
        return ((PreferenceFragmentCompat) a.getSupportFragmentManager()
                .findFragmentById(R.id.settings)).findPreference(key);
    }

    static String snack(SettingsActivity a) {
        // Runs queued main-thread work, then advances the clock 500 ms so the snackbar is in place
        // before SyncTest.snack reads its text.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return SyncTest.snack(a);
    }

    /**
     * A null key writes nothing, so set(null, null) just parses what is already stored.
     */
    static Settings set(String key, String value) {
        var prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        if (key != null) {
            prefs.edit().putString(key, value).commit();
        }
        return new Settings(prefs);
    }

    @Test
    public void screenInfoDetectedWhenUnsetSavedAndRedetectedOnLongPress() {
        SyncTest.main().findViewById(R.id.setting).performClick();
        var intent = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        var screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        TextView line = screen.get().findViewById(R.id.screen_info);
        // On the first visit the activity shows a detection dialog; its positive button saves the
        // detected size.
        var dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1920x1080  16:9", line.getText().toString());
        var stored = set(null, null);
        // The size is stored as height, then width, with the ratio in the same order.
        assertEquals(List.of(1920, 1080, 16, 9),
                List.of(stored.screenHeight, stored.screenWidth, stored.ratioHeight, stored.ratioWidth));

        line = screen.recreate().get().findViewById(R.id.screen_info);
        // After recreation no new dialog appears because a size is now stored; a long press on the
        // line opens a fresh one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("1920x1080  16:9", line.getText().toString());
        line.performLongClick();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screenStoresPrefKeysWithSettingsDefaults() {
        var activity = open();
        // Opening the screen stores each default, and the TreeMap sorts the nine keys so the
        // string is stable.
        assertEquals("{button_color=black, change_mode=flag_system, lock_fix=false, pin_wallpaper=false, "
                + "same_wallpaper=false, sync_when_change=false, sync_when_open=false, system_fix=false, time_span=120}",
                new TreeMap<>(set(null, null).sp.getAll()).toString());
        assertEquals("[flag_system, flag_lock, flag_system_lock][black, white]",
                Arrays.toString(((ListPreference) pref(activity, "change_mode")).getEntryValues())
                        + Arrays.toString(((ListPreference) pref(activity, "button_color")).getEntryValues()));
    }

    @Test
    public void timeSpanRefusesBadValuesAndAppliesNewPeriod() throws Exception {
        var work = WorkManager.getInstance(Host.app());
        // This 120-minute request is the running schedule that applying a new span must replace.
        var old = new PeriodicWorkRequest.Builder(ChangeWorker.class, 120, TimeUnit.MINUTES).build();
        work.enqueue(old).getResult().get();
        var activity = open();
        var span = pref(activity, "time_span");
        // A rejected value returns false, so it is not saved. 15 is the lowest accepted value,
        // matching WorkManager's 15-minute floor for periodic work.
        assertFalse(span.callChangeListener("abc"));
        assertEquals("请输入数字", snack(activity));
        assertFalse(span.callChangeListener("14"));
        assertEquals("系统限制，时间间隔不得小于15", snack(activity));
        assertTrue(span.callChangeListener("15"));
        snack(activity);
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("立即应用", action.getText().toString());
        // The snackbar action cancels the old request by id and leaves an enqueued request tagged
        // changeWorker.
        action.performClick();
        assertEquals("已应用更新", snack(activity));

        assertEquals(CANCELLED, work.getWorkInfoById(old.getId()).get().getState());
        assertTrue(work.getWorkInfosByTag("changeWorker").get().stream().anyMatch(i -> i.getState() == ENQUEUED));
    }

    @Test
    public void settingsParseStoredValues() {
        var unset = set(null, null);
        assertEquals(WallpaperFlag.System, unset.changeMode);
        assertEquals(ScreenColor.Black, unset.buttonColor);
        assertEquals(120, unset.timeSpan);
        // An unknown mode falls back to System.
        assertEquals(WallpaperFlag.System, set("change_mode", "bogus").changeMode);
        assertEquals(WallpaperFlag.Lock, set("change_mode", "flag_lock").changeMode);
        assertEquals(WallpaperFlag.SystemAndLock, set("change_mode", "flag_system_lock").changeMode);
        assertEquals(ScreenColor.White, set("button_color", "white").buttonColor);
        // Matching is case-sensitive, so "White" falls back to Black.
        assertEquals(ScreenColor.Black, set("button_color", "White").buttonColor);
        assertEquals(30, set("time_span", "30").timeSpan);
        // A non-numeric span makes the Settings constructor itself throw.
        assertThrows(NumberFormatException.class, () -> set("time_span", "abc"));
    }
}
