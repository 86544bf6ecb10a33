/*
 * Tests copying favourite albums into the stored URI list in three ways: through MainActivity's
 * pull-to-refresh path, through SyncWorker run directly by WorkManager, and through
 * SyncManageActivity, whose cards toggle favourites. Favourites are MediaStore bucket ids, looked
 * up by album name from the media provider. SettingsTest also uses the static helpers snack and
 * main.
 */
package com.sun.kikyowallpaperchanger;

import static androidx.work.WorkInfo.State.SUCCEEDED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.recyclerview.widget.*;
import androidx.work.*;
import app.dao.*;
import com.google.android.material.card.MaterialCardView;
import com.sun.kikyowallpaperchanger.database.*;
import com.sun.kikyowallpaperchanger.logic.SyncWorker;
import com.sun.kikyowallpaperchanger.ui.main.MainActivity;
import com.sun.kikyowallpaperchanger.ui.sync.SyncManageActivity;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class SyncTest {

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    static UriDao uris() {
        return UriDatabase.Companion.getInstance(Host.app()).uriDao();
    }

    static FavAlbumDao favs() {
        return FavAlbumDatabase.Companion.getInstance(Host.app()).favAlbumDao();
    }

    /**
     * Steps through the image rows until bucket_display_name equals the album, then returns that
     * row's bucket_id; the empty loop body only advances the cursor.
     */
    static long bucket(String album) {
        try (var c = Host.app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id", "bucket_display_name"}, null, null, null)) {
            while (c.moveToNext() && !album.equals(c.getString(1))) { }
            return c.getLong(0);
        }
    }

    /**
     * Returns null when no snackbar text view is in the activity's views.
     */
    static String snack(Activity activity) {
        TextView text = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    static MainActivity main() {
        // Granted first because MainActivity asks for storage on launch.
        Host.grantStorage();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void pullToRefreshSyncsFavouriteAlbumIntoList() throws Exception {
        var camera = new HashSet<>(Host.seedAlbum("Camera", 3, 40, 60));
        favs().insert(bucket("Camera"));
        // Thirty made-up URIs make the grid long enough to scroll, so the test can see the sync
        // move it back to the top.
        for (int i = 0; i < 30; i++) {
            uris().insertUri(Uri.parse("content://x/" + i));
        }
        var activity = main();
        var grid = (GridLayoutManager) activity.album.getLayoutManager();
        activity.album.scrollToPosition(29);
        ShadowLooper.idleMainLooper();
        assertTrue(grid.findFirstVisibleItemPosition() > 0);
        // The OnRefreshListener's call; Robolectric can't finish the swipe animation.
        activity.triggerAlbumSync();
        assertTrue(Host.await(() -> "同步相册成功".equals(snack(activity))));
        assertEquals(uris().getUris(), activity.selectedUris);
        // The three Camera images land at the front of the list, compared as a set so their order
        // is not checked, and the on-screen list matches the table.
        assertEquals(camera, new HashSet<>(activity.selectedUris.subList(0, 3)));
        assertEquals(0, grid.findFirstVisibleItemPosition());
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
    }

    static WorkInfo.State sync() throws Exception {
        // Enqueues one SyncWorker run and waits for its final state.
        var request = OneTimeWorkRequest.from(SyncWorker.class);
        WorkManager.getInstance(Host.app()).enqueue(request);
        return Host.awaitFinished(request.getId());
    }

    @Test
    public void syncCopiesOnceAndDropsEmptyFavourites() throws Exception {
        var camera = new HashSet<>(Host.seedAlbum("Camera", 2, 20, 20));
        Host.seedAlbum("Other", 1, 20, 20);
        favs().insert(bucket("Camera"));
        // 12345 names no album, so the sync drops it from the favourites. Other was never marked,
        // so it is not copied.
        favs().insert(12345L);
        assertEquals(SUCCEEDED, sync());
        // A second sync adds no duplicates: the table still holds only the two Camera URIs.
        assertEquals(SUCCEEDED, sync());
        assertEquals(camera, new HashSet<>(uris().getUris()));
        assertEquals(2, uris().getUris().size());
        assertEquals(List.of(bucket("Camera")), favs().getAlbumIds());
    }

    /**
     * Returns the card at child position i after checking its album name.
     */
    static MaterialCardView card(RecyclerView list, int i, String name) {
        var card = (MaterialCardView) list.getChildAt(i);
        assertEquals(name, ((TextView) card.findViewById(R.id.album_name)).getText().toString());
        return card;
    }

    @Test
    public void albumSyncButtonListsAlbumsAndTogglesFavourites() throws Exception {
        Host.seedAlbum("Camera", 2, 20, 20);
        Host.seedAlbum("Screenshots", 1, 20, 20);
        favs().insert(bucket("Camera"));
        long shots = bucket("Screenshots");
        var main = main();
        main.findViewById(R.id.album_sync).performClick();
        assertEquals(SyncManageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = Robolectric.buildActivity(SyncManageActivity.class).setup().get()
                .findViewById(R.id.album_list);
        // Camera is listed before Screenshots. A card is checked when its album is a favourite,
        // and a click toggles both the card and the stored favourite.
        var first = card(list, 0, "Camera");
        var second = card(list, 1, "Screenshots");
        assertTrue(first.isChecked());
        assertFalse(second.isChecked());
        second.performClick();
        assertTrue(second.isChecked());
        first.performClick();
        assertFalse(first.isChecked());
        assertEquals(List.of(shots), favs().getAlbumIds());
        list.getAdapter().notifyDataSetChanged(); // rebinds, as scrolling does
        ShadowLooper.idleMainLooper();
        // The checked state survives the full rebind.
        assertTrue(card(list, 1, "Screenshots").isChecked());
    }
}
