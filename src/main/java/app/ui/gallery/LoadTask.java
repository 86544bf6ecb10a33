package app.ui.gallery;

import android.content.Intent;

import app.dao.UriDao;

import com.sun.kikyowallpaperchanger.ui.main.MainActivity;

import f.n.c.j;

import java.util.ArrayList;

/**
 * Stores the picker's selection, reloads the list from the table, then refreshes the grid on the
 * UI thread.
 */
public final class LoadTask extends j implements f.n.b.a_2 {

    public final MainActivity this$0;

    public final Intent data;

    @Override
    public Object invoke() {
        ArrayList uriList = data.getParcelableArrayListExtra("extra_result_selection");
        ((UriDao) this$0.uriDao).insertAll(uriList);
        this$0.selectedUris.clear();
        this$0.selectedUris.addAll(((UriDao) this$0.uriDao).getUris());
        this$0.runOnUiThread(new RefreshRunnable(this));
        return f.j.a;
    }

    public LoadTask(MainActivity activity, Intent data) {
        super(0);
        this.this$0 = activity;
        this.data = data;
    }
}
