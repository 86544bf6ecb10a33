/*
 * Saves an integer pointer under a fixed key in the context's default shared preferences. One
 * editor is created in the constructor and reused by every savePointer call.
 */
package app.settings.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class PointerStore {

    public final Context context;

    public final SharedPreferences preferences;

    public final SharedPreferences.Editor editor;

    public final String pointerKey;

    public PointerStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(preferences, "PreferenceManager.getDef\u2026haredPreferences(context)");
        this.preferences = preferences;
        this.editor = this.preferences.edit();
        this.pointerKey = "KEY_POINTER";
    }

    public final void savePointer(int pointer) {
        SharedPreferences.Editor editor = this.editor;
        editor.putInt(this.pointerKey, pointer);
        // commit writes synchronously and blocks the calling thread until the preferences file is
        // written; its boolean result is not checked.
        editor.commit();
    }
}
