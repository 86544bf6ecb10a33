/*
 * Saves the URIs chosen in the Matisse picker to the URI table, replaces the activity's
 * selectedUris with everything the table now holds, then posts RefreshRunnable to the UI thread.
 * The database calls run on whichever thread invokes this function.
 */
package app.ui.gallery;

import android.content.Intent;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * Stores the picker's selection, reloads the list from the table, then refreshes the grid on the
 * UI thread.
 */
public final class LoadTask extends Lambda implements Function0 {

    public final MainActivity activity;

    public final Intent data;

    @Override
    public Object invoke() {
        ArrayList uriList = data.getParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION);
        activity.uriDao.insertAll(uriList);
        // Cleared and refilled from the table, so the list follows the stored order rather than
        // the picker's selection alone.
        activity.selectedUris.clear();
        activity.selectedUris.addAll(activity.uriDao.getUris());
        activity.runOnUiThread(new RefreshRunnable(this));
        return Unit.INSTANCE;
    }

    public LoadTask(MainActivity activity, Intent data) {
        super(0);
        this.activity = activity;
        this.data = data;
    }
}
