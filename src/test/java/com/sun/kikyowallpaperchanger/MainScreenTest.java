/*
 * Robolectric tests drive MainActivity the way a user would, through its buttons, long-press
 * dialogs and the Matisse image picker. Before each test, images are seeded into albums through
 * Host and their URIs are stored in the Room URI table. Each test then checks the album
 * RecyclerView together with the side effect it expects: rows in the DAO, shared preferences, the
 * bitmaps held by the shadow WallpaperManager, or WorkManager entries. Work that finishes off the
 * main thread is waited for with Host.await polling a condition, and dialog or on-screen text is
 * found by walking the view tree with all(). Storage is granted before every test, and Host.reset
 * runs after each one.
 */
package com.sun.kikyowallpaperchanger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.Manifest.permission.*;
import static android.app.WallpaperManager.*;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.*;

import app.dao.*;

import com.google.android.material.button.MaterialButton;
import com.sun.kikyowallpaperchanger.database.*;
import com.sun.kikyowallpaperchanger.ui.main.MainActivity;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

@RunWith(AppTestRunner.class)
public class MainScreenTest {

    /**
     * Granted before the activity starts because MainActivity requests storage permissions on
     * launch; deniedStorageClosesScreen overrides this grant by denying one permission afterwards.
     */
    @Before
    public void grant() {
        Host.grantStorage();
    }

    @After
    public void tearDown() throws Exception {
        Host.reset();
    }

    @Test
    public void openShowsStoredUrisWithButtonTint() throws Exception {
        // Two 40x40 Camera images are stored, so the grid should hold two children.
        store("Camera", 2, 40);
        prefs().edit().putString("button_color", "white").commit();
        MainActivity main = open();
        assertEquals(2, main.album.getChildCount());
        for (int id : new int[]{R.id.add, R.id.clear, R.id.next, R.id.time, R.id.setting, R.id.album_sync}) {
            assertEquals(Color.WHITE, ((MaterialButton) main.findViewById(id)).getIconTint().getDefaultColor());
        }
    }

    @Test
    public void openSyncsFavouriteAlbumWhenAsked() throws Exception {
        store("Camera", 1, 40);
        List<Uri> fav = Host.seedAlbum("Fav", 2, 40, 40);
        // Reads the bucket_id of the first Fav image and stores it as a favourite album, so with
        // sync_when_open the two Fav images join the one stored Camera image: 1 + 2 = 3 children.
        try (Cursor row = Host.app().getContentResolver().query(fav.get(0), new String[]{"bucket_id"}, null, null, null)) {
            row.moveToFirst();
            FavAlbumDatabase.Companion.getInstance(Host.app()).favAlbumDao().insert(row.getLong(0));
        }
        prefs().edit().putBoolean("sync_when_open", true).commit();
        MainActivity main = open();
        assertTrue(Host.await(() -> main.album.getChildCount() == 3));
        assertTrue(main.selectedUris.containsAll(fav));
    }

    @Test
    public void deniedStorageClosesScreen() throws Exception {
        shadowOf(Host.app()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        MainActivity main = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED. Both granted keeps
        // the screen open, while one denial shows the toast and finishes it.
        main.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{0, 0});
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(2, asked.requestedPermissions, new int[]{0, -1});
        assertEquals("缺少必要的存储权限", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void addStoresPickedImagesAndCancelStoresNone() throws Exception {
        List<Uri> camera = Host.seedAlbum("Camera", 3, 40, 40);
        MainActivity main = open();
        // Backing out of the picker returns no URIs, so nothing is stored.
        pick(main, false);
        assertTrue(dao().getUris().isEmpty());
        pick(main, true);
        // The bar shows as soon as the result arrives and hides once the URIs are stored.
        assertEquals(View.VISIBLE, main.progressBar.getVisibility());
        assertTrue(Host.await(() -> main.progressBar.getVisibility() == View.GONE));
        // Ticking the first and third checkboxes stores the third seeded image followed by the
        // first.
        assertEquals(Arrays.asList(camera.get(2), camera.get(0)), dao().getUris());
        assertEquals(2, main.album.getChildCount());
    }

    @Test
    public void clearAsksThenEmptiesListAndTable() throws Exception {
        store("Camera", 2, 40);
        MainActivity main = open();
        // A short click only shows a hint. Clearing goes through the two-item long-press dialog,
        // where cancelling keeps both rows and confirming empties the table and the grid.
        main.clearButton.performClick();
        assertTrue(shows(main, "长按清空壁纸"));
        main.clearButton.performLongClick();
        choose(2, "取消");
        assertEquals(2, dao().getUris().size());
        assertEquals(2, main.album.getChildCount());
        main.clearButton.performLongClick();
        choose(2, "确认");
        assertTrue(dao().getUris().isEmpty());
        assertTrue(Host.await(() -> main.album.getChildCount() == 0));
    }

    @Test
    public void nextChangesSystemWallpaper() throws Exception {
        store("Camera", 2, 40);
        MainActivity main = open();
        main.nextButton.performClick();
        // The button stays disabled while the change runs and is enabled again once the success
        // text shows.
        assertFalse(main.nextButton.isEnabled());
        assertTrue(shows(main, "更换壁纸成功"));
        assertTrue(main.nextButton.isEnabled());
        // With the default change_mode of flag_system, only the home-screen wallpaper is set.
        assertNotNull(wallpaper(FLAG_SYSTEM));
        assertNull(wallpaper(FLAG_LOCK));
    }

    @Test
    public void nextReportsUnreadableThenEmptyList() throws Exception {
        // No seeded file has id 404, so the provider's openFile throws and the change fails.
        dao().insertUri(Uri.parse("content://media/external/images/media/404"));
        MainActivity main = open();
        main.nextButton.performClick();
        assertTrue(shows(main, "更换壁纸失败"));
        assertTrue(main.nextButton.isEnabled());
        // The second activity reports an empty list, although id 404 was the only stored URI.
        MainActivity reopened = open();
        reopened.nextButton.performClick();
        assertTrue(shows(reopened, "壁纸列表为空"));
        // WorkManager tags each request with its worker's class name, so exactly one ChangeWorker
        // request exists after both clicks.
        assertEquals(1, works("com.sun.kikyowallpaperchanger.logic.ChangeWorker").size());
    }

    @Test
    public void timeLongPressTogglesSchedule() throws Exception {
        MainActivity main = open();
        // Without a schedule, a click only shows the off hint. A long press enqueues periodic work
        // tagged changeWorker at the default 120-minute span and switches the icon, which a
        // reopened activity also shows. A second long press cancels the work.
        main.timeButton.performClick();
        assertTrue(shows(main, "当前无定时任务，长按开启"));
        main.timeButton.performLongClick();
        assertTrue(shows(main, "已开启定时任务，间隔为120"));
        assertEquals(WorkInfo.State.ENQUEUED, scheduled());
        assertEquals(R.drawable.ic_baseline_alarm_on_24, icon(main));
        main.timeButton.performClick();
        assertTrue(shows(main, "已设置定时任务，长按关闭"));
        assertEquals(R.drawable.ic_baseline_alarm_on_24, icon(open()));
        main.timeButton.performLongClick();
        assertEquals(WorkInfo.State.CANCELLED, scheduled());
        assertEquals(R.drawable.ic_baseline_alarm_off_24, icon(main));
    }

    @Test
    public void imageMenuActsOnPressedImage() throws Exception {
        store("Large", 1, 60);
        store("Small", 1, 30);
        MainActivity main = open();
        List<Uri> shown = dao().getUris();
        menu(main, 0, "设为桌面");
        assertTrue(shows(main, "已设置为桌面"));
        // Position 0 is the 30px Small image, which getUris also lists first even though it was
        // stored second.
        assertEquals(30, wallpaper(FLAG_SYSTEM).getWidth());
        assertNull(wallpaper(FLAG_LOCK));
        menu(main, 0, "设为锁屏");
        assertTrue(shows(main, "已设置为锁屏"));
        assertEquals(30, wallpaper(FLAG_LOCK).getWidth());
        // Anchoring stores the pressed position, 1, under KEY_POINTER.
        menu(main, 1, "设为锚点");
        assertEquals(1, prefs().getInt("KEY_POINTER", -1));
        menu(main, 1, "外部打开");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(shown.get(1), view.getData());
        // Removing position 1 leaves only the DAO's first URI and one grid child.
        menu(main, 1, "移除壁纸");
        assertEquals(shown.subList(0, 1), dao().getUris());
        assertTrue(Host.await(() -> main.album.getChildCount() == 1));
    }

    /**
     * Starts through the manifest's launcher intent and checks that it resolves to MainActivity.
     * setup() carries the activity through create, start and resume.
     */
    private static MainActivity open() {
        Intent launcher = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.app());
    }

    private static UriDao dao() {
        return UriDatabase.Companion.getInstance(Host.app()).uriDao();
    }

    /**
     * Seeds count square images of the given side length into the album and stores all their URIs.
     */
    private static void store(String album, int count, int side) throws Exception {
        dao().insertAll(Host.seedAlbum(album, count, side, side));
    }

    private static List<WorkInfo> works(String tag) throws Exception {
        return WorkManager.getInstance(Host.app()).getWorkInfosByTag(tag).get();
    }

    /**
     * Returns the state of the first request tagged changeWorker, the tag carried by the time
     * button's schedule.
     */
    private static WorkInfo.State scheduled() throws Exception {
        return works("changeWorker").get(0).getState();
    }

    /**
     * Returns the bitmap the shadow WallpaperManager last received for FLAG_SYSTEM or FLAG_LOCK,
     * or null when none was set.
     */
    private static Bitmap wallpaper(int which) {
        return shadowOf(WallpaperManager.getInstance(Host.app())).getBitmap(which);
    }

    /**
     * Returns the drawable resource the time button's icon was created from.
     */
    private static int icon(MainActivity main) {
        return shadowOf(main.timeButton.getIcon()).getCreatedFromResId();
    }

    /**
     * Clicks add and builds the Matisse activity from the intent it started. It ticks the first
     * and third checkboxes, then either presses the button with the confirm text or backs out.
     * Finally it hands the picker's result code and data back to MainActivity as the result of
     * request code 1.
     */
    private static void pick(MainActivity main, boolean confirm) {
        main.addButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertEquals(MatisseActivity.class.getName(), started.intent.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, started.intent).setup().get();
        View root = picker.getWindow().getDecorView();
        ((CheckBox) all(root, CheckBox.class).get(0)).setChecked(true);
        ((CheckBox) all(root, CheckBox.class).get(2)).setChecked(true);
        if (confirm) {
            all(root, "确定").get(0).performClick();
        } else {
            picker.onBackPressed();
        }
        shadowOf(main).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static void menu(MainActivity main, int position, String item) throws Exception {
        // Long-pressing an image opens a five-item menu dialog.
        main.album.getChildAt(position).findViewById(R.id.squareImageView).performLongClick();
        choose(5, item);
    }

    /**
     * Waits until the latest dialog shows the item and checks that its list holds the expected
     * number of entries. It then clicks the item's nearest ancestor that has a click listener,
     * since the listener sits on the row rather than on its text.
     */
    private static void choose(int items, String item) throws Exception {
        assertTrue(Host.await(() -> !all(dialog(), item).isEmpty()));
        assertEquals(items, ((RecyclerView) all(dialog(), RecyclerView.class).get(0)).getAdapter().getItemCount());
        View view = all(dialog(), item).get(0);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Polls until a TextView with exactly this text appears anywhere in the activity's window.
     */
    private static boolean shows(Activity activity, String text) throws Exception {
        return Host.await(() -> !all(activity.getWindow().getDecorView(), text).isEmpty());
    }

    /**
     * A depth-first walk that returns the view and each matching descendant in tree order. A Class
     * matches its instances; any other value matches a TextView whose text equals it exactly.
     */
    private static List<View> all(View view, Object textOrType) {
        List<View> out = new ArrayList<>();
        if (textOrType instanceof Class ? ((Class<?>) textOrType).isInstance(view)
                : view instanceof TextView && textOrType.equals(((TextView) view).getText().toString())) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) view).getChildAt(i), textOrType));
        }
        return out;
    }
}
